/*
 * Formats and checks a payment card number in an edit field, acting both as an InputFilter before
 * each edit and as a TextWatcher after it. filter rejects edits that would exceed the detected
 * card type's length and adds spaces where the edited span crosses a group boundary.
 * afterTextChanged stores the CardNumberUtils.normalize result in cardNumber, which isValid and
 * isLengthValid then check, and re-spaces the text. pendingDeleteIndex carries a deleted-space
 * position from filter to afterTextChanged.
 */
package app.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;

public class CardNumberWatcher implements TextWatcher, InputFilter {

    /**
     * Indices of separating spaces in the displayed text. For 15-digit types the groups run 4-6-5,
     * placing spaces at 4 and 11. The default 4-4-4-4 layout places them at 4, 9 and 14.
     */
    static final int[] amexGroups = new int[] { 4, 11 };
    static final int[] defaultGroups = new int[] { 4, 9, 14 };

    private String cardNumber;
    /**
     * Set by filter when a deletion removes a group space; 0 means nothing is pending.
     */
    private int pendingDeleteIndex = 0;

    public CardNumberWatcher(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public boolean isLengthValid() {
        if (TextUtils.isEmpty(cardNumber))
            return false;

        CardType type = CardType.fromNumber(cardNumber);
        boolean typeLengthValid = cardNumber.length() == type.getLength();
        // Maestro numbers also pass at any length from 16 to 19, even when that differs from the
        // type's length.
        boolean maestroValid = type == CardType.MAESTRO && cardNumber.length() >= 16 && cardNumber.length() <= 19;

        return typeLengthValid || maestroValid;
    }

    @Override
    public void afterTextChanged(Editable s) {
        cardNumber = CardNumberUtils.normalize(s.toString());
        CardType type = CardType.fromNumber(cardNumber);
        // When a space deletion is pending at position p, the digit before it is removed as well.
        // For example, deleting the space in "1234 5678" leaves pending 4, and s.delete(3, 4)
        // drops the '4'. This keeps backspace from stalling on a space that would otherwise be
        // reinserted.
        int deleteEnd = pendingDeleteIndex;
        int newIndex = deleteEnd;

        if (newIndex > 1) {
            newIndex--;
            pendingDeleteIndex = 0;

            if (deleteEnd > newIndex) {
                s.delete(newIndex, deleteEnd);
            }
        }

        // Rebuilds the spacing in place. A space is inserted at each group index for the type's
        // length, and every other space is deleted. The index steps back after a deletion so the
        // shifted character is checked again. Lengths 14 and 16 share the default positions.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (i == 4 && type.getLength() == 15 || i == 11 && type.getLength() == 15 ||
                    (i == 4 && (type.getLength() == 16 || type.getLength() == 14)) ||
                    (i == 9 && (type.getLength() == 16 || type.getLength() == 14)) ||
                    (i == 14 && (type.getLength() == 16 || type.getLength() == 14))) {
                if (c != ' ') {
                    s.insert(i, " ");
                }
            } else if (c == ' ') {
                s.delete(i, i + 1);
                i--;
            }
        }
    }

    public boolean isValid() {
        // A supported type returns true at once, skipping the length and Luhn checks; otherwise
        // both checks must pass.
        if (CardType.isSupported(cardNumber)) {
            return true;
        }
        if (!isLengthValid()) {
            return false;
        } else if (!LuhnCheck.isLuhnValid(cardNumber)) {
            return false;
        }

        return true;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit so its length can be judged before the
        // edit is accepted.
        String mergedString = new SpannableStringBuilder(dest).replace(dstart, dend, source, start, end).toString();
        mergedString = CardNumberUtils.normalize(mergedString);

        CardType type = CardType.fromNumber(mergedString);
        int typeLength = type.getLength();
        // Returning "" rejects the whole insertion when the merged number would exceed the type's
        // length.
        if (mergedString.length() > typeLength) {
            return "";
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(source);
        int[] groups = defaultGroups;
        if (typeLength == 15) {
            groups = amexGroups;
        }

        int changedCharCount = (dend - dstart);
        for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
            // A pure deletion (empty source) that starts at a group index where dest holds a space
            // records that index for afterTextChanged.
            if (source.length() == 0 &&
                    dstart == groups[groupIndex] &&
                    dest.charAt(dstart) == ' ') {
                pendingDeleteIndex = groups[groupIndex];
            }

            // When the edit spans a group position, a space is put into the replacement text at
            // that offset unless one is already there. end grows so later groups see the longer
            // text. For example, typing "5" after "1234" gives insertionPos 0, and the filter
            // returns " 5".
            if (dstart - changedCharCount <= groups[groupIndex] &&
                    (dstart + end - changedCharCount) >= groups[groupIndex]) {
                int insertionPos = groups[groupIndex] - dstart;

                if (insertionPos == end ||
                        (insertionPos >= 0 && insertionPos < end && sb.charAt(insertionPos) != ' ')) {
                    sb.insert(insertionPos, " ");
                    end++;
                }
            }
        }

        return sb;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
