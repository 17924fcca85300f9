/*
 * Dagger factory that builds an EncryptedPrefs from a Context and a Gson. get() pulls both from
 * their providers on every call and passes them in that order to newInstance, which calls the
 * constructor directly, so each get() yields a new EncryptedPrefs object.
 */
package app.prefs;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheFactory implements Factory<EncryptedPrefs> {
    private final Provider<Context> contextProvider;

    private final Provider<Gson> gsonProvider;

    public CacheFactory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    public static CacheFactory create(Provider<Context> contextProvider,
            Provider<Gson> gsonProvider) {
        return new CacheFactory(contextProvider, gsonProvider);
    }

    public static EncryptedPrefs newInstance(Context context, Gson gson) {
        return new EncryptedPrefs(context, gson);
    }

    @Override
    public EncryptedPrefs get() {
        return newInstance(contextProvider.get(), gsonProvider.get());
    }
}
