/*
 * Encrypts and decrypts byte arrays and Base64 text with one lazily created AES instance whose key
 * comes from SECRET_KEY. init builds a SecretKeySpec from the key's ASCII bytes and prepares one
 * Cipher for each direction. encrypt and decrypt reuse those two Cipher objects through doFinal,
 * and the static Base64 helpers wrap them with UTF-8 conversion. Failures are only logged through
 * Logger. They turn into null from encrypt and decrypt, or an empty string from the Base64
 * helpers.
 */
package com.peldevik.sdk.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static AesCipher instance = null;
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    private SecretKeySpec keySpec;
    private static String SECRET_KEY = "PLACEHOLDER_KEY_";

    private AesCipher() {
        init();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Every caller,
     * NetworkClient included, then shares the same two Cipher objects.
     */
    public static synchronized AesCipher getInstance() {
        if (instance == null) {
            instance = new AesCipher();
        }
        return instance;
    }





    /**
     * Null input returns an empty string. Empty content makes encrypt return null, and any
     * exception on the way is logged and also yields an empty string. Base64.DEFAULT wraps lines,
     * so a non-empty result carries newline characters.
     */
    public static String encryptBase64(String content) {
        if (content == null) {
            return "";
        }
        try {
            byte[] rawContent = content.getBytes("utf-8");
            return Base64.encodeToString(getInstance().encrypt(rawContent), Base64.DEFAULT);
        } catch (Exception e) {
            Logger.errorWithTag("SE.DO_ENCRYPT_BASE64(...)", e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * Reverses encryptBase64: it Base64-decodes, decrypts the whole array and reads it as UTF-8.
     * Malformed Base64 or a failed decryption is logged and gives an empty string.
     */
    public static String decryptBase64(String content) {
        if (content == null) {
            return "";
        }
        try {
            byte[] data = Base64.decode(content, Base64.DEFAULT);
            byte[] plainData = getInstance().decrypt(data, 0, data.length);
            return new String(plainData, "utf-8");
        } catch (Exception e) {
            Logger.errorWithTag("SE.DO_DECRYPT_BASE64(...)", e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * If any step throws, the error is only logged and the cipher fields may stay null. Later
     * encrypt or decrypt calls then throw inside their own try and return null.
     */
    private void init() {

        try {
            byte[] key = SECRET_KEY.getBytes("ASCII");
            keySpec = new SecretKeySpec(key, "AES");
            //create cipher object
            encryptCipher = Cipher.getInstance("AES");
            //initialize the encryptCipher for encryption
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
            //create cipher object
            decryptCipher = Cipher.getInstance("AES");
            //initialize the decryptCipher for decryption
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            Logger.errorWithTag("init() - ", e.getLocalizedMessage() );
        }
    }

    /**
     * Returns null for null or empty input without touching the cipher. Otherwise the whole array
     * is encrypted in one doFinal call, and any failure is logged and gives null.
     */
    public byte[] encrypt(byte[] stuff) {
        byte[] cipherStuff = null;
        if ((stuff == null) || (stuff.length <= 0)) {
            return null;
        }
        try {
            cipherStuff = encryptCipher.doFinal(stuff);
        } catch (Exception e) {
            Logger.errorWithTag("SE.encrypt(...)", e.getLocalizedMessage());
        }
        return cipherStuff;
    }

    /**
     * Decrypts len bytes starting at offset. A null array or a len of zero or less returns null,
     * and a padding or key mismatch is logged and gives null.
     */
    public byte[] decrypt(byte[] cipherStuff, int offset, int len) {
        byte[] stuff = null;
        if ((cipherStuff == null) || (len <= 0)) {
            return null;
        }
        try {
            stuff = decryptCipher.doFinal(cipherStuff, offset, len);
        } catch (Exception e) {
            Logger.errorWithTag("SE.decrypt(...)", e.getLocalizedMessage());
        }
        return stuff;
    }

}
