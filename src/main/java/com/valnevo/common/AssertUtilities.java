/*
 * Argument checks that throw IllegalArgumentException when a condition fails and return silently
 * otherwise, so callers can validate a parameter in one line. Message texts come from the strings
 * table, filled once at class initialization by passing each constant through decode.
 * assertNotBlank builds on assertNotNull, and the other checks stand alone.
 */
package com.valnevo.common;

/**
 * Utility methods intended to ease assertions that would otherwise be overtly verbose.
 */
public final class AssertUtilities
{
    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Private constructor: the class holds only static methods.
     */
    private AssertUtilities()
    {
    }

    public static void assertPositiveIntRange(int startIndex, int range)
    {
        // Zero passes for both arguments; only negative values are rejected.
        if (startIndex < 0 || range < 0)
        {
            throw new IllegalArgumentException(strings[5]);
        }
        // range must be at least startIndex: (2, 5) gives 5 - 2 = 3 and passes, while (5, 2) gives
        // -3 and throws.
        if (range - startIndex < 0)
        {
            throw new IllegalArgumentException(range + strings[0] + startIndex + "");
        }
    }
    
    public static void assertInRange(int toBeChecked, int start, int end)
    {
        // Reversed bounds are rejected before the value itself is checked.
        if (end - start < 0)
        {
            throw new IllegalArgumentException(end + strings[0] + start + "");
        }
        // Both bounds are inclusive: with start 1 and end 5, the values 1 and 5 pass, while 0 and
        // 6 throw.
        if (start > toBeChecked || end < toBeChecked)
        {
            throw new IllegalArgumentException(toBeChecked + strings[1] + start + "" + end + "");
        }
    }
    
    public static void assertNotNull(Object obj, String name)
    {
        if (obj == null)
        {
            throw new IllegalArgumentException(StringUtilities.capitalize(name) + strings[3]);
        }
    }
    
    public static void assertPositiveInt(int value)
    {
        if (value < 0)
        {
            throw new IllegalArgumentException(value + strings[4]);
        }
    }
    
    public static void assertPositiveLong(long value)
    {
        if (value < 0)
        {
            throw new IllegalArgumentException(value + strings[4]);
        }
    }

    public static final void assertNotBlank(final String value, final String name)
    {
        // The null check runs first so that trim below is never called on null.
        assertNotNull(value, name);
        // A string of only whitespace trims to length zero and is rejected like an empty string.
        if (value.trim().length() == 0)
        {
            throw new IllegalArgumentException(String.format(strings[2], name));
        }
    }

    /**
     * Decodes a string constant stored in scrambled form.
     */
    private static String decode(String string)
    {
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key is picked by position modulo 5, so index 7 uses key 43. XOR is its own
            // inverse, so the same routine both scrambles and unscrambles.
            switch (i % 5)
            {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance of the decoded text.
        return new String(chars).intern();
    }
}
