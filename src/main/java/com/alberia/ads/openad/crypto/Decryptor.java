/*
 * Decrypts a response body with a block cipher set up with AES-256 parameters and a 32-byte key
 * that is assembled once from four hex-text static parts and then cached. decryptByType accepts
 * hex text or raw bytes and splits it into 16-byte blocks. Each block is decrypted on its own with
 * a freshly keyed AesCipher. The last decrypted block is then read as ASCII digits giving the
 * plaintext length, and the joined output is cut to that length.
 */
package com.alberia.ads.openad.crypto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Decryptor {

    /**
     * hexToBytes(new String(keyPart1)+new String(keyPart2)+new String(keyPart3)+new String(keyPart4))
     */
    private static byte[] keyPart1 = new byte[]{ '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' };
    private static byte[] keyPart2 = new byte[]{ '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' };
    private static byte[] keyPart3 = new byte[]{ '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' };
    private static byte[] keyPart4 = new byte[]{ '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' };

    private static byte[] cachedKey = null;

    /**
     * decrypt type:hex or binary
     */
    public static byte[] decryptByType(byte[] secret, String secretKey, String type) {
        if (null == secret || "".equals(secretKey)) {
            return null;
        }
        // The key is built lazily on the first call and reused afterwards; the four 16-character
        // parts join into 64 hex characters, which hexToBytes turns into 32 bytes.
        if (cachedKey == null) {
            StringBuilder keyBuffer = new StringBuilder();
            keyBuffer.append(new String(keyPart1)).append(new String(keyPart2));
            keyBuffer.append(new String(keyPart3)).append(new String(keyPart4));
            cachedKey = hexToBytes(keyBuffer.toString());
        }
        byte[] key = cachedKey;
        // Hex input is converted to raw bytes first, so 64 hex characters become 32 bytes, or two
        // blocks; any type other than hex or binary returns null.
        if ("hex".equals(type)) {
            secret = hexToBytes(new String(secret));
        } else if (!"binary".equals(type)) {
            return null;
        }
        byte[] result = null;
        int secretLength = secret.length;
        // Bytes past the last multiple of 16 are dropped, so 40 bytes give 2 blocks and the final
        // 8 are ignored; with fewer than 16 bytes there are no blocks, and reading the last block
        // below throws IndexOutOfBoundsException.
        int blockCount = secretLength / 16;
        List<byte[]> blockDataList = new ArrayList<>();
        List<byte[]> resultList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < blockCount; ++i) {
            byte[] blockData = new byte[16];
            for (int pos = 0; pos < 16; ++pos) {
                blockData[pos] = secret[i * 16 + pos];
            }
            blockDataList.add(blockData);
        }
        for (int i = 0; i < blockDataList.size(); ++i) {
            // A new cipher is keyed for every block: 8 key words give 8 + 6 = 14 rounds and 4 *
            // (14 + 1) = 60 schedule words, and expandKey fills the schedule before
            // invertKeySchedule is called.
            AesCipher aes = new AesCipher();
            aes.keyWords = 8;
            aes.rounds = aes.keyWords + 6;
            aes.scheduleWords = 4 * (aes.rounds + 1);
            aes.encryptSchedule = new int[aes.scheduleWords];
            aes.decryptSchedule = new int[aes.scheduleWords];
            aes.expandKey(key);
            aes.invertKeySchedule();
            byte[] decryptBlock = new byte[16];
            aes.decryptBlock(blockDataList.get(i), decryptBlock);
            resultList.add(decryptBlock);
        }
        // the last block holds the plain length as digit characters
        for (int i = 0; i < resultList.get(resultList.size() - 1).length; ++i) {
            // Subtracting 0x30 turns each ASCII digit into its numeric value in place, so '4'
            // becomes 4.
            resultList.get(resultList.size() - 1)[i] -= 0x30;
        }
        StringBuilder lengthDigits = new StringBuilder();
        byte[] lastBlockData = resultList.get(resultList.size() - 1);
        // Each value is appended as decimal text, so a block of fourteen 0s followed by 4 and 8
        // gives "0000000000000048" and a plainLength of 48; a non-digit byte appends text such as
        // "-3" or "17", which either fails to parse or changes the length.
        for (byte digit : lastBlockData) {
            lengthDigits.append(digit);
        }
        int plainLength = Integer.valueOf(lengthDigits.toString());
        result = new byte[resultList.size() * 16];
        for (int i = 0; i < resultList.size(); ++i) {
            byte[] tempData = resultList.get(i);
            for (byte tempByte : tempData) {
                result[index++] = tempByte;
            }
        }
        // The length block is still in result, so copyOf keeps only the first plainLength bytes. A
        // plainLength larger than the array pads with zeros.
        result = Arrays.copyOf(result, plainLength);
        return result;
    }

    /**
     * Turns pairs of hex characters into bytes after upper-casing, and returns null on null or
     * empty input. A trailing odd character is ignored. A non-hex character gives indexOf -1,
     * which sets extra bits in that byte instead of throwing.
     */
    private static byte[] hexToBytes(String inHex) {
        if (inHex == null || inHex.equals("")) {
            return null;
        }
        inHex = inHex.toUpperCase();
        int result_length = inHex.length() / 2;
        char[] hexChars = inHex.toCharArray();

        byte[] bytes = new byte[result_length];
        for (int i = 0; i < result_length; ++i) {
            bytes[i] = (byte) (("0123456789ABCDEF".indexOf(hexChars[i * 2]) << 4) | "0123456789ABCDEF".indexOf(hexChars[i * 2 + 1]));
        }
        return bytes;
    }
}
