package app.core.result;

import app.config.Endpoints;
import app.prefs.AppPrefs;
import app.prefs.EncryptedPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A Factory service for building {@link CookieStore}.
 * This class provides the logic to instantiate a {@link CookieStore} with the required dependencies.
 * It acts as the bridge between the DI provider and the service class.
 */
public final class CoreServiceFactory implements Factory<CookieStore> {

    /**
     * Provides the {@link EncryptedPrefs} instance.
     */
    private final Provider<EncryptedPrefs> appConfigProvider;

    /**
     * Provides the {@link AppPrefs} instance.
     */
    private final Provider<AppPrefs> sessionProvider;

    /**
     * Provides the API endpoint settings.
     */
    private final Provider<Endpoints> settingsProvider;

    /**
     * Constructs the factory with its dependency providers.
     *
     * @param appConfigProvider Provider for encrypted preferences
     * @param sessionProvider   Provider for app preferences
     * @param settingsProvider  Provider for network endpoints
     */
    public CoreServiceFactory(
            Provider<EncryptedPrefs> appConfigProvider,
            Provider<AppPrefs> sessionProvider,
            Provider<Endpoints> settingsProvider) {
        // The three providers are only stored here; none is resolved until get() is called, so
        // building this factory never builds the preferences or endpoint objects.
        this.appConfigProvider = appConfigProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Creates a new instance of {@link CookieStore}.
     *
     * @return A new instance of {@link CookieStore} initialized with values from the providers.
     */
    @Override
    public CookieStore get() {
        // Each call asks all three providers again, in the order of the CookieStore constructor:
        // encrypted preferences, app preferences, then endpoints. This class keeps no instance
        // between calls, so whether callers share one CookieStore is up to the provider wrapping
        // this factory.
        return newInstance(
                appConfigProvider.get(),
                sessionProvider.get(),
                settingsProvider.get()
        );
    }

    /**
     * Static helper method to construct a new {@link CookieStore} instance.
     *
     * @param appConfig Resolved encrypted preferences instance
     * @param session   Resolved app preferences instance
     * @param settings  Resolved API endpoint settings
     * @return A fully initialized {@link CookieStore} instance
     */
    public static CookieStore newInstance(
            EncryptedPrefs appConfig,
            AppPrefs session,
            Endpoints settings) {
        // The arguments go straight to the constructor in this order; the three parameter types
        // differ, so a swapped argument fails to compile.
        return new CookieStore(appConfig, session, settings);
    }

    /**
     * Factory method for creating a CoreServiceFactory instance.
     *
     * @param appConfigProvider Provider for encrypted preferences
     * @param sessionProvider   Provider for app preferences
     * @param settingsProvider  Provider for network endpoints
     * @return A new instance of {@link CoreServiceFactory}
     */
    public static CoreServiceFactory create(
            Provider<EncryptedPrefs> appConfigProvider,
            Provider<AppPrefs> sessionProvider,
            Provider<Endpoints> settingsProvider) {
        // create() and the constructor take the same providers in the same order and add nothing
        // else.
        return new CoreServiceFactory(appConfigProvider, sessionProvider, settingsProvider);
    }
}
