/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key and an IV built from the
 * companion constants, and exchanges ciphertext as Base64 text. The cipher is created with
 * NoPadding, so encrypt first pads the UTF-8 text with spaces to whole 16-byte blocks and decrypt
 * trims them off again. Each call re-initialises the shared Cipher for its own mode.
 */
package app.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher {
    private val ivSpec =
            IvParameterSpec(
                ivText.toByteArray(charset("UTF-8"))
            )

    private val keySpec =
            SecretKeySpec(
                keyText.toByteArray(charset("UTF-8")),
                "AES"
            )

    private var cipher: Cipher? = null

    @Throws(Exception::class)
    fun decrypt(str: String?): String {
        if (str == null || str.isEmpty()) {
            throw Exception("Empty string")
        }
        val bArr: ByteArray
        bArr = try {
            cipher!!.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            cipher!!.doFinal(
                Base64.decode(str, Base64.DEFAULT)
            )
        } catch (e: Exception) {
            // Failures such as invalid Base64 or a length that is not a multiple of 16 are
            // rethrown with a message that includes the input.
            throw Exception("[decrypt] " + e.message + " {" + str + "}")
        }
        // Trimming strips the space padding, and also any leading or trailing spaces or control
        // characters that were in the plaintext.
        return String(bArr, charset("UTF-8")).trim { it <= ' ' }
    }

    @Throws(Exception::class)
    fun encrypt(str: String?): String {
        if (str == null || str.isEmpty()) {
            throw Exception("Empty string")
        }
        val padded: String
        try {
            cipher!!.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            padded = padToBlockSize(str)
            return Base64.encodeToString(
                cipher!!.doFinal(
                    padded.toByteArray(charset("UTF-8"))
                ), Base64.DEFAULT
            )
        } catch (e: Exception) {
            throw Exception("[encrypt] " + e.message + " {" + str + "}")
        }
    }

    init {
        try {
            cipher =
                Cipher.getInstance("AES/CBC/NoPadding")
        } catch (e: Exception) {
        }
    }

    companion object {
        private const val ivText = "IV_PLACEHOLDER00"
        private const val keyText = "KEY_PLACEHOLDER0"

        // Pads with spaces until the UTF-8 bytes fill a multiple of the 16-byte AES block size
        private fun padToBlockSize(str: String): String {
            // A 20-byte string gets 16 - 4 = 12 spaces and reaches 32 bytes; an exact multiple
            // such as 16 bytes still gets a full extra block of 16 spaces.
            val padding = 16 - str.toByteArray(charset("UTF-8")).size % 16
            @Suppress("NAME_SHADOWING") var str = str
            for (i in 0 until padding) {
                str += " "
            }
            return str
        }
    }
}
