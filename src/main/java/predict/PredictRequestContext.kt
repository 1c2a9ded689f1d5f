/*
 * Bundles a nullable merchant id with the device info and the timestamp, UUID and key-value
 * providers that PredictRequestBuilder receives.
 */
package predict

import device.DeviceInfo
import timestamp.TimestampProvider
import uuid.UuidProvider
import storage.KeyValueStore

data class PredictRequestContext(
    val merchantId: String?,
    val deviceInfo: DeviceInfo,
    val timestampProvider: TimestampProvider,
    val uuidProvider: UuidProvider,
    val keyValueStore: KeyValueStore,
)
