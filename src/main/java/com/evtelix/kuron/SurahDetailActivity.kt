/*
 * Shows one surah's ayahs in a list built from three parallel string arrays passed in the
 * launching intent. From that screen the reader can share a single ayah, resize the three kinds of
 * text, stream the surah's recitation and come back to the last scrolled position. The surah name
 * from the intent is the key for the title, the audio lookup, the saved scroll position and the
 * adapter's flag. Playback state lives in the player and three flags, which the play, pause and
 * stop methods and the player callbacks change together, and updatePlayButton turns that state
 * into the toolbar icon. On create, a banner ad is requested and an interstitial is loaded into a
 * cache so the back press can show it.
 */
package com.evtelix.kuron

import android.app.AlertDialog
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ibosh.kuron.AyahAdapter
import com.ibosh.kuron.AyahItem
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

class SurahDetailActivity : AppCompatActivity() {
    /**
     * At most one player is held at a time: starting a fresh playback releases the previous one
     * before creating its replacement, and stopping sets this back to null.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * isPlaying turns true only once preparation has finished or a paused player resumes,
     * isLoading covers the time prepareAsync is running, and isPaused makes the next play resume
     * instead of reloading.
     */
    private var isPlaying = false
    private var isLoading = false
    private var isPaused = false
    /**
     * Starting sizes for the seek bars in the font dialog; they are not stored anywhere, so each
     * new activity starts from these values, and the adapter receives them only once a seek bar
     * moves.
     */
    private var arabicFontSize = 18f
    private var kirilFontSize = 16f
    private var translationFontSize = 14f

