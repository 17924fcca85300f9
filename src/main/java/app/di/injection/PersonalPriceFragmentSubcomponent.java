package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.productcard.price.PersonalPriceFragment;

/**
 * Subcomponent для {@link PersonalPriceFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface PersonalPriceFragmentSubcomponent extends AndroidInjector<PersonalPriceFragment> {

  /**
   * Builder для {@link PersonalPriceFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<PersonalPriceFragment> {}
}
