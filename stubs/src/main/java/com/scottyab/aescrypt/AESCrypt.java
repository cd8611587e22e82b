/*
 * Stand-in for AESCrypt-Android (com.scottyab:aescrypt, not served), which the served
 * encrypted-preferences calls to encrypt each value. Real AES with javax.crypto: the key is the
 * SHA-256 of the password, AES/CBC with PKCS#7 padding and a zero IV, Base64 without line breaks,
 * so the same password reads what it wrote. Only the members the app's libraries call.
 */
package com.scottyab.aescrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESCrypt
{
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final byte[] IV = new byte[16];

    public static String encrypt(String password, String message) throws GeneralSecurityException
    {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, password);
        byte[] encrypted = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String password, String base64EncodedCipherText) throws GeneralSecurityException
    {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, password);
        byte[] decrypted = cipher.doFinal(Base64.decode(base64EncodedCipherText, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String password) throws GeneralSecurityException
    {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
