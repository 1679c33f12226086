/*
 * Holds one surah's list-row fields, all as display-ready strings.
 */
package com.ibosh.kuron

data class Surah(
    val name: String,
    val nameArabic: String,
    val ayahCount: String,
    val revelationPlace: String,
    val number: String,
)
