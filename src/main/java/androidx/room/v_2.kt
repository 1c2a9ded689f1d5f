package androidx.room

class v_2(kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    override fun invoke(input: Any?): Any? {
        return when (a) {
            0 -> TriggerBasedInvalidationTracker.c(input as z2.c_2)
            else -> {
                val connection = input as z2.a_2
                // Deletes every row; there is no WHERE clause.
                val statement = connection.prepare("DELETE FROM searchSuggestions")
                try {
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
        }
    }
}
