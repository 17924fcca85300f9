/*
 * Creates ProductFeedbackRepository objects for Dagger from EncryptedPrefs, AppPrefs and
 * ApolloClient providers. The providers are only held until get runs. get resolves all three and
 * passes them through newInstance to the repository constructor, so each call builds a new
 * repository.
 */
package app.config;

import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.ProductFeedbackRepository;

/**
 * {@link ProductFeedbackRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class ProductFeedbackRepositoryFactory implements Factory<ProductFeedbackRepository> {

    private final Provider<EncryptedPrefs> cacheProvider;
    private final Provider<AppPrefs> dataStoreProvider;
    private final Provider<ApolloClient> networkProvider;

    public ProductFeedbackRepositoryFactory(Provider<EncryptedPrefs> cacheProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<ApolloClient> networkProvider) {
        this.cacheProvider = cacheProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.networkProvider = networkProvider;
    }

    public static ProductFeedbackRepositoryFactory create(
            Provider<EncryptedPrefs> cacheProvider,
            Provider<AppPrefs> dataStoreProvider,
            Provider<ApolloClient> networkProvider) {
        return new ProductFeedbackRepositoryFactory(cacheProvider, dataStoreProvider, networkProvider);
    }

    // Takes EncryptedPrefs first, then AppPrefs, then ApolloClient, the same order as the
    // ProductFeedbackRepository constructor.
    public static ProductFeedbackRepository newInstance(EncryptedPrefs cache, AppPrefs dataStore,
            ApolloClient network) {
        return new ProductFeedbackRepository(cache, dataStore, network);
    }

    @Override
    public ProductFeedbackRepository get() {
        return newInstance(cacheProvider.get(), dataStoreProvider.get(), networkProvider.get());
    }
}
