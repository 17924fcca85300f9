/*
 * Supplies AuthorizeRepository instances to Dagger from six providers: ApolloClient, AppPrefs,
 * EncryptedPrefs, CookieStore, AuthMapper and BuildVariant. The constructor and create only keep
 * the providers. get resolves all six at call time and forwards them to newInstance, which calls
 * the repository constructor, so every get yields a separate repository.
 */
package app.config;

import app.core.result.CookieStore;
import app.mapper.AuthMapper;
import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.app.domain.repository.AuthorizeRepository;

/**
 * {@link AuthorizeRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class AuthorizeRepositoryFactory implements Factory<AuthorizeRepository> {
    private final Provider<ApolloClient> networkProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    private final Provider<EncryptedPrefs> cacheProvider;

    private final Provider<CookieStore> tokenProvider;

    private final Provider<AuthMapper> authServiceProvider;

    // Holds the BuildVariant provider; its value is requested on every get, not once at
    // construction.
    private final Provider<BuildVariant> sessionProvider;

    public AuthorizeRepositoryFactory(Provider<ApolloClient> networkProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider,
            Provider<CookieStore> tokenProvider, Provider<AuthMapper> authServiceProvider,
            Provider<BuildVariant> sessionProvider) {
        this.networkProvider = networkProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.cacheProvider = cacheProvider;
        this.tokenProvider = tokenProvider;
        this.authServiceProvider = authServiceProvider;
        this.sessionProvider = sessionProvider;
    }

    public static AuthorizeRepositoryFactory create(Provider<ApolloClient> networkProvider,
            Provider<AppPrefs> dataStoreProvider, Provider<EncryptedPrefs> cacheProvider,
            Provider<CookieStore> tokenProvider, Provider<AuthMapper> authServiceProvider,
            Provider<BuildVariant> sessionProvider) {
        return new AuthorizeRepositoryFactory(networkProvider, dataStoreProvider, cacheProvider,
                tokenProvider, authServiceProvider, sessionProvider);
    }

    // The argument order here mirrors the AuthorizeRepository constructor. All six parameter types
    // differ, so putting them in another order fails to compile instead of wiring a wrong
    // dependency.
    public static AuthorizeRepository newInstance(ApolloClient network, AppPrefs dataStore,
            EncryptedPrefs cache, CookieStore token, AuthMapper authService,
            BuildVariant session) {
        return new AuthorizeRepository(network, dataStore, cache, token, authService, session);
    }

    @Override
    public AuthorizeRepository get() {
        // Java evaluates arguments left to right, so the providers are read in that order. If one
        // of them throws, the later ones are not asked and no repository is created.
        return newInstance(networkProvider.get(), dataStoreProvider.get(), cacheProvider.get(), tokenProvider.get(), authServiceProvider.get(), sessionProvider.get());
    }
}
