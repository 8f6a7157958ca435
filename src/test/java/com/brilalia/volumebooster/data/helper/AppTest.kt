/*
 * Checks the App that Robolectric creates from the manifest and how parseConfig fills its keyword
 * list. config(n) builds JSON with keywords numbered 1 to n plus the search URLs and client id.
 * The second test parses 8, then 18, then null through one App instance, so each parse must
 * replace the earlier list rather than add to it.
 */
package com.brilalia.volumebooster.data.helper

import app.util.ApiConfig
import com.brilalia.volumebooster.data.model.DudeModel
import com.nostra13.universalimageloader.core.ImageLoader
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * A getter, so every use reads the application Robolectric made for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Test
    fun manifestAppStartsAndSetsUp() {
        assertTrue(ImageLoader.getInstance().isInited)
        assertEquals("time", ApiConfig.timestampKey)
        assertTrue(ApiConfig.params.containsKey("User-Agent"))
        assertTrue(app.minWidth >= 360)
        assertEquals("", app.searchUrl)
        assertTrue(app.getKeywordSearchList()!!.isEmpty())
    }

    /**
     * Keyword i gets key ki, title ti and thumb ui, so the first keyword is traceable as k1 with
     * thumb u1.
     */
    private fun config(keywords: Int) = JSONObject()
        .put("keyword_search", JSONArray((1..keywords).map { JSONObject().put("key", "k$it").put("title", "t$it").put("thumb", "u$it") }))
        .put("url_search", "s").put("search_next", "n").put("url_search_play", "p").put("client_id", "c")

    @Test
    fun parseConfigFillsWithOnePromoPerNineKeywordsAndNullResets() {
        val promo = DudeModel("Promo", "icon", "promo.app")
        app.setDudeModels(listOf(promo))

        // Eight keywords are fewer than nine, so no promo entry goes in.
        app.parseConfig(config(8))
        assertTrue(app.getKeywordSearchList()!!.none { it.dudeModel != null })

        app.parseConfig(config(18))
        val list = app.getKeywordSearchList()!!
        // 18 keywords give two full blocks of nine and one promo per block: 18 + 2 = 20 entries.
        // The promos may sit at 0 to 2 and 9 to 11 rather than at fixed indices, and === checks
        // they are the very object that was set.
        assertEquals(20, list.size)
        val promoAt = list.indices.filter { list[it].dudeModel === promo }
        assertEquals(2, promoAt.size)
        assertTrue(promoAt[0] in 0..2 && promoAt[1] in 9..11)
        // Keyword entries take key as id and thumb as imageUrl, in JSON order.
        assertEquals("k1", list.first { it.dudeModel == null }.id)
        assertEquals("u1", list.first { it.dudeModel == null }.imageUrl)
        assertTrue(app.isConfigComplete())

        // A null config empties the list and the play URL and leaves the config incomplete.
        app.parseConfig(null)
        assertTrue(app.getKeywordSearchList()!!.isEmpty())
        assertEquals("", app.searchPlayUrl)
        assertFalse(app.isConfigComplete())
    }
}
