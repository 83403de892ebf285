/*
 * Provides one shared instance that encrypts and decrypts strings with AES in CBC mode and
 * computes CRC32 checksums of strings. encrypt makes a fresh random 16-byte IV, puts it in front
 * of the ciphertext and Base64-encodes both without line breaks. decrypt splits that same layout
 * apart, so its input must come from encrypt with the same key. Every public method returns null
 * on null or empty input and on failure; cipher failures go to ErrorReporter and checksum failures
 * are dropped.
 */
package com.appnext.base.storage;

import android.text.TextUtils;
import android.util.Base64;

import com.appnext.base.ErrorReporter;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    private static final String TAG = "Generator";

    private static final String secretKey = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and all callers share
     * this object.
     */
    private static final CryptoHelper instance = new CryptoHelper();

    private CryptoHelper() {
        init();
    }

    private byte[] concat(byte[] a, byte[] b) {
        byte[] tempArray = new byte[a.length + b.length];
        for (int i = 0; i < tempArray.length; i++) {
            // Copies a first and then continues into b at offset i - a.length; with a of length 16
            // and b of length 32, index 20 takes b[4].
            tempArray[i] = i < a.length ? a[i] : b[i - a.length];
        }
        return tempArray;
    }

    /**
     * get a singleton crypto helper instance
     *
     * @return a class instance for crypto methods
     */
    public static CryptoHelper getInstance() {
        return instance;
    }

    private void init() {

    }

    /**
     * hashing function
     *
     * @param input string to hash
     * @return crc32 hex string
     */
    public String crc32Hex(String input) {
        try {
            if (!TextUtils.isEmpty(input)) {
                CRC32 crc32 = new CRC32();
                crc32.update(input.getBytes());
                // The hex string has no leading zeros, so a checksum of 0x00ABCDEF comes back as
                // six characters, not eight.
                return Long.toHexString(crc32.getValue());
            }
        } catch (final Throwable ignored) {
        }
        return null;
    }

    /**
     * encryption code
     *
     * @param input what to encrypt
     * @return encrypted string (iv followed by ciphertext, base64)
     */
    public String encrypt(String input) {
        try {
            if (!TextUtils.isEmpty(input)) {
                // A new IV on each call makes two encryptions of the same text differ; it is sent
                // openly as the first 16 bytes of the result, where decrypt looks for it.
                byte[] iv = new byte[16];
                SecureRandom secrnd = new SecureRandom();
                secrnd.nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes("utf-8"), "AES"), new IvParameterSpec(iv));
                byte[] encrypted = cipher.doFinal(input.getBytes("utf-8"));
                return Base64.encodeToString(concat(iv, encrypted), Base64.NO_WRAP);
            }
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable);
        }
        return null;
    }

    /**
     * decryption code
     *
     * @param input what to decrypt
     * @return decrypted string
     */

    public String decrypt(String input) {
        try {
            if (!TextUtils.isEmpty(input)) {
                byte[] decodedtotal = Base64.decode(input, Base64.NO_WRAP);
                // If the decoded bytes are shorter than 16, the next copy throws because its start
                // is past the end; the catch reports it and null is returned.
                byte[] iv = Arrays.copyOfRange(decodedtotal, 0, 16);
                byte[] decoded = Arrays.copyOfRange(decodedtotal, 16, decodedtotal.length);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey.getBytes("utf-8"), "AES"), new IvParameterSpec(iv));
                return new String(cipher.doFinal(decoded), "utf-8");
            }
        } catch (Throwable throwable) {
            ErrorReporter.report(throwable);
        }
        return null;
    }

    /**
     * hashing function
     *
     * @param input string to hash
     * @return crc32
     */
    public Long crc32(String input) {
        try {
            if (!TextUtils.isEmpty(input)) {
                CRC32 crc32 = new CRC32();
                crc32.update(input.getBytes());
                // Same checksum as crc32Hex, boxed so that null can stand for empty input or
                // failure.
                return crc32.getValue();
            }
        } catch (final Throwable ignored) {
        }
        return null;
    }
}
