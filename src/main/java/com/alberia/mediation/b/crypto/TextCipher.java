/*
 * Encrypts text, and decrypts text or bytes, with a 32-byte key assembled from four static parts.
 * Data is processed as independent 16-byte blocks through AesCipher, and ciphertext is exchanged
 * as uppercase hex. encrypt pads the input to a multiple of 16 with random digits and appends one
 * extra encrypted block holding the original byte length as ASCII digits. decryptString and
 * decrypt reverse this: they decrypt every block, read the length from the last block and cut the
 * joined output to that length. The first call builds the key into cachedKey, and later calls
 * share it.
 */
package com.alberia.mediation.b.crypto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import com.alberia.ads.openad.crypto.AesCipher;

public final class TextCipher {

    // Key material as ASCII hex characters (placeholder values)
    private static byte[] keyPart1 = {0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};
    private static byte[] keyPart2 = {0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};
    private static byte[] keyPart3 = {0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};
    private static byte[] keyPart4 = {0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30};
    /**
     * Built on first use by any of the three entry points and reused by every later call.
     */
    private static byte[] cachedKey = null;

    /**
     * The key argument is only checked for being non-empty, and enciphering always uses cachedKey.
     * Returns null on blank input or on any exception.
     */
    private static String encrypt(String input, String key) {
        if (isBlank(input) || isBlank(key)) {
            return null;
        }

        if (cachedKey == null) {
            cachedKey = buildKey();
        }

        try {
            ArrayList<byte[]> byteList = new ArrayList<byte[]>();
            ArrayList<byte[]> encryptedByteList = new ArrayList<byte[]>();

            // Counts bytes in the platform default charset rather than characters, because padding
            // and block splitting work on the encoded bytes.
            int len = input.getBytes().length;

            // Check if input has multiple of 16 bytes, if not append random digits in the end
            int extra = len % 16;
            // Example: 20 bytes give extra 4, so 12 random ASCII digits are appended, making 32
            // bytes and two blocks; an input that is already a multiple of 16 gets no padding.
            if (extra != 0) {
                Random r = new Random();
                String extraChars = "";
                for (int i = 0; i < 16 - extra; i++) {
                    char c = (char) (r.nextInt(10) + 48);
                    extraChars = extraChars + c;
                }
                input = input + extraChars;
            }

            byte[] inputBytes = input.getBytes();

            // Break the string into 16 bytes each string and stored as byte[]
            int blocks = inputBytes.length / 16;

            for (int i = 0; i < blocks; i++) {
                byte[] currBytes = new byte[16];
                int k = 0;
                for (int j = (i * 16); j < ((i * 16) + 16); j++) {
                    currBytes[k] = inputBytes[j];
                    k++;
                }
                byteList.add(currBytes);
            }

            // Each block is enciphered on its own with a newly initialised cipher, so no state
            // links one block to the next.
            for (int x = 0; x < byteList.size(); x++) {
                encryptedByteList.add(encryptBlock(cachedKey, byteList.get(x)));
            }

            // Encode the original length of the string at the end of the message
            String lenStr = String.valueOf(len);

            StringBuilder sb = new StringBuilder();
            // Each decimal digit of the length becomes a hex byte 0d, so a length of 20 gives
            // 0200.
            for (int i = 0; i < lenStr.length(); i++) {
                sb.append('0');
                sb.append(lenStr.charAt(i));
            }
            String pad = "00000000000000000000000000000000";
            // Left-fills with zeros to 32 hex characters, which is 16 bytes. For 20 the bytes are
            // fourteen zeros followed by 2 and 0. Adding 48 turns each byte into its ASCII digit,
            // so the block reads as the length with leading zero digits.
            byte[] lastBytes = fromHex(pad.substring(0, pad.length() - sb.toString().length()) + sb.toString());
            for (int i = 0; i < lastBytes.length; i++) {
                lastBytes[i] = (byte) (lastBytes[i] + 48);
            }
            encryptedByteList.add(encryptBlock(cachedKey, lastBytes));

            // For 20 input bytes the output is three blocks, or 96 uppercase hex characters: two
            // data blocks and the length block.
            StringBuilder output = new StringBuilder();
            for (int i = 0; i < encryptedByteList.size(); i++) {
                output.append(toHex(encryptedByteList.get(i)));
            }

            return output.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inverse of encrypt for hex text. The key argument only gates on blankness, and the result is
     * built from the decrypted bytes in the default charset.
     */
    private static String decryptString(String input, String key) throws Exception {
        if (isBlank(input) || isBlank(key)) {
            return null;
        }

        if (cachedKey == null) {
            cachedKey = buildKey();
        }

        byte[] inputBytes = fromHex(input);

        // Break the bytes into 16 bytes blocks
        int blocks = inputBytes.length / 16;
        ArrayList<byte[]> byteList = new ArrayList<byte[]>();
        ArrayList<byte[]> decryptedByteList = new ArrayList<byte[]>();

        for (int i = 0; i < blocks; i++) {
            byte[] currBytes = new byte[16];
            for (int j = 0; j < 16; j++) {
                currBytes[j] = inputBytes[(i * 16) + j];
            }
            byteList.add(currBytes);
        }

        for (int x = 0; x < byteList.size(); x++) {
            decryptedByteList.add(decryptBlock(cachedKey, byteList.get(x)));
        }

        // Check last block and find the size parameter to unpad the original array of bytes
        for (int i = 0; i < decryptedByteList.get(decryptedByteList.size() - 1).length; i++) {
            // Turns each decrypted ASCII digit of the length block back into its numeric value, in
            // place.
            decryptedByteList.get(decryptedByteList.size() - 1)[i] = (byte) (decryptedByteList.get(decryptedByteList.size() - 1)[i] - 48);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : decryptedByteList.get(decryptedByteList.size() - 1)) {
            sb.append(String.valueOf(b));
        }
        // Joining the digit values as decimal text restores the length; for example, fourteen 0s
        // followed by 2 and 0 give 20.
        int size = Integer.valueOf(sb.toString());

        byte[] output = new byte[decryptedByteList.size() * 16];
        int k = 0;
        for (int m = 0; m < decryptedByteList.size(); m++) {
            byte[] currBytes = decryptedByteList.get(m);
            for (byte b : currBytes) {
                output[k] = b;
                k++;
            }
        }

        // For text made by encrypt, size is at most the padded data length, so this cut drops the
        // padding digits and the length block.
        return new String(output, 0, size);
    }

    /**
     * Uses the same block layout as decryptString but returns raw bytes. Type hex treats the input
     * as hex text, binary treats it as ciphertext bytes, and any other type returns null.
     */
    public static byte[] decrypt(byte[] input, String key, String type) throws Exception {
        if (input == null || isBlank(key)) {
            return null;
        }

        if (cachedKey == null) {
            cachedKey = buildKey();
        }

        if ("hex".equals(type)) {
            // Reads the input bytes as text in the default charset and hex-decodes them, which
            // halves the length.
            input = fromHex(new String(input));
        } else if (!"binary".equals(type)) {
            return null;
        }

        // Break the bytes into 16 bytes blocks
        int blocks = input.length / 16;
        ArrayList<byte[]> byteList = new ArrayList<byte[]>();
        ArrayList<byte[]> decryptedByteList = new ArrayList<byte[]>();

        for (int i = 0; i < blocks; i++) {
            byte[] currBytes = new byte[16];
            for (int j = 0; j < 16; j++) {
                currBytes[j] = input[(i * 16) + j];
            }
            byteList.add(currBytes);
        }

        for (int x = 0; x < byteList.size(); x++) {
            decryptedByteList.add(decryptBlock(cachedKey, byteList.get(x)));
        }

        // Check last block and find the size parameter to unpad the original array of bytes
        for (int i = 0; i < decryptedByteList.get(decryptedByteList.size() - 1).length; i++) {
            decryptedByteList.get(decryptedByteList.size() - 1)[i] = (byte) (decryptedByteList.get(decryptedByteList.size() - 1)[i] - 48);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : decryptedByteList.get(decryptedByteList.size() - 1)) {
            sb.append(String.valueOf(b));
        }
        // Recovers the length the same way as decryptString: the digits in the last block give the
        // original byte count.
        int size = Integer.valueOf(sb.toString());

        byte[] output = new byte[decryptedByteList.size() * 16];
        int k = 0;
        for (int m = 0; m < decryptedByteList.size(); m++) {
            byte[] currBytes = decryptedByteList.get(m);
            for (byte b : currBytes) {
                output[k] = b;
                k++;
            }
        }

        // Keeps only the first size bytes, which drops the random padding digits and the length
        // block.
        output = Arrays.copyOf(output, size);

        return output;
    }

    private static byte[] encryptBlock(byte[] key, byte[] input) throws Exception {
        AesCipher cipher = new AesCipher();
        cipher.init(key);
        byte[] outBuf = new byte[16];
        cipher.encryptBlock(input, outBuf);
        return outBuf;
    }

    private static byte[] decryptBlock(byte[] key, byte[] input) throws Exception {
        AesCipher cipher = new AesCipher();
        cipher.init(key);
        byte[] outBuf = new byte[16];
        cipher.decryptBlock(input, outBuf);
        return outBuf;
    }

    /**
     * Writes two uppercase hex digits per byte, zero-filled, so 0x0A becomes 0A. Masking to 0..255
     * first stops negative bytes from sign-extending.
     */
    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() == 1) {
                sb.append("0".concat(hv));
            } else {
                sb.append(hv);
            }
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * Returns null for null or empty text. Uppercasing first lets lowercase digits match the
     * hexNibble table, and an odd trailing character is ignored because len rounds down.
     */
    private static byte[] fromHex(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        char[] chars = hex.toCharArray();
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) (hexNibble(chars[i * 2]) << 4 | hexNibble(chars[i * 2 + 1]));
        }
        return bytes;
    }

    private static byte hexNibble(char hexDigit) {
        // A digit's index in the uppercase table is its value, so B gives 11.
        return (byte) "0123456789ABCDEF".indexOf(hexDigit);
    }

    /**
     * Little-endian order: 0x01020304 becomes 04, 03, 02, 01.
     */
    private static byte[] intToBytes(int i) {
        byte[] byteArr = new byte[4];
        byteArr[0] = (byte) (i & 0x000000FF);
        byteArr[1] = (byte) ((i >> 8) & 0x000000FF);
        byteArr[2] = (byte) ((i >> 16) & 0x000000FF);
        byteArr[3] = (byte) (i >>> 24);
        return byteArr;
    }

    private static int bytesToInt(byte[] b) {
        int val = 0;
        val += b[3];
        val += b[2] * 2 * 256;
        val += b[1] * 2 * 256 * 256;
        val += b[0] * 2 * 256 * 256 * 256;
        return val;
    }

    private static String hexToChars(String s) {
        byte[] b = fromHex(s);
        char[] chars = new char[32];
        for (int i = 0; i < b.length; i++) {
            chars[i] = (char) b[i];
        }
        return String.valueOf(chars);
    }

    private static boolean isBlank(String input) {
        return input == null || "".equals(input);
    }

    /**
     * Joins the four 16-character parts into 64 hex characters and decodes them into a 32-byte
     * key.
     */
    private static byte[] buildKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(new String(keyPart1))
                .append(new String(keyPart2))
                .append(new String(keyPart3))
                .append(new String(keyPart4));
        return fromHex(sb.toString());
    }

}
