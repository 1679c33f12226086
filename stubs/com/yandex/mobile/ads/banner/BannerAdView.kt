// Stand-in for the banner part of the Yandex Mobile Ads SDK, which no registry here serves: the
// members the app calls. A load always succeeds: the view takes the banner's height and tells the
// listener onAdLoaded. No ad is fetched or drawn.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

data class BannerAdSize(val width: Int, val height: Int) {
    companion object {
        /** A sticky banner of [width] dp; the height, in dp, follows the width. */
        @JvmStatic
        fun stickySize(context: Context, width: Int) = BannerAdSize(width, if (width >= 728) 90 else 50)
    }
}

interface BannerAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(adRequestError: AdRequestError)
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onImpression(impressionData: ImpressionData?)
}

class BannerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var adSize: BannerAdSize? = null
    private var listener: BannerAdEventListener? = null

    fun setAdUnitId(adUnitId: String) {}

    fun setAdSize(adSize: BannerAdSize) {
        this.adSize = adSize
    }

    fun setBannerAdEventListener(listener: BannerAdEventListener?) {
        this.listener = listener
    }

    fun loadAd(adRequest: AdRequest) {
        val size = adSize ?: return
        layoutParams?.let {
            it.height = (size.height * resources.displayMetrics.density).toInt()
            layoutParams = it
        }
        listener?.onAdLoaded()
    }
}
