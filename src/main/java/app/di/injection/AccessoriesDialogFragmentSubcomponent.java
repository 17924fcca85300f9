package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.accessories.dialog.AccessoriesDialogFragment;

/**
 * Subcomponent для {@link AccessoriesDialogFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface AccessoriesDialogFragmentSubcomponent
    extends AndroidInjector<AccessoriesDialogFragment> {

  /**
   * Builder для {@link AccessoriesDialogFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<AccessoriesDialogFragment> {}
}
