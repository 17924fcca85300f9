/*
 * Builds CartRepository objects for Dagger from ApolloClient, CartMapper, AppPrefs and
 * EncryptedPrefs providers. The providers are stored at construction and resolved only inside get.
 * get hands the four values to newInstance and so constructs a fresh repository on each call.
 */
package app.config;

import app.mapper.CartMapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.CartRepository;

/**
 * {@link CartRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class CartRepositoryFactory implements Factory<CartRepository> {
    private final Provider<ApolloClient> networkProvider;

    private final Provider<CartMapper> cartServiceProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;

    public CartRepositoryFactory(Provider<ApolloClient> networkProvider,
            Provider<CartMapper> cartServiceProvider, Provider<AppPrefs> dataStoreProvider,
            Provider<EncryptedPrefs> cacheProvider) {
        this.networkProvider = networkProvider;
        this.cartServiceProvider = cartServiceProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
    }

    // Static entry point that only wraps the constructor. It keeps the same provider order as the
    // constructor and get.
    public static CartRepositoryFactory create(Provider<ApolloClient> networkProvider,
            Provider<CartMapper> cartServiceProvider, Provider<AppPrefs> dataStoreProvider,
            Provider<EncryptedPrefs> cacheProvider) {
        return new CartRepositoryFactory(networkProvider, cartServiceProvider, dataStoreProvider, cacheProvider);
    }

    public static CartRepository newInstance(ApolloClient network, CartMapper cartService,
            AppPrefs dataStore, EncryptedPrefs cache) {
        return new CartRepository(network, cartService, dataStore, cache);
    }

    @Override
    public CartRepository get() {
        // Each provider is queried once per call. Whether the same AppPrefs or ApolloClient comes
        // back every time depends on how those providers are bound, not on this factory.
        return newInstance(networkProvider.get(), cartServiceProvider.get(), dataStoreProvider.get(), cacheProvider.get());
    }
}
