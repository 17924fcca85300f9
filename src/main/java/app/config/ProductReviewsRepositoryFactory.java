/*
 * Creates ProductReviewsRepository objects for Dagger from EncryptedPrefs, AppPrefs, ApolloClient
 * and ProductV2Mapper providers. The providers are held unresolved until get runs. get pulls one
 * value from each and forwards them through newInstance, constructing a new repository on each
 * call.
 */
package app.config;

import app.mapper.ProductV2Mapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.ProductReviewsRepository;

/**
 * {@link ProductReviewsRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class ProductReviewsRepositoryFactory implements Factory<ProductReviewsRepository> {
    private final Provider<EncryptedPrefs> cacheProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<ApolloClient> networkProvider;

    // Supplies the ProductV2Mapper passed as the last constructor argument.
    private final Provider<ProductV2Mapper> productServiceProvider;

    public ProductReviewsRepositoryFactory(Provider<EncryptedPrefs> cacheProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<ApolloClient> networkProvider,
            Provider<ProductV2Mapper> productServiceProvider) {
        this.cacheProvider = cacheProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.networkProvider = networkProvider;
        this.productServiceProvider = productServiceProvider;
    }

    public static ProductReviewsRepositoryFactory create(Provider<EncryptedPrefs> cacheProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<ApolloClient> networkProvider,
            Provider<ProductV2Mapper> productServiceProvider) {
        return new ProductReviewsRepositoryFactory(cacheProvider, dataStoreProvider,
                networkProvider, productServiceProvider);
    }

    // The order starts with EncryptedPrefs and ends with the mapper, matching the
    // ProductReviewsRepository constructor. The four types differ, so a wrong order fails to
    // compile.
    public static ProductReviewsRepository newInstance(EncryptedPrefs cache, AppPrefs dataStore,
            ApolloClient network, ProductV2Mapper productService) {
        return new ProductReviewsRepository(cache, dataStore, network, productService);
    }

    @Override
    public ProductReviewsRepository get() {
        // All four providers are resolved again on every call.
        return newInstance(cacheProvider.get(), dataStoreProvider.get(), networkProvider.get(), productServiceProvider.get());
    }
}
