// Stand-in for the common request and error types of the Yandex Mobile Ads SDK, which no registry
// here serves: the members the app calls.
package com.yandex.mobile.ads.common

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdRequestConfiguration private constructor() {
    class Builder(adUnitId: String) {
        fun build() = AdRequestConfiguration()
    }
}

class AdRequestError

class AdError

interface ImpressionData
