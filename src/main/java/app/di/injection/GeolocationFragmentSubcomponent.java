package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.registration.checkgeo.GeolocationFragment;

/**
 * Subcomponent для {@link GeolocationFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface GeolocationFragmentSubcomponent extends AndroidInjector<GeolocationFragment> {

  /**
   * Builder для {@link GeolocationFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<GeolocationFragment> {}
}
