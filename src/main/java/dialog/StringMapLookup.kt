/*
 * Holds a key and a source. zza reads source as a ConfigHolder and returns its argument's entry in
 * the value map at key, or null if there is none.
 */
package dialog

import app.support.ConfigHolder

class StringMapLookup {
    public lateinit var key: Any
    public lateinit var source: Any
    fun zza(key: String): String? {
        val titles = (source as ConfigHolder?)!!.valueMaps[(this.key as String)] as Map<String, String>?
        if (titles != null && titles.containsKey(key)) {
            return titles[key]
        }
        return null
    }
}
