package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.splash.SplashFragment;

/**
 * Subcomponent для {@link SplashFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface SplashFragmentSubcomponent extends AndroidInjector<SplashFragment> {

  /**
   * Builder для {@link SplashFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<SplashFragment> {}
}
