/*
 * Null-or-empty checks and turning escaped unicode sequences back into characters.
 */
package com.melrolor.xtcy.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Matches a literal backslash, then u, then exactly four hex digits.
     */
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Turns \\uXXXX escapes in the text into their characters.
     */
    public static String unicodeToChinese(String str) {
        Matcher matcher = UNICODE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Each group becomes one UTF-16 char; for example, 4e2d parses to 20013.
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement stops a decoded backslash or dollar sign from being read as a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
