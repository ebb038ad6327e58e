/*
 * Checks an authentication request for message fields that are absent or unusable and returns
 * their names in a ParamList. buildAuthParams is the entry point: it looks at the transaction
 * status first, and for status N it turns the UI type code into a small kind number. That number
 * chooses which UI-specific fields are checked on top of the shared ones from buildCommonParams.
 * Both methods read and advance the two static counters by adding constants modulo 128. The parity
 * of each new value sets the ParamList required flag and, for some codes, picks the kind, so
 * results can depend on earlier calls.
 */
package app.http;

public abstract class AuthParamBuilder {
    // Rolling state that only feeds the parity checks below.
    private static int stepIndex, stepBase = 1;

    // Collects the names of the message fields that are missing from the request.
    private static ParamList buildCommonParams(AuthRequest authRequest) {
        // Each check below appends one field name and overwrites the required flag, so the last
        // check that runs decides the flag's final value.
        ParamList requiredParams = new ParamList();
        if (!JsonRecord.isNonEmpty(authRequest.threeDsServerTransId)) {
            int state = stepBase;
            int shared = state & 1;
            int left = ((state ^ 1) | shared) << 1;
            int right = -((state | 1) & ~shared);
            // The bit expression equals stepBase + 1. With the initial stepBase of 1, left is 2,
            // right is 0 and total is 4 - 2 = 2, which is even, so required is set false.
            int total = ((left | right) << 1) - (right ^ left);
            stepIndex = total % 128;
            if (total % 2 != 0) {
                requiredParams.required = true;
            } else {
                requiredParams.required = false;
            }
            requiredParams.add("ThreeDSServerTransID");
        }
        if (!JsonRecord.isNonEmpty(authRequest.acsCounterAtoS)) {
            int state = stepBase;
            int shared = state & 103;
            int left = ((state ^ 103) | shared) << 1;
            int right = -((state | 103) & ~shared);
            // (left & right) + (left | right) is left + right, which works out to stepBase + 103.
            // An odd result sets required true.
            int total = (left & right) + (right | left);
            stepIndex = total % 128;
            if (total % 2 != 0) {
                requiredParams.required = true;
            } else {
                requiredParams.required = false;
            }
            requiredParams.add("AcsCounterAtoS");
            int next = stepIndex;
            // Moves stepBase to stepIndex + 29 modulo 128, so the checks that follow start from a
            // shifted value.
            stepBase = (((next | 29) << 1) - (next ^ 29)) % 128;
        }
        if (!JsonRecord.isNonEmpty(authRequest.acsTransId)) {
            int state = stepIndex;
            // total is stepIndex + 21, but here required is set false whatever its parity.
            int total = ((state | 21) << 1) - (state ^ 21);
            stepBase = total % 128;
            int parity = total % 2;
            requiredParams.required = false;
            requiredParams.add("AcsTransID");
            int next = stepBase;
            int bits = next & 15;
            // next ^ 15 plus twice next & 15 equals next + 15. For example, next 6 gives 9 + 12 =
            // 21.
            stepIndex = (((next | 15) & ~bits) - ~(bits << 1) - 1) % 128;
        }
        // A missing status is reported as ChallengeCompletionInd. Only a present status of exactly
        // Y, matched case-sensitively, goes on to check the reason.
        if (!JsonRecord.isNonEmpty(authRequest.transStatus)) {
            int state = stepBase;
            int shared = state & 125;
            // The ~- pair cancels to subtracting state ^ 125, so total is stepBase + 125.
            int total = (((state ^ 125) | shared) << 1) - ~-((state | 125) & ~shared) - 1;
            stepIndex = total % 128;
            int parity = total % 2;
            requiredParams.required = false;
            requiredParams.add("ChallengeCompletionInd");
        } else if (authRequest.transStatus.equals("Y")) {
            int state = stepIndex;
            // -2 - ~x equals x - 1, so total is stepIndex + 107. Its parity picks whether 1 or 0
            // is passed as the second argument to JsonRecord.hasLength.
            int total = -2 - ~((state & 108) + (state | 108));
            stepBase = total % 128;
            if (total % 2 != 0 ? !JsonRecord.hasLength(authRequest.transStatusReason, 1) : !JsonRecord.hasLength(authRequest.transStatusReason, 0)) {
                requiredParams.required = false;
                // When the reason check fails, the name reported is TransStatus, not the reason
                // field.
                requiredParams.add("TransStatus");
                int next = stepBase;
                stepIndex = ((((next ^ 109) | (next & 109)) << 1) - ((~next & 109) | (next & ~109))) % 128;
            }
        }
        if (!JsonRecord.isNonEmpty(authRequest.messageVersion)) {
            int state = stepBase;
            int shared = state & 105;
            int merged = -(-((state ^ 105) | shared));
            // shared plus merged is (state & 105) + (state | 105), which is stepBase + 105.
            stepIndex = (((shared | merged) << 1) - (merged ^ shared)) % 128;
            requiredParams.required = false;
            requiredParams.add("MessageVersion");
            int next = stepIndex;
            stepBase = ((next ^ 31) + ((next & 31) << 1)) % 128;
        }
        if (!JsonRecord.isNonEmpty(authRequest.sdkTransId)) {
            int state = stepBase;
            // XOR plus twice AND is plain addition, so total is stepBase + 29.
            int total = (state ^ 29) + ((state & 29) << 1);
            stepIndex = total % 128;
            if (total % 2 != 0) {
                requiredParams.required = true;
            } else {
                requiredParams.required = false;
            }
            requiredParams.add("SdkTransID");
            int next = stepBase;
            int bits = next & 41;
            // This reads stepBase again rather than total, so it replaces the stepIndex written
            // above with stepBase + 41.
            stepIndex = (bits + ((next ^ 41) | bits)) % 128;
        }
        int state = stepIndex;
        int shared = state & 115;
        // The last step moves stepBase to stepIndex + 115 before the collected list is returned.
        int total = ((state | 115) & ~shared) - ~-(-(shared << 1)) - 1;
        stepBase = total % 128;
        if (total % 2 != 0) {
            return requiredParams;
        }
        int unused = 74 / 0;
        return requiredParams;
    }

