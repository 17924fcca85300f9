/*
 * Builds Endpoints objects for Dagger from Context, ResourcesRepository and BuildVariant
 * providers. The providers are stored as given. get resolves all three at call time and passes
 * them through newInstance to the Endpoints constructor, so each get creates a new Endpoints.
 */
package app.config;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * {@link Endpoints} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class StorageFactory implements Factory<Endpoints> {
    private final Provider<Context> contextProvider;

    private final Provider<ResourcesRepository> preferencesProvider;

    private final Provider<BuildVariant> sessionProvider;

    public StorageFactory(Provider<Context> contextProvider,
            Provider<ResourcesRepository> preferencesProvider,
            Provider<BuildVariant> sessionProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.sessionProvider = sessionProvider;
    }

    public static StorageFactory create(Provider<Context> contextProvider,
            Provider<ResourcesRepository> preferencesProvider,
            Provider<BuildVariant> sessionProvider) {
        return new StorageFactory(contextProvider, preferencesProvider, sessionProvider);
    }

    // Takes the Context first, then the ResourcesRepository, then the BuildVariant, matching the
    // Endpoints constructor.
    public static Endpoints newInstance(Context context, ResourcesRepository preferences,
            BuildVariant session) {
        return new Endpoints(context, preferences, session);
    }

    @Override
    public Endpoints get() {
        return newInstance(contextProvider.get(), preferencesProvider.get(), sessionProvider.get());
    }
}
