/*
 * Builds a ResourcesRepository for Dagger from a single Context provider. get resolves the Context
 * at call time and passes it to newInstance, which constructs a new repository on each call.
 */
package app.config;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * {@link ResourcesRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class ContextPreferencesFactory implements Factory<ResourcesRepository> {
    private final Provider<Context> contextProvider;

    public ContextPreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextPreferencesFactory create(Provider<Context> contextProvider) {
        return new ContextPreferencesFactory(contextProvider);
    }

    // Wraps the ResourcesRepository constructor so that a caller holding a Context can build one
    // without a provider.
    public static ResourcesRepository newInstance(Context context) {
        return new ResourcesRepository(context);
    }

    @Override
    public ResourcesRepository get() {
        return newInstance(contextProvider.get());
    }
}
