/*
 * Encrypts text with AES in ECB mode, using the 16-byte MD5 digest of the given key as the key,
 * and returns the result as NO_WRAP Base64.
 */
package com.example.chemicaltransportation.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密：AES，密钥取 key 的 MD5 摘要，结果 Base64 编码
 */
public class Crypt {

    private SecretKeySpec keySpec;

    /**
     * If hashing fails the error is only printed and keySpec stays null, so cipher.init in encrypt
     * then throws.
     */
    public Crypt(String key) {
        try {
            keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String encrypt(String input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return Base64.encodeToString(cipher.doFinal(input.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
