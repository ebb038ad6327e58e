/*
 * Serializable set of flags saying which attendee details are required, plus an active flag and a
 * column list. The flags pair with Attendee's fields. The first-name and last-name flags are
 * exposed as RequireName and RequireSurname rather than under their field names.
 */
package com.zalnevan.contacts.models;

import java.io.Serializable;

public class AttendeeType implements Serializable {

    private boolean active;
    private boolean requireFirstName;
    private boolean requireLastName;
    private boolean requireGender;
    private boolean requireDateOfBirth;
    private boolean requireCountryOfBirth;
    private boolean requireCityOfBirth;
    private boolean requireCityOfResidence;
    private boolean requireIdentifier;
    private boolean requirePassport;
    private boolean requireNationality;
    /**
     * Neither constructor sets this, so it stays null until setColumnList or deserialization fills
     * it; the array is kept by reference.
     */
    private String[] columnList;

    /**
     * Leaves every flag false and columnList null.
     */
    public AttendeeType() {

    }

    /**
     * Takes eleven booleans in a fixed order. Since all share one type, a swapped argument still
     * compiles and sets the wrong requirement, so callers must follow the parameter order exactly.
     */
    public AttendeeType(boolean active, boolean requireFirstName, boolean requireLastName, boolean requireGender, boolean requireDateOfBirth, boolean requireCountryOfBirth, boolean requireCityOfBirth, boolean requireCityOfResidence, boolean requireIdentifier, boolean requirePassport, boolean requireNationality) {

        this.active = active;
        this.requireFirstName = requireFirstName;
        this.requireLastName = requireLastName;
        this.requireGender = requireGender;
        this.requireDateOfBirth = requireDateOfBirth;
        this.requireCountryOfBirth = requireCountryOfBirth;
        this.requireCityOfBirth = requireCityOfBirth;
        this.requireCityOfResidence = requireCityOfResidence;
        this.requireIdentifier = requireIdentifier;
        this.requirePassport = requirePassport;
        this.requireNationality = requireNationality;
    }

    public boolean getActive() {
        return active;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it alter this object's list.
     */
    public String[] getColumnList() {
        return columnList;
    }

    public boolean getRequireCityOfBirth() {
        return requireCityOfBirth;
    }

    public boolean getRequireCityOfResidence() {
        return requireCityOfResidence;
    }

    public boolean getRequireCountryOfBirth() {
        return requireCountryOfBirth;
    }

    public boolean getRequireDateOfBirth() {
        return requireDateOfBirth;
    }

    public boolean getRequireGender() {
        return requireGender;
    }

    public boolean getRequireIdentifier() {
        return requireIdentifier;
    }

    /**
     * Reads requireFirstName; the accessor name differs from the field name.
     */
    public boolean getRequireName() {
        return requireFirstName;
    }

    public boolean getRequireNationality() {
        return requireNationality;
    }

    public boolean getRequirePassport() {
        return requirePassport;
    }

    /**
     * Reads requireLastName under the Surname name.
     */
    public boolean getRequireSurname() {
        return requireLastName;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Keeps the caller's array by reference, so later changes to it show up here.
     */
    public void setColumnList(String[] columnList) {
        this.columnList = columnList;
    }

    public void setRequireCityOfBirth(boolean requireCityOfBirth) {
        this.requireCityOfBirth = requireCityOfBirth;
    }

    public void setRequireCityOfResidence(boolean requireCityOfResidence) {
        this.requireCityOfResidence = requireCityOfResidence;
    }

    public void setRequireCountryOfBirth(boolean requireCountryOfBirth) {
        this.requireCountryOfBirth = requireCountryOfBirth;
    }

    public void setRequireDateOfBirth(boolean requireDateOfBirth) {
        this.requireDateOfBirth = requireDateOfBirth;
    }

    public void setRequireGender(boolean requireGender) {
        this.requireGender = requireGender;
    }

    public void setRequireIdentifier(boolean requireIdentifier) {
        this.requireIdentifier = requireIdentifier;
    }

    /**
     * Writes requireFirstName, pairing with getRequireName.
     */
    public void setRequireName(boolean requireFirstName) {
        this.requireFirstName = requireFirstName;
    }

    public void setRequireNationality(boolean requireNationality) {
        this.requireNationality = requireNationality;
    }

    public void setRequirePassport(boolean requirePassport) {
        this.requirePassport = requirePassport;
    }

    /**
     * Writes requireLastName, pairing with getRequireSurname.
     */
    public void setRequireSurname(boolean requireLastName) {
        this.requireLastName = requireLastName;
    }

}
