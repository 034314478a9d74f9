/*
 * Encrypts and decrypts a stored password with an AES key that lives in the Android Keystore under
 * a fixed alias. Both encrypt and decrypt fetch the key through key(), so the first call of either
 * creates it. Neither method throws: every failure, and every device below API 23, becomes an
 * empty string, so a password that was lost or cannot be read simply reads as empty.
 */
package com.sdk.douyou.util;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 本地保存的账号密码（dy_user_info 的 "password"）加密：AES/GCM 的密钥在 Android Keystore 中（API 23+），
 * 存 "enc:" + Base64(IV + 密文)。
 */
public class PasswordCipher {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String ALIAS = "drarotia_user_password";
    private static final String PREFIX = "enc:";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * decrypt splits the stored bytes at this length, so it must equal the length of the IV that
     * encrypt wrote.
     */
    private static final int IV_LENGTH = 12;

    /**
     * The value to store for a password: encrypted, or "" where the keystore can't be used (the
     * account then asks for its password again).
     */
    public static String encrypt(String password) {
        if (password == null || password.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is passed, so the cipher creates a fresh one on each call and getIV returns
            // it; the same password therefore encrypts differently each time.
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] iv = cipher.getIV();
            byte[] data = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // The layout is the IV followed by the ciphertext with its 16-byte tag. Example: a
            // 6-byte password gives 12 + 6 + 16 = 34 bytes, which is 48 Base64 characters after
            // the "enc:" prefix.
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return PREFIX + Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.debug("密码加密失败 " + e);
            return "";
        }
    }

    /**
     * The password of a stored value: decrypted, an older plaintext value as it is, or "" when it
     * can't be read.
     */
    public static String decrypt(String stored) {
        // A value without the prefix is passed through unchanged, so a password saved before
        // encryption still works; null gives an empty string.
        if (stored == null || !stored.startsWith(PREFIX)) {
            return stored == null ? "" : stored;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            byte[] in = Base64.decode(stored.substring(PREFIX.length()), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The 128-bit tag length and the leading IV_LENGTH bytes as the IV must match what
            // encrypt produced. A value that was altered or encrypted under another key fails the
            // GCM check and gives an empty string.
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.debug("密码解密失败 " + e);
            return "";
        }
    }

    private static SecretKey key() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // load(null) must be called before the AndroidKeyStore can be queried.
        keyStore.load(null);
        // Reusing the alias keeps earlier values readable. If the key is removed, a new one is
        // created, and older "enc:" values can no longer be decrypted.
        if (keyStore.containsAlias(ALIAS)) {
            return (SecretKey) keyStore.getKey(ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        // The key's GCM mode with no padding matches TRANSFORMATION; Cipher.init would refuse a
        // key that allows only other modes.
        generator.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
