package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.main.MainActivity;

/**
 * Subcomponent для {@link MainActivity}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

  /**
   * Builder для {@link MainActivitySubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<MainActivity> {}
}
