package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.responses

import java.util.Objects
import me.f_2
import nh.b_2

class UserAuthResponse: AuthResponse {

    @b_2 ("version")
    var version: Long = 0

    @b_2 ("access_token")
    /**
     * lateinit: until a token is set, the getter, equals, hashCode and toString all throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var access_token: String

    @b_2 ("expires_in")
    private var expires_in: Long = 0

    @b_2 ("token_type")
    private var token_type: String? = null

    @b_2 ("scope")
    private var scope: String? = null

    @b_2 ("refresh_token")
    private var refresh_token: String? = null

    @b_2 ("saltedHash")
    private var salted_hash:String? = null

    @b_2 ("device_id")
    private var deviceId:String? = null

    @b_2 ("passkeyData")
    /**
     * Left out of equals, hashCode and toString, so two responses differing only here count as
     * equal.
     */
    var passkeyData:UserAuthPasskey? = null

    override fun getAccess_token(): String {
        return access_token
    }

    override fun setAccess_token(access_token: String) {
        this.access_token = access_token
    }

    override fun getExpires_in(): Long {
        return expires_in
    }

    override fun setExpires_in(expires_in: Long) {
        this.expires_in = expires_in
    }

    override fun getToken_type(): String? {
        return token_type
    }

    /**
     * The setters take non-null values, so once set these fields cannot be put back to null
     * through them.
     */
    override fun setToken_type(token_type: String) {
        this.token_type = token_type
    }

    override fun getScope(): String? {
        return scope
    }

    override fun setScope(scope: String) {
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
        // Exact class match: a subclass instance is never equal to a UserAuthResponse, which keeps
        // equals symmetric.
        if (null == other || UserAuthResponse::class.java != other.javaClass) return false
        val that = other as UserAuthResponse
        return version == that.version && expires_in == that.expires_in && access_token == that.access_token && token_type == that.token_type && scope == that.scope && refresh_token == that.refresh_token && salted_hash == that.salted_hash && deviceId == that.deviceId
    }

    /**
     * Hashes the same eight fields that equals compares, so equal objects share a hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(version, access_token, expires_in, token_type, scope, refresh_token, salted_hash, deviceId)
    }

    override fun toString(): String {
        val ret = f_2.a(this)
        ret.b(version, "version")
        ret.c(access_token, "access_token")
        ret.b(expires_in, "expires_in")
        ret.c(token_type, "token_type")
        ret.c(scope, "scope")
        ret.c(refresh_token, "refresh_token")
        ret.c(salted_hash, "salted_hash")
        // Printed under device_id, not the property name deviceId.
        ret.c(deviceId, "device_id")
        return ret.toString()
    }
}
