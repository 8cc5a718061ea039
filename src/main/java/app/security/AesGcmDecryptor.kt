/*
 * Decrypts Base64 AES-GCM data into a UTF-8 string; the IV, key, ciphertext and tag each arrive as
 * separate Base64 strings, and the tag is appended to the ciphertext, as the JCA GCM cipher
 * expects.
 */
package app.security

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesGcmDecryptor(
    private val base64Decoder: (String) -> ByteArray = { Base64.decode(it, Base64.DEFAULT) },
) : Decryptor {

    // This single cipher is re-initialized on every decrypt call, so calls must not overlap.
    private val cipher = Cipher.getInstance("AES/GCM/NoPadding")

    private fun decodeBase64(source: String) = base64Decoder(source)

    // The decoded key is padded or truncated to 16 bytes (AES-128)
    private fun buildKey(encryptionKey: String): SecretKeySpec {
        val keyBytes = decodeBase64(encryptionKey).copyOf(16)
        return SecretKeySpec(keyBytes, "AES")
    }

    override fun decrypt(
        iv: String,
        tag: String,
        encryptionKey: String,
        encrypted: String
    ): String {
        cipher.init(
            Cipher.DECRYPT_MODE,
            buildKey(encryptionKey),
            GCMParameterSpec(128, decodeBase64(iv))
        )
        // doFinal throws AEADBadTagException when the 128-bit tag does not verify.
        return String(
            cipher.doFinal(decodeBase64(encrypted) + decodeBase64(tag)),
            Charsets.UTF_8
        )
    }
}
