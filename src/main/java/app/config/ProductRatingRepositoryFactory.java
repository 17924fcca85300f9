/*
 * Builds ProductRatingRepository objects for Dagger from AppPrefs, EncryptedPrefs, ApolloClient
 * and ProductV2Mapper providers. The providers are stored unresolved. get reads each one once per
 * call and hands the values to newInstance, which constructs a new repository every time.
 */
package app.config;

import app.mapper.ProductV2Mapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.ProductRatingRepository;

/**
 * {@link ProductRatingRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class ProductRatingRepositoryFactory implements Factory<ProductRatingRepository> {

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;

    private final Provider<ApolloClient> networkProvider;

    // Supplies the ProductV2Mapper. The same mapper type is also given to the catalog, dashboard,
    // product and reviews repositories.
    private final Provider<ProductV2Mapper> productServiceProvider;

    public ProductRatingRepositoryFactory(Provider<AppPrefs> dataStoreProvider,
            Provider<EncryptedPrefs> cacheProvider, Provider<ApolloClient> networkProvider,
            Provider<ProductV2Mapper> productServiceProvider) {
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
        this.networkProvider = networkProvider;
        this.productServiceProvider = productServiceProvider;
    }

    public static ProductRatingRepositoryFactory create(Provider<AppPrefs> dataStoreProvider,
            Provider<EncryptedPrefs> cacheProvider, Provider<ApolloClient> networkProvider,
            Provider<ProductV2Mapper> productServiceProvider) {
        return new ProductRatingRepositoryFactory(dataStoreProvider, cacheProvider,
                networkProvider, productServiceProvider);
    }

    // The parameter order matches the ProductRatingRepository constructor, with the mapper last.
    public static ProductRatingRepository newInstance(AppPrefs dataStore, EncryptedPrefs cache,
            ApolloClient network, ProductV2Mapper productService) {
        return new ProductRatingRepository(dataStore, cache, network, productService);
    }

    @Override
    public ProductRatingRepository get() {
        // A provider that throws ends the call before any later provider is asked.
        return newInstance(dataStoreProvider.get(), cacheProvider.get(), networkProvider.get(), productServiceProvider.get());
    }
}
