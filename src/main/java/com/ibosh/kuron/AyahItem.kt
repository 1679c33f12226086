/*
 * Holds one ayah's Arabic text, reading and translation for one row.
 */
package com.ibosh.kuron

data class AyahItem(val arabicText: String, val kirilText: String, val translation: String)
