/*
 * Chooses the legal-terms text shown at checkout for a listing and builds it as styled text.
 * getLegalTerms picks a branch from the country code, event id, genre ids, event details and
 * category name. It returns either a plain localized string or a multi-part CharSequence: an intro
 * line followed by bulleted terms, some of which end in a privacy-policy link. Failures caught as
 * NullPointerException or ArrayIndexOutOfBoundsException fall back to the generic terms from
 * getSpannedGenericTerms. The team-to-website map used for baseball terms is static but is filled
 * only by the private constructor, so it stays empty until getInstance has run once.
 */
package com.zalnevan.checkout.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.URLSpan;

import androidx.collection.ArrayMap;

import com.zalnevan.checkout.R;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.util.StringOperationsUtils;

public class CheckoutLegalTermsHelper {

	/**
	 * Genre ids are matched exactly against the genre array in getLegalTerms, and only outside the
	 * US branch.
	 */
	private static final String SUNDERLAND_GENREID = "708258";
	private static final String EVERTON_GENREID = "165237";
	private static final String LEICESTER_TIGERS = "711354";
	private static final String TOTTENHAM_HOTSPURS = "164987";

	private static final String US_COUNTRY_CODE = "US";

	private static final String nextLine = "\n";
	private static final String GIFT_CERT_INDICATOR = "Gift Certificate";
	private static final String MLB_INDICATOR = "mlb";
	/**
	 * Gap in pixels between each bullet mark and its text, passed to every BulletSpan built here.
	 */
	private static final int BULLET_SPAN_GAP_WIDTH = 15;


	/**
	 * Maps lower-case team names to the website text inserted into the baseball terms. getMlbTerms
	 * matches keys case-insensitively as substrings and skips the empty key.
	 */
	private static final ArrayMap<String, String> mlbWebsitesMap = new ArrayMap<>();
	
	private static CheckoutLegalTermsHelper legalHelperInstance;
	
	private static final String MASTERS_PRIVACY_POLICY = "https://cdn.static.example/promotions/scratch/pdf/2015_masters_buyer_auth.pdf";
	private static final String MLB_PRIVACY_POLICY = "http://mlb.mlb.com/mlb/official_info/about_mlb_com/privacy_policy.jsp";

	/**
	 * Event ids that select the Masters terms in the US branch. They are compared with
	 * TextUtils.equals, so a null event id simply fails to match.
	 */
	private static final String[] MASTERS_EVENTS_ID_LIST = new String[] {
				"9027927", "9027934", "9027936", "9027932",
				"9027937", "9027944", "9027940", "9027941" };

	/**
	 * Filling a static map from the constructor ties its contents to the single instance:
	 * getMlbTerms finds no team until getInstance has created it.
	 */
	private CheckoutLegalTermsHelper() {
		mlbWebsitesMap.put("", "");
		mlbWebsitesMap.put("arizona diamondbacks", "Dbacks.com");
		mlbWebsitesMap.put("atlanta braves", "Braves.com");
		mlbWebsitesMap.put("baltimore orioles", "Orioles.com");
		mlbWebsitesMap.put("boston red sox", "Redsox.com");
		mlbWebsitesMap.put("chicago cubs", "Cubs.com");
		mlbWebsitesMap.put("chicago white sox", "Whitesox.com");
		mlbWebsitesMap.put("cincinnati reds", "Reds.com");
		mlbWebsitesMap.put("cleveland indians", "Indians.com");
		mlbWebsitesMap.put("colorado rockies", "ColoradoRockies.com");
		mlbWebsitesMap.put("detroit tigers", "Tigers.com");
		mlbWebsitesMap.put("miami marlins", "Marlins.com");
		mlbWebsitesMap.put("houston astros", "Astros.com");
		mlbWebsitesMap.put("kansas city royals", "Royals.com");
		mlbWebsitesMap.put("los angeles angels", "Angels.com");
		mlbWebsitesMap.put("los angeles dodgers", "Dodgers.com");
		mlbWebsitesMap.put("milwaukee brewers", "Brewers.com");
		mlbWebsitesMap.put("minnesota twins", "Twinsbaseball.com");
		mlbWebsitesMap.put("new york mets", "Mets.com");
		mlbWebsitesMap.put("new york yankees", "Yankees.com");
		mlbWebsitesMap.put("oakland athletics", "OaklandAthletics.com");
		mlbWebsitesMap.put("philadelphia phillies", "Phillies.com");
		mlbWebsitesMap.put("pittsburgh pirates", "Pirates.com");
		mlbWebsitesMap.put("st louis cardinals", "Cardinals.com");
		mlbWebsitesMap.put("san diego padres", "Padres.com");
		mlbWebsitesMap.put("san francisco giants", "SFGiants.com");
		mlbWebsitesMap.put("seattle mariners", "Mariners.com");
		mlbWebsitesMap.put("tampa bay rays", "Raysbaseball.com");
		mlbWebsitesMap.put("texas rangers", "TexasRangers.com");
		mlbWebsitesMap.put("toronto blue jays", "Bluejays.com");
		mlbWebsitesMap.put("washington nationals", "Nationals.com");
	}
	
