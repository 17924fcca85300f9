/*
 * Creates BarcodeRepository objects for Dagger from four providers: ApolloClient,
 * BarcodeProductMapper, AppPrefs and EncryptedPrefs. The factory only keeps the providers. get
 * pulls one value from each, in the constructor's order, and passes them to newInstance, so a new
 * repository is built on every get.
 */
package app.config;

import app.mapper.BarcodeProductMapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.BarcodeRepository;

/**
 * {@link BarcodeRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class BarcodeRepositoryFactory implements Factory<BarcodeRepository> {

    private final Provider<ApolloClient> networkProvider;

    private final Provider<BarcodeProductMapper> barcodeServiceProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;

    // No null check is made here, so a null provider only shows up as a NullPointerException when
    // get is first called.
    public BarcodeRepositoryFactory(Provider<ApolloClient> networkProvider,
            Provider<BarcodeProductMapper> barcodeServiceProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        this.networkProvider = networkProvider;
        this.barcodeServiceProvider = barcodeServiceProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
    }

    public static BarcodeRepositoryFactory create(Provider<ApolloClient> networkProvider,
            Provider<BarcodeProductMapper> barcodeServiceProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider) {
        return new BarcodeRepositoryFactory(networkProvider, barcodeServiceProvider,
                dataStoreProvider, cacheProvider);
    }

    // Lets code that already holds the four dependencies build the repository directly. The
    // parameter order matches the BarcodeRepository constructor.
    public static BarcodeRepository newInstance(ApolloClient network,
            BarcodeProductMapper barcodeService, AppPrefs dataStore, EncryptedPrefs cache) {
        return new BarcodeRepository(network, barcodeService, dataStore, cache);
    }

    @Override
    public BarcodeRepository get() {
        return newInstance(networkProvider.get(), barcodeServiceProvider.get(), dataStoreProvider.get(), cacheProvider.get());
    }
}
