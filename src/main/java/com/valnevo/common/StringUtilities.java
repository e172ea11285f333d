package com.valnevo.common;

public final class StringUtilities
{
    private StringUtilities()
    {
    }

    /**
     * @return the text with its first character in upper case; an empty text or <code>null</code> as it is
     */
    public static String capitalize(String text)
    {
        if (text == null || text.length() == 0)
        {
            return text;
        }
        // Only the first char changes: "hELLO" gives "HELLO", "hello" gives "Hello".
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
