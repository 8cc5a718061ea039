package app.security

/** Decrypts a value the server sends encrypted: initialisation vector, tag, key and data in Base64. */
interface Decryptor {
    fun decrypt(iv: String, tag: String, encryptionKey: String, encrypted: String): String
}
