// Stand-in for the BCore host framework's RSA helpers: X.509 public key from Base64, RSA/ECB/PKCS1Padding encryption.
package com.youzu.bcore.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class UesUtils {
    public static PublicKey getPublicKeyFromBase64String(String key) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static byte[] encryptRSAEx(byte[] data, int offset, int length, PublicKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data, offset, length);
    }
}
