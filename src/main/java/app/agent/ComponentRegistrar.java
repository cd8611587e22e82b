package app.agent;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class ComponentRegistrar {
    /**
     * Create a registration for a component that depends only on the fixed values.
     */
    public static Component<?> createRegistration(String name, String version) {
        return Component.intoSet(ProductInfo.create(name, version), ProductInfo.class);
    }

    /**
     * Create a registration for a component that depends on a Context.
     */
    public static Component<?> createRegistrationWithContext(
            String name, final ContextResolver<Context> versionResolver) {
        return Component.intoSetBuilder(ProductInfo.class)
                .add(Dependency.required(Context.class))
                .factory(c -> resolveWith(name, versionResolver, c))
                .build();
    }

    private static ProductInfo resolveWith(
            String name, ContextResolver resolver, ComponentContainer dependencies) {
        Context context = dependencies.get(Context.class);
        String version = resolver.resolve(context);
        return ProductInfo.create(name, version);
    }

    /**
     * A function that can extract a version from a given context.
     */
    public interface ContextResolver<T> {
        String resolve(T context);
    }
}
