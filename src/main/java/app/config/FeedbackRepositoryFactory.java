/*
 * Builds FeedbackRepository objects for Dagger from six providers: EncryptedPrefs, BuildVariant,
 * RemoteConfigHandler, ApolloClient, AppPrefs and ResourcesRepository. Nothing is resolved when
 * the factory is made. get reads one value from each provider in the constructor's order and
 * passes them to newInstance, so each get yields a new repository. BuildVariant and
 * ResourcesRepository are the types produced by NoArgFactory and ContextPreferencesFactory in this
 * package.
 */
package app.config;

import com.apollographql.apollo.ApolloClient;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;
import dagger.internal.Factory;
import javax.inject.Provider;
import ru.ixvaza.remote_config.RemoteConfigHandler;
import ru.ixvaza.app.domain.repository.FeedbackRepository;

/**
 * {@link FeedbackRepository} 的工厂类。
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class FeedbackRepositoryFactory implements Factory<FeedbackRepository> {

    private final Provider<EncryptedPrefs> cacheProvider;

    private final Provider<BuildVariant> sessionProvider;

    private final Provider<RemoteConfigHandler> remoteConfigProvider;

    private final Provider<ApolloClient> networkProvider;

    private final Provider<AppPrefs> dataStoreProvider;

    // Supplies the ResourcesRepository passed last to the repository constructor.
    private final Provider<ResourcesRepository> preferencesProvider;

    public FeedbackRepositoryFactory(Provider<EncryptedPrefs> cacheProvider,
            Provider<BuildVariant> sessionProvider,
            Provider<RemoteConfigHandler> remoteConfigProvider,
            Provider<ApolloClient> networkProvider,
            Provider<AppPrefs> dataStoreProvider,
            Provider<ResourcesRepository> preferencesProvider) {
        this.cacheProvider = cacheProvider;
        this.sessionProvider = sessionProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.networkProvider = networkProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static FeedbackRepositoryFactory create(
            Provider<EncryptedPrefs> cacheProvider,
            Provider<BuildVariant> sessionProvider,
            Provider<RemoteConfigHandler> remoteConfigProvider,
            Provider<ApolloClient> networkProvider,
            Provider<AppPrefs> dataStoreProvider,
            Provider<ResourcesRepository> preferencesProvider) {
        return new FeedbackRepositoryFactory(cacheProvider, sessionProvider,
                remoteConfigProvider, networkProvider, dataStoreProvider,
                preferencesProvider);
    }

    // The order starts with EncryptedPrefs and BuildVariant and ends with ResourcesRepository,
    // matching the FeedbackRepository constructor. Callers must pass the arguments in this order.
    public static FeedbackRepository newInstance(EncryptedPrefs cache, BuildVariant session,
            RemoteConfigHandler remoteConfig, ApolloClient network, AppPrefs dataStore,
            ResourcesRepository preferences) {
        return new FeedbackRepository(cache, session, remoteConfig, network, dataStore,
                preferences);
    }

    @Override
    public FeedbackRepository get() {
        // Providers are asked in the listed order. An exception from any of them leaves get
        // without a result.
        return newInstance(cacheProvider.get(),
                sessionProvider.get(),
                remoteConfigProvider.get(),
                networkProvider.get(),
                dataStoreProvider.get(),
                preferencesProvider.get());
    }
}
