/*
 * Kind 0 builds DeviceInfo from the config's application and the container. Any other kind
 * forwards HTTP/2 settings held in a Ref to the connection's listener and returns Unit.
 */
package app.di

import android.app.NotificationManager
import android.content.Context
import common.DefaultProvider
import compat.CompatNotificationManager
import config.ConfigValueProvider
import config.SdkConfig
import device.DeviceInfo
import io.Function0
import notification.NotificationManagerHelper
import notification.NotificationManagerProxy
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Settings
import kotlin.jvm.internal.Ref

class NotificationComponentFactory(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : Function0<Any?> {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val config = first as SdkConfig
            val container = second as AppContainer
            val context: Context = config.application
            val compatManager = CompatNotificationManager(context)
            // The cast throws if the system service is unavailable, so no DeviceInfo is built
            // then.
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The proxy wraps both the platform manager and the compat manager; the helper reaches
            // them only through the proxy.
            val proxy = NotificationManagerProxy(manager, compatManager)
            val helper = NotificationManagerHelper(proxy)
            // The push token flag comes from the config, and Play availability and hardware id
            // come from the container.
            DeviceInfo(
                context,
                container.hardwareIdProvider.value,
                DefaultProvider(5),
                ConfigValueProvider(9),
                helper,
                config.automaticPushTokenSendingEnabled,
                container.googlePlayAvailable
            )
        }
        else -> {
            val connection = first as Http2Connection
            // The Ref cast is unchecked; its element must already be set, since the cast to
            // Settings on the next line throws if it is null.
            val settingsRef = second as Ref.ObjectRef<Settings?>
            connection.listener.onSettings(connection, settingsRef.element as Settings)
            Unit
        }
    }
}
