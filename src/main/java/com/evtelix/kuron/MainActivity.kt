/*
 * Shows the main screen: a drawer layout with a toolbar, a scrolling list of 114 surah entries and
 * a banner ad. Tapping an entry starts SurahDetailActivity with the entry's header strings, plus
 * three text collections chosen by matching the entry's name. The drawer menu opens store pages,
 * shares a store link, or toggles day and night theme. The theme choice is saved in
 * SharedPreferences and applied again on each onCreate. On startup the activity also asks Play for
 * a flexible in-app update, prepares an interstitial ad that showAd consumes and then reloads, and
 * subscribes to a messaging topic.
 */
package com.evtelix.kuron

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.ump.ConsentInformation
import com.google.firebase.messaging.FirebaseMessaging
import com.ibosh.kuron.Surah
import com.ibosh.kuron.SurahAdapter
import com.evtelix.kuron.arrays.ListArabi
import com.evtelix.kuron.arrays.ListKirili
import com.evtelix.kuron.arrays.ListTarjuma
import com.evtelix.kuron.databinding.ActivityMainBinding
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

class MainActivity : AppCompatActivity() {

    /**
     * Set once in onCreate before any view access. Because it is lateinit, reading it before
     * inflation throws instead of returning null.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * The same value is passed to startUpdateFlowForResult and compared in onActivityResult, so
     * both places must keep using this one field for the update result to be recognised.
     */
    private val UPDATE_REQUEST_CODE = 101
    /**
     * Created in onCreate on the line before checkForUpdate runs, because checkForUpdate reads it
     * straight away and would throw if it were still uninitialised.
     */
    private lateinit var appUpdateManager: AppUpdateManager
    private var consentInformation: ConsentInformation? = null

    /**
     * Created in onCreate. loadInterstitialAd uses a safe call on it, so a load asked for while it
     * is still null does nothing.
     */
    private var interstitialAdLoader: InterstitialAdLoader? = null
    /**
     * Non-null only between a successful load and the moment the shown ad is dismissed or fails to
     * show. showAd treats a null value as "nothing ready" and skips showing.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Assigned from the inflated layout in onCreate right before loadBannerAd. While it is null,
     * loadBannerAd's safe call makes the whole banner setup a no-op.
     */
    private var bannerAdView: BannerAdView? = null // Определяем bannerAdView здесь

/**
 * The order of steps matters. The binding must exist before the toolbar, drawer and navigation
 * view are used. The update manager must exist before checkForUpdate. The ad loader must exist
 * before loadInterstitialAd. The banner view must be found before loadBannerAd. This method runs
 * again whenever the activity is recreated, so every step here, including the topic subscription,
 * repeats then.
 */
override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Inflating through the binding and passing binding.root to setContentView makes findViewById
    // below search the same view tree the binding refers to.
    binding = ActivityMainBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // The factory ties the manager to this activity's context. checkForUpdate on the next line
    // depends on it already being set.
    appUpdateManager = AppUpdateManagerFactory.create(this)

