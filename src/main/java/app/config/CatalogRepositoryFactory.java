/*
 * Supplies CatalogRepository objects to Dagger from five providers: ApolloClient, ProductV2Mapper,
 * CatalogMapper, AppPrefs and EncryptedPrefs. The providers stay unresolved until get runs. get
 * reads one value from each and forwards them through newInstance to the repository constructor,
 * so each get returns a new repository.
 */
package app.config;

import app.mapper.CatalogMapper;
import app.mapper.ProductV2Mapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.CatalogRepository;

/**
 * {@link CatalogRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class CatalogRepositoryFactory implements Factory<CatalogRepository> {

    private final Provider<ApolloClient> networkProvider;

    // Supplies the ProductV2Mapper, which goes into the second constructor slot ahead of the
    // CatalogMapper.
    private final Provider<ProductV2Mapper> productServiceProvider;

    private final Provider<CatalogMapper> categoryServiceProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;

    public CatalogRepositoryFactory(Provider<ApolloClient> networkProvider,
            Provider<ProductV2Mapper> productServiceProvider,
            Provider<CatalogMapper> categoryServiceProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        this.networkProvider = networkProvider;
        this.productServiceProvider = productServiceProvider;
        this.categoryServiceProvider = categoryServiceProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
    }

    public static CatalogRepositoryFactory create(
            Provider<ApolloClient> networkProvider,
            Provider<ProductV2Mapper> productServiceProvider,
            Provider<CatalogMapper> categoryServiceProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        return new CatalogRepositoryFactory(networkProvider, productServiceProvider,
                categoryServiceProvider, dataStoreProvider, cacheProvider);
    }

    // The two mapper parameters have different types. Swapping productService and categoryService
    // in a call is rejected by the compiler instead of silently crossing them.
    public static CatalogRepository newInstance(ApolloClient network,
            ProductV2Mapper productService, CatalogMapper categoryService, AppPrefs dataStore,
            EncryptedPrefs cache) {
        return new CatalogRepository(network, productService, categoryService, dataStore, cache);
    }

    @Override
    public CatalogRepository get() {
        // Values are requested in the same order as the newInstance parameters. A provider that
        // throws stops the build before the remaining providers are read.
        return newInstance(networkProvider.get(),
                productServiceProvider.get(),
                categoryServiceProvider.get(),
                dataStoreProvider.get(),
                cacheProvider.get());
    }
}
