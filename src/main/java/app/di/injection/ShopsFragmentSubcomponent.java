package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.shops.ShopsFragment;

/**
 * Subcomponent для {@link ShopsFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface ShopsFragmentSubcomponent extends AndroidInjector<ShopsFragment> {

  /**
   * Builder для {@link ShopsFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<ShopsFragment> {}
}
