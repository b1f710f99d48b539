// Stand-in for the cocos2d engine's Base64 utility, handing on to java.util.Base64.
package org.cocos2d.utils;

public class Base64 {
    public static final int URL_SAFE = 16;

    /** One line, padded; URL_SAFE uses '-' and '_'. */
    public static String encodeBytes(byte[] source, int options) {
        java.util.Base64.Encoder encoder = (options & URL_SAFE) != 0
                ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder();
        return encoder.encodeToString(source);
    }
}
