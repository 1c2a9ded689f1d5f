/*
 * Kind 0 returns the trigger-based tracker's result. Every other kind builds a ViewModel factory
 * that holds one initializer, registered for k2.c_2.a_2.
 */
package androidx.room

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder

class z_2(kind: Int) : () -> Any? {
    @JvmField
    val a: Int = kind

    override fun invoke(): Any? {
        return when (a) {
            0 -> TriggerBasedInvalidationTracker.e()
            else -> {
                val builder = InitializerViewModelFactoryBuilder()
                val initializer = k2.b_2()
                builder.addInitializer(k2.c_2.a_2::class, initializer)
                builder.build()
            }
        }
    }
}
