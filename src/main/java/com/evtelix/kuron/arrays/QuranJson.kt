package com.evtelix.kuron.arrays

import org.json.JSONObject

/**
 * Reads the ayah texts of the npm package quran-json 3.1.2 (CC-BY-4.0), which the build puts on
 * the class path as quran/1.json … quran/114.json.
 */
object QuranJson {
    /** The [field] of every verse of surah [number]: "text", "transliteration" or "translation". */
    fun verses(number: Int, field: String): Array<String> {
        val json = javaClass.getResourceAsStream("/quran/$number.json")!!.bufferedReader().use { it.readText() }
        val verses = JSONObject(json).getJSONArray("verses")
        return Array(verses.length()) { verses.getJSONObject(it).getString(field) }
    }
}
