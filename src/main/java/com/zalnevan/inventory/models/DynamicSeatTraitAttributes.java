/*
 * Sorts a list of seat traits into id-to-name lookups and per-category id sets, then answers
 * whether an id is aisle, obstructed, parking, wheelchair, connected or generic. The list
 * constructor sorts once, while the no-argument constructor leaves every map and set empty. The
 * aisle, obstructed, parking and wheelchair checks look first in the fixed sets of
 * StaticSeatFeatureAttributes and then in the sets filled from the traits. An id counts if either
 * source holds it.
 */
package com.zalnevan.inventory.models;

import android.text.TextUtils;

import com.zalnevan.core.models.buy.event.SeatTrait;
import com.zalnevan.core.models.buy.event.StaticSeatFeatureAttributes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicSeatTraitAttributes implements Serializable {

   /**
    * A fixed serialVersionUID keeps stored instances readable after recompiling, as long as the
    * fields stay compatible.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Set true at the end of processing; once set, later calls to the processing method add
    * nothing.
    */
   private boolean mTraitsHaveBeenLoaded = false;

   /**
    * Maps trait id to display name. Ticket features and seller comments go here, while
    * disclosures, restrictions and connected traits go in the map below.
    */
   private final Map<String,String> mDisplayableFeaturesMapping = new HashMap<String, String>();
   private final Map<String,String> mDisplayableDisclosuresMapping = new HashMap<String, String>();

   /**
    * Each set holds the trait ids whose categoryId matched that category. Every processed trait
    * lands in exactly one of these five sets.
    */
   private final Set<String> mAisleSeatFeatureAttributes = new HashSet<String>();
   private final Set<String> mObstructedSeatFeatureAttributes = new HashSet<String>();
   private final Set<String> mParkingSeatFeatureAttributes = new HashSet<String>();
   private final Set<String> mWheelchairSeatFeatureAttributes = new HashSet<String>();
   private final Set<String> mGenericSeatFeatureAttributes = new HashSet<String>();

   public DynamicSeatTraitAttributes() {
   }

   public DynamicSeatTraitAttributes(List<SeatTrait> seatTraits) {

      processEventDetailSeatTraitList(seatTraits);
   }

   /**
    * The list and each trait's getType must be non-null, because the loop and equalsIgnoreCase
    * dereference them.
    */
   private void processEventDetailSeatTraitList(List<SeatTrait> seatTraits) {

      // We should do this Only Once
      if (this.mTraitsHaveBeenLoaded) {
         return;
      }

      for (SeatTrait traitEntry : seatTraits) {
          // Types match case-insensitively, so "ticket feature" also counts. A trait enters at
          // most one name map. A type that matches no branch enters neither map, but it is still
          // sorted into a category set below.
          if (traitEntry.getType().equalsIgnoreCase("Ticket Feature")) {
              // Ticket feature displayable.
              mDisplayableFeaturesMapping.put(traitEntry.getId(), traitEntry.getName());
          } else if (traitEntry.getType().equalsIgnoreCase("Listing Disclosure") ||
                  traitEntry.getType().equalsIgnoreCase("Listing Restrictions")) {
              // Listing disclosure displayable.
              mDisplayableDisclosuresMapping.put(traitEntry.getId(), traitEntry.getName());
          } else if (traitEntry.getType().equalsIgnoreCase("Seller Comments")) {
              // Seller comment displayable.
              mDisplayableFeaturesMapping.put(traitEntry.getId(), traitEntry.getName());
          } else if (traitEntry. getType().equalsIgnoreCase("Connected")){
              // Connected displayable.
              mDisplayableDisclosuresMapping.put(
                      traitEntry.getId(), traitEntry.getName());
          }

          // Category sorting is independent of the type checks above. For example, categoryId "6"
          // equals AISLE's id and goes to the aisle set. "0", "9" and null all reach the generic
          // set, since TextUtils.equals accepts null.
          Set<String> targetSet;
          String categoryId = traitEntry.getCategoryId();
          if (TextUtils.equals(SeatFeatureCategoryType.AISLE.getId(), categoryId)) {
              targetSet = mAisleSeatFeatureAttributes;
          } else if (TextUtils.equals(SeatFeatureCategoryType.OBSTRUCTED.getId(), categoryId)) {
              targetSet = mObstructedSeatFeatureAttributes;
          } else if (TextUtils.equals(SeatFeatureCategoryType.PARKING.getId(), categoryId)) {
              targetSet = mParkingSeatFeatureAttributes;
          } else if (TextUtils.equals(SeatFeatureCategoryType.WHEELCHAIR.getId(), categoryId)) {
              targetSet = mWheelchairSeatFeatureAttributes;
          } else {
              // Generic and unknown categories.
              targetSet = mGenericSeatFeatureAttributes;
          }

          // The sets drop duplicate ids, so repeated traits are stored once.
          targetSet.add(traitEntry.getId());
      }

      this.mTraitsHaveBeenLoaded = true;
   }

   /**
    * Returns the live set rather than a copy; changes made by callers affect the isAisle results.
    */
   public final Set<String> getAisleSeatFeatureAttributeSet() {

      return mAisleSeatFeatureAttributes;
   }

   /**
    * Returns null for an id that no disclosure, restriction or connected trait supplied.
    */
   public final String getDisplayableDisclosureName(String id) {

      return mDisplayableDisclosuresMapping.get(id);
   }

   public final String getDisplayableFeatureName(String id) {

      return mDisplayableFeaturesMapping.get(id);
   }

   public final Set<String> getGenericSeatFeatureAttributeSet() {

      return mGenericSeatFeatureAttributes;
   }

   public final Set<String> getObstructedSeatFeatureAttributeSet() {

      return mObstructedSeatFeatureAttributes;
   }

   public final Set<String> getParkingSeatFeatureAttributeSet() {

      return mParkingSeatFeatureAttributes;
   }

   public final Set<String> getWheelchairSeatFeatureAttributeSet() {

      return mWheelchairSeatFeatureAttributes;
   }

   /**
    * True if the id is in the static aisle set or in the aisle set built from traits. For example,
    * an id present only in the traits with categoryId "6" still returns true.
    */
   public boolean isAisle(String id) {

      boolean isAisle = false;

      if (StaticSeatFeatureAttributes.SET_AISLE_SEAT_FEATURE_ATTRIBUTES.contains(id)) {
         isAisle = true;
      } else if (mAisleSeatFeatureAttributes.contains(id)) {
         isAisle = true;
      }

      return isAisle;
   }

    /**
     * Checks only the static connected set. Traits of type "Connected" only add a disclosure name
     * and never change this result.
     */
    public boolean isConnected(String id){
        return StaticSeatFeatureAttributes.SET_FEATURE_CONNECTED_ATTRIBUTES.contains(id);
    }

   /**
    * Unlike the other checks, this one has no static fallback and looks only at trait-derived
    * generic ids.
    */
   public boolean isGeneric(String id) {

      return mGenericSeatFeatureAttributes.contains(id);
   }

   public boolean isObstructed(String id) {

      boolean isObstructed = false;

      if (StaticSeatFeatureAttributes.SET_OBSTRUCTED_SEAT_FEATURE_ATTRIBUTES.contains(id)) {
         isObstructed = true;
      } else if (mObstructedSeatFeatureAttributes.contains(id)) {
         isObstructed = true;
      }

      return isObstructed;
   }

   public boolean isParking(String id) {

      boolean isParking = false;

      if (StaticSeatFeatureAttributes.SET_PARKING_SEAT_FEATURE_ATTRIBUTES.contains(id)) {
         isParking = true;
      } else if (mParkingSeatFeatureAttributes.contains(id)) {
         isParking = true;
      }

      return isParking;
   }

   public boolean isWheelchair(String id) {

      boolean isWheelchair = false;

      if (StaticSeatFeatureAttributes.SET_WHEELCHAIR_SEAT_FEATURE_ATTRIBUTES.contains(id)) {
         isWheelchair = true;
      } else if (mWheelchairSeatFeatureAttributes.contains(id)) {
         isWheelchair = true;
      }

      return isWheelchair;
   }
}
