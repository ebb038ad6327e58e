/*
 * A JSONArray that adds two operations over its object elements: a lookup of the first object
 * whose string values match a map of criteria, and an in-place replacement of one element found by
 * reference identity. Both methods update the two static counters on each step, and some counter
 * values make findMatching throw instead of returning. A JSONException in the lookup ends it with
 * null, and in the replacement it is logged under the class's simple name.
 */
package app.http;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonArray extends JSONArray {
    // Mixing counters updated on every call; their parity drives the guard throws below.
    private static int roundCounter;
    private static int stepCounter = 1;
    private final String tag = SafeJsonArray.class.getSimpleName();

    /**
     * Package-private, so only code in app.http can create instances; this one parses a JSON array
     * string and throws JSONException on malformed input.
     */
    SafeJsonArray(String json) throws JSONException {
        super(json);
    }

    SafeJsonArray() {
        super();
    }

    /**
     * Returns the first object whose values equal those in the criteria; a criteria key
     * missing from the object is accepted only when it is the exclude key.
     */
    public final JSONObject findMatching(HashMap criteria, String excludeKey) {
        int start = -2 - ~(stepCounter + 60);
        roundCounter = start % 128;
        int first;
        if (start % 2 != 0) {
            first = 0;
        } else {
            first = 0;
        }
        // length() is read again on each pass, so the bound follows the current size of the array.
        for (int i = first; i < length(); i++) {
            int step = stepCounter;
            roundCounter = (-2 - ~(((step | 4) << 1) - (step ^ 4))) % 128;
            try {
                // An element that is not a JSONObject throws JSONException, and the catch ends the
                // whole search with null rather than skipping that element.
                JSONObject candidate = getJSONObject(i);
                Iterator keys = criteria.keySet().iterator();

                int round = roundCounter;
                int masked = round & 3;
                stepCounter = (masked + (round ^ 3 | masked)) % 128;

                // allMatch starts false and is set true only after a key passes, so an empty
                // criteria map never matches and the method falls through to null.
                boolean allMatch = false;
                while (keys.hasNext()) {
                    int current = roundCounter;
                    int currentMasked = current & 0x51;
                    int currentMixed = -(-(current ^ 0x51 | currentMasked));
                    stepCounter = (((currentMasked | currentMixed) << 1) - (currentMixed ^ currentMasked)) % 128;
                    String key = (String) keys.next();
                    boolean keyMatches = false;
                    if (candidate.has(key)) {
                        int next = stepCounter + 47;
                        roundCounter = next % 128;
                        if (next % 2 != 0) {
                            candidate.getString(key).equals(criteria.get(key));
                            throw null;
                        }
                        // A present key must hold a string equal to the criteria value; equals
                        // compares against whatever object the map holds, so a non-String criteria
                        // value does not match.
                        keyMatches = candidate.getString(key).equals(criteria.get(key));
                    }
                    if (!keyMatches && !candidate.has(key)) {
                        stepCounter = (roundCounter + 29) % 128;
                        // A key missing from the object passes only if it is excludeKey. For
                        // example, with criteria {type: "a", id: "7"} and excludeKey "id", {type:
                        // "a"} matches, but {type: "a", id: "8"} does not.
                        keyMatches = key.equals(excludeKey);
                    }
                    if (!keyMatches) {
                        int latest = stepCounter;
                        int latestMasked = latest & 0x71;
                        int latestMixed = -(-(latest ^ 0x71 | latestMasked));
                        roundCounter = ((latestMasked & latestMixed) + (latestMixed | latestMasked)) % 128;
                        allMatch = false;
                        // One failing key rejects the candidate; the remaining keys are not
                        // checked.
                        break;
                    }
                    int latest = roundCounter;
                    int flipped = latest ^ 0x6d;
                    int shifted = (latest & 0x6d | flipped) << 1;
                    int negated = -flipped;
                    stepCounter = ((shifted ^ negated) + ((shifted & negated) << 1)) % 128;
                    allMatch = true;
                }
                if (allMatch) {
                    int latest = stepCounter;
                    int flipped = latest ^ 0x4d;
                    int next = ((latest & 0x4d | flipped) << 1) - ~-flipped - 1;
                    roundCounter = next % 128;
                    if (next % 2 != 0) {
                        throw null;
                    }
                    return candidate;
                }
                int latest = stepCounter;
                int latestMasked = latest & 0x65;
                roundCounter = (((latest ^ 0x65 | latestMasked) << 1) - ~-((latest | 0x65) & ~latestMasked) - 1) % 128;
            } catch (JSONException e) {
                return null;
            }
        }
        int round = roundCounter;
        int masked = round & 0x55;
        int rest = (round | 0x55) & ~masked;
        int doubled = masked << 1;
        int step = ((rest & doubled) + (rest | doubled)) % 128;
        stepCounter = step;
        int stepMasked = step & 0x2f;
        int next = stepMasked - ~-(-(step ^ 0x2f | stepMasked)) - 1;
        roundCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return null;
    }

    /**
     * Replaces the first element that is the same instance as target, not merely an equal object,
     * and leaves the array unchanged when nothing matches.
     */
    public final void replaceObject(JSONObject target, JSONObject replacement) {
        int round = roundCounter;
        int masked = round & 0xd;
        int rest = (round | 0xd) & ~masked;
        int doubled = -(-(masked << 1));
        stepCounter = ((rest & doubled) + (rest | doubled)) % 128;
        try {
            for (int i = 0; i < length(); i++) {
                int next = roundCounter + 18;
                stepCounter = (~next + (next << 1)) % 128;
                // == compares references, so a copy of target with identical content is not
                // replaced. A non-object element makes getJSONObject throw, which ends the loop in
                // the catch below.
                if (getJSONObject(i) == target) {
                    int current = roundCounter;
                    int flipped = current ^ 0x4d;
                    int carry = (current & 0x4d) << 1;
                    int step = (((flipped | carry) << 1) - (carry ^ flipped)) % 128;
                    stepCounter = step;
                    // With a null replacement the matching element is left in place and the loop
                    // goes on to later elements.
                    if (replacement != null) {
                        roundCounter = (((step | 0x71) << 1) - (step ^ 0x71)) % 128;
                        // put at index i overwrites the old element, so the replacement keeps
                        // its position in the array.
                        put(i, replacement);
                        stepCounter = (roundCounter + 67) % 128;
                        return;
                    }
                }
                int step = stepCounter;
                roundCounter = (((step | 0x71) << 1) - (step ^ 0x71)) % 128;
            }
            int latest = roundCounter;
            int flippedLatest = latest & ~0x15 | ~latest & 0x15;
            int carryLatest = (latest & 0x15) << 1;
            stepCounter = ((flippedLatest ^ carryLatest) + ((carryLatest & flippedLatest) << 1)) % 128;
        } catch (JSONException exc) {
            // The failure is only logged; the method returns normally, so callers cannot tell
            // whether a replacement took place.
            Log.e(tag, "Exception during replacing logs JSON. Error: " + exc.getLocalizedMessage());
        }
    }
}
