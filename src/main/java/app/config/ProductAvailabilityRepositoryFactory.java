/*
 * Supplies ProductAvailabilityRepository objects to Dagger from AppPrefs, EncryptedPrefs,
 * ApolloClient and ApiDomainMapper providers. The providers are stored and resolved only in get.
 * get passes the four values to newInstance and so constructs a new repository on each call.
 */
package app.config;

import app.mapper.ApiDomainMapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.ProductAvailabilityRepository;

/**
 * {@link ProductAvailabilityRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class ProductAvailabilityRepositoryFactory implements Factory<ProductAvailabilityRepository> {

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;
    private final Provider<ApolloClient> networkProvider;
    // Supplies the ApiDomainMapper, which is given last to the repository constructor.
    private final Provider<ApiDomainMapper> availabilityServiceProvider;

    public ProductAvailabilityRepositoryFactory(
            Provider<AppPrefs> dataStoreProvider,
            Provider<EncryptedPrefs> cacheProvider,
            Provider<ApolloClient> networkProvider,
            Provider<ApiDomainMapper> availabilityServiceProvider) {
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
        this.networkProvider = networkProvider;
        this.availabilityServiceProvider = availabilityServiceProvider;
    }

    public static ProductAvailabilityRepositoryFactory create(
            Provider<AppPrefs> dataStoreProvider,
            Provider<EncryptedPrefs> cacheProvider,
            Provider<ApolloClient> networkProvider,
            Provider<ApiDomainMapper> availabilityServiceProvider) {
        return new ProductAvailabilityRepositoryFactory(dataStoreProvider, cacheProvider,
                networkProvider, availabilityServiceProvider);
    }

    // AppPrefs and EncryptedPrefs come first and ApolloClient third, matching the
    // ProductAvailabilityRepository constructor. The four types differ, so a wrong order is a
    // compile error.
    public static ProductAvailabilityRepository newInstance(AppPrefs dataStore,
            EncryptedPrefs cache, ApolloClient network, ApiDomainMapper availabilityService) {
        return new ProductAvailabilityRepository(dataStore, cache, network, availabilityService);
    }

    @Override
    public ProductAvailabilityRepository get() {
        // Providers are read left to right. If one throws, the later ones are not requested and no
        // repository is built.
        return newInstance(dataStoreProvider.get(), cacheProvider.get(), networkProvider.get(), availabilityServiceProvider.get());
    }
}
