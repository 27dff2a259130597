package util;

/**
 * Resource and preference names made of a prefix and a number, e.g. "s_" and 340 give "s_340".
 */
public final class ResourceNames {

    public static String join(String prefix, int number) {
        return prefix + number;
    }
}
