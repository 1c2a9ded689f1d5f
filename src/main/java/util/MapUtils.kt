package util

object MapUtils {
    /** An editable copy of [map] in its own order. */
    @JvmStatic
    fun <K, V> copyToLinkedHashMap(map: Map<K, V>): LinkedHashMap<K, V> = LinkedHashMap(map)
}
