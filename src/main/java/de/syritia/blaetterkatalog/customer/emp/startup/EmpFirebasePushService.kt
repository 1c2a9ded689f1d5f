package de.syritia.blaetterkatalog.customer.emp.startup

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.reflect.TypeToken
import concurrency.HandlerProxy
import dravevan.CouponCache
import dravevan.CouponSaveTask
import dravevan.VoucherEntry
import de.syritia.blaetterkatalog.customer.emp.startup.emarsys.EmarsysCustomFields
import de.syritia.blaetterkatalog.customer.emp.startup.emarsys.EmarsysDataActions
import app.di.AppContainer
import app.di.PlatformProvider
import app.di.ContainerLocator
import app.startup2.GsonHolder
import util.MapUtils

class EmpFirebasePushService : FirebaseMessagingService() {
  val gsonHolder = GsonHolder()

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    val inputMap = remoteMessage.data
    // The copy is edited below and written back into remoteMessage.data before the message is handed on.
    val dataMap = MapUtils.copyToLinkedHashMap(inputMap)
    val context = applicationContext
    val gson = gsonHolder.gson
    val couponCache = CouponCache(context.filesDir)
    val ems = dataMap["ems"] ?: ""
    if (ems.isNotEmpty()) {
      try {
        val emarsysInfoWrapper = gson.fromJson(ems, TypeToken.get(EmarsysDataActions::class.java))
        val emsPayload = emarsysInfoWrapper.actions
        if (emsPayload != null) {
          for (i in emsPayload.indices) {
            val action = emsPayload[i]
            // An action with no identifier is looked up by its title. getIdentifier returns 0 for
            // an unknown name, and getString(0) then throws.
            if (action.identifier == null) {
              action.identifier = action.title
            }
            if (action.identifier != null) {
              var localized: String? = null
              try {
                val localizeKey = action.identifier
                val packageName = context.packageName
                val resources = context.resources
                localized = context.getString(
                  resources.getIdentifier(
                    localizeKey,
                    "string",
                    packageName
                  )
                )
              } catch (e: Exception) {
                // no string resource for this identifier, the title stays as sent
              }
              if (localized == null) {
                localized = ""
              }
              // Title and name are replaced only by a non-empty localized string.
              if (localized.isNotEmpty()) {
                action.title = localized
                action.name = localized
              }
            }
          }
          emarsysInfoWrapper.actions = emsPayload
          // Removing before putting moves "ems" to the end of the LinkedHashMap's order. A plain
          // put would keep its old position.
          dataMap.remove("ems")
          dataMap["ems"] = gson.toJson(emarsysInfoWrapper)
        }
      } catch (e: Exception) {
        // the "ems" entry is kept unchanged
      }
    }

    run {
      val data = dataMap["u"] ?: ""
      // Gson returns null for a missing or empty "u", which is then written back as "null". The
      // null check below covers this case.
      val emarsysCustomFields = gson.fromJson(data, TypeToken.get(EmarsysCustomFields::class.java))
      dataMap.remove("u")
      dataMap["u"] = gson.toJson(emarsysCustomFields)
      if ((emarsysCustomFields?.voucher_code != null) && (emarsysCustomFields.voucher_expire_date != null)) {
        val voucherCode = emarsysCustomFields.voucher_code
        // A voucher is stored only when it has a non-empty code and an expire date.
        if (voucherCode.isNotEmpty()) {
          val entry = VoucherEntry()
          entry.code = emarsysCustomFields.voucher_code
          entry.expireDate = emarsysCustomFields.voucher_expire_date
          // wait for the previous save to finish before saving the new entry
          couponCache.saveThread?.join()
          couponCache.entries.add(entry)
          val saveThread = Thread(CouponSaveTask(couponCache, entry))
          couponCache.saveThread = saveThread
          saveThread.start()
        }
      }
    }

    // The localised actions and the read custom fields go on with the message.
    inputMap.putAll(dataMap)
    val empAppContext = applicationContext
    val pushService = (ContainerLocator.getContainer() as AppContainer).pushService
    val messageData = remoteMessage.data
    // Only messages carrying "ems_msg" or "ems.version" are handed on. The check reads the
    // message's data, and handleMessage runs on the push service's handler thread.
    if (messageData.containsKey("ems_msg") || messageData.containsKey("ems.version")) {
      (pushService.handlerHolder.handler as HandlerProxy).post {
        pushService.handleMessage(empAppContext, remoteMessage)
      }
    }

  }

  override fun onNewToken(token: String) {
    val tracker = PlatformProvider.getTracker()
    tracker.sendToken(token)
  }
}