    /**
     * Holds the interstitial the loader delivered; it stays null until one loads, and goes back to
     * null after a show is dismissed or fails.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Assigned in onCreate before loadInterstitialAd is first called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var interstitialAdLoader: InterstitialAdLoader

    private var bannerAdView: BannerAdView? = null

    /**
     * Maps the surah name, exactly as it arrives in the intent, to its recitation file; there are
     * 114 entries, numbered in order. A name that differs by any character finds no entry, and
     * playSurahAudio then shows the unavailable toast.
     */
    private val surahAudioUrls = mapOf(
        "Фотиҳа" to "https://server8.mp3quran.net/afs/001.mp3",
        "Бақара" to "https://server8.mp3quran.net/afs/002.mp3",
        "Оли Имрон" to "https://server8.mp3quran.net/afs/003.mp3",
        "Нисо" to "https://server8.mp3quran.net/afs/004.mp3",
        "Моида" to "https://server8.mp3quran.net/afs/005.mp3",
        "Анъом" to "https://server8.mp3quran.net/afs/006.mp3",
        "Аъроф" to "https://server8.mp3quran.net/afs/007.mp3",
        "Анфол" to "https://server8.mp3quran.net/afs/008.mp3",
        "Тавба" to "https://server8.mp3quran.net/afs/009.mp3",
        "Юнус" to "https://server8.mp3quran.net/afs/010.mp3",
        "Ҳуд" to "https://server8.mp3quran.net/afs/011.mp3",
        "Юсуф" to "https://server8.mp3quran.net/afs/012.mp3",
        "Раъд" to "https://server8.mp3quran.net/afs/013.mp3",
        "Иброҳим" to "https://server8.mp3quran.net/afs/014.mp3",
        "Ҳиҷр" to "https://server8.mp3quran.net/afs/015.mp3",
        "Наҳл" to "https://server8.mp3quran.net/afs/016.mp3",
        "Исро" to "https://server8.mp3quran.net/afs/017.mp3",
        "Қаҳф" to "https://server8.mp3quran.net/afs/018.mp3",
        "Марям" to "https://server8.mp3quran.net/afs/019.mp3",
        "Тоҳо" to "https://server8.mp3quran.net/afs/020.mp3",
        "Анбиё" to "https://server8.mp3quran.net/afs/021.mp3",
        "Ҳаҷ" to "https://server8.mp3quran.net/afs/022.mp3",
        "Муъминун" to "https://server8.mp3quran.net/afs/023.mp3",
        "Нур" to "https://server8.mp3quran.net/afs/024.mp3",
        "Фурқон" to "https://server8.mp3quran.net/afs/025.mp3",
        "Шуаро" to "https://server8.mp3quran.net/afs/026.mp3",
        "Намл" to "https://server8.mp3quran.net/afs/027.mp3",
        "Қасос" to "https://server8.mp3quran.net/afs/028.mp3",
        "Анкабут" to "https://server8.mp3quran.net/afs/029.mp3",
        "Рум" to "https://server8.mp3quran.net/afs/030.mp3",
        "Луқмон" to "https://server8.mp3quran.net/afs/031.mp3",
        "Саҷда" to "https://server8.mp3quran.net/afs/032.mp3",
        "Азҳоб" to "https://server8.mp3quran.net/afs/033.mp3",
        "Сабаъ" to "https://server8.mp3quran.net/afs/034.mp3",
        "Фотир" to "https://server8.mp3quran.net/afs/035.mp3",
        "Ёсин" to "https://server8.mp3quran.net/afs/036.mp3",
        "Софоот" to "https://server8.mp3quran.net/afs/037.mp3",
        "Сод" to "https://server8.mp3quran.net/afs/038.mp3",
        "Зумар" to "https://server8.mp3quran.net/afs/039.mp3",
        "Ғофир" to "https://server8.mp3quran.net/afs/040.mp3",
        "Фуссилат" to "https://server8.mp3quran.net/afs/041.mp3",
        "Шууро" to "https://server8.mp3quran.net/afs/042.mp3",
        "Зухруф" to "https://server8.mp3quran.net/afs/043.mp3",
        "Духон" to "https://server8.mp3quran.net/afs/044.mp3",
        "Ҷосия" to "https://server8.mp3quran.net/afs/045.mp3",
        "Аҳқоф" to "https://server8.mp3quran.net/afs/046.mp3",
        "Муҳаммад" to "https://server8.mp3quran.net/afs/047.mp3",
        "Фатҳ" to "https://server8.mp3quran.net/afs/048.mp3",
        "Ҳуҷурот" to "https://server8.mp3quran.net/afs/049.mp3",
        "Қоф" to "https://server8.mp3quran.net/afs/050.mp3",
        "Зориёт" to "https://server8.mp3quran.net/afs/051.mp3",
        "Тур" to "https://server8.mp3quran.net/afs/052.mp3",
        "Наҷм" to "https://server8.mp3quran.net/afs/053.mp3",
        "Қамар" to "https://server8.mp3quran.net/afs/054.mp3",
        "Ар-Раҳмон" to "https://server8.mp3quran.net/afs/055.mp3",
        "Воқиъа" to "https://server8.mp3quran.net/afs/056.mp3",
        "Ҳадид" to "https://server8.mp3quran.net/afs/057.mp3",
        "Муҷодала" to "https://server8.mp3quran.net/afs/058.mp3",
        "Ҳашр" to "https://server8.mp3quran.net/afs/059.mp3",
        "Мумтаҳана" to "https://server8.mp3quran.net/afs/060.mp3",
        "Софф" to "https://server8.mp3quran.net/afs/061.mp3",
        "Ҷумуъа" to "https://server8.mp3quran.net/afs/062.mp3",
        "Мунофиқун" to "https://server8.mp3quran.net/afs/063.mp3",
        "Тағобун" to "https://server8.mp3quran.net/afs/064.mp3",
        "Талоқ" to "https://server8.mp3quran.net/afs/065.mp3",
        "Таҳрим" to "https://server8.mp3quran.net/afs/066.mp3",
        "Мулк" to "https://server8.mp3quran.net/afs/067.mp3",
        "Қалам" to "https://server8.mp3quran.net/afs/068.mp3",
        "Ҳаққо" to "https://server8.mp3quran.net/afs/069.mp3",
        "Маъориҷ" to "https://server8.mp3quran.net/afs/070.mp3",
        "Нуҳ" to "https://server8.mp3quran.net/afs/071.mp3",
        "Ҷин" to "https://server8.mp3quran.net/afs/072.mp3",
        "Музаммил" to "https://server8.mp3quran.net/afs/073.mp3",
        "Муддассир" to "https://server8.mp3quran.net/afs/074.mp3",
        "Қиёмат" to "https://server8.mp3quran.net/afs/075.mp3",
        "Инсон" to "https://server8.mp3quran.net/afs/076.mp3",
        "Мурсалот" to "https://server8.mp3quran.net/afs/077.mp3",
        "Набаъ" to "https://server8.mp3quran.net/afs/078.mp3",
        "Нозиъот" to "https://server8.mp3quran.net/afs/079.mp3",
        "Абаса" to "https://server8.mp3quran.net/afs/080.mp3",
        "Таквир" to "https://server8.mp3quran.net/afs/081.mp3",
        "Инфитор" to "https://server8.mp3quran.net/afs/082.mp3",
        "Мутоффифун" to "https://server8.mp3quran.net/afs/083.mp3",
        "Иншиқоқ" to "https://server8.mp3quran.net/afs/084.mp3",
        "Буруҷ" to "https://server8.mp3quran.net/afs/085.mp3",
        "Ториқ" to "https://server8.mp3quran.net/afs/086.mp3",
        "Аълаа" to "https://server8.mp3quran.net/afs/087.mp3",
        "Ғошия" to "https://server8.mp3quran.net/afs/088.mp3",
        "Фаҷр" to "https://server8.mp3quran.net/afs/089.mp3",
        "Балад" to "https://server8.mp3quran.net/afs/090.mp3",
        "Шамс" to "https://server8.mp3quran.net/afs/091.mp3",
        "Лайл" to "https://server8.mp3quran.net/afs/092.mp3",
        "Зуҳо" to "https://server8.mp3quran.net/afs/093.mp3",
        "Шарҳ" to "https://server8.mp3quran.net/afs/094.mp3",
        "Тийн" to "https://server8.mp3quran.net/afs/095.mp3",
        "Алақ" to "https://server8.mp3quran.net/afs/096.mp3",
        "Қадр" to "https://server8.mp3quran.net/afs/097.mp3",
        "Баййина" to "https://server8.mp3quran.net/afs/098.mp3",
        "Залзала" to "https://server8.mp3quran.net/afs/099.mp3",
        "Одиёт" to "https://server8.mp3quran.net/afs/100.mp3",
        "Қориъа" to "https://server8.mp3quran.net/afs/101.mp3",
        "Такаасур" to "https://server8.mp3quran.net/afs/102.mp3",
        "Аср" to "https://server8.mp3quran.net/afs/103.mp3",
        "Ҳумаза" to "https://server8.mp3quran.net/afs/104.mp3",
        "Фил" to "https://server8.mp3quran.net/afs/105.mp3",
        "Қурайш" to "https://server8.mp3quran.net/afs/106.mp3",
        "Моъун" to "https://server8.mp3quran.net/afs/107.mp3",
        "Кавсар" to "https://server8.mp3quran.net/afs/108.mp3",
        "Кофирун" to "https://server8.mp3quran.net/afs/109.mp3",
        "Наср" to "https://server8.mp3quran.net/afs/110.mp3",
        "Масад" to "https://server8.mp3quran.net/afs/111.mp3",
        "Ихлос" to "https://server8.mp3quran.net/afs/112.mp3",
        "Фалақ" to "https://server8.mp3quran.net/afs/113.mp3",
        "Нос" to "https://server8.mp3quran.net/afs/114.mp3",
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_surah_detail)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The extra may be missing; the title then falls back to a fixed text, and the empty
        // string stands in as the name for preference keys and sharing.
        val surahName = intent.getStringExtra("surah_name")
        supportActionBar?.title = surahName ?: "Детали суры"

