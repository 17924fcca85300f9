/*
 * Dagger factory that builds a LegacyPrefs from a Context and a Gson. get() pulls both from their
 * providers on every call and forwards them to newInstance, which constructs a new LegacyPrefs
 * each time; the static create and newInstance let generated code use it without a provider.
 */
package app.prefs;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefsFactory implements Factory<LegacyPrefs> {
    private final Provider<Context> contextProvider;

    private final Provider<Gson> gsonProvider;

    public PrefsFactory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    public static PrefsFactory create(Provider<Context> contextProvider,
            Provider<Gson> gsonProvider) {
        return new PrefsFactory(contextProvider, gsonProvider);
    }

    public static LegacyPrefs newInstance(Context context, Gson gson) {
        return new LegacyPrefs(context, gson);
    }

    @Override
    public LegacyPrefs get() {
        return newInstance(contextProvider.get(), gsonProvider.get());
    }
}
