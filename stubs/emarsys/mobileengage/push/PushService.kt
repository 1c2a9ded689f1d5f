// Stand-in for the marketing SDK's (Emarsys, not served) push handling: a message handed on by the app's
// messaging service is shown as a notification (title and body from the message, one button per action of
// its "ems" part, with the action's title) and reported to the SDK's server.
package mobileengage.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.emarsys.core.handler.CoreSdkHandler
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import predict.MarketingClient
import java.util.concurrent.atomic.AtomicInteger

class PushService(val handlerHolder: CoreSdkHandler, private val client: MarketingClient) {
    /** Each message shown gets a notification of its own. */
    private val notificationIds = AtomicInteger()

    fun handleMessage(context: Context, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val manager = context.getSystemService(NotificationManager::class.java)!!
        val channelId = data["channel_id"] ?: "ems_me_default"
        if (manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val builder = Notification.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
            .setContentTitle(data["title"])
            .setContentText(data["body"])
        val ems = data["ems"]?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
        ems?.getAsJsonArray("actions")?.forEach { action ->
            val title = action.asJsonObject.get("title")?.takeUnless { it.isJsonNull }?.asString ?: ""
            builder.addAction(Notification.Action.Builder(null, title, null).build())
        }
        manager.notify(notificationIds.incrementAndGet(), builder.build())
        client.send("/client/push-received", mapOf("sid" to ems?.get("multichannelId")?.takeUnless { it.isJsonNull }?.asString, "data" to data))
    }
}
