/*
 * Wraps AesCipher so its Base64 output can travel in URLs: encodeUrlSafe swaps + and / for - and
 * _, and decodeUrlSafe swaps them back before decrypting.
 */
package app.util

object UrlSafeCodec {
    @JvmStatic
    @Throws(Exception::class)
    fun decodeUrlSafe(str: String): String {
        return AesCipher().decrypt(
            str.replace('-', '+')
                .replace('_', '/')
        )
    }

    @Throws(Exception::class)
    fun encodeUrlSafe(str: String): String {
        return AesCipher().encrypt(str)
            .replace('+', '-').replace('/', '_')
    }
}
