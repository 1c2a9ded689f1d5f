// Stand-in for the Emarsys SDK (not served): only the members the app calls.
package com.emarsys.predict

interface PredictRestrictedApi {
    fun setContact(contactFieldValue: String)
}
