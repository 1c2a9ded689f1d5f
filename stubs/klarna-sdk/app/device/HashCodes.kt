// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the short hash code that names an object in events.
@file:JvmName("HashCodes")
package app.device

fun hashCodeString(value: Any?): String = common.ComponentFactory.hashCodeString(value)
