package mobile.di;

import app.config.endpoint.ReflectionUtils;

import app.device.ReferenceDelegate;

import app.reflect.KPropertyInfo;

import app.sdk.ContainerFactory;

public final class DependencyContainerHolder {

    /**
     * The only property reference here, for dependencyContainer, with its getter signature as the
     * descriptor.
     */
    public static final KPropertyInfo<Object>[] propertyDelegates = new KPropertyInfo[] { ReflectionUtils.newPropertyReference(DependencyContainerHolder.class, "dependencyContainer", "getDependencyContainer()Lcom/klarna/mobile/sdk/core/di/DependencyContainer;") };

    public final ReferenceDelegate container;

    public DependencyContainerHolder(ContainerFactory containerFactory) {
        // The factory is passed to the delegate; this constructor does not call it.
        this.container = new ReferenceDelegate<>(containerFactory);
    }

}
