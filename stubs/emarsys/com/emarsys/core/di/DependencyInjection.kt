// Stand-in for the Emarsys SDK (not served): access to the SDK's dependency container.
package com.emarsys.core.di

import com.emarsys.di.EmarsysComponent

object DependencyInjection {
    @JvmStatic
    fun getContainer(): Any = EmarsysComponent.instance
}
