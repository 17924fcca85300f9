/*
 * Supplies DashboardRepository objects to Dagger from six providers: ApolloClient, MainMapper,
 * ProductV2Mapper, Endpoints, AppPrefs and EncryptedPrefs. The providers are held without being
 * resolved. get reads one value from each, in constructor order, and hands them to newInstance, so
 * every get constructs a new repository. Endpoints is the type that StorageFactory in this package
 * constructs.
 */
package app.config;

import app.mapper.MainMapper;
import app.mapper.ProductV2Mapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.DashboardRepository;

/**
 * {@link DashboardRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class DashboardRepositoryFactory implements Factory<DashboardRepository> {
    private final Provider<ApolloClient> networkProvider;

    private final Provider<MainMapper> dashboardServiceProvider;

    private final Provider<ProductV2Mapper> productServiceProvider;

    // Supplies the Endpoints object passed fourth to the repository constructor.
    private final Provider<Endpoints> dashboardStorageProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;

    public DashboardRepositoryFactory(Provider<ApolloClient> networkProvider,
            Provider<MainMapper> dashboardServiceProvider,
            Provider<ProductV2Mapper> productServiceProvider,
            Provider<Endpoints> dashboardStorageProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        this.networkProvider = networkProvider;
        this.dashboardServiceProvider = dashboardServiceProvider;
        this.productServiceProvider = productServiceProvider;
        this.dashboardStorageProvider = dashboardStorageProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
    }

    public static DashboardRepositoryFactory create(Provider<ApolloClient> networkProvider,
            Provider<MainMapper> dashboardServiceProvider,
            Provider<ProductV2Mapper> productServiceProvider,
            Provider<Endpoints> dashboardStorageProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        return new DashboardRepositoryFactory(networkProvider, dashboardServiceProvider,
                productServiceProvider, dashboardStorageProvider, dataStoreProvider,
                cacheProvider);
    }

    // The parameter order follows the DashboardRepository constructor. All six types are distinct,
    // so a reordered call fails to compile rather than mixing up the two mappers.
    public static DashboardRepository newInstance(ApolloClient network,
            MainMapper dashboardService,
            ProductV2Mapper productService, Endpoints dashboardStorage,
            AppPrefs dataStore, EncryptedPrefs cache) {
        return new DashboardRepository(network, dashboardService, productService,
                dashboardStorage, dataStore, cache);
    }

    @Override
    public DashboardRepository get() {
        // Providers are queried left to right. A failing provider stops the rest from being asked,
        // and no repository is returned.
        return newInstance(networkProvider.get(), dashboardServiceProvider.get(), productServiceProvider.get(), dashboardStorageProvider.get(), dataStoreProvider.get(), cacheProvider.get());
    }
}
