package app.startup2

/**
 * Compares dotted version names part by part as numbers ("26.11.0" < "26.12"): -1, 0 or 1.
 * Missing or non-numeric parts count as 0, so null or "" is the lowest version.
 */
fun compareVersions(first: String?, second: String?): Int {
    val a = first.orEmpty().split(".").map { it.trim().toIntOrNull() ?: 0 }
    val b = second.orEmpty().split(".").map { it.trim().toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(a.size, b.size)) {
        val x = a.getOrElse(i) { 0 }
        val y = b.getOrElse(i) { 0 }
        if (x != y) return if (x < y) -1 else 1
    }
    return 0
}
