package repository

import kotlin.coroutines.Continuation

// The continuations the tracking repository hands to its DAOs' suspending calls; each goes on with the
// repository's own continuation.

class InsertTrackingContinuation(delegate: Continuation<Any?>) : Continuation<Any?> by delegate

class CustomParamContinuation(delegate: Continuation<Any?>) : Continuation<Any?> by delegate

class GetRequestsByStateContinuation(delegate: Continuation<Any?>) : Continuation<Any?> by delegate

class GetAllTrackingContinuation(delegate: Continuation<Any?>) : Continuation<Any?> by delegate

class DeleteMultipleContinuation(delegate: Continuation<Any?>) : Continuation<Any?> by delegate

class DeleteAllContinuation(delegate: Continuation<Any?>) : Continuation<Any?> by delegate

class UpdateMultipleContinuation(delegate: Continuation<Any?>) : Continuation<Any?> by delegate
