// Stand-in for the Emarsys SDK (not served): only the members the app calls.
package com.emarsys.common.feature

import com.emarsys.core.feature.Feature

enum class InnerFeature : Feature {
    MOBILE_ENGAGE, PREDICT
}
