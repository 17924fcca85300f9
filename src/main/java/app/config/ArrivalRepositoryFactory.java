/*
 * Builds ArrivalRepository objects for Dagger from three providers: an EncryptedPrefs, an AppPrefs
 * and an ApolloClient. The constructor and create only store the providers and resolve nothing.
 * Each call to get pulls one value from every provider and hands them to newInstance, so every get
 * constructs a new repository.
 */
package app.config;

import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.ArrivalRepository;

/**
 * {@link ArrivalRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class ArrivalRepositoryFactory implements Factory<ArrivalRepository> {
    private final Provider<EncryptedPrefs> cacheProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<ApolloClient> networkProvider;

    public ArrivalRepositoryFactory(Provider<EncryptedPrefs> cacheProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<ApolloClient> networkProvider) {
        this.cacheProvider = cacheProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.networkProvider = networkProvider;
    }

    public static ArrivalRepositoryFactory create(Provider<EncryptedPrefs> cacheProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<ApolloClient> networkProvider) {
        return new ArrivalRepositoryFactory(cacheProvider, dataStoreProvider, networkProvider);
    }

    // Passes its arguments straight to the ArrivalRepository constructor in the same order. Code
    // that already holds the three dependencies can build a repository this way without any
    // providers.
    public static ArrivalRepository newInstance(EncryptedPrefs cache, AppPrefs dataStore,
            ApolloClient network) {
        return new ArrivalRepository(cache, dataStore, network);
    }

    @Override
    public ArrivalRepository get() {
        return newInstance(cacheProvider.get(), dataStoreProvider.get(), networkProvider.get());
    }
}
