/*
 * Checks that each rewarded adapter can be built by reflection from its class name alone and
 * reports its own Google network. A renamed class or a constructor that needs arguments fails the
 * test with a reflection exception.
 */
package com.yandex.mobile.ads.mediation.rewarded

import com.yandex.mobile.ads.mediation.google.BaseRewardedAdapter
import com.yandex.mobile.ads.mediation.google.GoogleMediationNetwork
import org.junit.Assert.assertEquals
import org.junit.Test

class RewardedAdapterTest {
    /** What the mediation host does: builds the adapter from its class name, with no arguments. */
    private fun networkOf(className: String) =
        (Class.forName(className).getDeclaredConstructor().newInstance() as BaseRewardedAdapter).getGoogleMediationNetwork()

    @Test
    fun adaptersReportTheirNetwork() {
        assertEquals(GoogleMediationNetwork.ADMOB, networkOf("com.yandex.mobile.ads.mediation.rewarded.AdMobRewardedAdapter"))
        assertEquals(GoogleMediationNetwork.ADMANAGER, networkOf("com.yandex.mobile.ads.mediation.rewarded.AdManagerRewardedAdapter"))
    }
}
