/*
 * Carries a checked exception inside an unchecked one so it can cross methods that do not declare
 * it, then hands it back on the catching side. wrapIfNecessary passes runtime exceptions through
 * and wraps only checked ones. unwrapIfNecessary returns the wrapped cause or leaves other
 * exceptions unchanged. IOUtilities uses it to turn IOException into an unchecked failure.
 */
package com.valnevo.common;

/**
 * Wrapper class used to tunnel a checked exception through deep call stacks with non-uniform
 * exception declarations.
 */
public class CheckedExceptionTunnel
extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private static final String[] strings = { decode(""), decode("") };

    public CheckedExceptionTunnel(Exception cause) {
        // Java requires the super call first, so validation runs after the cause is already
        // attached.
        super(cause);
        AssertUtilities.assertNotNull(cause, strings[1]);
        // Only checked exceptions may be wrapped, which keeps the cast of getCause to Exception in
        // unwrapIfNecessary valid.
        if (cause instanceof RuntimeException) {
            throw new IllegalArgumentException(strings[0]);
        }
    }

    public static RuntimeException wrapIfNecessary(Throwable throwable) throws Error {
        // Errors are rethrown as they are instead of being returned.
        if (throwable instanceof Error) {
            throw (Error)throwable;
        }
        return CheckedExceptionTunnel.wrapIfNecessary((Exception)throwable);
    }

    public static RuntimeException wrapIfNecessary(Exception e) {
        // A null argument passes this test and reaches the constructor, whose null check throws
        // IllegalArgumentException.
        if (!(e instanceof RuntimeException)) {
            return new CheckedExceptionTunnel(e);
        }
        return (RuntimeException)e;
    }

    public static Exception unwrapIfNecessary(Exception exception) {
        if (exception instanceof CheckedExceptionTunnel) {
            return (Exception)exception.getCause();
        }
        return exception;
    }

    /**
     * Decodes a string constant stored in scrambled form.
     */
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
