/*
 * Stand-in for the vendor SDK's AES-256 helper (dji.sdk.util.AES256Encryption) that DJIDrone's licence
 * check uses: AES-256 (ECB, PKCS5 padding) with the SHA-256 digest of the given key text as key.
 */
package dji.sdk.util;

import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES256Encryption {
    public static boolean isValid() {
        try {
            return Cipher.getMaxAllowedKeyLength("AES") >= 256;
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] encrypt(byte[] data, String key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, String key) {
        try {
            byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
