package com.zalnevan.payments.kit;

public final class ValidateCreditCard {

    /**
     * Luhn checksum over the digits of the number, after a card-type prefix check.
     */
    public static boolean isValid(final long creditCardNumber) {
        final CardType cardType = getCardType(String.valueOf(creditCardNumber));

        if (cardType.isError()) return false;

        int sum = 0;
        long tempCreditNumber = creditCardNumber;

        // Every digit is read from the right until none are left.
        for (int i = 0; ; i++) {
            final int digit = (int) (tempCreditNumber % 10);
            tempCreditNumber = tempCreditNumber / 10;

            if ((i & 1) == 0) { // Even place value numbers are added with no manipulation
                sum += digit;
            } else { // Odd place value numbers are doubled and the digits of the result added
                sum += sumDoubledDigits(digit);
            }

            if (tempCreditNumber == 0) { // Exit the loop if no numbers are left to read
                break;
            }
        }

        return sum % 10 == 0;
    }

    public static CardType getCardType(final String creditCardNumber) {
        final String cardNumber = numericOnlyString(creditCardNumber);

        // Fewer than two digits cannot form a prefix, so the substring below is never reached.
        if (cardNumber.length() < 2) return CardType.BANK_CARD;

        final int prefix = Integer.parseInt(cardNumber.substring(0, 2));

        if (prefix >= 40 && prefix <= 49) {
            /* VISA cards start with 4 */
            return CardType.VISA;
        } else if ((prefix >= 50 && prefix <= 59) || (prefix >= 22 && prefix <= 27)) {
            /* MasterCards start with 50 - 59 or 22 - 27 */
            return CardType.MASTERCARD;
        } else if (prefix == 34 || prefix == 37) {
            /* AMEX cards start with 34 or 37 */
            return CardType.AMERICAN_EXPRESS;
        } else if (prefix == 60 || prefix == 62 || prefix == 64 || prefix == 65 || prefix == 35) {
            /* Discover cards start with 60, 62, 64, 65 or 35 */
            return CardType.DISCOVER;
        } else if (prefix == 30 || prefix == 36 || prefix == 38 || prefix == 39) {
            /* Diner's Club cards start with 30, 36, 38 or 39 */
            return CardType.DINERS_CLUB;
        }

        return CardType.BANK_CARD;
    }

    private static String numericOnlyString(final String s) {
        return s.replaceAll("[\\D]", "");
    }

    /**
     * Digit sum of n * 2 for n in 0..9. For example, 7 gives 14 and 1 + 4 = 5, and the formula
     * gives (13 % 9) + 1 = 5.
     */
    private static int sumDoubledDigits(final int n) {
        // Sum of the digits of n * 2
        return n == 0 ? 0 : (((n * 2) - 1) % 9) + 1;
    }
}
