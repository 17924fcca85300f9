package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.shops.list.ShopsListFragment;

/**
 * Subcomponent для {@link ShopsListFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface ShopsListFragmentSubcomponent extends AndroidInjector<ShopsListFragment> {

  /**
   * Builder для {@link ShopsListFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<ShopsListFragment> {}
}
