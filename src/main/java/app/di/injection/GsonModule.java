/*
 * Returns a new default Gson on each call, with no custom adapters.
 */
package app.di.injection;

import com.google.gson.Gson;

/**
 * Provides the app's Gson.
 */
public class GsonModule {
  public Gson provideGson() {
    return new Gson();
  }
}
