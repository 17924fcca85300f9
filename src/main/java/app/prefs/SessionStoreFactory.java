/*
 * Dagger factory that builds an AppPrefs from a Context, a Gson and a LegacyPrefs. get() pulls all
 * three from their providers on each call and forwards them in constructor order, so each get()
 * creates a new AppPrefs.
 */
package app.prefs;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionStoreFactory implements Factory<AppPrefs> {
    private final Provider<Context> contextProvider;

    private final Provider<Gson> gsonProvider;

    /**
     * Supplies the LegacyPrefs that each AppPrefs is built on; whether it is a shared instance
     * depends on that provider.
     */
    private final Provider<LegacyPrefs> legacyPrefsProvider;

    public SessionStoreFactory(Provider<Context> contextProvider, Provider<Gson> gsonProvider,
                               Provider<LegacyPrefs> legacyPrefsProvider) {
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
        this.legacyPrefsProvider = legacyPrefsProvider;
    }

    public static SessionStoreFactory create(Provider<Context> contextProvider,
            Provider<Gson> gsonProvider, Provider<LegacyPrefs> legacyPrefsProvider) {
        return new SessionStoreFactory(contextProvider, gsonProvider, legacyPrefsProvider);
    }

    public static AppPrefs newInstance(Context context, Gson gson, LegacyPrefs legacyPrefs) {
        return new AppPrefs(context, gson, legacyPrefs);
    }

    @Override
    public AppPrefs get() {
        return newInstance(contextProvider.get(), gsonProvider.get(), legacyPrefsProvider.get());
    }
}
