/*
 * Keeps a container factory in a ReferenceDelegate and returns it from getDependencyContainer,
 * which asks the delegate for the value of the single property reference in propertyDelegates.
 */
package mobile.di;

import app.image.ContainerFactory;
import kotlin.jvm.internal.PropertyReference1Impl;

import app.device.ReferenceDelegate;

import kotlin.reflect.KProperty;


public final class DependencyContainerHolder {

    /**
     * Entry 0 describes the dependencyContainer getter and is passed as the property argument of
     * getValue.
     */
    public static final KProperty<?>[] propertyDelegates = new KProperty[] { new PropertyReference1Impl(DependencyContainerHolder.class, "dependencyContainer", "getDependencyContainer()Lcom/klarna/mobile/sdk/core/di/DependencyContainer;", 0) };

    public final ReferenceDelegate container;

    public DependencyContainerHolder(ContainerFactory containerFactory) {
        this.container = new ReferenceDelegate<>(containerFactory);
    }

    public final ContainerFactory getDependencyContainer() {
        // The delegate's result is cast; a value of another type throws ClassCastException.
        return (ContainerFactory) this.container.getValue(this, propertyDelegates[0]);
    }

}
