/*
 * Request body for a user login that adds username, password, device id and recaptcha token to the
 * client credentials passed up to DeviceAuthBody. Gson serializes deviceId under the key
 * device_id. Equality and hashing combine the parent's result with these user fields.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.bodies

import com.google.common.base.MoreObjects
import com.google.gson.annotations.SerializedName
import java.util.Objects

class UserAuthBody(
    clientId: String?,
    clientSecret: String?,
    scope: String?,
    var username: String?,
    var password: String?,
    @SerializedName("device_id") var deviceId: String?,
    var recaptcha: String?
) :
    DeviceAuthBody(clientId, clientSecret, scope) {
    /**
     * The value is the same for every instance. Leaving it out of equals therefore still keeps
     * equal objects at equal hash codes, even though hashCode mixes it in.
     */
    val os: String? = "android"

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        if (!super.equals(o)) return false
        val that = o as UserAuthBody
        return username == that.username && password == that.password && deviceId == that.deviceId && recaptcha == that.recaptcha
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), username, password, deviceId, recaptcha, os)
    }

    override fun toString(): String {
        val op = MoreObjects.toStringHelper(this)
        op.add("username", username)
        op.add("password", password)
        op.add("device_id", deviceId)
        op.add("recaptcha", recaptcha)
        op.add("os", os)
        return op.toString()
    }
}
