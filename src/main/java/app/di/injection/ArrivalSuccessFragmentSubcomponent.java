package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.productcard.arrival.success.ArrivalSuccessFragment;

/**
 * Subcomponent для {@link ArrivalSuccessFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface ArrivalSuccessFragmentSubcomponent extends AndroidInjector<ArrivalSuccessFragment> {

  /**
   * Builder для {@link ArrivalSuccessFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<ArrivalSuccessFragment> {}
}
