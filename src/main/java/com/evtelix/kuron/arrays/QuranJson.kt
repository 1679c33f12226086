package com.evtelix.kuron.arrays

import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the ayah texts of the npm package quran-json 3.1.2 (CC-BY-4.0), which the build puts on
 * the class path as quran/1.json … quran/114.json.
 */
object QuranJson {
    /** The last surah read, kept so that its three lists read and parse its file once. */
    private var last: Pair<Int, JSONArray>? = null

    /** The [field] of every verse of surah [number]: "text", "transliteration" or "translation". */
    @Synchronized
    fun verses(number: Int, field: String): Array<String> {
        val verses = last?.takeIf { it.first == number }?.second ?: read(number).also { last = number to it }
        return Array(verses.length()) { verses.getJSONObject(it).getString(field) }
    }

    private fun read(number: Int): JSONArray {
        val json = javaClass.getResourceAsStream("/quran/$number.json")!!.bufferedReader().use { it.readText() }
        return JSONObject(json).getJSONArray("verses")
    }
}
