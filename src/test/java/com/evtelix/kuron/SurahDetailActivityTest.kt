/*
 * Opens SurahDetailActivity as a user would, by tapping a row in a real MainActivity and starting
 * the intent that tap produced. It then checks the ayah rows, streaming and its toolbar icon, the
 * font-size dialog, sharing, the saved reading position and the ads. Private state such as the
 * player and the interstitial is read by reflection, and rows are read from view holders, which
 * exist only after layout.
 */
package com.evtelix.kuron

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.util.TypedValue
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class SurahDetailActivityTest {
    /** The first ayah of Фотиҳа in the data, escaped so that no editor reorders its marks. */
    private val fotihaFirstAyah = "\u0628\u0650\u0633\u06e1\u0645\u0650 \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u06e1\u0645\u064e\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650"

    /**
     * Runs everything queued on the main looper, including posted player callbacks, before the
     * next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the surah at [position] in MainActivity and starts the screen it asks for. */
    private fun openFromList(position: Int): ActivityController<SurahDetailActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val list = main.findViewById<RecyclerView>(R.id.surahRecyclerView)
        list.scrollToPosition(position)
        layOut(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The click only records the intent in the shadow and nothing launches. The detail screen
        // is built from that intent here, so it gets exactly the extras the list sent.
        val intent = shadowOf(main).nextStartedActivity
        val controller = Robolectric.buildActivity(SurahDetailActivity::class.java, intent).setup()
        idle()
        return controller
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs. The fixed 1080 by 1920 layout then gives the list
     * bounds, so it binds holders for the rows in view.
     */
    private fun layOut(list: RecyclerView) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
    }

    private fun SurahDetailActivity.ayahList() = findViewById<RecyclerView>(R.id.ayahRecyclerView)

    private fun SurahDetailActivity.row(position: Int) =
        ayahList().findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Compares icons by the resource id they were created from, not by drawable identity.
     */
    private fun SurahDetailActivity.playIcon() =
        shadowOf(findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_play).icon).createdFromResId

    /**
     * The cast to T is unchecked, so a wrong T fails only where the value is used; an unknown name
     * throws NoSuchFieldException.
     */
    private fun <T> SurahDetailActivity.field(name: String) =
        SurahDetailActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    @Test
    fun tapOnSurahOpensItsAyahs() {
        val activity = openFromList(0).get()
        assertEquals("Фотиҳа", activity.supportActionBar!!.title)
        assertEquals(7, activity.ayahList().adapter!!.itemCount)
        val row = activity.row(0)
        assertEquals(fotihaFirstAyah, row.findViewById<TextView>(R.id.arabicText).text)
        assertEquals("Bismi Allahi alrrahmani alrraheemi", row.findViewById<TextView>(R.id.kirilText).text)
        assertEquals("Во имя Аллаха, Милостивого, Милосердного", row.findViewById<TextView>(R.id.translationText).text)
    }

    @Test
    fun withoutExtrasShowsEmptyListAndFallbackTitle() {
        // Without extras the screen must still open, with a fallback title and no rows.
        val activity = Robolectric.buildActivity(SurahDetailActivity::class.java).setup().get()
        assertEquals("Детали суры", activity.supportActionBar!!.title)
        assertEquals(0, activity.ayahList().adapter!!.itemCount)
    }

    @Test
    fun playStreamsSurahAndPauses() {
        val url = "https://server8.mp3quran.net/afs/083.mp3"
        // Gives the stream a 60-second duration and no preparation delay so the player can
        // prepare. Position 82 is the 83rd surah, matching the file number in the stream link.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val controller = openFromList(82)
        val activity = controller.get()
        val playButton = activity.findViewById<Button>(R.id.playButton)
        playButton.performClick()
        // The loading icon stays until idle delivers the prepared callback. After that the player
        // is playing and the icon offers pause.
        assertEquals(R.drawable.ic_loading, activity.playIcon())
        idle()
        val player = activity.field<MediaPlayer>("mediaPlayer")
        assertTrue(player.isPlaying)
        assertEquals(DataSource.toDataSource(url), shadowOf(player).dataSource)
        assertEquals(R.drawable.ic_pause, activity.playIcon())

        shadowOf(activity).clickMenuItem(R.id.action_play)
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).state)
        assertEquals(R.drawable.ic_play, activity.playIcon())

        // A second start must resume the same player, not build a new one from the stream.
        playButton.performClick()
        assertSame(player, activity.field<MediaPlayer>("mediaPlayer"))
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).state)
        assertEquals(R.drawable.ic_pause, activity.playIcon())

        // Destroying the activity must release the player and clear its field.
        controller.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertNull(activity.field<MediaPlayer?>("mediaPlayer"))
    }

    @Test
    fun leavingAfterStreamFailsReleasesPlayer() {
        val url = "https://server8.mp3quran.net/afs/001.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val controller = openFromList(0)
        controller.get().findViewById<Button>(R.id.playButton).performClick()
        val player = controller.get().field<MediaPlayer>("mediaPlayer")
        // Calls that a real player refuses in its current state throw here, as they do on a device.
        shadowOf(player).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT
        // This leaves the player in the error state, so leaving the screen must release it without
        // any call that the ASSERT behaviour above rejects.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO)
        assertEquals(R.drawable.ic_play, controller.get().playIcon())
        controller.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun playWithoutAudioShowsUnavailable() {
        // Only a surah name is given, with no audio for it, so the click must only toast and
        // create no player.
        val intent = Intent().putExtra("surah_name", "Номаълум")
        val activity = Robolectric.buildActivity(SurahDetailActivity::class.java, intent).setup().get()
        activity.findViewById<Button>(R.id.playButton).performClick()
        assertEquals("Аудиофайл для этой суры недоступен", ShadowToast.getTextOfLatestToast())
        assertNull(activity.field<MediaPlayer?>("mediaPlayer"))
    }

    @Test
    fun fontSizeDialogResizesRows() {
        val activity = openFromList(0).get()
        shadowOf(activity).clickMenuItem(R.id.menu_size)
        val dialog = ShadowDialog.getLatestDialog()
        // Setting progress fires each seek bar's listener, which must resize the rows at once,
        // with progress taken as sp. layOut lets the notified list rebind before the row is read.
        dialog.findViewById<SeekBar>(R.id.arabicSeekBar).progress = 30
        dialog.findViewById<SeekBar>(R.id.kirilSeekBar).progress = 24
        dialog.findViewById<SeekBar>(R.id.translationSeekBar).progress = 20
        layOut(activity.ayahList())
        val row = activity.row(0)
        val sp = { size: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.resources.displayMetrics) }
        assertEquals(sp(30f), row.findViewById<TextView>(R.id.arabicText).textSize, 0.01f)
        assertEquals(sp(24f), row.findViewById<TextView>(R.id.kirilText).textSize, 0.01f)
        assertEquals(sp(20f), row.findViewById<TextView>(R.id.translationText).textSize, 0.01f)
    }

    @Test
    fun tapOnAyahSharesIt() {
        val activity = openFromList(0).get()
        // A row tap shares the surah name, Arabic text, reading and translation as newline-joined
        // text through a chooser titled for sharing.
        activity.row(0).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("Поделиться", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        assertEquals(
            "Сура: Фотиҳа\nОят: $fotihaFirstAyah\nBismi Allahi alrrahmani alrraheemi\n" +
                "Тарҷума: Во имя Аллаха, Милостивого, Милосердного",
            send.getStringExtra(Intent.EXTRA_TEXT),
        )
    }

    @Test
    fun readingPositionIsSavedAndRestored() {
        val activity = openFromList(35).get()
        val list = activity.ayahList()
        // Scrolling 3000 px must save the first visible row at once, under the surah name plus
        // _last_position in quran_preferences. A new screen for the same surah at position 35 must
        // then lay out starting at that row.
        list.scrollBy(0, 3000)
        val first = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertTrue(first > 0)
        val prefs = activity.getSharedPreferences("quran_preferences", Context.MODE_PRIVATE)
        assertEquals(first, prefs.getInt("Ёсин_last_position", 0))

        val reopened = openFromList(35).get().ayahList()
        layOut(reopened)
        assertEquals(first, (reopened.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun upFinishesAndBackShowsInterstitialThenFinishes() {
        val up = openFromList(0).get()
        // Up finishes the screen immediately.
        shadowOf(up).clickMenuItem(android.R.id.home)
        assertTrue(up.isFinishing)

        val back = openFromList(0).get()
        val loaded = back.field<Any>("interstitialAd")
        // Back shows the loaded interstitial, whose show reports shown and then dismissed at once,
        // and the screen must finish. The field must then hold something other than the ad that
        // was shown.
        back.onBackPressed()
        assertTrue(back.isFinishing)
        assertNotSame(loaded, back.field<Any>("interstitialAd"))
    }

    @Test
    fun loadsBannerAndInterstitial() {
        val activity = openFromList(0).get()
        // The banner reports its load inside setup, so only the log written by its listener shows
        // that it succeeded.
        assertTrue(ShadowLog.getLogsForTag("Ad").any { it.msg == "Banner loaded successfully" })
        assertNotNull(activity.field<Any>("interstitialAd"))
    }
}
