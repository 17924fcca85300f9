package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.rate.RateFragment;

/**
 * Subcomponent для {@link RateFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface RateFragmentSubcomponent extends AndroidInjector<RateFragment> {

  /**
   * Builder для {@link RateFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<RateFragment> {}
}
