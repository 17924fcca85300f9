package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.productcard.arrival.ArrivalFragment;

/**
 * Subcomponent для {@link ArrivalFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface ArrivalFragmentSubcomponent extends AndroidInjector<ArrivalFragment> {

  /**
   * Builder для {@link ArrivalFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<ArrivalFragment> {}
}
