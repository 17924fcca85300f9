/*
 * Supplies ProductSpecificationsRepository objects to Dagger from AppPrefs, EncryptedPrefs,
 * ProductSpecificationMapper and ApolloClient providers. The factory only keeps the providers. get
 * resolves them at call time and passes the values to newInstance, which calls the repository
 * constructor, so each get yields a new repository.
 */
package app.config;

import app.mapper.ProductSpecificationMapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.ProductSpecificationsRepository;

/**
 * {@link ProductSpecificationsRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class ProductSpecificationsRepositoryFactory implements Factory<ProductSpecificationsRepository> {
    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;
    // Supplies the ProductSpecificationMapper, which is passed third to the repository
    // constructor, ahead of the ApolloClient.
    private final Provider<ProductSpecificationMapper> specificationsServiceProvider;

    private final Provider<ApolloClient> networkProvider;

    public ProductSpecificationsRepositoryFactory(Provider<AppPrefs> dataStoreProvider,
            Provider<EncryptedPrefs> cacheProvider,
            Provider<ProductSpecificationMapper> specificationsServiceProvider,
            Provider<ApolloClient> networkProvider) {
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
        this.specificationsServiceProvider = specificationsServiceProvider;
        this.networkProvider = networkProvider;
    }

    public static ProductSpecificationsRepositoryFactory create(Provider<AppPrefs> dataStoreProvider,
            Provider<EncryptedPrefs> cacheProvider,
            Provider<ProductSpecificationMapper> specificationsServiceProvider,
            Provider<ApolloClient> networkProvider) {
        return new ProductSpecificationsRepositoryFactory(dataStoreProvider, cacheProvider,
                specificationsServiceProvider, networkProvider);
    }

    // The ApolloClient comes last here, and the order follows the ProductSpecificationsRepository
    // constructor. The four types differ, so a reordered call does not compile.
    public static ProductSpecificationsRepository newInstance(AppPrefs dataStore,
            EncryptedPrefs cache, ProductSpecificationMapper specificationsService,
            ApolloClient network) {
        return new ProductSpecificationsRepository(dataStore, cache, specificationsService, network);
    }

    @Override
    public ProductSpecificationsRepository get() {
        // Providers are asked in the listed order. An exception from one stops the remaining
        // lookups, and no repository is created.
        return newInstance(dataStoreProvider.get(),
                cacheProvider.get(),
                specificationsServiceProvider.get(),
                networkProvider.get());
    }
}
