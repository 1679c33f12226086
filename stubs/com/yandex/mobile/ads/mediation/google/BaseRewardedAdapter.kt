// Stand-in for the Google mediation base of the Yandex Mobile Ads SDK, which no registry here
// serves: the types the two rewarded adapters build on. No ad network is reached.
package com.yandex.mobile.ads.mediation.google

enum class GoogleMediationNetwork { ADMOB, ADMANAGER }

class AdapterInfoProvider

class DataParserFactory

class ErrorConverter

class MediationInitializer

class RewardedViewFactory

object DependencyProvider {
    fun provideInitializer() = MediationInitializer()

    fun provideAdMobRewardedViewFactory() = RewardedViewFactory()

    fun provideAdManagerRewardedViewFactory() = RewardedViewFactory()
}

abstract class BaseRewardedAdapter(
    infoProvider: AdapterInfoProvider,
    dataParserFactory: DataParserFactory,
    errorConverter: ErrorConverter,
    initializer: MediationInitializer,
    viewFactory: RewardedViewFactory,
) {
    abstract fun getGoogleMediationNetwork(): GoogleMediationNetwork
}
