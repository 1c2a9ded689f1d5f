/*
 * Rewrites target URLs onto the host parsed from a configured base URL and sets their locale.
 * setBaseUrl splits the base into fields and a prefix; buildUrl reads those fields and overwrites
 * remainder on each call, so calls share mutable state. The constructor parses first, then marks
 * the helper initialized and publishes it as the companion instance.
 */
package app.prefs

import java.net.MalformedURLException
import java.util.regex.Matcher
import java.util.regex.Pattern

class BaseUrlHelper constructor(baseUrl: String) {
    /**
     * Groups: 1 is the subdomain, 2 the domain, 3 the optional "/s/GLB" segment, 4 the rest of the
     * path and query.
     */
    private val urlPattern = Pattern.compile("https://(app|www|[\\w]+-shop-emp|bbqv+-[0-9]{3}|[a-zA-Z]+-[a-zA-Z,-]+).([\\w-.]+)(/s/GLB)?(.*)", 8)
    private val trimmedBaseUrl = baseUrl + "/"
    private var baseUrlPrefix: String? = null
    private var initialized = false
    private var subdomain: String? = null
    private var domain: String? = null
    private var glbSuffix: String? = null
    private var remainder: String? = null
    private var builder: StringBuilder? = null

    init {
        this.baseUrlPrefix = null
        // An invalid URL throws here, so initialized and instance are never set for that object.
        this.setBaseUrl(baseUrl)
        this.initialized = true
        instance = this
    }

    @Throws(MalformedURLException::class)
    fun setBaseUrl(newBaseUrl: String) {
        this.subdomain = null
        this.domain = null
        this.glbSuffix = null
        this.remainder = null
        this.builder = null
        this.baseUrlPrefix = null
        val matcher = this.urlPattern.matcher(newBaseUrl)
        if (!matcher.matches()) {
            throw MalformedURLException("baseUrl is not valid")
        } else {
            this.subdomain = matcher.group(1)
            this.domain = matcher.group(2)
            this.glbSuffix = matcher.group(3)
            this.remainder = matcher.group(4)
            this.builder = StringBuilder(listOf("https://", this.subdomain, ".", this.domain, this.glbSuffix).filterNotNull().joinToString(""))
            this.baseUrlPrefix = this.builder.toString()
        }
    }

    fun buildUrl(targetUrl: String, locale: String, isConnectedApp: Boolean, storeSuffix: String?): String {
        if (!this.initialized) {
            throw RuntimeException("Helper is not initialized")
        } else {
            var builder = StringBuilder()
            builder.append(baseUrlPrefix)
            val matcher: Matcher = this.urlPattern.matcher(targetUrl)
            return if (matcher.matches()) {
                this.remainder = matcher.group(4)
                builder = StringBuilder()
                builder.append("https://")
                builder.append(this.subdomain)
                builder.append(".")
                builder.append(this.domain)
                if (this.glbSuffix != null) {
                    builder.append(this.glbSuffix)
                }

                // The store suffix goes between the host part and the remainder, and only for
                // non-connected apps.
                if (!isConnectedApp && storeSuffix != null) {
                    builder.append(storeSuffix)
                }

                builder.append(this.remainder)
                // An existing lang value is replaced only in xx_YY form; if lang is absent,
                // non-connected apps get one appended after "&" or "?".
                if (builder.toString().contains("lang=")) {
                    val builderString = builder.toString()
                    val langPattern = Regex("lang=[a-z]{2}_[A-Z]{2}")
                    builder = StringBuilder(builderString.replace(langPattern, "lang=$locale"))
                } else if (!isConnectedApp) {
                    builder.append((if (builder.contains('?')) "&" else "?") + "lang=" + locale)
                }

                val remainString = remainder.toString()
                // Applies to both app kinds: each "/xx_YY/" path segment becomes the locale.
                val remainPattern = Regex("/[a-z]{2}_[A-Z]{2}/")
                builder = StringBuilder(builder.toString().replace(remainPattern, "/$locale/"))

                builder.toString()
            } else {
                // Non-matching targets fall back to the base prefix plus "/404".
                val errorRoute = "/404"
                this.remainder = errorRoute
                builder.append(errorRoute)
                builder.toString()
            }
        }
    }

    companion object {
        @JvmField var instance: BaseUrlHelper? = null
        @JvmField val isProductionGms = "productionGms".equals("development", ignoreCase = false)
    }
}
