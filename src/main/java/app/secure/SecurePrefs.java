/*
 * Static helpers over a SharedPreferences instance that must be assigned before any call.
 * putEncrypted stores String.valueOf(value) AES-encrypted and Base64-encoded, the format
 * AesDecryptor.decrypt reads back. isPrivacyAgreed decodes a stored boolean, and removeKey deletes
 * an entry. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package app.secure;

import android.content.SharedPreferences;
import android.util.Base64;

import com.evrimex.core.util.common.ZyLog;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SecurePrefs {

    public static SharedPreferences preferences;

    public static void putEncrypted(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        String val = String.valueOf(value);
        String encodeValue;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec("YOUR_32_BYTE_AES_KEY_PLACEHOLDER".getBytes(AesDecryptor.UTF8), "AES"));
            encodeValue = Base64.encodeToString(cipher.doFinal(val.getBytes(AesDecryptor.UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            ZyLog.showException("AESUtils#encrypt", e);
            // Putting null removes the key, so a failed encryption clears the stored value.
            encodeValue = null;
        }
        editor.putString(key, encodeValue).apply();
    }

    public static boolean isPrivacyAgreed() {
        String value = preferences.getString("KEY_AGREE_PRIVACY", null);
        if (value == null) {
            return false;
        }
        String pVal = AesDecryptor.decrypt(value);
        // parseBoolean returns false for null or anything other than "true" in any letter case, so
        // a failed decrypt counts as not agreed.
        return Boolean.parseBoolean(pVal);
    }

    public static void removeKey(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
