/*
 * Serializable record of one attendee's personal details for an order and seat, with plain
 * accessors except for the date of birth. That date is kept internally as yyyy-MM-dd. The
 * accessors convert it to and from the date format of the current localization configuration, so
 * the stored form stays fixed while callers see the local form.
 */
package com.zalnevan.contacts.models;

import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.DateTimeUtils;

import java.io.Serializable;

public class Attendee implements Serializable {

    private String cityOfBirth;
    private String cityOfResidence;
    /**
     * Transient, so Java serialization and Gson's default rules both drop it, and a deserialized
     * attendee reads false here.
     */
    private transient boolean completed;
    private String countryOfBirth;
    /**
     * Stored as yyyy-MM-dd regardless of locale; only the get and set accessors convert it.
     */
    private String dateOfBirth;
    private String firstName;
    private String gender;
    private String identifier;
    private String lastName;
    private String nationality;
    private String orderId;
    private String passport;
    private String seatId;

    public String getCityOfBirth() {
        return cityOfBirth;
    }

    public String getCityOfResidence() {
        return cityOfResidence;
    }

    public String getCountryOfBirth() {
        return countryOfBirth;
    }

    /**
     * Converts from the stored yyyy-MM-dd to the display format; null stays null. Example: with a
     * display format of dd/MM/yyyy, a stored 1990-03-25 comes back as 25/03/1990.
     */
    public String getDateOfBirth() {
        return dateOfBirth == null ? null : DateTimeUtils.formatDate(dateOfBirth,
                "yyyy-MM-dd",
                LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getDateFormat());
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNationality() {
        return nationality;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPassport() {
        return passport;
    }

    public String getSeatId() {
        return seatId;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCityOfBirth(String cityOfBirth) {
        this.cityOfBirth = cityOfBirth;
    }

    public void setCityOfResidence(String cityOfResidence) {
        this.cityOfResidence = cityOfResidence;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setCountryOfBirth(String countryOfBirth) {
        this.countryOfBirth = countryOfBirth;
    }

    /**
     * Reverse of getDateOfBirth: the argument must be in the current display format and is stored
     * as yyyy-MM-dd. A change of display format between set and get therefore leaves the stored
     * value intact.
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth == null ? null :
                DateTimeUtils.formatDate(dateOfBirth,
                LocalizationConfigurationHelper.getLocalizationConfiguration().getSHFormat().getDateFormat(),
                "yyyy-MM-dd");
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }
}
