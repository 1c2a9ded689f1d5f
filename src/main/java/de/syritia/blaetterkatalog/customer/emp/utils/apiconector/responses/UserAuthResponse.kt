/*
 * Holds a token response: access and refresh tokens, expiry, type, scope, a salted hash, a device
 * id and optional passkey data. Gson fills the private fields by their @SerializedName keys, and
 * the hand-written accessors expose them; the string setters accept only non-null values. equals,
 * hashCode and toString cover the same eight fields, so a field added to one of them must be added
 * to all three.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import java.util.Objects
import com.google.common.base.MoreObjects
import com.google.gson.annotations.SerializedName

class UserAuthResponse: AuthResponse {

    @SerializedName ("version")
    var version: Long = 0

    @SerializedName ("access_token")
    /**
     * The getter, equals, hashCode and toString all read this field. Each of them throws
     * UninitializedPropertyAccessException if the JSON had no access_token and no setter ran.
     */
    private lateinit var access_token: String

    @SerializedName ("expires_in")
    private var expires_in: Long = 0

    @SerializedName ("token_type")
    private var token_type: String? = null

    @SerializedName ("scope")
    private var scope: String? = null

    @SerializedName ("refresh_token")
    private var refresh_token: String? = null

    @SerializedName ("saltedHash")
    private var salted_hash:String? = null

    @SerializedName ("device_id")
    private var deviceId:String? = null

    /**
     * This property is public and left out of equals, hashCode and toString, so two responses that
     * differ only here compare equal.
     */
    @SerializedName ("passkeyData")
    var passkeyData:UserAuthPasskey? = null

    fun getAccess_token(): String {
        return access_token
    }

    fun setAccess_token(access_token: String) {
        this.access_token = access_token
    }

    fun getExpires_in(): Long {
        return expires_in
    }

    fun setExpires_in(expires_in: Long) {
        this.expires_in = expires_in
    }

    fun getToken_type(): String? {
        return token_type
    }

    fun setToken_type(token_type: String) {
        this.token_type = token_type
    }

    fun getScope(): String? {
        return scope
    }

    fun setScope(scope: String) {
        this.scope = scope
    }

    fun getRefresh_token(): String? {
        return refresh_token
    }

    fun setRefresh_token(refresh_token: String) {
        this.refresh_token = refresh_token
    }

    fun getSalted_hash(): String? {
        return salted_hash
    }

    fun setSalted_hash(salted_hash: String) {
        this.salted_hash = salted_hash
    }

    fun getDeviceId(): String? {
        return deviceId
    }

    fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check, rather than is, means a subclass instance never equals a
        // UserAuthResponse.
        if (null == other || UserAuthResponse::class.java != other.javaClass) return false
        val that = other as UserAuthResponse
        return version == that.version && expires_in == that.expires_in && access_token == that.access_token && token_type == that.token_type && scope == that.scope && refresh_token == that.refresh_token && salted_hash == that.salted_hash && deviceId == that.deviceId
    }

    override fun hashCode(): Int {
        return Objects.hash(version, access_token, expires_in, token_type, scope, refresh_token, salted_hash, deviceId)
    }

    override fun toString(): String {
        // The label device_id matches the JSON key, not the Kotlin field name.
        val ret = MoreObjects.toStringHelper(this)
        ret.add("version", version)
        ret.add("access_token", access_token)
        ret.add("expires_in", expires_in)
        ret.add("token_type", token_type)
        ret.add("scope", scope)
        ret.add("refresh_token", refresh_token)
        ret.add("salted_hash", salted_hash)
        ret.add("device_id", deviceId)
        return ret.toString()
    }
}