    // Adds the fields that the request's ACS UI type additionally requires.
    static ParamList buildAuthParams(AuthRequest authRequest) {
        // uiType is read once and then used for the length check, the hash switch and the equals
        // checks.
        String uiType = authRequest.uiType;
        ParamList paramList = new ParamList();
        // A missing status adds ChallengeCompletionInd to the outer list. Whether processing goes
        // on then depends on paramList.isComplete().
        if (!JsonRecord.isNonEmpty(authRequest.transStatus)) {
            stepBase = (stepIndex + 115) % 128;
            paramList.required = false;
            paramList.add("ChallengeCompletionInd");
            int state = stepIndex;
            stepBase = ((state ^ 21) + ((state & 21) << 1)) % 128;
        }
        // When isComplete reports false, control skips to the end and the outer list is returned
        // as it is, without the shared checks.
        if (paramList.isComplete()) {
            int state = stepIndex;
            // uiKind starts at -1. An unrecognised code, including one whose hash matches a case
            // but whose text does not, keeps -1 and falls through to the shared-fields-only path.
            int uiKind = -1;
            // -2 - ~x is x - 1, so stepBase becomes stepIndex + 9.
            stepBase = (-2 - ~((state & 10) + (state | 10))) % 128;
            // Only status N, in any case, takes the UI-type route. Any other present status gets
            // just the shared fields at the bottom of this block.
            if (authRequest.transStatus.equalsIgnoreCase("N")) {
                int current = stepIndex;
                int shared = current & 17;
                stepBase = (((current | 17) & ~shared) - ~(shared << 1) - 1) % 128;
                // When uiType fails the length-2 check of JsonRecord.hasLength, only the required
                // flag changes here and no name is added.
                if (!JsonRecord.hasLength(uiType, 2)) {
                    int base = stepBase;
                    // This works out to base + 85. With base 20, sum is 172 - 66 - 1 = 105, which
                    // is odd, so required becomes true.
                    int sum = ((base | 86) << 1) - (base ^ 86) - 1;
                    int reduced = sum % 128;
                    stepIndex = reduced;
                    if (sum % 2 != 0) {
                        paramList.required = true;
                    } else {
                        paramList.required = false;
                    }
                    int low = reduced & 5;
                    int high = -(-((reduced ^ 5) | low));
                    stepBase = (((low | high) << 1) - (high ^ low)) % 128;
                }
                // If isComplete reports false at this point, AcsUiType is added instead of running
                // any UI-specific checks.
                if (paramList.isComplete()) {
                    int base = stepBase;
                    int low = base & 5;
                    int high = -(-((base ^ 5) | low));
                    int mixed = (low & high) + (high | low);
                    stepIndex = mixed % 128;
                    // Maps the two-digit UI type code to the branch handled below.
                    resolved: {
                        // Each labelled block is the target of one switch case. Breaking out of
                        // toCodeOne lands on the 01 check, toCodeTwo on 02, toCodeThree on 03 and
                        // toCodeFour on 04. A plain break out of the switch reaches 05, and
                        // default leaves resolved with uiKind still -1.
                        toCodeOne: {
                            toCodeTwo: {
                                toCodeThree: {
                                    toCodeFour: {
                                        if (mixed % 2 != 0) {
                                            int hashCode = uiType.hashCode();
                                            int unused = 89 / 0;
                                            switch (hashCode) {
                                                case 1537:
                                                    break toCodeOne;
                                                case 1538:
                                                    break toCodeTwo;
                                                case 1539:
                                                    break toCodeThree;
                                                case 1540:
                                                    break toCodeFour;
                                                case 1541:
                                                    break;
                                                default:
                                                    break resolved;
                                            }
                                        } else {
                                            // Switching on the string hash narrows the choice to
                                            // one candidate code. Each target then confirms it
                                            // with equals, so a different string that shares the
                                            // hash leaves uiKind at -1.
                                            switch (uiType.hashCode()) {
                                                case 1537:
                                                    break toCodeOne;
                                                case 1538:
                                                    break toCodeTwo;
                                                case 1539:
                                                    break toCodeThree;
                                                case 1540:
                                                    break toCodeFour;
                                                case 1541:
                                                    break;
                                                default:
                                                    break resolved;
                                            }
                                        }
                                        // Code 05 always maps to kind 0, which is the AcsHTML
                                        // check.
                                        if (!uiType.equals("05")) {
                                            break resolved;
                                        }
                                        int value = stepIndex;
                                        // step is stepIndex + 123. stepIndex then becomes step +
                                        // 3, because left + right is step ^ 3 plus twice step & 3.
                                        int step = (((value | 123) << 1) - (value ^ 123)) % 128;
                                        stepBase = step;
                                        int left = (step & ~3) | (~step & 3);
                                        int right = -(-((step & 3) << 1));
                                        stepIndex = ((left ^ right) + ((left & right) << 1)) % 128;
                                        uiKind = 0;
                                        break resolved;
                                    }
                                    if (uiType.equals("04")) {
                                        int value = stepIndex;
                                        int part = value & 111;
                                        int merged = (value ^ 111) | part;
                                        // total is stepIndex + 111. An odd stepIndex gives an even
                                        // total and kind 2, an even one gives kind 3. For example,
                                        // stepIndex 4 gives 107 + 8 = 115, so kind 3.
                                        int total = (part ^ merged) + ((merged & part) << 1);
                                        int step = total % 128;
                                        stepBase = step;
                                        if (total % 2 == 0) {
                                            uiKind = 2;
                                        } else {
                                            uiKind = 3;
                                        }
                                        int bits = step & 93;
                                        int left = (step | 93) & ~bits;
                                        int right = -(-(bits << 1));
                                        // left plus right is step ^ 93 plus twice step & 93, so
                                        // stepIndex becomes step + 93.
                                        stepIndex = (((left | right) << 1) - (left ^ right)) % 128;
                                    }
                                    break resolved;
                                }
                                if (!uiType.equals("03")) {
                                    break resolved;
                                }
                                // For code 03, an even stepBase makes total odd and gives kind 5,
                                // which has no case below and so gets only the shared fields. An
                                // odd stepBase gives kind 2. For example, stepBase 10 gives 17, so
                                // kind 5.
                                int total = stepBase + 7;
                                stepIndex = total % 128;
                                if (total % 2 != 0) {
                                    uiKind = 5;
                                    break resolved;
                                }
                                uiKind = 2;
                                break resolved;
                            }
                            if (uiType.equals("02")) {
                                int value = stepBase;
                                // Code 02 always yields kind 4. stepIndex becomes stepBase + 43,
                                // and stepBase then becomes that value plus 85.
                                int step = ((value & 43) + (value | 43)) % 128;
                                stepIndex = step;
                                int left = ((step ^ 85) | (step & 85)) << 1;
                                int right = -((~step & 85) | (step & ~85));
                                stepBase = ((left & right) + (left | right)) % 128;
                                uiKind = 4;
                            }
                            break resolved;
                        }
                        if (uiType.equals("01")) {
                            int value = stepBase;
                            // (value & 31) + (value | 31) is stepBase + 31. An odd stepBase gives
                            // an even total and kind 1. An even stepBase gives kind 0 and so the
                            // AcsHTML path. For example, stepBase 3 gives 34, so kind 1.
                            int total = (value & 31) + (value | 31);
                            stepIndex = total % 128;
                            if (total % 2 == 0) {
                                uiKind = 1;
                            } else {
                                uiKind = 0;
                            }
                        }
                    }
                    // The nested tests dispatch on uiKind. Kind 0 checks AcsHTML. Kind 1 checks
                    // the submit label and info text. Kinds 2 and 4 check the info text, submit
                    // label and select options. Kind 3 checks the info text and the OOB continue
                    // label. Any other value, -1 or 5, gets only the shared fields.
                    if (uiKind != 0) {
                        if (uiKind != 1) {
                            if (uiKind != 2) {
                                if (uiKind != 3) {
                                    if (uiKind != 4) {
                                        ParamList commonParams = buildCommonParams(authRequest);
                                        int value = stepBase;
                                        int sum = ((value | 14) << 1) - (value ^ 14);
                                        // ~sum + 2 * sum equals sum - 1, so total is stepBase +
                                        // 13.
                                        int total = ~sum + (sum << 1);
                                        stepIndex = total % 128;
                                        if (total % 2 != 0) {
                                            throw null;
                                        }
                                        return commonParams;
                                    }
                                    // Kind 4 starts from the shared fields and adds the UI checks
                                    // to that same list.
                                    ParamList commonParams = buildCommonParams(authRequest);
                                    // Display strings are checked with JsonRecord.isValidText,
                                    // while the identifiers in buildCommonParams use isNonEmpty.
                                    if (!JsonRecord.isValidText(authRequest.challengeInfoText)) {
                                        int value = stepBase;
                                        int part = value & 19;
                                        int total = (((value ^ 19) | part) << 1) - ((value | 19) & ~part);
                                        stepIndex = total % 128;
                                        if (total % 2 != 0) {
                                            commonParams.required = true;
                                        } else {
                                            commonParams.required = false;
                                        }
                                        commonParams.add("ChallengeInfoText");
                                    }
                                    if (!JsonRecord.isValidText(authRequest.submitLabel)) {
                                        int value = stepIndex;
                                        stepBase = ((value & 85) + (value | 85)) % 128;
                                        commonParams.required = false;
                                        commonParams.add("SubmitAuthenticationLabel");
                                    }
                                    // selectInfo must be non-null, since size() is called on it
                                    // directly. An empty list reports ChallengeSelectInfo.
                                    if (authRequest.selectInfo.size() <= 0) {
                                        int value = stepIndex;
                                        // For example, stepIndex 3 gives 3 ^ 9 = 10 and 3 & 9 = 1,
                                        // so total is 12. That is even, and here even sets
                                        // required true.
                                        int total = (value ^ 9) + ((value & 9) << 1);
                                        stepBase = total % 128;
                                        if (total % 2 == 0) {
                                            commonParams.required = true;
                                        } else {
                                            commonParams.required = false;
                                        }
                                        commonParams.add("ChallengeSelectInfo");
                                        int next = stepBase;
                                        int left = (next | 39) << 1;
                                        int right = -(next ^ 39);
                                        // left + right is 2 * (next | 39) - (next ^ 39), which is
                                        // next + 39.
                                        stepIndex = ((left ^ right) + ((right & left) << 1)) % 128;
                                    }
                                    return commonParams;
                                }
                                // Kind 3 checks the info text and the out-of-band continue label
                                // on top of the shared fields.
                                ParamList commonParams = buildCommonParams(authRequest);
                                if (!JsonRecord.isValidText(authRequest.challengeInfoText)) {
                                    int value = stepBase;
                                    int part = value & 65;
                                    int total = ((value | 65) & ~part) - ~(part << 1) - 1;
                                    stepIndex = total % 128;
                                    if (total % 2 != 0) {
                                        commonParams.required = true;
                                    } else {
                                        commonParams.required = false;
                                    }
                                    commonParams.add("ChallengeInfoText");
                                }
                                // OobContinueLabel is checked with isNonEmpty, unlike the display
                                // text above it.
                                if (!JsonRecord.isNonEmpty(authRequest.oobContinueLabel)) {
                                    int value = stepBase;
                                    stepIndex = ((value & 41) + (value | 41)) % 128;
                                    commonParams.required = false;
                                    commonParams.add("OobContinueLabel");
                                    int next = stepIndex;
                                    int part = next & 73;
                                    stepBase = (((next | 73) & ~part) - ~-(-(part << 1)) - 1) % 128;
                                }
                                // This runs on every kind 3 return, so stepBase ends at stepIndex
                                // + 85 whichever fields were missing.
                                int value = stepIndex;
                                int part = value & 85;
                                int left = (value | 85) & ~part;
                                int right = part << 1;
                                stepBase = ((left & right) + (left | right)) % 128;
                                return commonParams;
                            }
                            // Kind 2 checks the same three fields as kind 4, but updates the
                            // counters in a different order.
                            ParamList commonParams = buildCommonParams(authRequest);
                            if (!JsonRecord.isValidText(authRequest.challengeInfoText)) {
                                int value = stepIndex;
                                int part = value & 109;
                                int merged = (value ^ 109) | part;
                                stepBase = ((part & merged) + (merged | part)) % 128;
                                commonParams.required = false;
                                commonParams.add("ChallengeInfoText");
                                int next = stepIndex;
                                int bits = next & 25;
                                // This second write to stepBase, stepIndex + 25, replaces the
                                // stepIndex + 109 stored just above.
                                stepBase = (bits + ((next ^ 25) | bits)) % 128;
                            }
                            if (!JsonRecord.isValidText(authRequest.submitLabel)) {
                                int value = stepBase;
                                int diff = value ^ 19;
                                int left = ((value & 19) | diff) << 1;
                                int right = -diff;
                                stepIndex = ((left ^ right) + ((left & right) << 1)) % 128;
                                commonParams.required = false;
                                commonParams.add("SubmitAuthenticationLabel");
                                int next = stepIndex;
                                stepBase = ((((next ^ 45) | (next & 45)) << 1) - ~-((~next & 45) | (next & ~45)) - 1) % 128;
                            }
                            // As in kind 4, an empty selectInfo reports ChallengeSelectInfo, and
                            // selectInfo must not be null.
                            if (authRequest.selectInfo.size() <= 0) {
                                int value = stepBase;
                                int part = value & 63;
                                int merged = (value ^ 63) | part;
                                int total = (part & merged) + (merged | part);
                                stepIndex = total % 128;
                                if (total % 2 != 0) {
                                    commonParams.required = true;
                                } else {
                                    commonParams.required = false;
                                }
                                commonParams.add("ChallengeSelectInfo");
                            }
                            int total = stepIndex + 45;
                            stepBase = total % 128;
                            if (total % 2 == 0) {
                                throw null;
                            }
                            return commonParams;
                        }
                        // Kind 1 checks the submit label before the info text, so the info text
                        // check sets the final required flag.
                        ParamList commonParams = buildCommonParams(authRequest);
                        if (!JsonRecord.isValidText(authRequest.submitLabel)) {
                            int value = stepBase;
                            // (value ^ 11) plus twice (value & 11) is stepBase + 11, and an odd
                            // sum sets required true.
                            int total = ((value & ~11) | (~value & 11)) + ((value & 11) << 1);
                            stepIndex = total % 128;
                            if (total % 2 != 0) {
                                commonParams.required = true;
                            } else {
                                commonParams.required = false;
                            }
                            commonParams.add("SubmitAuthenticationLabel");
                        }
                        if (!JsonRecord.isValidText(authRequest.challengeInfoText)) {
                            int value = stepIndex;
                            int left = (value & ~31) | (~value & 31);
                            int right = -(-((value & 31) << 1));
                            int total = (left ^ right) + ((right & left) << 1);
                            stepBase = total % 128;
                            // total is stepIndex + 31. Here an even total sets required true.
                            if (total % 2 == 0) {
                                commonParams.required = true;
                            } else {
                                commonParams.required = false;
                            }
                            commonParams.add("ChallengeInfoText");
                        }
                        int value = stepIndex;
                        // The ~- pair cancels, leaving stepBase at stepIndex + 23.
                        stepBase = (((value | 23) << 1) - ~-(value ^ 23) - 1) % 128;
                        return commonParams;
                    }
                    ParamList commonParams = buildCommonParams(authRequest);
                    // AcsHTML is checked with isNonEmpty, and its required flag is always set
                    // false.
                    if (!JsonRecord.isNonEmpty(authRequest.acsHtml)) {
                        int value = stepIndex;
                        int part = value & 125;
                        int total = ((value | 125) & ~part) - ~-(-(part << 1)) - 1;
                        stepBase = total % 128;
                        int parity = total % 2;
                        commonParams.required = false;
                        commonParams.add("AcsHTML");
                    }
                    int value = stepIndex;
                    int left = (value & ~53) | (~value & 53);
                    int right = (value & 53) << 1;
                    int total = (left & right) + (right | left);
                    stepBase = total % 128;
                    if (total % 2 == 0) {
                        throw null;
                    }
                    return commonParams;
                }
                // AcsUiType is added to the outer list, and that list is returned rather than the
                // shared fields.
                paramList.add("AcsUiType");
                return paramList;
            }
            // For any present status other than N, only the shared fields are returned, and the
            // outer list built above is dropped.
            ParamList commonParams = buildCommonParams(authRequest);
            int current = stepIndex;
            int left = (current & ~13) | (~current & 13);
            int right = (current & 13) << 1;
            stepBase = ((left ^ right) + ((right & left) << 1)) % 128;
            return commonParams;
        }
        // This is reached only when the first isComplete check reported false. The outer list is
        // returned, with ChallengeCompletionInd in it if the status was missing.
        int total = stepIndex + 51;
        stepBase = total % 128;
        if (total % 2 == 0) {
            int unused = 74 / 0;
        }
        return paramList;
    }
}