    // Returns immediately: the update info arrives later on the listeners registered inside
    // checkForUpdate, so the rest of onCreate never waits for the store.
    checkForUpdate()

    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). On older versions
    // the whole check is skipped and no prompt appears.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Asking only when the permission is not yet granted keeps the system prompt from
        // reappearing on every launch after the user has allowed notifications.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The request is asynchronous and onCreate carries on without the answer. The code 123
            // is what identifies this request in the permission-result callback.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS), 123
            )
        }
    }

    // Makes the layout toolbar the action bar. The drawer toggle below draws its navigation icon
    // on this same toolbar instance.
    setSupportActionBar(binding.toolbar)

    // Загружаем сохранённую ночную тему
    val isNightMode = loadThemePreference()
    // A stored false maps to MODE_NIGHT_NO rather than following the system setting, so until the
    // user toggles once the app stays light even when the device is dark. The value set here is
    // what the setting menu branch later reads back to decide which way to switch.
    if (isNightMode) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    } else {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    // Настройка бокового меню
    val toggle = ActionBarDrawerToggle(
        this, binding.drawerLayout, binding.toolbar,
        R.string.navigation_drawer_open, R.string.navigation_drawer_close
    )
    // Registering the toggle as a drawer listener lets its icon follow the drawer as it slides
    // open or closed.
    binding.drawerLayout.addDrawerListener(toggle)
    // Aligns the toggle icon with the drawer's current state, which matters after a recreation
    // where the drawer may already be open.
    toggle.syncState()

    // Инициализация RecyclerView
    val recyclerView: RecyclerView = findViewById(R.id.surahRecyclerView)
    // Rebuilt on every onCreate. All five arguments of each entry are strings, including the
    // numeric-looking ones such as "286" and "2", so nothing here compares them as numbers. The
    // first string of each entry is the same text used as a branch label in the click handler
    // below, so renaming one side without the other leaves that surah without its text extras.
    val surahList = listOf(
        Surah("Фотиҳа", "الفاتحة", "7", "Мекка", "1"),
        Surah("Бақара", "البقرة", "286", "Мадина", "2"),
        Surah("Оли Имрон", "آل عمران", "200", "Мадина", "3"),
        Surah("Нисо", "النساء", "176", "Мадина", "4"),
        Surah("Моида", "المائدة", "120", "Мадина", "5"),
        Surah("Анъом", "الأنعام", "165", "Мекка", "6"),
        Surah("Аъроф", "الأعراف", "206", "Мекка", "7"),
        Surah("Анфол", "الأنفال", "75", "Мадина", "8"),
        Surah("Тавба", "التوبة", "129", "Мадина", "9"),
        Surah("Юнус", "يونس", "109", "Мекка", "10"),
        Surah("Ҳуд", "هود", "123", "Мекка", "11"),
        Surah("Юсуф", "يوسف", "111", "Мекка", "12"),
        Surah("Раъд", "الرعد", "43", "Мадина", "13"),
        Surah("Иброҳим", "إبراهيم", "52", "Макка", "14"),
        Surah("Ҳиҷр", "الحجر", "99", "Макка", "15"),
        Surah("Наҳл", "النحل", "128", "Макка", "16"),
        Surah("Исро", "الإسراء", "111", "Макка", "17"),
        Surah("Қаҳф", "الكهف", "110", "Макка", "18"),
        Surah("Марям", "مريم", "98", "Макка", "19"),
        Surah("Тоҳо", "طه", "135", "Макка", "20"),
        Surah("Анбиё", "الأنبياء", "112", "Макка", "21"),
        Surah("Ҳаҷ", "الحج", "78", "Мадина", "22"),
        Surah("Муъминун", "المؤمنون", "118", "Макка", "23"),
        Surah("Нур", "النور", "64", "Мадина", "24"),
        Surah("Фурқон", "الفرقان", "77", "Макка", "25"),
        Surah("Шуаро", "الشعراء", "227", "Макка", "26"),
        Surah("Намл", "النمل", "93", "Макка", "27"),
        Surah("Қасос", "القصص", "88", "Макка", "28"),
        Surah("Анкабут", "العنكبوت", "69", "Макка", "29"),
        Surah("Рум", "الروم", "60", "Макка", "30"),
        Surah("Луқмон", "لقمان", "34", "Макка", "31"),
        Surah("Саҷда", "السجدة", "30", "Макка", "32"),
        Surah("Азҳоб", "الأحزاب", "73", "Мадина", "33"),
        Surah("Сабаъ", "سبأ", "54", "Макка", "34"),
        Surah("Фотир", "فاطر", "45", "Макка", "35"),
        Surah("Ёсин", "يس", "83", "Макка", "36"),
        Surah("Софоот", "الصافات", "182", "Макка", "37"),
        Surah("Сод", "ص", "88", "Макка", "38"),
        Surah("Зумар", "الزمر", "75", "Макка", "39"),
        Surah("Ғофир", "غافر", "85", "Макка", "40"),
        Surah("Фуссилат", "فصلت", "54", "Макка", "41"),
        Surah("Шууро", "الشورى", "53", "Макка", "42"),
        Surah("Зухруф", "الزخرف", "89", "Макка", "43"),
        Surah("Духон", "الدخان", "59", "Макка", "44"),
        Surah("Ҷосия", "الجاثية", "37", "Макка", "45"),
        Surah("Аҳқоф", "الأحقاف", "35", "Макка", "46"),
        Surah("Муҳаммад", "محمد", "38", "Мадина", "47"),
        Surah("Фатҳ", "الفتح", "29", "Мадина", "48"),
        Surah("Ҳуҷурот", "الحجرات", "18", "Мадина", "49"),
        Surah("Қоф", "ق", "45", "Макка", "50"),
        Surah("Зориёт", "الذاريات", "60", "Макка", "51"),
        Surah("Тур", "الطور", "49", "Макка", "52"),
        Surah("Наҷм", "النجم", "62", "Макка", "53"),
        Surah("Қамар", "القمر", "55", "Макка", "54"),
        Surah("Ар-Раҳмон", "الرحمن", "78", "Мадина", "55"),
        Surah("Воқиъа", "الواقعة", "96", "Макка", "56"),
        Surah("Ҳадид", "الحديد", "29", "Мадина", "57"),
        Surah("Муҷодала", "المجادلة", "22", "Мадина", "58"),
        Surah("Ҳашр", "الحشر", "24", "Мадина", "59"),
        Surah("Мумтаҳана", "الممتحنة", "13", "Мадина", "60"),
        Surah("Софф", "الصف", "14", "Мадина", "61"),
        Surah("Ҷумуъа", "الجمعة", "11", "Мадина", "62"),
        Surah("Мунофиқун", "المنافقون", "11", "Мадина", "63"),
        Surah("Тағобун", "التغابن", "18", "Мадина", "64"),
        Surah("Талоқ", "الطلاق", "12", "Мадина", "65"),
        Surah("Таҳрим", "التحريم", "12", "Мадина", "66"),
        Surah("Мулк", "الملك", "30", "Макка", "67"),
        Surah("Қалам", "القلم", "52", "Макка", "68"),
        Surah("Ҳаққо", "الحاقة", "52", "Макка", "69"),
        Surah("Маъориҷ", "المعارج", "44", "Макка", "70"),
        Surah("Нуҳ", "نوح", "28", "Макка", "71"),
        Surah("Ҷин", "الجن", "28", "Макка", "72"),
        Surah("Музаммил", "المزمل", "20", "Макка", "73"),
        Surah("Муддассир", "المدثر", "56", "Макка", "74"),
        Surah("Қиёмат", "القيامة", "40", "Макка", "75"),
        Surah("Инсон", "الإنسان", "31", "Мадина", "76"),
        Surah("Мурсалот", "المرسلات", "50", "Макка", "77"),
        Surah("Набаъ", "النبأ", "40", "Макка", "78"),
        Surah("Нозиъот", "النازعات", "46", "Макка", "79"),
        Surah("Абаса", "عبس", "42", "Макка", "80"),
        Surah("Таквир", "التكوير", "29", "Макка", "81"),
        Surah("Инфитор", "الانفطار", "19", "Макка", "82"),
        Surah("Мутоффифун", "المطففون", "36", "Макка", "83"),
        Surah("Иншиқоқ", "الانشقاق", "25", "Макка", "84"),
        Surah("Буруҷ", "البروج", "22", "Макка", "85"),
        Surah("Ториқ", "الطارق", "17", "Макка", "86"),
        Surah("Аълаа", "الأعلى", "19", "Макка", "87"),
        Surah("Ғошия", "الغاشية", "26", "Макка", "88"),
        Surah("Фаҷр", "الفجر", "30", "Макка", "89"),
        Surah("Балад", "البلد", "20", "Макка", "90"),
        Surah("Шамс", "الشمس", "15", "Макка", "91"),
        Surah("Лайл", "الليل", "21", "Макка", "92"),
        Surah("Зуҳо", "الضحى", "11", "Макка", "93"),
        Surah("Шарҳ", "الشرح", "8", "Макка", "94"),
        Surah("Тийн", "التين", "8", "Макка", "95"),
        Surah("Алақ", "العلق", "19", "Макка", "96"),
        Surah("Қадр", "القدر", "5", "Макка", "97"),
        Surah("Баййина", "البينة", "8", "Мадина", "98"),
        Surah("Залзала", "الزلزلة", "8", "Мадина", "99"),
        Surah("Одиёт", "العاديات", "11", "Макка", "100"),
        Surah("Қориъа", "القارعة", "11", "Макка", "101"),
        Surah("Такаасур", "التكاثر", "8", "Макка", "102"),
        Surah("Аср", "العصر", "3", "Макка", "103"),
        Surah("Ҳумаза", "الهمزة", "9", "Макка", "104"),
        Surah("Фил", "الفيل", "5", "Макка", "105"),
        Surah("Қурайш", "قريش", "4", "Макка", "106"),
        Surah("Моъун", "الماعون", "7", "Макка", "107"),
        Surah("Кавсар", "الكوثر", "3", "Макка", "108"),
        Surah("Кофирун", "الكافرون", "6", "Макка", "109"),
        Surah("Наср", "النصر", "3", "Мадина", "110"),
        Surah("Масад", "المسد", "5", "Макка", "111"),
        Surah("Ихлос", "الإخلاص", "4", "Макка", "112"),
        Surah("Фалақ", "الفلق", "5", "Макка", "113"),
        Surah("Нос", "الناس", "6", "Макка", "114")
    )

    // The adapter gets the list and a click callback. The callback builds a fresh Intent per tap,
    // and the text collections are only referenced at tap time, inside the when below.
    val adapter = SurahAdapter(surahList) { surah: Surah ->
        val intent = Intent(this, SurahDetailActivity::class.java).apply {
            // Inside apply the receiver is the new Intent, so these bare putExtra calls target it.
            // The this passed to the Intent constructor is evaluated before apply starts, so it is
            // still the activity. These four header extras are put for every tapped entry,
            // whichever branch follows.
            putExtra("surah_name", surah.name)
            putExtra("surah_arabic_name", surah.nameArabic)
            putExtra("surah_ayah_count", surah.ayahCount)
            putExtra("surah_place", surah.revelationPlace)
            // Matching is exact string equality on the name, including the Tajik letters such as
            // ҳ, ҷ and қ. There is no else branch, so a name without a label here gets only the
            // four header extras and no ayah_arabi, ayah_kirili or ayah_tarjuma. Branch order does
            // not follow list order (for example, "Бақара" comes after "Нос"); this has no effect
            // because when selects by value.
            when (surah.name) {
                "Фотиҳа" -> {
                    // Every branch uses the same three keys, and the receiving activity must read
                    // exactly these names. The source fields follow one pattern: plain name in
                    // ListArabi, T suffix in ListKirili and P suffix in ListTarjuma. The values
                    // are parceled into the intent on startActivity, so their combined size counts
                    // toward the binder transaction limit for that call.
                    putExtra("ayah_arabi", ListArabi.fotiha)
                    putExtra("ayah_kirili", ListKirili.fotihaT)
                    putExtra("ayah_tarjuma", ListTarjuma.fotihaP)
                }

                "Оли Имрон" -> {
                    putExtra("ayah_arabi",ListArabi.imron)
                    putExtra("ayah_kirili", ListKirili.imronT)
                    putExtra("ayah_tarjuma", ListTarjuma.imronP)
                }

                "Нисо" -> {
                    putExtra("ayah_arabi",ListArabi.niso)
                    putExtra("ayah_kirili", ListKirili.nisoT)
                    putExtra("ayah_tarjuma", ListTarjuma.nisoP)
                }

                "Аъроф" -> {
                    putExtra("ayah_arabi",ListArabi.arof)
                    putExtra("ayah_kirili", ListKirili.arofT)
                    putExtra("ayah_tarjuma", ListTarjuma.arofP)
                }

                "Тавба" -> {
                    putExtra("ayah_arabi",ListArabi.tavba)
                    putExtra("ayah_kirili", ListKirili.tavbaT)
                    putExtra("ayah_tarjuma", ListTarjuma.tavbaP)
                }

                "Иброҳим" -> {
                    putExtra("ayah_arabi",ListArabi.ibrohim)
                    putExtra("ayah_kirili", ListKirili.ibrohimT)
                    putExtra("ayah_tarjuma", ListTarjuma.ibrohimP)
                }

                "Раъд" -> {
                    putExtra("ayah_arabi",ListArabi.raad)
                    putExtra("ayah_kirili", ListKirili.raadT)
                    putExtra("ayah_tarjuma", ListTarjuma.raadP)
                }
                "Ҳиҷр" -> {
                    putExtra("ayah_arabi",ListArabi.hijr)
                    putExtra("ayah_kirili", ListKirili.hijrT)
                    putExtra("ayah_tarjuma", ListTarjuma.hijrP)
                }
                "Наҳл" -> {
                    putExtra("ayah_arabi",ListArabi.nahl)
                    putExtra("ayah_kirili", ListKirili.nahlT)
                    putExtra("ayah_tarjuma", ListTarjuma.nahlP)
                }
                "Тоҳо" -> {
                    putExtra("ayah_arabi",ListArabi.toho)
                    putExtra("ayah_kirili", ListKirili.tohoT)
                    putExtra("ayah_tarjuma", ListTarjuma.tohoP)
                }
                "Анбиё" -> {
                    putExtra("ayah_arabi",ListArabi.anbiyo)
                    putExtra("ayah_kirili", ListKirili.anbiyoT)
                    putExtra("ayah_tarjuma", ListTarjuma.anbiyoP)
                }
                "Муъминун" -> {
                    putExtra("ayah_arabi",ListArabi.muminun)
                    putExtra("ayah_kirili", ListKirili.muminunT)
                    putExtra("ayah_tarjuma", ListTarjuma.muminunP)
                }
                "Нур" -> {
                    putExtra("ayah_arabi",ListArabi.nur)
                    putExtra("ayah_kirili", ListKirili.nurT)
                    putExtra("ayah_tarjuma", ListTarjuma.nurP)
                }
                "Қасос" -> {
                    putExtra("ayah_arabi",ListArabi.qasas)
                    putExtra("ayah_kirili", ListKirili.qasasT)
                    putExtra("ayah_tarjuma", ListTarjuma.qasasP)
                }
                "Азҳоб" -> {
                    putExtra("ayah_arabi",ListArabi.azhob)
                    putExtra("ayah_kirili", ListKirili.azhobT)
                    putExtra("ayah_tarjuma", ListTarjuma.azhobP)
                }
                "Софоот" -> {
                    putExtra("ayah_arabi",ListArabi.soffot)
                    putExtra("ayah_kirili", ListKirili.soffotT)
                    putExtra("ayah_tarjuma", ListTarjuma.soffotP)
                }
                "Зумар" -> {
                    putExtra("ayah_arabi",ListArabi.zumar)
                    putExtra("ayah_kirili", ListKirili.zumarT)
                    putExtra("ayah_tarjuma", ListTarjuma.zumarP)
                }
                "Ғофир" -> {
                    putExtra("ayah_arabi",ListArabi.gofir)
                    putExtra("ayah_kirili", ListKirili.gofirT)
                    putExtra("ayah_tarjuma", ListTarjuma.gofirP)
                }
                "Фуссилат" -> {
                    putExtra("ayah_arabi",ListArabi.fusilat)
                    putExtra("ayah_kirili", ListKirili.fusilatT)
                    putExtra("ayah_tarjuma", ListTarjuma.fusilatP)
                }
                "Духон" -> {
                    putExtra("ayah_arabi",ListArabi.dukhon)
                    putExtra("ayah_kirili", ListKirili.dukhonT)
                    putExtra("ayah_tarjuma", ListTarjuma.dukhonP)
                }
                "Аҳқоф" -> {
                    putExtra("ayah_arabi",ListArabi.ahqof)
                    putExtra("ayah_kirili", ListKirili.ahqofT)
                    putExtra("ayah_tarjuma", ListTarjuma.ahqofP)
                }
                "Фатҳ" -> {
                    putExtra("ayah_arabi",ListArabi.fath)
                    putExtra("ayah_kirili", ListKirili.fathT)
                    putExtra("ayah_tarjuma", ListTarjuma.fathP)
                }
                "Зориёт" -> {
                    putExtra("ayah_arabi",ListArabi.zoriyot)
                    putExtra("ayah_kirili", ListKirili.zoriyotT)
                    putExtra("ayah_tarjuma", ListTarjuma.zoriyotP)
                }
                "Тур" -> {
                    putExtra("ayah_arabi",ListArabi.tur)
                    putExtra("ayah_kirili", ListKirili.turT)
                    putExtra("ayah_tarjuma", ListTarjuma.turP)
                }
                "Наҷм" -> {
                    putExtra("ayah_arabi",ListArabi.najm)
                    putExtra("ayah_kirili", ListKirili.najmT)
                    putExtra("ayah_tarjuma", ListTarjuma.najmP)
                }
                "Воқиъа" -> {
                    putExtra("ayah_arabi",ListArabi.voqea)
                    putExtra("ayah_kirili", ListKirili.voqeaT)
                    putExtra("ayah_tarjuma", ListTarjuma.voqeaP)
                }
                "Ҳадид" -> {
                    putExtra("ayah_arabi",ListArabi.hadid)
                    putExtra("ayah_kirili", ListKirili.hadidT)
                    putExtra("ayah_tarjuma", ListTarjuma.hadidP)
                }
                "Ҳашр" -> {
                    putExtra("ayah_arabi",ListArabi.hashr)
                    putExtra("ayah_kirili", ListKirili.hashrT)
                    putExtra("ayah_tarjuma", ListTarjuma.hashrP)
                }
                "Мумтаҳана" -> {
                    putExtra("ayah_arabi",ListArabi.mumtahana)
                    putExtra("ayah_kirili", ListKirili.mumtahanaT)
                    putExtra("ayah_tarjuma", ListTarjuma.mumtahanaP)
                }
                "Ҷумуъа" -> {
                    putExtra("ayah_arabi",ListArabi.juma)
                    putExtra("ayah_kirili", ListKirili.jumaT)
                    putExtra("ayah_tarjuma", ListTarjuma.jumaP)
                }
                "Тағобун" -> {
                    putExtra("ayah_arabi",ListArabi.tagobun)
                    putExtra("ayah_kirili", ListKirili.tagobunT)
                    putExtra("ayah_tarjuma", ListTarjuma.tagobunP)
                }
                "Таҳрим" -> {
                    putExtra("ayah_arabi",ListArabi.tahrim)
                    putExtra("ayah_kirili", ListKirili.tahrimT)
                    putExtra("ayah_tarjuma", ListTarjuma.tahrimP)
                }
                "Мулк" -> {
                    putExtra("ayah_arabi",ListArabi.mulk)
                    putExtra("ayah_kirili", ListKirili.mulkT)
                    putExtra("ayah_tarjuma", ListTarjuma.mulkP)
                }
                "Инсон" -> {
                    putExtra("ayah_arabi",ListArabi.inson)
                    putExtra("ayah_kirili", ListKirili.insonT)
                    putExtra("ayah_tarjuma", ListTarjuma.insonP)
                }
                "Иншиқоқ" -> {
                    putExtra("ayah_arabi",ListArabi.inshiqoq)
                    putExtra("ayah_kirili", ListKirili.inshiqoqT)
                    putExtra("ayah_tarjuma", ListTarjuma.inshiqoqP)
                }
                "Буруҷ" -> {
                    putExtra("ayah_arabi",ListArabi.buruj)
                    putExtra("ayah_kirili", ListKirili.burujT)
                    putExtra("ayah_tarjuma", ListTarjuma.burujP)
                }
                "Шамс" -> {
                    putExtra("ayah_arabi",ListArabi.shams)
                    putExtra("ayah_kirili", ListKirili.shamsT)
                    putExtra("ayah_tarjuma", ListTarjuma.shamsP)
                }
                "Балад" -> {
                    putExtra("ayah_arabi",ListArabi.balad)
                    putExtra("ayah_kirili", ListKirili.baladT)
                    putExtra("ayah_tarjuma", ListTarjuma.baladP)
                }
                "Аълаа" -> {
                    putExtra("ayah_arabi",ListArabi.alo)
                    putExtra("ayah_kirili", ListKirili.aloT)
                    putExtra("ayah_tarjuma", ListTarjuma.aloP)
                }
                "Шарҳ" -> {
                    putExtra("ayah_arabi",ListArabi.sharh)
                    putExtra("ayah_kirili", ListKirili.sharhT)
                    putExtra("ayah_tarjuma", ListTarjuma.sharhP)
                }
                "Алақ" -> {
                    putExtra("ayah_arabi",ListArabi.alaq)
                    putExtra("ayah_kirili", ListKirili.alaqT)
                    putExtra("ayah_tarjuma", ListTarjuma.alaqP)
                }
                "Қадр" -> {
                    putExtra("ayah_arabi",ListArabi.qadr)
                    putExtra("ayah_kirili", ListKirili.qadrT)
                    putExtra("ayah_tarjuma", ListTarjuma.qadrP)
                }
                "Баййина" -> {
                    putExtra("ayah_arabi",ListArabi.bayyina)
                    putExtra("ayah_kirili", ListKirili.bayyinaT)
                    putExtra("ayah_tarjuma", ListTarjuma.bayyinaP)
                }
                "Залзала" -> {
                    putExtra("ayah_arabi",ListArabi.zalzala)
                    putExtra("ayah_kirili", ListKirili.zalzalaT)
                    putExtra("ayah_tarjuma", ListTarjuma.zalzalaP)
                }
                "Одиёт" -> {
                    putExtra("ayah_arabi",ListArabi.odiyot)
                    putExtra("ayah_kirili", ListKirili.odiyotT)
                    putExtra("ayah_tarjuma", ListTarjuma.odiyotP)
                }
                "Қориъа" -> {
                    putExtra("ayah_arabi",ListArabi.qoria)
                    putExtra("ayah_kirili", ListKirili.qoriaT)
                    putExtra("ayah_tarjuma", ListTarjuma.qoriaP)
                }
                "Такаасур" -> {
                    putExtra("ayah_arabi",ListArabi.takosur)
                    putExtra("ayah_kirili", ListKirili.takosurT)
                    putExtra("ayah_tarjuma", ListTarjuma.takosurP)
                }
                "Аср" -> {
                    putExtra("ayah_arabi",ListArabi.asr)
                    putExtra("ayah_kirili", ListKirili.asrT)
                    putExtra("ayah_tarjuma", ListTarjuma.asrP)
                }
                "Ҳумаза" -> {
                    putExtra("ayah_arabi",ListArabi.humazah)
                    putExtra("ayah_kirili", ListKirili.humazahT)
                    putExtra("ayah_tarjuma", ListTarjuma.humazahP)
                }
                "Фил" -> {
                    putExtra("ayah_arabi",ListArabi.fil)
                    putExtra("ayah_kirili", ListKirili.filT)
                    putExtra("ayah_tarjuma", ListTarjuma.filP)
                }
                "Қурайш" -> {
                    putExtra("ayah_arabi",ListArabi.quraysh)
                    putExtra("ayah_kirili", ListKirili.qurayshT)
                    putExtra("ayah_tarjuma", ListTarjuma.qurayshP)
                }
                "Моъун" -> {
                    putExtra("ayah_arabi",ListArabi.moun)
                    putExtra("ayah_kirili", ListKirili.mounT)
                    putExtra("ayah_tarjuma", ListTarjuma.mounP)
                }
                "Кавсар" -> {
                    putExtra("ayah_arabi",ListArabi.kavsar)
                    putExtra("ayah_kirili", ListKirili.kavsarT)
                    putExtra("ayah_tarjuma", ListTarjuma.kavsarP)
                }
                "Кофирун" -> {
                    putExtra("ayah_arabi",ListArabi.kofirun)
                    putExtra("ayah_kirili", ListKirili.kofirunT)
                    putExtra("ayah_tarjuma", ListTarjuma.kofirunP)
                }
                "Наср" -> {
                    putExtra("ayah_arabi",ListArabi.nasr)
                    putExtra("ayah_kirili", ListKirili.nasrT)
                    putExtra("ayah_tarjuma", ListTarjuma.nasrP)
                }
                "Масад" -> {
                    putExtra("ayah_arabi",ListArabi.masad)
                    putExtra("ayah_kirili", ListKirili.masadT)
                    putExtra("ayah_tarjuma", ListTarjuma.masadP)
                }
                "Ихлос" -> {
                    putExtra("ayah_arabi",ListArabi.ikhlos)
                    putExtra("ayah_kirili", ListKirili.ikhlosT)
                    putExtra("ayah_tarjuma", ListTarjuma.ikhlosP)
                }
                "Фалақ" -> {
                    putExtra("ayah_arabi",ListArabi.falaq)
                    putExtra("ayah_kirili", ListKirili.falaqT)
                    putExtra("ayah_tarjuma", ListTarjuma.falaqP)
                }
                "Нос" -> {
                    putExtra("ayah_arabi",ListArabi.nos)
                    putExtra("ayah_kirili", ListKirili.nosT)
                    putExtra("ayah_tarjuma", ListTarjuma.nosP)
                }
                "Бақара" -> {
                    putExtra("ayah_arabi",ListArabi.baqara)
                    putExtra("ayah_kirili", ListKirili.baqaraT)
                    putExtra("ayah_tarjuma", ListTarjuma.baqaraP)
                }
                "Моида" -> {
                    putExtra("ayah_arabi",ListArabi.moida)
                    putExtra("ayah_kirili", ListKirili.moidaT)
                    putExtra("ayah_tarjuma", ListTarjuma.moidaP)
                }
                "Анъом" -> {
                    putExtra("ayah_arabi",ListArabi.anom)
                    putExtra("ayah_kirili", ListKirili.anomT)
                    putExtra("ayah_tarjuma", ListTarjuma.anomP)
                }
                "Анфол" -> {
                    putExtra("ayah_arabi",ListArabi.anfol)
                    putExtra("ayah_kirili", ListKirili.anfolT)
                    putExtra("ayah_tarjuma", ListTarjuma.anfolP)
                }
                "Юнус" -> {
                    putExtra("ayah_arabi",ListArabi.yunus)
                    putExtra("ayah_kirili", ListKirili.yunusT)
                    putExtra("ayah_tarjuma", ListTarjuma.yunusP)
                }
                "Юсуф" -> {
                    putExtra("ayah_arabi",ListArabi.yusuf)
                    putExtra("ayah_kirili", ListKirili.yusufT)
                    putExtra("ayah_tarjuma", ListTarjuma.yusufP)
                }
                "Ҳуд" -> {
                    putExtra("ayah_arabi",ListArabi.hud)
                    putExtra("ayah_kirili", ListKirili.hudT)
                    putExtra("ayah_tarjuma", ListTarjuma.hudP)
                }
                "Исро" -> {
                    putExtra("ayah_arabi",ListArabi.isro)
                    putExtra("ayah_kirili", ListKirili.isroT)
                    putExtra("ayah_tarjuma", ListTarjuma.isroP)
                }
                "Қаҳф" -> {
                    putExtra("ayah_arabi",ListArabi.qahf)
                    putExtra("ayah_kirili", ListKirili.qahfT)
                    putExtra("ayah_tarjuma", ListTarjuma.qahfP)
                }
                "Шуаро" -> {
                    putExtra("ayah_arabi",ListArabi.shuaro)
                    putExtra("ayah_kirili", ListKirili.shuaroT)
                    putExtra("ayah_tarjuma", ListTarjuma.shuaroP)
                }
                "Намл" -> {
                    putExtra("ayah_arabi",ListArabi.naml)
                    putExtra("ayah_kirili", ListKirili.namlT)
                    putExtra("ayah_tarjuma", ListTarjuma.namlP)
                }
                "Саҷда" -> {
                    putExtra("ayah_arabi",ListArabi.sajda)
                    putExtra("ayah_kirili", ListKirili.sajdaT)
                    putExtra("ayah_tarjuma", ListTarjuma.sajdaP)
                }
                "Луқмон" -> {
                    putExtra("ayah_arabi",ListArabi.luqmon)
                    putExtra("ayah_kirili", ListKirili.luqmonT)
                    putExtra("ayah_tarjuma", ListTarjuma.luqmonP)
                }
                "Сабаъ" -> {
                    putExtra("ayah_arabi",ListArabi.sabo)
                    putExtra("ayah_kirili", ListKirili.saboT)
                    putExtra("ayah_tarjuma", ListTarjuma.saboP)
                }
                "Фотир" -> {
                    putExtra("ayah_arabi",ListArabi.fotir)
                    putExtra("ayah_kirili", ListKirili.fotirT)
                    putExtra("ayah_tarjuma", ListTarjuma.fotirP)
                }
                "Ёсин" -> {
                    putExtra("ayah_arabi",ListArabi.yasin)
                    putExtra("ayah_kirili", ListKirili.yasinT)
                    putExtra("ayah_tarjuma", ListTarjuma.yasinP)
                }
                "Софф" -> {
                    putExtra("ayah_arabi",ListArabi.saff)
                    putExtra("ayah_kirili", ListKirili.saffT)
                    putExtra("ayah_tarjuma", ListTarjuma.saffP)
                }
                "Сод" -> {
                    putExtra("ayah_arabi",ListArabi.sod)
                    putExtra("ayah_kirili", ListKirili.sodT)
                    putExtra("ayah_tarjuma", ListTarjuma.sodP)
                }
                "Шууро" -> {
                    putExtra("ayah_arabi",ListArabi.shuro)
                    putExtra("ayah_kirili", ListKirili.shuroT)
                    putExtra("ayah_tarjuma", ListTarjuma.shuroP)
                }
                "Зухруф" -> {
                    putExtra("ayah_arabi",ListArabi.zukhruf)
                    putExtra("ayah_kirili", ListKirili.zukhrufT)
                    putExtra("ayah_tarjuma", ListTarjuma.zukhrufP)
                }
                "Ҷосия" -> {
                    putExtra("ayah_arabi",ListArabi.josiya)
                    putExtra("ayah_kirili", ListKirili.josiyaT)
                    putExtra("ayah_tarjuma", ListTarjuma.josiyaP)
                }
                "Муҳаммад" -> {
                    putExtra("ayah_arabi",ListArabi.muhammad)
                    putExtra("ayah_kirili", ListKirili.muhammadT)
                    putExtra("ayah_tarjuma", ListTarjuma.muhammadP)
                }
                "Ҳуҷурот" -> {
                    putExtra("ayah_arabi",ListArabi.hujurat)
                    putExtra("ayah_kirili", ListKirili.hujuratT)
                    putExtra("ayah_tarjuma", ListTarjuma.hujuratP)
                }
                "Қоф" -> {
                    putExtra("ayah_arabi",ListArabi.qof)
                    putExtra("ayah_kirili", ListKirili.qofT)
                    putExtra("ayah_tarjuma", ListTarjuma.qofP)
                }
                "Қамар" -> {
                    putExtra("ayah_arabi",ListArabi.qamar)
                    putExtra("ayah_kirili", ListKirili.qamarT)
                    putExtra("ayah_tarjuma", ListTarjuma.qamarP)
                }
                "Ар-Раҳмон" -> {
                    putExtra("ayah_arabi",ListArabi.rahmon)
                    putExtra("ayah_kirili", ListKirili.rahmonT)
                    putExtra("ayah_tarjuma", ListTarjuma.rahmonP)
                }
                "Муҷодала" -> {
                    putExtra("ayah_arabi",ListArabi.mujodala)
                    putExtra("ayah_kirili", ListKirili.mujodalaT)
                    putExtra("ayah_tarjuma", ListTarjuma.mujodalaP)
                }
                "Мунофиқун" -> {
                    putExtra("ayah_arabi",ListArabi.munofiqun)
                    putExtra("ayah_kirili", ListKirili.munofiqunT)
                    putExtra("ayah_tarjuma", ListTarjuma.munofiqunP)
                }
                "Талоқ" -> {
                    putExtra("ayah_arabi",ListArabi.taloq)
                    putExtra("ayah_kirili", ListKirili.taloqT)
                    putExtra("ayah_tarjuma", ListTarjuma.taloqP)
                }
                "Қалам" -> {
                    putExtra("ayah_arabi",ListArabi.qalam)
                    putExtra("ayah_kirili", ListKirili.qalamT)
                    putExtra("ayah_tarjuma", ListTarjuma.qalamP)
                }
                "Ҳаққо" -> {
                    putExtra("ayah_arabi",ListArabi.hoqqa)
                    putExtra("ayah_kirili", ListKirili.hoqqaT)
                    putExtra("ayah_tarjuma", ListTarjuma.hoqqaP)
                }
                "Маъориҷ" -> {
                    putExtra("ayah_arabi",ListArabi.maorij)
                    putExtra("ayah_kirili", ListKirili.maorijT)
                    putExtra("ayah_tarjuma", ListTarjuma.maorijP)
                }
                "Нуҳ" -> {
                    putExtra("ayah_arabi",ListArabi.nuh)
                    putExtra("ayah_kirili", ListKirili.nuhT)
                    putExtra("ayah_tarjuma", ListTarjuma.nuhP)
                }
                "Ҷин" -> {
                    putExtra("ayah_arabi",ListArabi.jin)
                    putExtra("ayah_kirili", ListKirili.jinT)
                    putExtra("ayah_tarjuma", ListTarjuma.jinP)
                }
                "Музаммил" -> {
                    putExtra("ayah_arabi",ListArabi.muzzammil)
                    putExtra("ayah_kirili", ListKirili.muzzammilT)
                    putExtra("ayah_tarjuma", ListTarjuma.muzzammilP)
                }
                "Муддассир" -> {
                    putExtra("ayah_arabi",ListArabi.muddassir)
                    putExtra("ayah_kirili", ListKirili.muddassirT)
                    putExtra("ayah_tarjuma", ListTarjuma.muddassirP)
                }
                "Қиёмат" -> {
                    putExtra("ayah_arabi",ListArabi.qiyomat)
                    putExtra("ayah_kirili", ListKirili.qiyomatT)
                    putExtra("ayah_tarjuma", ListTarjuma.qiyomatP)
                }
                "Мурсалот" -> {
                    putExtra("ayah_arabi",ListArabi.mursalot)
                    putExtra("ayah_kirili", ListKirili.mursalotT)
                    putExtra("ayah_tarjuma", ListTarjuma.mursalotP)
                }
                "Набаъ" -> {
                    putExtra("ayah_arabi",ListArabi.naba)
                    putExtra("ayah_kirili", ListKirili.nabaT)
                    putExtra("ayah_tarjuma", ListTarjuma.nabaP)
                }
                "Нозиъот" -> {
                    putExtra("ayah_arabi",ListArabi.noziot)
                    putExtra("ayah_kirili", ListKirili.noziotT)
                    putExtra("ayah_tarjuma", ListTarjuma.noziotP)
                }
                "Абаса" -> {
                    putExtra("ayah_arabi",ListArabi.abasa)
                    putExtra("ayah_kirili", ListKirili.abasaT)
                    putExtra("ayah_tarjuma", ListTarjuma.abasaP)
                }
                "Таквир" -> {
                    putExtra("ayah_arabi",ListArabi.takvir)
                    putExtra("ayah_kirili", ListKirili.takvirT)
                    putExtra("ayah_tarjuma", ListTarjuma.takvirP)
                }
                "Инфитор" -> {
                    putExtra("ayah_arabi",ListArabi.infitor)
                    putExtra("ayah_kirili", ListKirili.infitorT)
                    putExtra("ayah_tarjuma", ListTarjuma.infitorP)
                }
                "Мутоффифун" -> {
                    putExtra("ayah_arabi",ListArabi.mutaffifin)
                    putExtra("ayah_kirili", ListKirili.mutaffifinT)
                    putExtra("ayah_tarjuma", ListTarjuma.mutaffifinP)
                }
                "Ториқ" -> {
                    putExtra("ayah_arabi",ListArabi.toriq)
                    putExtra("ayah_kirili", ListKirili.toriqT)
                    putExtra("ayah_tarjuma", ListTarjuma.toriqP)
                }
                "Ғошия" -> {
                    putExtra("ayah_arabi",ListArabi.goshia)
                    putExtra("ayah_kirili", ListKirili.goshiaT)
                    putExtra("ayah_tarjuma", ListTarjuma.goshiaP)
                }
                "Фаҷр" -> {
                    putExtra("ayah_arabi",ListArabi.fajr)
                    putExtra("ayah_kirili", ListKirili.fajrT)
                    putExtra("ayah_tarjuma", ListTarjuma.fajrP)
                }
                "Лайл" -> {
                    putExtra("ayah_arabi",ListArabi.layl)
                    putExtra("ayah_kirili", ListKirili.laylT)
                    putExtra("ayah_tarjuma", ListTarjuma.laylP)
                }
                "Зуҳо" -> {
                    putExtra("ayah_arabi",ListArabi.zukho)
                    putExtra("ayah_kirili", ListKirili.zukhoT)
                    putExtra("ayah_tarjuma", ListTarjuma.zukhoP)
                }
                "Тийн" -> {
                    putExtra("ayah_arabi",ListArabi.tin)
                    putExtra("ayah_kirili", ListKirili.tinT)
                    putExtra("ayah_tarjuma", ListTarjuma.tinP)
                }
                "Рум" -> {
                    putExtra("ayah_arabi",ListArabi.rum)
                    putExtra("ayah_kirili", ListKirili.rumT)
                    putExtra("ayah_tarjuma", ListTarjuma.rumP)
                }
                "Ҳаҷ" -> {
                    putExtra("ayah_arabi",ListArabi.haj)
                    putExtra("ayah_kirili", ListKirili.hajT)
                    putExtra("ayah_tarjuma", ListTarjuma.hajP)
                }
                "Марям" -> {
                    putExtra("ayah_arabi",ListArabi.maryam)
                    putExtra("ayah_kirili", ListKirili.maryamT)
                    putExtra("ayah_tarjuma", ListTarjuma.maryamP)
                }
                "Фурқон" -> {
                    putExtra("ayah_arabi",ListArabi.furqon)
                    putExtra("ayah_kirili", ListKirili.furqonT)
                    putExtra("ayah_tarjuma", ListTarjuma.furqonP)
                }
                "Анкабут" -> {
                    putExtra("ayah_arabi",ListArabi.ankabut)
                    putExtra("ayah_kirili", ListKirili.ankabutT)
                    putExtra("ayah_tarjuma", ListTarjuma.ankabutP)
                }
            }
        }
        // Launched with the intent built above. Whether or not a branch matched, the detail
        // activity is always started for the tapped entry.
        startActivity(intent)
    }

    // Without a layout manager a RecyclerView lays out no items. LinearLayoutManager with only a
    // context gives a vertical list.
    recyclerView.layoutManager = LinearLayoutManager(this)
    // Setting the adapter after the layout manager shows the 114 rows once the first layout pass
    // runs.
    recyclerView.adapter = adapter


    // Обработка кликов на боковое меню
    binding.navigationView.setNavigationItemSelectedListener { item ->
        when (item.itemId) {
            // First tries the market: scheme, which only resolves when a store app is installed.
            // If no activity handles it, startActivity throws ActivityNotFoundException, and the
            // catch opens the same details page over https instead.
            R.id.like -> {
                // Указываем ваш пакет приложения
                val appPackageName = packageName

                try {
                    // Попытка открыть приложение в Google Play Маркет
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            ("market://details?id=$appPackageName").toUri()
                        )
                    )
                } catch (_: ActivityNotFoundException) {
                    // Если Google Play Маркет не установлен, открываем в браузере
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            ("https://play.google.com/store/apps/details?id=$appPackageName").toUri()
                        )
                    )
                }
                // Returning true reports the item as handled, and NavigationView then shows it as
                // the selected item.
                true
            }

            // Uses the store's developer-page form of the link, with the same market-then-https
            // fallback as the like branch. The id here is a fixed literal, not read from
            // packageName, so changing the application id does not change this link.
            R.id.apps -> {
                val devPackageName = "com.evtelix.kuron"

                try {
                    // Попытка открыть страницу разработчика в Google Play Маркет
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            ("market://dev?id=$devPackageName").toUri()
                        )
                    )
                } catch (_: ActivityNotFoundException) {
                    // Если Google Play Маркет не установлен, открываем страницу разработчика в браузере
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            ("https://play.google.com/store/apps/dev?id=$devPackageName").toUri()
                        )
                    )
                }
                true
            }

            // Only shows a short toast with fixed text; no other screen is opened from this item.
            R.id.namoz -> {

                Toast.makeText(this, "Namoz", Toast.LENGTH_SHORT).show()
                true
            }

            // The branch decides from the current default night mode, not from the stored
            // preference. Because onCreate always sets YES or NO from that preference, the two
            // agree. For example, stored false leads onCreate to set NO, so a tap takes the else
            // branch, switches to YES and saves true. Any other mode value also counts as not YES
            // and switches to dark.
            R.id.setting -> {
                // Переключаем ночную и дневную тему
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    // The mode is set before it is saved. saveThemePreference uses apply(), so the
                    // write finishes in the background while the new mode takes effect.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    saveThemePreference(false)
                    Toast.makeText(this, "Светлая тема", Toast.LENGTH_SHORT).show()
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    saveThemePreference(true)
                    Toast.makeText(this, "Тёмная тема", Toast.LENGTH_SHORT).show()
                }
                true
            }

            // Builds a plain-text send intent that carries a store link for this app's own package
            // name.
            R.id.share -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                val appPackageName = packageName
                shareIntent.type = "text/plain"
                // The app name goes into the subject field, which targets such as mail clients
                // show. Chat apps usually use only EXTRA_TEXT.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=$appPackageName"
                )
                // Wrapping the intent in a chooser shows the app picker on every share, even when
                // the user has set a default handler for text/plain.
                startActivity(Intent.createChooser(shareIntent, "Share via"))
                true
            }

            else -> false
        }
    }

    // The field keeps the loader and its listener alive after onCreate returns.
    interstitialAdLoader = InterstitialAdLoader(this).apply {
        // Each successful load replaces whatever ad was held before, so only the most recent
        // loaded ad is kept in interstitialAd.
        setAdLoadListener(object : InterstitialAdLoadListener {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }
            // A failed load is ignored. interstitialAd keeps its previous value (null on the first
            // attempt), and no retry is scheduled from here.
            override fun onAdFailedToLoad(error: AdRequestError) {}
        })
    }
    // Must come after the loader is created on the lines above. Otherwise the safe call inside
    // loadInterstitialAd makes this request do nothing.
    loadInterstitialAd()
    // Looked up before loadBannerAd runs, because that method works only through this field.
    bannerAdView = findViewById(R.id.bannerAdView)
    loadBannerAd()
