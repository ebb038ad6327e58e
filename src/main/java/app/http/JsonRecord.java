/*
 * Holds four fields read from a JSONObject and offers static string checks: emptiness, length
 * limits with a 20% allowance, exact length, hex colours, HTML inside Base64 text, a 36-character
 * id, and a case-insensitive match against two options. Every check reads and rewrites the two
 * shared static counters before returning, so each call changes the state the next call sees,
 * across all methods. Several branches throw NullPointerException or ArithmeticException instead
 * of returning, depending on the parity of a value computed from those counters.
 */
package app.http;

import android.util.Base64;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class JsonRecord implements Serializable {
    // Mixing counters updated on every call; their parity drives the guard throws below.
    private static int roundCounter;
    private static int stepCounter = 1;
    public final String name;
    public final String id;
    public final boolean critIndicator;
    public final String data;

    /**
     * A missing key leaves a string field as the empty string that optString returns by default,
     * so the checks below see "" rather than null.
     */
    public JsonRecord(JSONObject json) {
        this.name = json.optString("name");
        this.id = json.optString("id");
        // Defaults to true when the key is absent or not convertible to a boolean.
        this.critIndicator = json.optBoolean("criticalityIndicator", true);
        this.data = json.optString("data");
    }

    /**
     * Returns false for the empty string; for other text the outcome depends on the counters.
     * Trace from the initial state (stepCounter 1, roundCounter 0): sum = 1 + 0x45 = 70, which is
     * even, so there is no throw; a non-empty value then gives next = 70 + 0x4f = 149, stepCounter
     * 21, which is odd, so the result is true.
     */
    public static boolean isValidText(String value) {
        int step = stepCounter;
        int flipped = step & ~0x45 | ~step & 0x45;
        boolean result = true;
        int carry = (step & 0x45) << 1;
        // flipped holds the bits where step and 0x45 differ and carry the shared bits doubled, so
        // sum equals step + 0x45; the same add-by-bits pattern recurs throughout both classes.
        int sum = (flipped & carry) + (carry | flipped);
        roundCounter = sum % 128;
        if (sum % 2 != 0) {
            value.equals("");
            throw null;
        }
        if (value.equals("")) {
            int next = stepCounter + 50;
            // ~next + 2*next equals next - 1, so roundCounter becomes stepCounter + 49 modulo 128.
            roundCounter = (~next + (next << 1)) % 128;
            return false;
        }
        if (!value.equals("")) {
            int round = roundCounter;
            int masked = round & 0x4f;
            // Reduces to round + 0x4f, so a non-empty value yields true exactly when roundCounter
            // was even.
            int next = ((round ^ 0x4f | masked) << 1) - ((round | 0x4f) & ~masked);
            stepCounter = next % 128;
            return next % 2 == 0 ? false : result;
        }
        int lastStep = stepCounter;
        int masked = lastStep & 0x1d;
        int shifted = (lastStep ^ 0x1d | masked) << 1;
        int negated = -((lastStep | 0x1d) & ~masked);
        roundCounter = (((shifted | negated) << 1) - (negated ^ shifted)) % 128;
        return false;
    }

    /**
     * Accepts an empty value, or one at most 20% longer than mult; which path runs also depends on
     * the counters.
     */
    public static boolean isWithinLength(String val, int mult) {
        int round = roundCounter;
        int flipped = round & ~0x69 | ~round & 0x69;
        int carry = (round & 0x69) << 1;
        // sum is round + 0x69; an even sum takes the branch that divides by zero, raising
        // ArithmeticException before any length check.
        int sum = (flipped & carry) + (carry | flipped);
        stepCounter = sum % 128;
        boolean empty;
        if (sum % 2 == 0) {
            empty = val.equals("");
            int trap = 45 / 0;
        } else {
            empty = val.equals("");
        }
        if (!empty) {
            // Compared as a double: mult 10 allows up to 12 characters, and mult 7 allows up to 8,
            // since 8.4 truncates to no extra character.
            if (val.length() <= mult * 1.2) {
                int step = stepCounter;
                int next = ((step & 0x45) + (step | 0x45)) % 128;
                roundCounter = next;
                int masked = next & 0x33;
                stepCounter = (((next | 0x33) & ~masked) + (masked << 1)) % 128;
                return true;
            }
            int step = stepCounter;
            int flippedStep = step & ~0x5d | ~step & 0x5d;
            int doubled = -(-((step & 0x5d) << 1));
            roundCounter = ((flippedStep ^ doubled) + ((doubled & flippedStep) << 1)) % 128;
            return false;
        }
        int step = stepCounter;
        int next = ((step ^ 0x11 | step & 0x11) << 1) - ~-(~step & 0x11 | step & ~0x11) - 1;
        roundCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        // An empty value counts as within length when next is even.
        return true;
    }

    /**
     * stepCounter becomes roundCounter + 39 before the test; non-empty text returns true unless
     * roundCounter + 99 is even, in which case it throws.
     */
    public static boolean isNonEmpty(String value) {
        stepCounter = (roundCounter + 39) % 128;
        if (!value.equals("")) {
            int next = roundCounter + 99;
            stepCounter = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return true;
        }
        int round = roundCounter;
        int masked = round & 0x35;
        int mixed = round ^ 0x35 | masked;
        // Adds the shared and combined bits, which equals round + 0x35; an even result divides by
        // zero instead of returning false.
        int sum = (masked ^ mixed) + ((mixed & masked) << 1);
        stepCounter = sum % 128;
        if (sum % 2 == 0) {
            int trap = 9 / 0;
        }
        return false;
    }

    /**
     * The empty string returns true whatever len is; other text returns true only when its length
     * equals len.
     */
    public static boolean hasExactLength(String value, int len) {
        int round = roundCounter;
        int masked = round & 0x65;
        int mixed = round ^ 0x65 | masked;
        stepCounter = (((masked | mixed) << 1) - (mixed ^ masked)) % 128;
        if (!value.equals("")) {
            int step = stepCounter;
            int stepMasked = step & 0x49;
            int shifted = (step ^ 0x49 | stepMasked) << 1;
            int negated = -((step | 0x49) & ~stepMasked);
            roundCounter = ((shifted & negated) + (negated | shifted)) % 128;
            if (value.length() == len) {
                int current = roundCounter;
                int currentMasked = current & 0x2d;
                stepCounter = (currentMasked + (current ^ 0x2d | currentMasked)) % 128;
                return true;
            }
            // -2 - ~x equals x - 1, so this is roundCounter + 81; an even value throws rather than
            // returning false.
            int next = -2 - ~(roundCounter + 82);
            stepCounter = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return false;
        }
        int current = roundCounter;
        int currentMasked = current & 0x45;
        stepCounter = (currentMasked - ~(current ^ 0x45 | currentMasked) - 1) % 128;
        return true;
    }

    /**
     * Accepts a '#' followed by exactly 3 or 6 hex digits of either case: "#fff" and "#1a2B3c"
     * pass, while "#ffff" and "1a2b3c" fail.
     */
    public static boolean isHexColor(String val) {
        int step = stepCounter;
        // mode equals step + 0x45; an odd mode runs the match but throws instead of returning its
        // result.
        int mode = (step ^ 0x45) + ((step & 0x45) << 1);
        roundCounter = mode % 128;
        if (mode % 2 != 0) {
            Pattern pattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
            pattern.matcher(val).matches();
            throw null;
        } else {
            Pattern pattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
            boolean matches = pattern.matcher(val).matches();
            int round = roundCounter;
            int masked = round & 0x47;
            stepCounter = (masked + (round ^ 0x47 | masked)) % 128;
            return matches;
        }
    }

    /**
     * The input is Base64-decoded with the URL-safe alphabet of android.util.Base64.
     * Malformed input makes decode throw IllegalArgumentException before any matching.
     */
    public static boolean containsHtml(String val) {
        int round = roundCounter;
        int flipped = round ^ 7;
        int doubled = -(-((round & 7) << 1));
        stepCounter = ((flipped ^ doubled) + ((doubled & flipped) << 1)) % 128;
        byte[] data = Base64.decode(val, Base64.URL_SAFE);
        String text;
        if (data == null) {
            int current = roundCounter;
            int masked = current & 0x45;
            int combined = current | 0x45;
            int sum = (masked ^ combined) + ((combined & masked) << 1);
            stepCounter = sum % 128;
            int parity = sum % 2;
            text = null;
            if (parity == 0) {
                int length = data.length;
                throw null;
            }
            if (data.length == 0) {
                boolean found = Pattern.compile("<[a-z/][\\s\\S]*>").matcher(text).find();
                int step = stepCounter;
                roundCounter = ((step & 0x2a) + (step | 0x2a) - 1) % 128;
                return found;
            }
        }
        // Decoded bytes are read as UTF-8 before matching.
        text = new String(data, StandardCharsets.UTF_8);

        int current = roundCounter;
        int masked = current & 0x43;
        int mixed = current ^ 0x43 | masked;
        stepCounter = ((masked & mixed) + (mixed | masked)) % 128;
        final Pattern pattern = Pattern.compile("<[a-z/][\\s\\S]*>");

        // find() looks anywhere in the text for '<', then a lowercase letter or '/', then any
        // characters including newlines, then a later '>'. "a <b> c" matches; "<B>" alone does
        // not, since no case-insensitive flag is set, though "<B></B>" matches through "</".
        boolean result = pattern.matcher(text).find();

        int step = stepCounter;
        roundCounter = ((step & 0x2a) + (step | 0x2a) - 1) % 128;
        return result;
    }

    /**
     * Unlike hasExactLength, the empty string returns false here; otherwise the result is whether
     * the length equals len.
     */
    public static boolean hasLength(String val, int len) {
        int step = stepCounter;
        // 2*(step | 0x51) - (step ^ 0x51) equals step + 0x51; an odd sum throws before the test.
        int sum = ((step | 0x51) << 1) - (step ^ 0x51);
        roundCounter = sum % 128;
        if (sum % 2 != 0) {
            val.equals("");
            throw null;
        }
        if (!val.equals("") && val.length() == len) {
            int round = roundCounter;
            stepCounter = (((round ^ 0x15 | round & 0x15) << 1) - ~-(~round & 0x15 | round & ~0x15) - 1) % 128;
            return true;
        }
        int round = roundCounter;
        stepCounter = (((round | 0x36) << 1) - (round ^ 0x36) - 1) % 128;
        return false;
    }

    /**
     * Only the length is examined: any 36-character string passes, whatever its characters, and
     * the counters can make either outcome throw.
     */
    public static boolean isUuid(String id) {
        int round = roundCounter;
        stepCounter = (((round ^ 0x73 | round & 0x73) << 1) - ~-(~round & 0x73 | round & ~0x73) - 1) % 128;
        if (id.length() == 36) {
            int current = roundCounter;
            int next = (current ^ 0xf) - ~-(-((current & 0xf) << 1)) - 1;
            stepCounter = next % 128;
            if (next % 2 == 0) {
                int trap = 1 / 0;
            }
            return true;
        }
        int step = stepCounter;
        int sum = (step ^ 0x2c) + ((step & 0x2c) << 1);
        int next = ~sum + (sum << 1);
        roundCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return false;
    }

    /**
     * The empty string returns true; other text passes when its length is at most 1.2 times len,
     * e.g. len 50 allows 60 characters.
     */
    public static boolean isShortEnough(String desc, int len) {
        stepCounter = (roundCounter + 81) % 128;
        if (desc.equals("")) {
            int step = stepCounter;
            int masked = step & 0x57;
            int mixed = -(-(step ^ 0x57 | masked));
            roundCounter = (((masked | mixed) << 1) - (mixed ^ masked)) % 128;
            return true;
        }
        if (!desc.equals("")) {
            int step = stepCounter;
            int shifted = (step ^ 0x67 | step & 0x67) << 1;
            int negated = -(~step & 0x67 | step & ~0x67);
            roundCounter = ((shifted & negated) + (negated | shifted)) % 128;
            if (desc.length() <= len * 1.2) {
                // This equals stepCounter + 21; an odd value divides by zero instead of returning
                // true.
                int next = -2 - ~(stepCounter + 22);
                roundCounter = next % 128;
                if (next % 2 != 0) {
                    int trap = 80 / 0;
                }
                return true;
            }
            stepCounter = (-2 - ~(roundCounter + 76)) % 128;
            return false;
        }
        int round = roundCounter;
        int masked = round & 0x63;
        stepCounter = (((round ^ 0x63 | masked) << 1) - ((round | 0x63) & ~masked)) % 128;
        return false;
    }

    /**
     * Returns false unless hasExactLength(value, 1) holds, which is the case for a single
     * character or the empty string. After that it compares value against options[0] and
     * options[1] ignoring case, so options needs at least two elements or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean matchesAnyIgnoreCase(String value, String[] options) {
        int start = roundCounter + 51;
        stepCounter = start % 128;
        // Both arms make the same call; only the counter update before it differs by path.
        if (start % 2 == 0 ? !hasExactLength(value, 1) : !hasExactLength(value, 1)) {
            int round = roundCounter;
            stepCounter = (((round | 0x5a) << 1) - (round ^ 0x5a) - 1) % 128;
            return false;
        }
        int round = roundCounter;
        stepCounter = ((round ^ 0x5e) + ((round & 0x5e) << 1) - 1) % 128;
        boolean matched = false;

        // The loop bound is fixed at 2, so elements beyond the second are never compared.
        for (int i = 0; i < 2; i++) {
            int step = stepCounter;
            roundCounter = ((step & 0x10) + (step | 0x10) - 1) % 128;
            String option = options[i];

            // After a match, later options are skipped, so value "y" with options {"Y", "N"}
            // returns true after the first comparison.
            if (!matched) {
                int masked = step & 0x39;
                int mixed = step ^ 0x39 | masked;
                int sum = (masked ^ mixed) + ((masked & mixed) << 1);
                roundCounter = sum % 128;
                if (sum % 2 != 0) {
                    matched = value.equalsIgnoreCase(option);
                    int trap = 76 / 0;
                } else {
                    matched = value.equalsIgnoreCase(option);
                }
                int current = roundCounter;
                int currentMasked = current & 0x49;
                int currentMixed = -(-(current ^ 0x49 | currentMasked));
                stepCounter = ((currentMasked ^ currentMixed) + ((currentMixed & currentMasked) << 1)) % 128;
            }
            int latest = stepCounter;
            int latestMasked = latest & 0x71;
            roundCounter = (latestMasked + (latest ^ 0x71 | latestMasked)) % 128;
        }
        int last = roundCounter;
        int sum = (last & 0x67) + (last | 0x67);
        stepCounter = sum % 128;
        // sum is (last & 0x67) + (last | 0x67), which equals last + 0x67; an even sum divides by
        // zero instead of returning the match.
        if (sum % 2 == 0) {
            int trap = 26 / 0;
        }
        return matched;
    }
}
