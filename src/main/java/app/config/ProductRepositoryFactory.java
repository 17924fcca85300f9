/*
 * Produces ProductRepository objects for Dagger from ApolloClient, ProductV2Mapper, AppPrefs and
 * EncryptedPrefs providers. The providers are kept as passed and resolved only in get. get
 * forwards the four values through newInstance to the repository constructor, so each get returns
 * a new repository.
 */
package app.config;

import app.mapper.ProductV2Mapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.ProductRepository;

/**
 * {@link ProductRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class ProductRepositoryFactory implements Factory<ProductRepository> {

    private final Provider<ApolloClient> networkProvider;

    private final Provider<ProductV2Mapper> productServiceProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;

    // Only stores the providers. A null provider is not detected here and surfaces as a
    // NullPointerException when get runs.
    public ProductRepositoryFactory(Provider<ApolloClient> networkProvider,
            Provider<ProductV2Mapper> productServiceProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        this.networkProvider = networkProvider;
        this.productServiceProvider = productServiceProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
    }

    public static ProductRepositoryFactory create(Provider<ApolloClient> networkProvider,
            Provider<ProductV2Mapper> productServiceProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        return new ProductRepositoryFactory(networkProvider, productServiceProvider,
                dataStoreProvider, cacheProvider);
    }

    // Direct path for callers that already hold the dependencies. The order follows the
    // ProductRepository constructor.
    public static ProductRepository newInstance(ApolloClient network, ProductV2Mapper productService,
            AppPrefs dataStore, EncryptedPrefs cache) {
        return new ProductRepository(network, productService, dataStore, cache);
    }

    @Override
    public ProductRepository get() {
        return newInstance(networkProvider.get(),
                productServiceProvider.get(),
                dataStoreProvider.get(),
                cacheProvider.get());
    }
}
