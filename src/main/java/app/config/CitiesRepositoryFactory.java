/*
 * Creates CitiesRepository objects for Dagger from ApolloClient, LocationMapper, AppPrefs and
 * EncryptedPrefs providers. The constructor and create only hold the providers. get resolves them
 * at call time and passes the values to newInstance, which constructs a new repository on every
 * call.
 */
package app.config;

import app.mapper.LocationMapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.CitiesRepository;

/**
 * {@link CitiesRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class CitiesRepositoryFactory implements Factory<CitiesRepository> {

    private final Provider<ApolloClient> networkProvider;

    // Supplies the LocationMapper that the repository receives as its second constructor argument.
    private final Provider<LocationMapper> citiesServiceProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;

    public CitiesRepositoryFactory(Provider<ApolloClient> networkProvider,
            Provider<LocationMapper> citiesServiceProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        this.networkProvider = networkProvider;
        this.citiesServiceProvider = citiesServiceProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
    }

    public static CitiesRepositoryFactory create(Provider<ApolloClient> networkProvider,
            Provider<LocationMapper> citiesServiceProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        return new CitiesRepositoryFactory(networkProvider, citiesServiceProvider,
                dataStoreProvider, cacheProvider);
    }

    // Direct construction path for callers that hold the four dependencies. The argument order
    // follows the CitiesRepository constructor.
    public static CitiesRepository newInstance(ApolloClient network,
            LocationMapper citiesService, AppPrefs dataStore, EncryptedPrefs cache) {
        return new CitiesRepository(network, citiesService, dataStore, cache);
    }

    @Override
    public CitiesRepository get() {
        // Resolution is lazy: nothing is requested from the providers until this method runs.
        return newInstance(networkProvider.get(),
                citiesServiceProvider.get(),
                dataStoreProvider.get(),
                cacheProvider.get());
    }
}
