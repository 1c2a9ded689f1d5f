/*
 * A callable reference that, when invoked, casts its bound receiver to SeparateFullscreenDialog
 * and calls hideDialog, discarding the returned Result.
 */
package separate.fullscreen

import kotlin.jvm.internal.FunctionReference

internal class HideDialogReference : FunctionReference, () -> Any? {
    constructor(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) : super(arity, receiver, owner, name, signature, flags)

    override fun invoke() {
        (receiver as SeparateFullscreenDialog).hideDialog()
    }
}
