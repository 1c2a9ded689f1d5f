// Stand-in for the Emarsys SDK (com.emarsys:emarsys-sdk, not served): only the members the app
// calls. There is no Emarsys backend here; the contact is only kept in memory and logged.
package com.emarsys.mobileengage

import com.emarsys.core.api.result.ResultListener
import com.emarsys.core.api.result.Try

interface MobileEngageApi {
    fun setContact(contactFieldId: Int, contactFieldValue: String, resultListener: ResultListener<Try<Void>>?)
}
