package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.sbp.SbpBottomSheetFragment;

/**
 * Subcomponent для {@link SbpBottomSheetFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface SbpBottomSheetFragmentSubcomponent extends AndroidInjector<SbpBottomSheetFragment> {

  /**
   * Builder для {@link SbpBottomSheetFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<SbpBottomSheetFragment> {}
}
