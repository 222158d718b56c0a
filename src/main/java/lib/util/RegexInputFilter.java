/*
 * Tests each inserted character on its own against the whole pattern, so the regex should match a
 * single character, for example "[0-9]".
 */
package lib.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Keeps only the typed characters that match the regex.
 */
public class RegexInputFilter implements InputFilter {
    private final Pattern pattern;

    public RegexInputFilter(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean allMatch = true;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (pattern.matcher(String.valueOf(c)).matches()) {
                kept.append(c);
            } else {
                allMatch = false;
            }
        }
        // Returning null accepts the input as typed and keeps its spans; otherwise the kept text
        // replaces it. Pasting "a1b" with [0-9] inserts "1".
        return allMatch ? null : kept.toString();
    }
}
