/*
 * Encrypts a string and decrypts bytes with AES/ECB/PKCS5Padding, using the bytes of a password
 * string as the key. The two static methods mirror each other, so decrypt reverses encrypt only
 * with the same password, and both return null on any listed cipher failure.
 */
package com.valrenia.sdk.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * AES encrypt.
     */
    public static byte[] encrypt(String content, String userPassWord) {
        Cipher cipher;
        try {
            // The key is the password encoded in the platform default charset; unless that comes
            // to 16, 24 or 32 bytes, init throws InvalidKeyException and null is returned.
            SecretKeySpec secretKeySpec = new SecretKeySpec(userPassWord.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] byteContent = content.getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // Padding rounds up to the next 16-byte block, so 5 bytes of content give 16 bytes out
            // and 16 bytes give 32.
            return cipher.doFinal(byteContent);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException e) {
            return null;
        }
    }

    /**
     * AES decrypt.
     */
    public static byte[] decrypt(byte[] byteContent, String userPassWord) {
        Cipher cipher;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(userPassWord.getBytes(), "AES");
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // A wrong password or input that is not a multiple of 16 bytes ends in
            // BadPaddingException or IllegalBlockSizeException, giving null.
            return cipher.doFinal(byteContent);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException e) {
            return null;
        }
    }
}
