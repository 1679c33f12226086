/*
 * Binds BaseRewardedAdapter to the ADMOB value of GoogleMediationNetwork. Its collaborators are
 * either injected through the primary constructor or built as defaults by the no-argument one, and
 * they are passed unchanged to the base class.
 */
package com.yandex.mobile.ads.mediation.rewarded

import com.yandex.mobile.ads.mediation.google.AdapterInfoProvider
import com.yandex.mobile.ads.mediation.google.BaseRewardedAdapter
import com.yandex.mobile.ads.mediation.google.DataParserFactory
import com.yandex.mobile.ads.mediation.google.DependencyProvider
import com.yandex.mobile.ads.mediation.google.ErrorConverter
import com.yandex.mobile.ads.mediation.google.GoogleMediationNetwork
import com.yandex.mobile.ads.mediation.google.MediationInitializer
import com.yandex.mobile.ads.mediation.google.RewardedViewFactory

/**
 * No parameter is stored here, because each one is forwarded directly to the base constructor.
 */
class AdMobRewardedAdapter(
    infoProvider: AdapterInfoProvider,
    dataParserFactory: DataParserFactory,
    errorConverter: ErrorConverter,
    initializer: MediationInitializer,
    viewFactory: RewardedViewFactory,
) : BaseRewardedAdapter(
    infoProvider,
    dataParserFactory,
    errorConverter,
    initializer,
    viewFactory,
) {

    /**
     * This constant is fixed per instance, and getGoogleMediationNetwork reports it.
     */
    private val mediationNetwork = GoogleMediationNetwork.ADMOB

    /**
     * This matches the Ad Manager adapter's defaults except for the view factory, which
     * DependencyProvider supplies for AdMob.
     */
    constructor() : this(
        infoProvider = AdapterInfoProvider(),
        dataParserFactory = DataParserFactory(),
        errorConverter = ErrorConverter(),
        initializer = DependencyProvider.provideInitializer(),
        viewFactory = DependencyProvider.provideAdMobRewardedViewFactory(),
    )

    /**
     * The inferred return type is GoogleMediationNetwork, and it always yields ADMOB.
     */
    override fun getGoogleMediationNetwork() = mediationNetwork

}
