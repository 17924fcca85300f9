package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.update.critical.CriticalUpdateFragment;

/**
 * Subcomponent для {@link CriticalUpdateFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface CriticalUpdateFragmentSubcomponent extends AndroidInjector<CriticalUpdateFragment> {

  /**
   * Builder для {@link CriticalUpdateFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<CriticalUpdateFragment> {}
}
