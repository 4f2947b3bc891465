/*
 * Reverses SecurePrefs.putEncrypted. It Base64-decodes the text without line wrapping, decrypts it
 * with AES/ECB/PKCS5Padding under the same fixed key bytes, and returns the UTF-8 plaintext. Any
 * failure, including bad Base64 or bad padding, is logged and yields null.
 */
package app.secure;

import android.util.Base64;

import com.evrimex.core.util.common.ZyLog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {

    public final static Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * aes解密
     *
     * @param content 密文
     * @return 明文
     */
    public static String decrypt(String content) {
        try {
            byte[] decodeBase64 = Base64.decode(content, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // These key bytes must match the ones in SecurePrefs.putEncrypted or decryption fails.
            Key key = new SecretKeySpec("YOUR_32_BYTE_AES_KEY_PLACEHOLDER".getBytes(UTF8), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
            byte[] result = cipher.doFinal(decodeBase64);
            return new String(result, UTF8); // 转为明文
        } catch (Exception e) {
            ZyLog.showException("AESUtils#decrypt", e);
        }
        return null;
    }
}
