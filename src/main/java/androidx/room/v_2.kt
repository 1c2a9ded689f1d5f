/*
 * Deletes every row of searchSuggestions on the connection passed in, whatever the kind value is.
 */
package androidx.room

class v_2(kind: Int) : (Any?) -> Any? {
    @JvmField
    val a: Int = kind

    override fun invoke(input: Any?): Any? {
        return when (a) {
            else -> {
                val connection = input as androidx.sqlite.SQLiteConnection
                val statement = connection.prepare("DELETE FROM searchSuggestions")
                // The finally block closes the statement even when step throws.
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