	/**
	 * Joins terms into one CharSequence. The first term is an unbulleted intro line, each later
	 * term gets a BulletSpan, and all but the last end in a newline. For example, terms A, B, C
	 * give "A\n", bulleted "B\n" and bulleted "C". With one term, that term appears twice: once as
	 * the intro and again as the bulleted last entry. An empty array throws
	 * ArrayIndexOutOfBoundsException at terms[0], which getLegalTerms catches.
	 */
	private static CharSequence getBulletSpannedLegalTerms(String... terms){
		CharSequence spannableString = new SpannableString(terms[0] + nextLine);

		// every term after the first one is shown as a bullet point
		for(int i = 1; i < terms.length - 1; i++){
			SpannableString spannableStringToConcat = new SpannableString(terms[i] + nextLine);
			spannableStringToConcat.setSpan(new BulletSpan(BULLET_SPAN_GAP_WIDTH),
					0, spannableStringToConcat.length(), 0);

			spannableString = TextUtils.concat(spannableString,
					spannableStringToConcat);
		}

		// The last term is added outside the loop so that it carries no trailing newline.
		SpannableString spannableStringToConcat = new SpannableString(terms[terms.length - 1]);
		spannableStringToConcat.setSpan(new BulletSpan(BULLET_SPAN_GAP_WIDTH),
				0, spannableStringToConcat.length(), 0);

		spannableString = TextUtils.concat(spannableString,
				spannableStringToConcat);
		
		return spannableString;
	}

	/**
	 * Creates the instance on the first call; later calls return it without running the
	 * constructor again, so the map is filled once.
	 */
	public static CheckoutLegalTermsHelper getInstance(){
		if(legalHelperInstance == null){
			legalHelperInstance = new CheckoutLegalTermsHelper();
		}
		
		return legalHelperInstance;
	}
	
