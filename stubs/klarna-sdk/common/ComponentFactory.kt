// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): short hash codes that name objects in logs and events.
package common

object ComponentFactory {
    @JvmStatic
    fun hashCodeString(value: Any?): String = Integer.toHexString(value?.hashCode() ?: 0)
}