// Подписка на общий топик
    FirebaseMessaging.getInstance().subscribeToTopic("all_users")
        .addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The subscription completes asynchronously, and both outcomes are only logged. A
                // failed subscription is not retried here, but the next onCreate asks again.
                Log.d("FCM_TOPIC", "Успешно подписались на топик all_users")
            } else {
                Log.e("FCM_TOPIC", "Ошибка подписки на топик: ${task.exception?.message}")
            }
        }
}
    /**
     * Sets the unit id, size and event listener on the view before asking for an ad, so the
     * request goes out fully configured. The 320 passed to stickySize is the width argument for
     * the sticky banner size.
     */
    private fun loadBannerAd() {
        bannerAdView?.apply {
            setAdUnitId("YOUR_BANNER_AD_UNIT_ID")
            setAdSize(BannerAdSize.stickySize(this@MainActivity, 320))
            val adRequest = AdRequest.Builder().build()
            setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {}
                // All listener callbacks are empty. A failed banner load simply leaves the view
                // without an ad, and nothing requests another one.
                override fun onAdFailedToLoad(error: AdRequestError) {}
                override fun onAdClicked() {}
                override fun onLeftApplication() {}
                override fun onReturnedToApplication() {}
                override fun onImpression(impressionData: ImpressionData?) {}
            })
            // Sent last so the request uses the unit id, size and listener configured above.
            loadAd(adRequest)
        }
    }

    /**
     * Each call starts a new request through the shared loader. The result does not come back
     * here: it arrives in the load listener set in onCreate, which stores it in interstitialAd.
     */
    private fun loadInterstitialAd() {
        val adRequestConfiguration = AdRequestConfiguration.Builder("").build()
        // With a null loader the safe call skips the request entirely and no error is raised.
        interstitialAdLoader?.loadAd(adRequestConfiguration)
    }
    /**
     * Acts only when a loaded ad is held. It sets the event listener before show so that dismissal
     * and show failure are both observed. Both of those callbacks clear the ad and start the next
     * load, so each loaded ad is shown at most once.
     */
    private fun showAd() {
        interstitialAd?.apply {
            setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdShown() {}
                override fun onAdFailedToShow(adError: AdError) {
                    // Removing the listener before dropping the ad clears the reference from the
                    // ad object back to this activity's anonymous listener.
                    interstitialAd?.setAdEventListener(null)
                    interstitialAd = null
                    // Requests a replacement at once, so a later showAd call can find a fresh ad
                    // in interstitialAd once the loader's listener receives it.
                    loadInterstitialAd()
                }
                override fun onAdDismissed() {
                    interstitialAd?.setAdEventListener(null)
                    interstitialAd = null
                    // Same cleanup as the failure path: after the user closes the ad it is never
                    // shown again, and the next ad is requested.
                    loadInterstitialAd()
                }
                override fun onAdClicked() {}
                override fun onAdImpression(impressionData: ImpressionData?) {}
            })
            // show needs the activity as its host. The event listener set just above receives this
            // particular showing.
            show(this@MainActivity)
        }
    }
    /**
     * The info request is asynchronous. Exactly one of the three branches in the success listener
     * runs for each result: finish a downloaded update, start a flexible flow, or only log.
     */
    private fun checkForUpdate() {
        try {
// Проверка на обновление
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            // The success and failure listeners are chained on the same task, so a failed info
            // request reaches the failure listener below and never reaches this block.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                // A flexible update that finished downloading is installed on the next start. This
                // restarts the app.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    // completeUpdate finishes installing the already downloaded update, so this
                    // branch never starts a second download.
                    appUpdateManager.completeUpdate()
                } else if (appUpdateInfo.updateAvailability() ==
                    UpdateAvailability.UPDATE_AVAILABLE &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
// Обновление доступно, запускаем процесс обновления
                    Log.d("AppUpdate", "Обновление доступно, запускаем обновление")
                    // Starts the flexible flow with this activity as host. The user's answer comes
                    // back to onActivityResult tagged with UPDATE_REQUEST_CODE (101).
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        this,
                        UPDATE_REQUEST_CODE
                    )
                } else {
                    // Reached when no update is available, when one is available but the flexible
                    // type is not allowed, or when any other install status is reported.
                    Log.d("AppUpdate", "Обновление не требуется")
                }
            }.addOnFailureListener { exception ->
                Log.e("AppUpdate", "Не удалось получить информацию об обновлении: ${exception.message}")
            }
        } catch (e: Exception) {
            // Catches only exceptions thrown synchronously while getting the task or registering
            // its listeners. Failures of the request itself arrive later in the failure listener
            // above.
            Log.e("AppUpdate", "Ошибка при проверке обновления: ${e.message}")
        }
    }
