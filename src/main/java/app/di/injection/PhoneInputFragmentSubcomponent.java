package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.registration.phoneinput.PhoneInputFragment;

/**
 * Subcomponent для {@link PhoneInputFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface PhoneInputFragmentSubcomponent extends AndroidInjector<PhoneInputFragment> {

  /**
   * Builder для {@link PhoneInputFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<PhoneInputFragment> {}
}
