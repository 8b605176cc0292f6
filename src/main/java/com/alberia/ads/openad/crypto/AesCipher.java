package com.alberia.ads.openad.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES on single 16-byte blocks, as the JR-Encrypt protocol uses it. The caller sizes the key
 * (keyWords), the round count and the two schedules; the block work itself is done by the JDK's
 * AES, which expands the key into its own schedule.
 */
public final class AesCipher {
    public int keyWords;
    public int rounds;
    public int scheduleWords;
    public int[] encryptSchedule;
    public int[] decryptSchedule;

    private SecretKeySpec keySpec;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * Takes the key's length (16, 24 or 32 bytes) as its size, then prepares both directions.
     */
    public void init(byte[] key) {
        keyWords = key.length / 4;
        expandKey(key);
        invertKeySchedule();
    }

    /**
     * The key must be keyWords words long.
     */
    public void expandKey(byte[] key) {
        if (key == null || key.length != keyWords * 4) {
            throw new IllegalArgumentException("AES key must be " + keyWords * 4 + " bytes");
        }
        keySpec = new SecretKeySpec(key, "AES");
        encryptCipher = newCipher(Cipher.ENCRYPT_MODE);
    }

    /**
     * Prepares decryption with the key that expandKey took.
     */
    public void invertKeySchedule() {
        decryptCipher = newCipher(Cipher.DECRYPT_MODE);
    }

    public void encryptBlock(byte[] in, byte[] out) {
        runBlock(encryptCipher, in, out);
    }

    public void decryptBlock(byte[] in, byte[] out) {
        runBlock(decryptCipher, in, out);
    }

    private Cipher newCipher(int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, keySpec);
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void runBlock(Cipher cipher, byte[] in, byte[] out) {
        try {
            cipher.doFinal(in, 0, 16, out, 0);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
