/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, using a key and IV
 * decoded from fixed Base64 constants, and exchanges ciphertext as Base64 text. Because both
 * methods use the same key and IV, decrypt reverses encrypt. On any of the caught crypto or
 * encoding exceptions each method prints the stack trace and returns its input unchanged, so a
 * caller cannot tell failure from success by the result alone. Access goes through the lazily
 * created shared instance.
 */
package com.syneren.remoteengineering.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHandler {

    private static CryptoHandler instance;
    private static final String TAG = "CryptoHandler";

    /**
     * Creates the single instance on first call and returns that same object afterwards; the class
     * keeps no per-call state.
     */
    public static CryptoHandler getInstance() {

        if (instance == null) {
            instance = new CryptoHandler();
        }
        return instance;
    }


    public String encrypt(String plainText) {

        try {
            // Plaintext is encoded as UTF-8, matching the UTF-8 decoding in decrypt.
            byte[] clearText = plainText.getBytes("UTF8");

            String keyAsString = "7CotaVQsxKsNmPdgr187KskfdKQQHtnzQiHf6IF7hbc=";
            String ivKeyString = "Nqyb9q+i3+WA/uAyesDzNA==";

            byte[] keyData = Base64.decode(keyAsString, Base64.DEFAULT);
            byte[] ivKeyData = Base64.decode(ivKeyString, Base64.DEFAULT);

            SecretKeySpec sks = new SecretKeySpec(keyData, "AES");
            AlgorithmParameterSpec ivKeySpec = new IvParameterSpec(ivKeyData);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            cipher.init(Cipher.ENCRYPT_MODE, sks, ivKeySpec);
            byte[] cipherText = cipher.doFinal(clearText);
            // Base64.DEFAULT output can contain line breaks; decrypt decodes with the same flag,
            // so the round trip still works.
            String eBytes = Base64.encodeToString(cipherText, Base64.DEFAULT);
            return eBytes;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException | IllegalBlockSizeException |
                NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException |
                BadPaddingException e) {
            e.printStackTrace();
            // On failure the plaintext itself is returned, not an error or null.
            return plainText;
        }
    }


    public String decrypt(String cipherText) {

        try {
            String keyAsString = "7CotaVQsxKsNmPdgr187KskfdKQQHtnzQiHf6IF7hbc=";
            String ivKeyString = "Nqyb9q+i3+WA/uAyesDzNA==";


            byte[] keyData = Base64.decode(keyAsString, Base64.DEFAULT);
            Key key = new SecretKeySpec(keyData, "AES");
            byte[] ivKeyData = Base64.decode(ivKeyString, Base64.DEFAULT);
            AlgorithmParameterSpec ivKeySpec = new IvParameterSpec(ivKeyData);


            Cipher decryptionCipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            decryptionCipher.init(Cipher.DECRYPT_MODE, key, ivKeySpec);
            // The input must be Base64 of AES output; malformed Base64 makes Base64.decode throw
            // IllegalArgumentException, which is not among the caught types and so propagates.
            byte[] decryptedData = decryptionCipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));

            return new String(decryptedData, "UTF8");
        } catch (NoSuchAlgorithmException | BadPaddingException | InvalidKeyException |
                InvalidAlgorithmParameterException | NoSuchPaddingException |
                IllegalBlockSizeException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // On a caught failure, such as a wrong key or corrupted data causing
            // BadPaddingException, the ciphertext string is returned as is.
            return cipherText;
        }
    }
}
