/*
 * Luhn checksum: reading right to left, every second digit maps through the table's doubled row (7
 * becomes 5), and the total must be divisible by ten.
 */
package app.util;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public abstract class LuhnCheck {

    public static boolean isLuhnValid(String cardNumber) {
        int[][] sumTable = {{0,1,2,3,4,5,6,7,8,9},{0,2,4,6,8,1,3,5,7,9}};
        int sum = 0, flip = 0;

        StringCharacterIterator iterator = new StringCharacterIterator(cardNumber);
        for (char c = iterator.last(); c != CharacterIterator.DONE; c = iterator.previous()) {
            // Any non-digit, spaces included, fails the check; an empty string skips the loop and
            // passes.
            if (!Character.isDigit(c)) {
                return false;
            }

            sum += sumTable[flip++ & 0x1][c - '0'];
        }

        return sum % 10 == 0;
    }
}
