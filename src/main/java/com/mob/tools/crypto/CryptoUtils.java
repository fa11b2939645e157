/*
 * Static helpers for MD5 and SHA-1 digests, lowercase hex strings, AES/ECB encryption and
 * decryption through a named security provider, and URL encoding. Every MD5 overload ends in
 * md5(InputStream), and the hex variants pass that digest through toHex2. MD5 failures and
 * urlEncodeUtf8 failures are logged through MobLog and returned as null, while the AES and SHA-1
 * methods let the Throwable reach the caller. encrypt(String, String), decrypt and decryptStream
 * cut or zero-fill the key to 16 bytes; the byte[] encrypt overloads use the key exactly as given.
 */
package com.mob.tools.crypto;

import android.text.TextUtils;

import com.mob.tools.MobLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Feeds the digest only the l bytes each read returns, in chunks of up to 1024 bytes. The
     * stream is left open for the caller to close, and any read or digest failure is logged and
     * turned into null.
     */
    public static byte[] md5(InputStream in) {
        if (in == null) {
            return null;
        }

        try {
            byte[] bufout = new byte[1024];
            int l;
            MessageDigest md = MessageDigest.getInstance("MD5");
            while ((l = in.read(bufout)) != -1) {
                md.update(bufout, 0, l);
            }

            return md.digest();
        } catch (Throwable t) {
            MobLog.getInstance().c(t);
            return null;
        }
    }

    /** 计算 MD5 */
    public static byte[] md5(String source) {
        if (source == null) {
            return null;
        }

        byte[] result = null;

        try {
            // Hashes the UTF-8 bytes, so "abc" is digested as 61 62 63. An encoding failure is
            // logged and leaves result null.
            result = md5(source.getBytes("utf-8"));
        } catch (Throwable t) {
            MobLog.getInstance().c(t);
        }
        return result;
    }

    /** md5 */
    public static byte[] md5(byte[] input, int offset, int length) {
        if (input == null) {
            return null;
        }

        byte[] digest = null;
        try {
            // The stream covers input from offset for length bytes, and ByteArrayInputStream
            // clamps the end to the array size, so a length that runs past the end hashes only up
            // to the end.
            ByteArrayInputStream baInput = new ByteArrayInputStream(input, offset, length);
            digest = CryptoUtils.md5(baInput);
            baInput.close();
        } catch (Throwable t) {
            MobLog.getInstance().c(t);
        }
        return digest;
    }

    /** md5 */
    public static byte[] md5(byte[] input) {
        if (input == null) {
            return null;
        }

        return md5(input, 0, input.length);
    }

    /** md5, 转换成string类型数据返回 */
    public static String md5Hex(byte[] input) {
        if (input == null) {
            return null;
        }

        return md5Hex(input, 0, input.length);
    }

    /** md5 扩展最后的参数为长度  */
    public static String md5Hex(byte[] input, int offset, int length) {
        if (input == null) {
            return null;
        }

        // res is null only when md5 has already logged a failure.
        byte[] res = md5(input, offset, length);

        if (res == null) {
            return null;
        }
        return toHex2(res);
    }

    /** md5 */
    public static String md5Hex(String source) {
        if (source == null) {
            return null;
        }

        byte[] res = md5(source);

        if (res == null) {
            return null;
        }
        return toHex2(res);
    }

    /** 以十六进制方式返回md5 码 */
    public static String md5File(File file) {
        // A missing file returns null without logging. Read errors are logged inside md5 and also
        // give null.
        if (file == null || !file.exists()) {
            return null;
        }
        byte[] result;
        try {
            FileInputStream fis = new FileInputStream(file);
            result = CryptoUtils.md5(fis);
            fis.close();
        } catch (Throwable t) {
            MobLog.getInstance().c(t);
            return null;
        }

        if (result == null) {
            return null;
        }
        return toHex2(result);
    }

    /**
     * First asks the Provider object found by name and swallows any error from that attempt. If no
     * cipher results, it falls back to lookup by provider name, and that call's exception, such as
     * for a provider that is not installed, reaches the caller.
     */
    private static Cipher getCipher(String transformation, String provider) throws Throwable {
        Cipher cipher = null;
        if (!TextUtils.isEmpty(provider)) {
            try {
                Provider providerImpl = Security.getProvider(provider);
                if (providerImpl != null) {
                    cipher = Cipher.getInstance(transformation, providerImpl);
                }
            } catch (Throwable e) {
            }
        }
        if (cipher == null) {
            cipher = Cipher.getInstance(transformation, provider);
        }
        return cipher;
    }

    /** AES/ECB/PKCS7Padding */
    public static byte[] encrypt(String seed, String text) throws Throwable {
        if (seed == null || text == null) {
            return null;
        }

        // The key is the first 16 UTF-8 bytes of seed, zero-filled when shorter. For example,
        // "abc" becomes 61 62 63 followed by thirteen 0 bytes. Seeds that share their first 16
        // bytes therefore give the same AES-128 key.
        byte[] temp = seed.getBytes("UTF-8");
        byte[] _seed = new byte[16];
        System.arraycopy(temp, 0, _seed, 0, Math.min(temp.length, 16));

        // 需要加密的内容，先转成 byte[]
        byte[] plainText = text.getBytes("UTF-8");

        SecretKeySpec key = new SecretKeySpec(_seed, "AES");
        Cipher cipher = getCipher("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // 创建保存加密之后的数据的变量。
        byte[] output = new byte[cipher.getOutputSize(plainText.length)];
        // 加密数据
        int enc_len = cipher.update(plainText, 0, plainText.length, output, 0);
        // doFinal writes the final padded block after the enc_len bytes from update. For a 20-byte
        // text, output holds 32 bytes.
        cipher.doFinal(output, enc_len);

        return output;
    }

    /** AES/ECB/PKCS7Padding */
    public static byte[] encrypt(byte[] key, byte[] text) throws Throwable {
        // The key is used unchanged, so it must already be 16, 24 or 32 bytes long or init throws.
        SecretKeySpec skey = new SecretKeySpec(key, "AES");
        Cipher cipher = getCipher("AES/" + "ECB" + "/" + "PKCS7P" + "adding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, skey);

        byte[] output = new byte[cipher.getOutputSize(text.length)];
        int enc_len = cipher.update(text, 0, text.length, output, 0);
        cipher.doFinal(output, enc_len);

        return output;
    }

    /** AES/ECB/PKCS7Padding */
    public static byte[] encrypt(byte[] key, String text) throws Throwable {
        if (key == null || text == null) {
            return null;
        }
        return encrypt(key, text.getBytes("UTF-8"));
    }

    /** AES/ECB/NoPadding */
    public static byte[] decrypt(byte[] key, byte[] text) throws Throwable {
        if (key == null || text == null) {
            return null;
        }

        // Normalises the key the same way as encrypt(String, String): 16 bytes, either truncated
        // or zero-filled.
        byte[] _key = new byte[16];
        System.arraycopy(key, 0, _key, 0, Math.min(key.length, 16));

        SecretKeySpec skey = new SecretKeySpec(_key, "AES");
        // NoPadding needs the text length to be a multiple of 16 and returns exactly that many
        // bytes. Any padding bytes in the plaintext stay in the result.
        Cipher cipher = getCipher("AES/" + "ECB" + "/" + "NoP" + "adding", "BC");
        cipher.init(Cipher.DECRYPT_MODE, skey);

        byte[] output = new byte[cipher.getOutputSize(text.length)];
        int n = cipher.update(text, 0, text.length, output, 0);
        cipher.doFinal(output, n);

        return output;
    }

    public static String decryptToString(String key, byte[] text) throws Throwable {
        if (key == null || text == null) {
            return null;
        }

        // The UTF-8 key is normalised inside decrypt. Every decrypted byte, padding included, is
        // then decoded as UTF-8.
        byte[] data = decrypt(key.getBytes("UTF-8"), text);

        return new String(data, "UTF-8");
    }

    public static void decryptStream(String key, InputStream in, OutputStream out) throws Throwable {
        if (key == null) {
            return;
        }

        // A null key returns silently without reading or writing anything.
        decryptStream(key.getBytes("UTF-8"), in, out);
    }

    /**
     * The streams are never closed here because the caller owns them. Only out is flushed, after
     * the copy.
     */
    public static void decryptStream(byte[] key, InputStream in, OutputStream out) throws Throwable {
        if (key == null || in == null || out == null) {
            return;
        }

        byte[] temp = key;
        key = new byte[16];
        System.arraycopy(temp, 0, key, 0, Math.min(temp.length, 16));

        SecretKeySpec sks = new SecretKeySpec(key, "AES");
        String transformation = "AES/" + "ECB" + "/" + "PKCS7P" + "adding";
        Cipher c = getCipher(transformation, "BC");
        c.init(Cipher.DECRYPT_MODE, sks);
        // CipherInputStream decrypts as bytes are read and removes the PKCS7 padding at the end of
        // input. The plaintext is copied to out in pieces of up to 1024 bytes.
        CipherInputStream cis = new CipherInputStream(in, c);
        int l;
        byte[] buffer = new byte[1024];
        while ((l = cis.read(buffer)) != -1) {
            out.write(buffer, 0, l);
        }
        out.flush();
    }

    /**
     * Formats each byte with %02x, which prints the unsigned form: -1 becomes "ff" and 10 becomes
     * "0a". A 16-byte MD5 digest therefore gives 32 characters.
     */
    private static String toHex2(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            sb.append(String.format("%02x", buf[i]));
        }
        return sb.toString();
    }

    /** 16进制吗转换。 */
    public static String toHex(byte[] data, int offset, final int count) {
        // Null data gives an empty string, not null. If offset plus count runs past the array, an
        // ArrayIndexOutOfBoundsException is thrown.
        StringBuffer sb = new StringBuffer();
        if (data == null) {
            return sb.toString();
        }

        for (int i = offset; i < offset + count; i++) {
            sb.append(String.format("%02x", data[i]));
        }
        return sb.toString();
    }

    /** 16进制吗转换。 */
    public static String toHex(byte[] data) {
        return toHex(data, 0, data.length);
    }

    /**  计算 SHA-1 */
    public static byte[] sha1(String source) throws Throwable {
        // A null or empty string returns null, whereas sha1(byte[]) also hashes an empty array. A
        // digest is always 20 bytes.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        return sha1(source.getBytes("utf-8"));
    }

    /**  计算 SHA-1 */
    public static byte[] sha1(byte[] source) throws Throwable {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(source);
        return md.digest();
    }

    /** Converts the input string to a URL-encoded string in the given encoding. */
    public static String urlEncode(String input, String encoding) throws Throwable {
        String ret;
        // Null or empty input becomes "" and is never passed to URLEncoder.
        if (TextUtils.isEmpty(input)) {
            ret = "";
        } else {
            ret = URLEncoder.encode(input, encoding);
        }

        // 空格编码为 %20 而不是 +
        if (TextUtils.isEmpty(ret)) {
            return ret;
        }

        // URLEncoder has already turned a literal plus into %2B, so only encoded spaces change
        // here: "a b+c" becomes "a%20b%2Bc".
        ret = ret.replace("+", "%20");
        return ret;
    }

    /** Converts the input string to URL-encoded utf8 string without exception */
    public static String urlEncodeUtf8(String input) {
        try {
            // Failures such as an unknown encoding are logged and returned as null.
            return urlEncode(input, "utf-8");
        } catch (Throwable t) {
            MobLog.getInstance().c(t);
            return null;
        }
    }

}
