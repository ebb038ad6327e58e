/*
 * Sorts strings so that embedded numbers compare by value, putting "a9" before "a10". Both
 * operands are first normalized by removePadding, then cut in parallel into runs of digits or
 * non-digits. The first pair of runs that differs decides the order.
 */
package com.zalnevan.core.util.comparator;

import java.util.Comparator;

public class AlphaNumericComparator implements Comparator {

    /**
     * Only a string that parses wholly as an int is rewritten, so " 007 " becomes "7"; "7a" or an
     * out-of-range value stays unchanged.
     */
    private String removePadding(String str) {

        // strips leading zeros and surrounding spaces from integer strings
        try {
            str = new StringBuilder().append(Integer.parseInt(str.trim())).toString();
        } catch (Exception x) {

        }
        return str;
    }

    @Override
    public int compare(Object s1, Object s2) {
        String stgOne = removePadding(s1.toString());
        String stgTwo = removePadding(s2.toString());

        if (stgTwo == null || stgOne == null) {
            return 0;
        }

        int l1 = stgOne.length();
        int l2 = stgTwo.length();

        for (int i2 = 0, i1 = 0; i1 < l1 && i2 < l2; ) {
            char ch1 = stgOne.charAt(i1);
            char ch2 = stgTwo.charAt(i2);

            char[] ca1 = new char[l1];
            char[] ca2 = new char[l2];

            int k1 = 0;
            // A run grows while each next char has the same digit-ness as its first char, or until
            // the string ends.
            do {
                ca1[k1++] = ch1;
                i1++;

                if (i1 >= l1) {
                    break;
                }
                ch1 = stgOne.charAt(i1);
            } while (Character.isDigit(ch1) == Character.isDigit(ca1[0]));

            int k2 = 0;
            do {
                ca2[k2++] = ch2;
                i2++;

                if (i2 >= l2) {
                    break;
                }
                ch2 = stgTwo.charAt(i2);
            } while (Character.isDigit(ch2) == Character.isDigit(ca2[0]));

            String str1 = new String(ca1, 0, k1);
            String str2 = new String(ca2, 0, k2);

            int result;

            // Two digit runs compare numerically (10 > 9); a mixed pair such as "1" against "a"
            // falls to char order.
            if (Character.isDigit(ca1[0]) && Character.isDigit(ca2[0])) {
                // THEN COMPARE 'EM AS NUMBERS
                Double num1 = Double.valueOf(Double.parseDouble(str1.trim()));
                Double num2 = Double.valueOf(Double.parseDouble(str2.trim()));
                result = num1.compareTo(num2);
            } else {
                result = str1.compareTo(str2);
            }

            if (result != 0) {
                return result;
            }
        }
        // All compared runs were equal, so the shorter normalized string sorts first.
        return l1 - l2;
    }

}
