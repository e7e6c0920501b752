/*
 * Throws assertion exceptions with fixed message prefixes: a declared checked Exception for
 * ASSERT_IF_FALSE, and an undeclared one for ASSERT_IF_TRUE.
 */
package com.quadarix.bobbleapp.nativeapi.utils;

public class BobbleAssert {
    public static void ASSERT_IF_FALSE(boolean condition, String message) throws Exception {
        if (!condition) {
            throw new Exception("Assertion failed : Got FALSE : Expected TRUE : " + message);
        }
    }
    /**
     * Callers need no throws clause, yet a true condition still throws a checked Exception through
     * sneakyThrow.
     */
    public static void ASSERT_IF_TRUE(boolean condition, String message) {
        try {
            if (condition) {
                throw new Exception("Assertion failed : Got TRUE : Expected FALSE : " + message);
            }
        }
        catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows the original throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