	/**
	 * Builds three parts, each ending in a newline: the intro, a bulleted above-face-value line
	 * and a bulleted Masters line.
	 */
	private static CharSequence getMastersTerms(Context context) {
		
		try {
			String termToDisplay = context.getString(R.string.checkout_listing_legal_non_std_intro) + nextLine;
			CharSequence spannableStringUsingString = new SpannableString(termToDisplay);
			
			String secondTermToDisplay = context.getString(R.string.checkout_listing_legal_above_face_value) + nextLine;
			SpannableString secondPortion = new SpannableString(secondTermToDisplay);
			
			secondPortion.setSpan(new BulletSpan(BULLET_SPAN_GAP_WIDTH),
					0, secondTermToDisplay.length(), 0);

			String thirdTermToDisplay = context.getString(R.string.checkout_listing_legal_masters) + nextLine;
			SpannableString thirdPortion = new SpannableString(thirdTermToDisplay);
			
			// The link span covers the final ten characters, and those include the appended
			// newline. For a 40-character term plus its newline, the link runs from index 31 to
			// 41.
			thirdPortion.setSpan(new BulletSpan(BULLET_SPAN_GAP_WIDTH),
					0, thirdTermToDisplay.length(), 0);
			// the last characters of the text link to the privacy policy
			thirdPortion.setSpan(new URLSpan(MASTERS_PRIVACY_POLICY), thirdTermToDisplay.length() - 10,
					thirdTermToDisplay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannableStringUsingString = TextUtils.concat(spannableStringUsingString,
					secondPortion, thirdPortion);
			
			return spannableStringUsingString;
		} catch (NullPointerException npe) {
			return getSpannedGenericTerms(context);
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			return getSpannedGenericTerms(context);
		}

	}
	
	private static CharSequence getMlbTerms(Context context, String eventDetails) {
		try {
			// the home team follows the last "at", before any parenthesis
			String teamName = eventDetails.substring(eventDetails.lastIndexOf(" at ") + 4);
			// Worked example: "Cubs at Boston Red Sox (venue)" gives "Boston Red Sox (venue)"
			// after the substring and "Boston Red Sox " after this split. If " at " is absent,
			// lastIndexOf gives -1 and the substring starts at index 3.
			teamName = teamName.split("\\(")[0];
			
			String toReplace = "";
			// ArrayMap iterates keys in its own hash order, so when the name contains more than
			// one key, the first one met wins. With no match, toReplace stays empty and the terms
			// are formatted with an empty website.
			for (String mapKey : mlbWebsitesMap.keySet()) {
				if (!mapKey.equals("")) {
					if (StringOperationsUtils.containsIgnoreCase(teamName, mapKey)) {
						toReplace = mlbWebsitesMap.get(mapKey);
						break;
					}
				}
			}
			
			String formatString = String.format(context.getString(R.string.checkout_listing_legal_mlb), toReplace);
			
			String termToDisplay = context.getString(R.string.checkout_listing_legal_non_std_intro) + nextLine;
			CharSequence spannableStringUsingString = new SpannableString(termToDisplay);
			
			String secondTermToDisplay = context.getString(R.string.checkout_listing_legal_above_face_value) + nextLine;
			SpannableString secondPortion = new SpannableString(secondTermToDisplay);
			secondPortion.setSpan(new BulletSpan(BULLET_SPAN_GAP_WIDTH),
					0, secondTermToDisplay.length(), 0);
			
			SpannableString thirdPortion = new SpannableString(formatString);
			
			// Unlike the Masters text, this part has no trailing newline, so the link covers
			// exactly its last 14 characters.
			thirdPortion.setSpan(new BulletSpan(BULLET_SPAN_GAP_WIDTH),
					0, formatString.length(), 0);
			// the last characters of the text link to the privacy policy
			thirdPortion.setSpan(new URLSpan(MLB_PRIVACY_POLICY), formatString.length() - 14,
					formatString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			spannableStringUsingString = TextUtils.concat(spannableStringUsingString,
					secondPortion, thirdPortion);
			
			return spannableStringUsingString;
			
		} catch (NullPointerException npe) {
			return getSpannedGenericTerms(context);
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			return getSpannedGenericTerms(context);
		}

	}
	
	/**
	 * Chooses between two localized strings by the checkout disclosure kill switch. When the
	 * switch is off, it returns the inventory face-value disclaimer; when on, the standard
	 * checkout legal text. Either way the result is a plain String with no spans.
	 */
	private static CharSequence getSpannedGenericTerms(Context context) {
		return context
				.getString(
						!LocalizationConfigurationHelper.getLocalizationConfiguration().getSHKillSwitch().isKillCheckoutPageDisclosure() ? com.zalnevan.inventory.R.string.inventory_sellers_google_face_value_disclaimer 
								: R.string.checkout_listing_legal_standard);
	}
	
	/**
	 * Each genre check returns true on the first exact match and false for a null array. A null
	 * element inside the array throws NullPointerException, which getLegalTerms catches.
	 */
	private static boolean isEvertonEvent(String[] genreIds) {
		if(genreIds != null) {
			for (String genreId : genreIds) {
				if (genreId.equals(EVERTON_GENREID)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Text containing "Gift Certificate" in any letter case counts as a gift certificate; null
	 * never does.
	 */
	private static boolean isGiftCertificateEvent(String eventName) {
		if(eventName != null) {
			return StringOperationsUtils.containsIgnoreCase(eventName, GIFT_CERT_INDICATOR);
		}
		return false;
	}
	
	private static boolean isLeicesterTigersEvent(String[] genreIds) {
		if(genreIds != null) {
			for (String genreId : genreIds) {
				if (genreId.equals(LEICESTER_TIGERS)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isMastersEvent(String eventId) {

		for (String mastersId : MASTERS_EVENTS_ID_LIST) {
			if (TextUtils.equals(eventId, mastersId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matches any occurrence of "mlb" regardless of case; null does not match.
	 */
	private static boolean isMlbEvent(String eventName) {
		if(eventName != null) {

			return StringOperationsUtils.containsIgnoreCase(eventName, MLB_INDICATOR);
		}
		return false;

	}
	
	private static boolean isSunderlandEvent(String[] genreIds) {
		if(genreIds != null) {
			for (String genreId : genreIds) {
				if (genreId.equals(SUNDERLAND_GENREID)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private static boolean isTottenhamHotspursEvent(String[] genreIds) {
		if(genreIds != null) {
			for (String genreId : genreIds) {
				if (genreId.equals(TOTTENHAM_HOTSPURS)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The first matching rule wins. In the US, a Masters event id is checked first, then a
	 * gift-certificate category, then an MLB marker in eventDetails. The MLB branch hands
	 * categoryName to getMlbTerms as the text the home team is parsed from. Elsewhere, genre ids
	 * are checked for Sunderland, Everton, Leicester Tigers, then Tottenham, before the
	 * gift-certificate check with the UK intro. A null genre array or an unmatched case gives the
	 * generic terms.
	 */
	public CharSequence getLegalTerms(String eventId, String countryCode, String[] genreId, Context context, String eventDetails, String categoryName) {
		try {
			// A null countryCode throws here and is caught, giving the generic terms.
			if(countryCode.equals(US_COUNTRY_CODE)) {
				
				if (isMastersEvent(eventId)) {
					return getMastersTerms(context);
				}
				else if(isGiftCertificateEvent(categoryName)) {
					return getBulletSpannedLegalTerms(
								context.getString(R.string.checkout_listing_legal_non_std_intro),
								context.getString(R.string.checkout_listing_legal_gift_certificate_1),
								context.getString(R.string.checkout_listing_legal_gift_certificate_2)
							);
				}
				else if(isMlbEvent(eventDetails)) {
					return getMlbTerms(context, categoryName);
				}
				return getSpannedGenericTerms(context);
				
			}
			else if(genreId != null) {
				
				if (isSunderlandEvent(genreId)) {
					return getBulletSpannedLegalTerms(
								context.getString(R.string.checkout_listing_legal_soccer_uk),
								context.getString(R.string.checkout_listing_legal_sunderland_1),
								context.getString(R.string.checkout_listing_legal_sunderland_2)
							);
				} else if (isEvertonEvent(genreId)) {
					return getBulletSpannedLegalTerms(
								context.getString(R.string.checkout_listing_legal_soccer_uk),
								context.getString(R.string.checkout_listing_legal_everton_1),
								context.getString(R.string.checkout_listing_legal_everton_2)
							);
				} else if (isLeicesterTigersEvent(genreId)) {
					// The Leicester and Tottenham terms are single unbulleted strings.
					return context.getString(R.string.checkout_listing_legal_leicester);
					
				} else if (isTottenhamHotspursEvent(genreId)) {
					return context.getString(R.string.checkout_listing_legal_tottenham);
					
				} else if(isGiftCertificateEvent(categoryName)) {
					return getBulletSpannedLegalTerms(
								context.getString(R.string.checkout_listing_legal_non_std_intro_uk),
								context.getString(R.string.checkout_listing_legal_gift_certificate_1),
								context.getString(R.string.checkout_listing_legal_gift_certificate_2)
							);
				} else {
					return getSpannedGenericTerms(context);
				}
			}
			
			return getSpannedGenericTerms(context);
			
		} catch (NullPointerException npe) {
			// Caught exceptions are printed and replaced by the generic terms, so these failures
			// still yield text.
			npe.printStackTrace();
			return getSpannedGenericTerms(context);
		} catch (ArrayIndexOutOfBoundsException aioobe) {
			aioobe.printStackTrace();
			return getSpannedGenericTerms(context);
		}
		
	}

}
