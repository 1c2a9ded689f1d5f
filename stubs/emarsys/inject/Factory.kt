// Stand-in for the marketing SDK's (Emarsys, not served) provider interfaces.
package inject

interface Factory {
    fun get(): Any
}

interface Provider {
    fun get(): Any
}
