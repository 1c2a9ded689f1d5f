// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (called members only): the context added to the dispatcher of the SDK's own
// coroutine scopes; a supervisor job, as its neighbours' scopes use, so one failed call ends no other.
@file:JvmName("ScopeContext")
package coroutines

import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

fun createScopeContext(): CoroutineContext = SupervisorJob()
