/*
 * Converts IntegrationInfo values to and from a record with the fields name, sdkName and
 * deprecated. Encoding writes all three values of the given IntegrationInfo as one object.
 * Decoding reads that object back, requires a name and picks the IntegrationInfo variant from it.
 * Only the Payments, ProxyConfig and Checkout variants keep the decoded deprecated flag; every
 * other name maps to a fixed object.
 */
package app.integration2

import hp.l_2
import app.data.provider.a0_2
import app.data.provider.h
import app.data.provider.j_2
import app.data.provider.r_2
import app.data.provider.u_2

class IntegrationSerializer : fp.b_2<IntegrationInfo> {
    @JvmField
    val descriptor = l_2.b("Integration") {
        a("name", jp.r1_2.b)
        a("sdkName", jp.r1_2.b)
        a("deprecated", jp.i_2.b)
    }

    override fun a(): hp.e_2 = descriptor

    /**
     * Works only with the encoder type it casts to; any other encoder fails with
     * ClassCastException before anything is written.
     */
    override fun c(encoder: bp.g_2, value: IntegrationInfo) {
        encoder as r_2 // Cast to JSON encoder
        encoder.L(
                a0_2(
                        mapOf(
                                "name" to j_2.a(value.name.value),
                                "sdkName" to j_2.a(value.sdkName.value),
                                "deprecated" to u_2(value.deprecated, false)
                        )
                )
        )
    }

    override fun d(decoder: ip.c_2): IntegrationInfo {
        val jsonElement = (decoder as h).v()
        val jsonObject = jsonElement as? a0_2 ?: j_2.b(jsonElement, "JsonObject")
        // A missing name key fails here. An unknown name value fails only later, in the when
        // below.
        val name = jsonObject["name"]?.let { j_2.d(it).e() } ?: throw IllegalArgumentException("Integration name is missing")
        // A missing key means false. The flag is parsed for every name, so
        // {"name":"osm","deprecated":"maybe"} still throws even though Osm ignores the flag.
        val isDeprecated = jsonObject["deprecated"]?.let {
            val primitive = j_2.d(it)
            val content = primitive.e()
            // Case-insensitive "true"/"false", anything else is rejected
            when {
                content.equals("true", ignoreCase = true) -> true
                content.equals("false", ignoreCase = true) -> false
                else -> null
            } ?: throw IllegalStateException("$primitive does not represent a Boolean")
        } ?: false
        // "hybrid" is the only name that maps to a variant with a different name (ProxyConfig).
        return when (name) {
            "payments" -> IntegrationInfo.Payments(IntegrationInfo.Name.PAYMENTS, IntegrationInfo.SdkName.PAYMENTS, isDeprecated)
            "hybrid" -> IntegrationInfo.ProxyConfig(isDeprecated)
            "checkout" -> IntegrationInfo.Checkout(IntegrationInfo.Name.CHECKOUT, IntegrationInfo.SdkName.CHECKOUT, isDeprecated)
            "osm" -> IntegrationInfo.Osm
            "postPurchase" -> IntegrationInfo.PostPurchase
            "webView" -> IntegrationInfo.WebView
            "expressButton" -> IntegrationInfo.ExpressButton
            "expressCheckout" -> IntegrationInfo.ExpressCheckout
            "signIn" -> IntegrationInfo.SignIn
            "signInButton" -> IntegrationInfo.SignInButton
            "klarnaNetwork" -> IntegrationInfo.Network
            else -> throw IllegalArgumentException("Unknown integration name: $name")
        }
    }
}
