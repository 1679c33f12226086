/*
 * Drives MainActivity under Robolectric and checks what it shows and starts: the surah list,
 * drawer actions, saved night mode, the exit dialog, update and push logging, the notification
 * permission and the ads. Every test builds a fresh activity through start and fires drawer
 * actions through the navigation menu rather than by tapping. It reads started intents back from
 * the activity's shadow, one per call to nextStartedActivity.
 */
package com.evtelix.kuron

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup runs create, start, post-create, resume and visible. Idling the main looper afterwards
     * runs anything the activity posted, so assertions see its finished state.
     */
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Runs the item's selection handling as a tap would, without opening the drawer; flags 0 asks
     * for nothing extra.
     */
    private fun MainActivity.selectDrawerItem(id: Int) {
        findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(id, 0)
    }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * Night mode is static AppCompatDelegate state shared across tests, so it is reset after each
     * one.
     */
    @After
    fun resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun startShowsToolbarAndSurahList() {
        val activity = start()
        assertTrue(activity.findViewById<Toolbar>(R.id.toolbar).isShown)
        assertEquals(activity.getString(R.string.app_name), activity.supportActionBar!!.title)
        val list = activity.findViewById<RecyclerView>(R.id.surahRecyclerView)
        assertEquals(114, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Фотиҳа", first.findViewById<TextView>(R.id.surahName).text)
        assertEquals("7", first.findViewById<TextView>(R.id.surahAyahCount).text)
    }

    @Test
    fun falaqRowShowsItsFiveAyahs() {
        val list = start().findViewById<RecyclerView>(R.id.surahRecyclerView)
        // Row 112 is off screen after start, so the test scrolls to it and forces a measure and a
        // 1080 by 1920 layout. Without that pass the holder lookup returns null.
        list.scrollToPosition(112)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val falaq = list.findViewHolderForAdapterPosition(112)!!.itemView
        assertEquals("Фалақ", falaq.findViewById<TextView>(R.id.surahName).text)
        assertEquals("5", falaq.findViewById<TextView>(R.id.surahAyahCount).text)
    }

    @Test
    fun rateOpensStoreAndFallsBackToWebPage() {
        val activity = start()
        activity.selectDrawerItem(R.id.like)
        // Activity checks are still off, so the market intent is recorded as started although
        // nothing handles it.
        assertEquals("market://details?id=com.evtelix.kuron", shadowOf(activity).nextStartedActivity.dataString)

        val web = "https://play.google.com/store/apps/details?id=com.evtelix.kuron"
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser)
        // From here startActivity throws ActivityNotFoundException for any unresolved intent. The
        // market intent therefore fails, and only the web intent, given a browser just above, can
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        activity.selectDrawerItem(R.id.like)
        assertEquals(web, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun otherAppsOpensDeveloperPage() {
        val activity = start()
        activity.selectDrawerItem(R.id.apps)
        assertEquals("market://dev?id=com.evtelix.kuron", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun namozShowsToast() {
        start().selectDrawerItem(R.id.namoz)
        assertEquals("Namoz", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Each selection flips night mode, stores it under night_mode in theme_prefs and toasts the
     * new theme; a second selection returns to day mode.
     */
    @Test
    fun themeItemTogglesAndSavesNightMode() {
        val activity = start()
        val prefs = activity.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
        activity.selectDrawerItem(R.id.setting)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(prefs.getBoolean("night_mode", false))
        assertEquals("Тёмная тема", ShadowToast.getTextOfLatestToast())

        activity.selectDrawerItem(R.id.setting)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertFalse(prefs.getBoolean("night_mode", true))
        assertEquals("Светлая тема", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savedNightModeIsAppliedOnStart() {
        RuntimeEnvironment.getApplication().getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean("night_mode", true).commit()
        start()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun shareSendsPlayLinkThroughChooser() {
        val activity = start()
        activity.selectDrawerItem(R.id.share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("https://play.google.com/store/apps/details?id=com.evtelix.kuron", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Back must open a dialog instead of finishing: Cancel closes it and keeps the activity, and
     * Exit finishes the activity and closes the dialog. Each press yields a new dialog, so the
     * latest one is fetched again.
     */
    @Test
    fun backAsksBeforeExit() {
        val activity = start()
        activity.onBackPressed()
        val cancelDialog = ShadowDialog.getLatestDialog()
        cancelDialog.findViewById<Button>(R.id.buttonCancel).performClick()
        assertFalse(cancelDialog.isShowing)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        val exitDialog = ShadowDialog.getLatestDialog()
        exitDialog.findViewById<Button>(R.id.buttonExit).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(exitDialog.isShowing)
    }

    @Test
    fun updateCheckFailureAndDeclinedUpdateAreLogged() {
        val activity = start()
        assertTrue(logs("AppUpdate").any { it.startsWith("Не удалось получить информацию об обновлении") })

        // onActivityResult is protected, so reflection calls it with request code 101,
        // RESULT_CANCELED and a null intent. That call must reach the branch that logs a declined
        // update.
        MainActivity::class.java
            .getDeclaredMethod("onActivityResult", Int::class.java, Int::class.java, Intent::class.java)
            .apply { isAccessible = true }
            .invoke(activity, 101, Activity.RESULT_CANCELED, null)
        assertTrue(logs("AppUpdate").contains("Пользователь отменил обновление или произошла ошибка"))
    }

    @Test
    fun notificationPermissionIsRequestedOnlyWhenNotGranted() {
        // With the permission not granted, start must request POST_NOTIFICATIONS alone. Once it is
        // granted, a second activity must request nothing, leaving lastRequestedPermission null.
        val requested = shadowOf(start()).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), requested.requestedPermissions.toList())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertNull(shadowOf(start()).lastRequestedPermission)
    }

    @Test
    fun subscribesToPushTopic() {
        start()
        assertTrue(logs("FCM_TOPIC").contains("Успешно подписались на топик all_users"))
    }

    @Test
    fun loadsStickyBannerAndInterstitial() {
        val activity = start()
        val banner = activity.findViewById<BannerAdView>(R.id.bannerAdView)
        // The expected height is the sticky size's dp height for a 320 dp width times the screen
        // density, truncated to Int as the banner view does. That height is 50 dp here, since 320
        // is below 728.
        val height = BannerAdSize.stickySize(activity, 320).height * activity.resources.displayMetrics.density
        assertEquals(height.toInt(), banner.layoutParams.height)
        // The interstitial field is private, so it is read by reflection; non-null means a load
        // completed during start.
        val ad = MainActivity::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }
        assertNotNull(ad.get(activity))
    }
}
