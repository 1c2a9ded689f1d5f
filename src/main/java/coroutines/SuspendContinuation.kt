package coroutines

import kotlin.coroutines.Continuation

/** The continuation of the tracking repository's ever-id update; it goes on with the caller's. */
class SuspendContinuation(delegate: Continuation<Any?>) : Continuation<Any?> by delegate
