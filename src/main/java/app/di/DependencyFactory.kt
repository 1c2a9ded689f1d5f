/*
 * Each call builds a new object chosen by kind: 0 a RequestWorker, 1 a RestClient, any other a
 * broadcast PendingIntent for geofence events. Kinds 0 and 1 cast owner to AppContainer and draw
 * their collaborators from its lazy values and factory methods. The last kind needs a
 * GeofenceInternal instead, and a wrong pairing fails in the cast.
 */
package app.di

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import geofence.GeofenceInternal
import io.Function0
import mapper.ContactTokenHeaderMapper
import mapper.DefaultRequestHeaderMapper
import mapper.DeviceEventStateRequestMapper
import mapper.Mapper
import mapper.MobileEngageHeaderMapper
import mapper.OpenIdTokenRequestMapper
import network.RestClient
import request.RequestModelRepository
import worker.RequestWorker

class DependencyFactory(private val owner: Any, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val container = owner as AppContainer
            val dbHelper = container.dbHelper()
            val connectionWatchDog = container.connectionWatchDog.value
            // The repository works on "request" through the container's database helper and its
            // handler holder.
            val requestRepository = RequestModelRepository("request", dbHelper, container.concurrentHandlerHolder)
            RequestWorker(
                requestRepository,
                container.contactTokenStorage.value,
                container.refreshTokenStorage.value,
                container.timestampProvider(),
                container.uuidProvider(),
                connectionWatchDog,
                container.completionHandlerProvider.value,
                container.requestModelHelper()
            )
        }
        1 -> {
            val container = owner as AppContainer
            RestClient(
                PlatformProvider(4),
                container.timestampProvider(),
                container.responseHandlersProcessor.value,
                listOf<Mapper>(
                    MobileEngageHeaderMapper(container.requestContext(), container.requestModelHelper()),
                    OpenIdTokenRequestMapper(container.requestContext(), container.requestModelHelper()),
                    ContactTokenHeaderMapper(container.requestContext(), container.requestModelHelper()),
                    DefaultRequestHeaderMapper(container.requestContext()),
                    DeviceEventStateRequestMapper(
                        container.requestContext(),
                        container.requestModelHelper(),
                        container.deviceEventStateStorage.value
                    )
                ),
                container.concurrentHandlerHolder
            )
        }
        else -> {
            val holder = (owner as GeofenceInternal).contextHolder
            val context = holder.context as Context
            // Setting the package keeps the broadcast inside this application.
            val intent = Intent("com.emarsys.sdk.GEOFENCE_ACTION").apply {
                setPackage(context.packageName)
            }
            // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_MUTABLE is
            // added there. FLAG_UPDATE_CURRENT reuses the one PendingIntent for request code 0 and
            // refreshes its data.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            // The `!!` throws NullPointerException if getBroadcast returns null; without
            // FLAG_NO_CREATE the platform creates one when none exists.
            PendingIntent.getBroadcast(context, 0, intent, flags)!!
        }
    }
}
