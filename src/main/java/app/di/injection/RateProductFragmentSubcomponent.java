package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.rateproduct.rate.RateProductFragment;

/**
 * Subcomponent для {@link RateProductFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface RateProductFragmentSubcomponent extends AndroidInjector<RateProductFragment> {

  /**
   * Builder для {@link RateProductFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<RateProductFragment> {}
}
