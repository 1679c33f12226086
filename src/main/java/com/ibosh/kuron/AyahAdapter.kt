/*
 * Binds a fixed list of ayahs to item_ayah rows and applies three adapter-wide text sizes on each
 * bind. The sizes live in the adapter, not in the items, so updateFontSizes changes them and
 * rebinds every row. The click listener is set anew on each bind, so a recycled row shares the
 * ayah it now shows.
 */
package com.ibosh.kuron

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtelix.kuron.R

/**
 * One row per ayah with its Arabic text, reading and translation, sized in sp. A tap on a row
 * hands that ayah to [onShare].
 */
class AyahAdapter(
    private val ayahs: List<AyahItem>,
    private val isRamzanSurah: Boolean,
    private val onShare: (AyahItem) -> Unit,
) : RecyclerView.Adapter<AyahAdapter.ViewHolder>() {
    /**
     * Starting sizes are in sp, since TextView.textSize takes a bare float as scaled pixels.
     */
    private var arabicFontSize = 18f
    private var kirilFontSize = 16f
    private var translationFontSize = 14f

    /**
     * Views are looked up once per inflated row, not on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val arabicText: TextView = view.findViewById(R.id.arabicText)
        val kirilText: TextView = view.findViewById(R.id.kirilText)
        val translationText: TextView = view.findViewById(R.id.translationText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ayah, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ayah = ayahs[position]
        holder.arabicText.text = ayah.arabicText
        holder.arabicText.textSize = arabicFontSize
        holder.kirilText.text = ayah.kirilText
        holder.kirilText.textSize = kirilFontSize
        holder.translationText.text = ayah.translation
        holder.translationText.textSize = translationFontSize
        holder.itemView.setOnClickListener { onShare(ayah) }
    }

    override fun getItemCount() = ayahs.size

    fun updateFontSizes(arabic: Float, kiril: Float, translation: Float) {
        arabicFontSize = arabic
        kirilFontSize = kiril
        translationFontSize = translation
        // A full rebind is needed because every visible row depends on these sizes.
        notifyDataSetChanged()
    }
}