// Метод, который обрабатывает результат процесса обновления
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Calling super first keeps result delivery working for anything else that depends on this
        // callback, such as fragments.
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code pass through super only. For the update code,
        // RESULT_OK needs no further action here.
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                // Any result other than RESULT_OK is only logged. The update is offered again on
                // the next onCreate, because checkForUpdate runs there each time.
                Log.w("AppUpdate", "Пользователь отменил обновление или произошла ошибка")
            }
        }
    }

/**
 * Writes to the file theme_prefs under the key night_mode. loadThemePreference reads the same file
 * and key, so renaming either one in only one method would make the saved choice unreadable.
 */
private fun saveThemePreference(isNightMode: Boolean) {
    val sharedPref = getSharedPreferences("theme_prefs", MODE_PRIVATE)
    with(sharedPref.edit()) {
        putBoolean("night_mode", isNightMode)
        // apply() commits to memory at once and writes to disk in the background. A getBoolean
        // call that follows therefore already sees the new value.
        apply()
    }
}

private fun loadThemePreference(): Boolean {
    val sharedPref = getSharedPreferences("theme_prefs", MODE_PRIVATE)
    // With no stored value, as on a first launch, false is returned, and onCreate then sets
    // MODE_NIGHT_NO.
    return sharedPref.getBoolean("night_mode", false) // По умолчанию светлая тема
}
/**
 * Builds a dialog from a custom layout. The two buttons in that layout are the only ways the code
 * closes it.
 */
