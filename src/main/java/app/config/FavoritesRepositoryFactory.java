/*
 * Creates FavoritesRepository objects for Dagger from ApolloClient, FavoritesMapper, AppPrefs and
 * EncryptedPrefs providers. The providers are kept as given and resolved only in get. get passes
 * the four values through newInstance to the repository constructor, giving a new repository on
 * each call.
 */
package app.config;

import app.mapper.FavoritesMapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.FavoritesRepository;

/**
 * {@link FavoritesRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class FavoritesRepositoryFactory implements Factory<FavoritesRepository> {
    private final Provider<ApolloClient> networkProvider;

    // Supplies the FavoritesMapper that becomes the repository's second constructor argument.
    private final Provider<FavoritesMapper> favoritesServiceProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;

    public FavoritesRepositoryFactory(Provider<ApolloClient> networkProvider,
            Provider<FavoritesMapper> favoritesServiceProvider,
            Provider<AppPrefs> dataStoreProvider,
            Provider<EncryptedPrefs> cacheProvider) {
        this.networkProvider = networkProvider;
        this.favoritesServiceProvider = favoritesServiceProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
    }

    public static FavoritesRepositoryFactory create(Provider<ApolloClient> networkProvider,
            Provider<FavoritesMapper> favoritesServiceProvider,
            Provider<AppPrefs> dataStoreProvider,
            Provider<EncryptedPrefs> cacheProvider) {
        return new FavoritesRepositoryFactory(networkProvider, favoritesServiceProvider,
                dataStoreProvider, cacheProvider);
    }

    // Builds the repository directly from dependencies that are already resolved, in the same
    // order as the FavoritesRepository constructor.
    public static FavoritesRepository newInstance(ApolloClient network,
            FavoritesMapper favoritesService, AppPrefs dataStore, EncryptedPrefs cache) {
        return new FavoritesRepository(network, favoritesService, dataStore, cache);
    }

    @Override
    public FavoritesRepository get() {
        // Each call resolves all four providers again, so any change in what a provider returns is
        // picked up by the next repository built.
        return newInstance(networkProvider.get(), favoritesServiceProvider.get(),
                dataStoreProvider.get(), cacheProvider.get());
    }
}
