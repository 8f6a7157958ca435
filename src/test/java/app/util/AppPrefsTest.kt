/*
 * Checks two things kept through AppPrefs: a boost flag stored separately for each stream index,
 * and the data payload PayloadBuilder builds around the stored location config, which must decode
 * back from its URL-safe form.
 */
package app.util

import android.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppPrefsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun boostFlagIsKeptPerStreamIndex() {
        val prefs = AppPrefs.from(context)
        // Alternating true and false over indexes 0 to 4 shows that setting one index leaves its
        // neighbours alone.
        for (i in 0..4) prefs.setBoostEnabled(i, i % 2 == 0)
        for (i in 0..4) assertEquals("stream $i", i % 2 == 0, prefs.isBoostEnabled(i))
    }

    @Test
    fun dataPayloadCarriesLocConfigAndDecodesBack() {
        val locConfig = "{\"country\":\"VN\",\"ip\":\"127.0.0.1\"}"
        AppPrefs.from(context).setLocConfig(locConfig)

        val wire = PayloadBuilder.buildEncryptedDataPayload(context)
        // Neither + nor / may appear, since those are the standard Base64 characters a URL-safe
        // encoding replaces.
        assertFalse(wire.contains('+') || wire.contains('/'))

        val payload = JSONObject(UrlSafeCodec.decodeUrlSafe(wire))
        assertEquals("data_music", payload.getString("type"))
        assertEquals(context.packageName, payload.getString(ApiConfig.packageKey))
        // The config travels Base64-encoded inside the JSON, so it is decoded before comparing.
        assertEquals(locConfig, String(Base64.decode(payload.getString("info"), Base64.DEFAULT)))
        assertTrue(payload.getLong(ApiConfig.timestampKey) > 0)
        // Non-ASCII text checks that the codec's round trip keeps multi-byte characters intact.
        assertEquals("Café ♪", UrlSafeCodec.decodeUrlSafe(UrlSafeCodec.encodeUrlSafe("Café ♪")))
    }
}
