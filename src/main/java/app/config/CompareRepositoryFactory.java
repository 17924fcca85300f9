/*
 * Produces CompareRepository objects for Dagger from ApolloClient, CompareMapper, AppPrefs and
 * EncryptedPrefs providers. The providers are saved unresolved. get reads each one and forwards
 * the values through newInstance to the repository constructor, so each get returns a separately
 * constructed repository.
 */
package app.config;

import app.mapper.CompareMapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.CompareRepository;

/**
 * {@link CompareRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class CompareRepositoryFactory implements Factory<CompareRepository> {

    private final Provider<ApolloClient> networkProvider;

    // Supplies the CompareMapper passed as the repository's second constructor argument.
    private final Provider<CompareMapper> compareServiceProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;

    public CompareRepositoryFactory(Provider<ApolloClient> networkProvider,
            Provider<CompareMapper> compareServiceProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        this.networkProvider = networkProvider;
        this.compareServiceProvider = compareServiceProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
    }

    // Mirrors the constructor parameter for parameter, giving a static way to obtain the factory
    // without calling new.
    public static CompareRepositoryFactory create(Provider<ApolloClient> networkProvider,
            Provider<CompareMapper> compareServiceProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        return new CompareRepositoryFactory(networkProvider, compareServiceProvider,
                dataStoreProvider, cacheProvider);
    }

    public static CompareRepository newInstance(ApolloClient network,
            CompareMapper compareService, AppPrefs dataStore, EncryptedPrefs cache) {
        return new CompareRepository(network, compareService, dataStore, cache);
    }

    @Override
    public CompareRepository get() {
        // If any provider throws, the exception propagates out of get and no CompareRepository is
        // built.
        return newInstance(networkProvider.get(),
                compareServiceProvider.get(),
                dataStoreProvider.get(),
                cacheProvider.get());
    }
}
