package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.rateproduct.success.RateProductSuccessFragment;

/**
 * Subcomponent для {@link RateProductSuccessFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface RateProductSuccessFragmentSubcomponent
    extends AndroidInjector<RateProductSuccessFragment> {

  /**
   * Builder для {@link RateProductSuccessFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<RateProductSuccessFragment> {}
}
