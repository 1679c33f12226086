/*
 * Shows a fixed list of surahs as item_surah rows, copying each surah's strings into five text
 * views unchanged, so any formatting must already be done in Surah. The click listener is set anew
 * on every bind, so a recycled row reports the surah it now shows.
 */
package com.ibosh.kuron

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtelix.kuron.R

/** One row per surah; a tap on a row hands that surah to [onClick]. */
class SurahAdapter(
    private val surahs: List<Surah>,
    private val onClick: (Surah) -> Unit,
) : RecyclerView.Adapter<SurahAdapter.ViewHolder>() {

    /**
     * Lookups run once per inflated row, not on each bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val number: TextView = view.findViewById(R.id.surahNumber)
        val name: TextView = view.findViewById(R.id.surahName)
        val nameArabic: TextView = view.findViewById(R.id.surahNameArabic)
        val ayahCount: TextView = view.findViewById(R.id.surahAyahCount)
        val place: TextView = view.findViewById(R.id.surahPlace)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_surah, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val surah = surahs[position]
        holder.number.text = surah.number
        holder.name.text = surah.name
        holder.nameArabic.text = surah.nameArabic
        holder.ayahCount.text = surah.ayahCount
        holder.place.text = surah.revelationPlace
        holder.itemView.setOnClickListener { onClick(surah) }
    }

    /**
     * The adapter sends no change notifications, so the list must not change while it is shown.
     */
    override fun getItemCount() = surahs.size
}
