/*
 * Supplies a serializer for BrowserType on each invocation, pairing its two constants by position
 * with the serial names given.
 */
package app.details

import enums.createEnumSerializer

internal object BrowserTypeDescriptorFactory : () -> Any {

    override fun invoke(): Any {
        return createEnumSerializer("com.klarna.mobile.sdk.core.natives.models.BrowserType", BrowserType.values(), arrayOf("browser", "web_view"), arrayOf<Array<Annotation>?>(null, null))
    }
}