        // A missing array becomes empty, and that alone leaves the list with no items.
        val arabicTextList = intent.getStringArrayExtra("ayah_arabi") ?: emptyArray()
        val kirilTextList = intent.getStringArrayExtra("ayah_kirili") ?: emptyArray()
        val translationTextList = intent.getStringArrayExtra("ayah_tarjuma") ?: emptyArray()

        // zip stops at the shortest array, so 7 Arabic, 7 Cyrillic and 6 translation strings yield
        // 6 items, the last Arabic and Cyrillic lines being dropped.
        val ayahList = arabicTextList.zip(kirilTextList).zip(translationTextList)
            .map { AyahItem(it.first.first, it.first.second, it.second) }

        val recyclerView: RecyclerView = findViewById(R.id.ayahRecyclerView)
        // Only this exact name sets the flag passed to the adapter.
        val isRamzanSurah = surahName == "Фотиҳа"
        // The adapter calls this lambda with the tapped item, which is then shared under the
        // current surah name.
        val adapter = AyahAdapter(ayahList, isRamzanSurah) { ayahItem ->
            shareSingleAyah(ayahItem, surahName ?: "")
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Reads the position stored for this surah, or 0 when none has been saved yet, and scrolls
        // there before any scroll listener is attached.
        val savedPosition = getSavedPosition(surahName ?: "")
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.scrollToPosition(savedPosition)

        val playButton: Button = findViewById(R.id.playButton)
        // Toggles on isPlaying alone. Because isPlaying is false while loading, a tap during
        // loading goes to playSurahAudio again, which releases the loading player and prepares a
        // new one.
        playButton.setOnClickListener {
            if (isPlaying) {
                pauseSurahAudio()
            } else {
                surahName?.let { playSurahAudio(it) }
            }
        }

        // Each scroll callback writes the first visible item's position, so the saved value
        // follows the top of the screen as it was at the last scroll event.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                saveLastReadingPosition(lastVisibleItemPosition, surahName ?: "")
            }
        })

        // The load listener is attached before loadAd so the delivered ad has a receiver; a failed
        // load leaves interstitialAd null, and the back press then shows nothing.
        interstitialAdLoader = InterstitialAdLoader(this)
        interstitialAdLoader.setAdLoadListener(object : InterstitialAdLoadListener {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
            }
        })

        loadInterstitialAd()

        bannerAdView = findViewById(R.id.bannerAdView)
        loadBannerAd()
    }

    // Загрузка баннерной рекламы
    private fun loadBannerAd() {
        // Does nothing when the layout has no view with this id, because findViewById then
        // returned null.
        bannerAdView?.apply {
            setAdUnitId("YOUR_BANNER_AD_UNIT_ID") // ID вашего рекламного блока
            // Sticky banner sized for a width of 320 dp.
            setAdSize(BannerAdSize.stickySize(this@SurahDetailActivity, 320)) // Размер рекламы
            // The listener only logs each banner event; no banner event changes activity state.
            setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {
                    Log.d("Ad", "Banner loaded successfully")
                }

                override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                    Log.d("Ad", "Banner failed to load: $adRequestError")
                }

                override fun onAdClicked() {
                    Log.d("Ad", "Banner clicked")
                }

                override fun onLeftApplication() {
                    Log.d("Ad", "Left application")
                }

                override fun onReturnedToApplication() {
                    Log.d("Ad", "Returned to application")
                }

                override fun onImpression(impressionData: ImpressionData?) {
                    Log.d("Ad", "Ad impression recorded")
                }
            })

            // Загрузка рекламы
            val adRequest = AdRequest.Builder().build()
            // Requested after the listener is attached, so every load outcome reaches the logging
            // above.
            loadAd(adRequest)
        }
    }

    private fun loadInterstitialAd() {
        // Each call starts a new load; the result arrives through the listener set in onCreate.
        val adRequestConfiguration = AdRequestConfiguration.Builder("YOUR_INTERSTITIAL_AD_UNIT_ID").build()
        interstitialAdLoader.loadAd(adRequestConfiguration)
    }

    /**
     * Does nothing when no interstitial is cached. The event listener is attached before show.
     * When the ad is dismissed or fails to show, the listener is detached, the reference is
     * cleared and a new load starts, so each loaded ad is shown at most once.
     */
    private fun showAd() {
        interstitialAd?.apply {
            setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdShown() {}

                override fun onAdFailedToShow(adError: AdError) {
                    interstitialAd?.setAdEventListener(null)
                    interstitialAd = null
                    loadInterstitialAd()
                }

                override fun onAdDismissed() {
                    interstitialAd?.setAdEventListener(null)
                    interstitialAd = null
                    loadInterstitialAd()
                }

                override fun onAdClicked() {}

                override fun onAdImpression(impressionData: ImpressionData?) {}
            })
            show(this@SurahDetailActivity)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The inflated menu supplies the action_play and menu_size items handled below, and
        // action_play is the item whose icon updatePlayButton changes.
        menuInflater.inflate(R.menu.size_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow enabled in onCreate finishes the activity directly, which skips
            // onBackPressed and its interstitial; onDestroy still stops the audio.
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_play -> {
                if (isPlaying) {
                    pauseSurahAudio()
                } else {
                    // Reads the surah name from the intent again and applies the same toggle as
                    // the play button.
                    intent.getStringExtra("surah_name")?.let { playSurahAudio(it) }
                }
                true
            }
            R.id.menu_size -> {
                showFontSizeDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun playSurahAudio() {
        Toast.makeText(this, "Воспроизведение суры...", Toast.LENGTH_SHORT).show()
    }

    /**
     * Takes one of three paths. An unknown name shows a toast. A paused player is resumed as it
     * is, without reloading. Otherwise the old player is released, and a new one is built, marked
     * as loading and prepared asynchronously, and it starts itself once it is prepared. The resume
     * path does not check surahName, because the player already belongs to this screen's surah.
     */
    private fun playSurahAudio(surahName: String) {
        val audioUrl = surahAudioUrls[surahName]
        if (audioUrl != null) {
            // A paused player goes on from where it was paused.
            if (isPaused) {
                isPaused = false
                isPlaying = true
                mediaPlayer?.start()
                updatePlayButton()
                return
            }
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer().apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setDataSource(audioUrl)
                // The flags are set and the icon redrawn before prepareAsync, so the loading icon
                // shows for the whole preparation.
                isLoading = true
                this@SurahDetailActivity.isPlaying = false
                updatePlayButton()
                // Runs later, once preparation is done: it clears loading, marks playing and
                // starts the audio, in that order, so the icon redrawn afterwards shows pause.
                setOnPreparedListener {
                    isLoading = false
                    this@SurahDetailActivity.isPlaying = true
                    start()
                    updatePlayButton()
                }
                setOnCompletionListener {
                    this@SurahDetailActivity.isPlaying = false
                    updatePlayButton()
                }
                // Returning false tells MediaPlayer the error was not handled, so the completion
                // listener also runs and again leaves isPlaying false.
                setOnErrorListener { _, _, _ ->
                    isLoading = false
                    this@SurahDetailActivity.isPlaying = false
                    updatePlayButton()
                    false
                }
                // Returns at once; playback begins only in the prepared callback, and failures
                // arrive through the error listener.
                prepareAsync()
            }
        } else {
            Toast.makeText(this, "Аудиофайл для этой суры недоступен", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sets isPaused so the next play call resumes this same player instead of releasing it and
     * downloading the file again.
     */
    private fun pauseSurahAudio() {
        mediaPlayer?.pause()
        isPlaying = false
        isPaused = true
        isLoading = false
        updatePlayButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the activity is destroyed, whether by the up arrow, the back
        // press or the system.
        stopSurahAudio()
    }

    /**
     * Stops a playing player, releases the player in any state and drops the reference, so later
     * pause or stop calls skip the player and only reset the flags and the icon. A player that is
     * still loading or has failed can't be stopped.
     */
    private fun stopSurahAudio() {
        mediaPlayer?.apply {
            if (this@SurahDetailActivity.isPlaying) stop()
            release()
        }
        mediaPlayer = null
        isPlaying = false
        isPaused = false
        isLoading = false
        updatePlayButton()
    }

    /**
     * Loading is checked first, so the loading icon wins even if isPlaying were also true; when
     * neither flag is set, the play icon shows.
     */
    private fun updatePlayButton() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val menuItem = toolbar.menu.findItem(R.id.action_play)
        when {
            isLoading -> menuItem.setIcon(R.drawable.ic_loading)
            isPlaying -> menuItem.setIcon(R.drawable.ic_pause)
            else -> menuItem.setIcon(R.drawable.ic_play)
        }
    }

    /**
     * Each seek bar starts at its current size truncated to an Int, e.g. 18f becomes 18. Every
     * move stores the new value and pushes all three sizes to the adapter at once, so the list
     * changes while the dialog is open.
     */
    private fun showFontSizeDialog() {
        val dialogView = layoutInflater.inflate(R.layout.uploaded_dialog, null)
        val arabicSeekBar: SeekBar = dialogView.findViewById(R.id.arabicSeekBar)
        val kirilSeekBar: SeekBar = dialogView.findViewById(R.id.kirilSeekBar)
        val translationSeekBar: SeekBar = dialogView.findViewById(R.id.translationSeekBar)

        // Progress is set before the listeners are attached, so these initial values do not
        // trigger an adapter update.
        arabicSeekBar.progress = arabicFontSize.toInt()
        kirilSeekBar.progress = kirilFontSize.toInt()
        translationSeekBar.progress = translationFontSize.toInt()

        arabicSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                arabicFontSize = progress.toFloat()
                updateFontSizes()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        kirilSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                kirilFontSize = progress.toFloat()
                updateFontSizes()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        translationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                translationFontSize = progress.toFloat()
                updateFontSizes()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // The dialog has no buttons and is closed by cancelling; the sizes have already been
        // applied by then.
        AlertDialog.Builder(this)
            .setTitle("Изменить размер шрифта")
            .setView(dialogView)
            .setCancelable(true)
            .show()
    }

    private fun updateFontSizes() {
        val recyclerView: RecyclerView = findViewById(R.id.ayahRecyclerView)
        // The cast relies on onCreate having set an AyahAdapter on this list.
        val adapter = recyclerView.adapter as AyahAdapter
        adapter.updateFontSizes(arabicFontSize, kirilFontSize, translationFontSize)
    }

    private fun shareSingleAyah(ayahItem: AyahItem, surahName: String) {
        // For surah "Ёсин" and an item with texts A, K and T, this gives the lines "Сура: Ёсин",
        // "Оят: A", "K" and "Тарҷума: T".
        val shareText = "Сура: $surahName\nОят: ${ayahItem.arabicText}\n${ayahItem.kirilText}\nТарҷума: ${ayahItem.translation}"
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }
        // A chooser lets the user pick the app that receives the plain text.
        startActivity(Intent.createChooser(sendIntent, "Поделиться"))
    }

    private fun saveLastReadingPosition(position: Int, surahName: String) {
        val sharedPreferences = getSharedPreferences("quran_preferences", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // One key per surah name, e.g. "Ёсин_last_position"; apply writes in the background, so
        // the frequent scroll calls don't block.
        editor.putInt("${surahName}_last_position", position)
        editor.apply()
    }

    private fun getSavedPosition(surahName: String?): Int {
        val sharedPreferences = getSharedPreferences("quran_preferences", MODE_PRIVATE)
        // Uses the same file and key pattern as saveLastReadingPosition. A null name would turn
        // into "null_last_position" through the string template, but the caller passes the empty
        // string instead.
        return sharedPreferences.getInt("${surahName}_last_position", 0)
    }

    private fun showExitConfirmationDialog() {
        TODO("Not yet implemented")
    }

    override fun onBackPressed() {
        // The cached interstitial, if there is one, is shown before the default back handling
        // runs; with nothing cached, only the default handling takes place.
        showAd()
        super.onBackPressed()
    }
}
