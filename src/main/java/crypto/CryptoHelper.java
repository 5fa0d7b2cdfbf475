/*
 * Encrypts and decrypts strings for the ad-settings exchange. keySpec hashes any key string into
 * an AES key, so both sides agree as long as they use the same string. encrypt puts its random IV
 * in front of the ciphertext and decrypt reads it back from there. decodeKey is decrypt with
 * SHARED_KEY, and its result can then be passed to decrypt as the key.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ad-settings protocol's encryption, shared by the app and the server: AES-256/CBC with a
 * random IV in front of the ciphertext, all in Base64. The request and the reply's token use the
 * shared key; the reply's data uses the key that its token carries.
 */
public class CryptoHelper {
    public static final String SHARED_KEY = "esport-logo-maker/ad-settings";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Encrypts with the shared key.
     */
    public static String encrypt(String plain) {
        return encrypt(plain, SHARED_KEY);
    }

    public static String encrypt(String plain, String key) {
        try {
            byte[] iv = new byte[16];
            // A fresh IV on every call, so the same text encrypts differently each time; compare
            // decrypted texts, never ciphertexts.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // Example: 3 bytes of text pad to one 16-byte block, so out is 16 + 16 = 32 bytes and
            // the Base64 string is 44 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            // Callers handle no checked exception here; any cipher failure comes out as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws when data is not Base64 or was not encrypted with this key.
     */
    public static String decrypt(String data, String key) throws GeneralSecurityException {
        byte[] in = Base64.getDecoder().decode(data);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The first 16 bytes are the IV that encrypt wrote in front; the rest is the ciphertext.
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    /**
     * The key that a reply's token carries.
     */
    public static String decodeKey(String token) throws GeneralSecurityException {
        return decrypt(token, SHARED_KEY);
    }

    private static SecretKeySpec keySpec(String key) throws GeneralSecurityException {
        // A key string of any length hashes to 32 bytes, which selects AES-256.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
