// Stand-in for the maker's private SDK (common.core.util.security): the decoder of the app's hidden
// strings. It decodes nothing: every hidden string reads as empty.
package common.core.util.security

object KeyUtils {
    @JvmStatic
    fun decode(data: ByteArray): String = ""
}
