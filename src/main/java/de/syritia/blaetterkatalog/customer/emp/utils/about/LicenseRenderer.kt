package de.syritia.blaetterkatalog.customer.emp.utils.about

import com.google.gson.JsonElement
import com.google.gson.JsonParser

/**
 * Turns the licence index (assets/index.json) into one text per entry: an entry's text values,
 * one a line, in the order the file gives them.
 */
class LicenseRenderer(json: String) {
    val data: List<String> = JsonParser.parseString(json).let { root ->
        val entries = if (root.isJsonArray) root.asJsonArray.toList() else listOf(root)
        entries.map { render(it) }
    }

    private fun render(entry: JsonElement): String = when {
        entry.isJsonObject -> entry.asJsonObject.entrySet()
            .filter { it.value.isJsonPrimitive }
            .joinToString("\n") { it.value.asString }
        entry.isJsonPrimitive -> entry.asString
        else -> entry.toString()
    }
}
