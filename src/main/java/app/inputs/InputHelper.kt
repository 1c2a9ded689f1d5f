/*
 * Implements Converter for String: parse returns its input value unchanged, null included, and
 * never reads the helper argument.
 */
package app.inputs

import analytics2.AnalyticsLoggerDelegate
import app.telvono.base.AssetData
import app.telvono.base.Precondition

class InputHelper(private val kind: Int) : Converter<String> {

    override fun toRecord(data: Precondition): AssetData<String> {
        data as String
        throw NullPointerException()
    }

    override fun parse(value: String?, helper: AnalyticsLoggerDelegate?): String? = value
}
