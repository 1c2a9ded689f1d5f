package app.support

/** Named string maps (for each name a map of key to text), read by dialog.StringMapLookup. */
class ConfigHolder(val valueMaps: Map<String, Map<String, String>>)