private fun showExitConfirmationDialog() {
    // Inflated with a null parent, so the root layout's own layout params are not applied. The
    // dialog sizes the view when it is set on the builder.
    val dialogView = layoutInflater.inflate(R.layout.dialog_with_ad, null)
    val alertDialog = AlertDialog.Builder(this)
        .setView(dialogView)
        .setCancelable(false)
        .create()

    // The button lookups below search dialogView, which already exists after inflation, so calling
    // show before wiring the buttons does not affect them.
    alertDialog.show()

    // Обработчики кнопок
    dialogView.findViewById<Button>(R.id.buttonExit).setOnClickListener {
        // Starts finishing the activity, then dismisses the dialog, so the dialog window is not
        // left attached to an activity that is being destroyed.
        finish()
        alertDialog.dismiss()
    }

    dialogView.findViewById<Button>(R.id.buttonCancel).setOnClickListener {
        // Only closes the dialog. The activity stays open, and a later back press opens a new
        // dialog.
        alertDialog.dismiss()
    }
}

    /**
     * The override does not call super, so back never finishes the activity directly. Leaving
     * happens only through the dialog's exit button. While the dialog is open it takes the back
     * key, and because it is not cancelable the key does nothing there.
     */
    @Deprecated("This method has been deprecated in favor of using the\n      {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n      The OnBackPressedDispatcher controls how back button events are dispatched\n      to one or more {@link OnBackPressedCallback} objects.")
    override fun onBackPressed() {
        showExitConfirmationDialog()
    }

}
