package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.accessories.list.AccessoriesListFragment;

/**
 * Subcomponent для {@link AccessoriesListFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface AccessoriesListFragmentSubcomponent
    extends AndroidInjector<AccessoriesListFragment> {

  /**
   * Builder для {@link AccessoriesListFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<AccessoriesListFragment> {}
}
