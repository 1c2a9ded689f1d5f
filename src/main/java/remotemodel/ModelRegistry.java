/*
 * Maps model classes to the providers given by ModelComponents.
 */
package remotemodel;

import com.google.firebase.inject.Provider;

import java.util.HashMap;
import java.util.Set;

public final class ModelRegistry {
    public final HashMap registry;

    public ModelRegistry(Set<ModelComponent> modelComponents) {
        this.registry = new HashMap<>();
        for (ModelComponent modelComponent: modelComponents) {
            // Every component is stored under the same CustomRemoteModel.class key, so each put
            // replaces the previous one. The map ends with at most one entry, the provider of the
            // component iterated last, and stays empty for an empty set.
            this.registry.put(CustomRemoteModel.class, modelComponent.dep1);
        }

    }

    public static final class ModelComponent {
        public final Provider dep1;

        public ModelComponent(Provider dep1) {
            this.dep1 = dep1;
        }
    }

}
