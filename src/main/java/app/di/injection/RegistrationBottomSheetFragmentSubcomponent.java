package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.registration.bottomsheet.RegistrationBottomSheetFragment;

/**
 * Subcomponent для {@link RegistrationBottomSheetFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface RegistrationBottomSheetFragmentSubcomponent
    extends AndroidInjector<RegistrationBottomSheetFragment> {

  /**
   * Builder для {@link RegistrationBottomSheetFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<RegistrationBottomSheetFragment> {}
}
