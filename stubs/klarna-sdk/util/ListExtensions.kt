// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its caller (config/RemoteConfigService; called members only): a list's last item, or null when
// the list is empty.
package util

fun <T> List<T>.lastItemOrNull(): T? = lastOrNull()
