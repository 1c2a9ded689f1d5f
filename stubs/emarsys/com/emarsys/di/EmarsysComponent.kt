// Stand-in for the Emarsys SDK (not served): the SDK's dependency container with the members the
// app reaches. The API objects keep the contact in memory and log it.
package com.emarsys.di

import android.util.Log
import com.emarsys.core.api.result.ResultListener
import com.emarsys.core.api.result.Try
import com.emarsys.core.handler.ConcurrentHandlerHolder
import com.emarsys.mobileengage.MobileEngageApi
import com.emarsys.predict.PredictRestrictedApi

class EmarsysComponent {
    val concurrentHandlerHolder = ConcurrentHandlerHolder()

    val mobileEngageApi: MobileEngageApi = object : MobileEngageApi {
        override fun setContact(contactFieldId: Int, contactFieldValue: String, resultListener: ResultListener<Try<Void>>?) {
            contact = contactFieldValue
            Log.d("Emarsys", "setContact $contactFieldId")
        }
    }

    val predictRestrictedInternal: PredictRestrictedApi = object : PredictRestrictedApi {
        override fun setContact(contactFieldValue: String) {
            contact = contactFieldValue
            Log.d("Emarsys", "predict setContact")
        }
    }

    val loggingPredictRestrictedInternal: PredictRestrictedApi = predictRestrictedInternal

    @Volatile
    var contact: String? = null

    companion object {
        @JvmStatic
        val instance = EmarsysComponent()
    }
}

fun emarsys(): EmarsysComponent = EmarsysComponent.instance

fun mobileEngageApi(): MobileEngageApi = EmarsysComponent.instance.mobileEngageApi
