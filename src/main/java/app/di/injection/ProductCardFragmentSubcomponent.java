package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.productcard.ProductCardFragment;

/**
 * Subcomponent для {@link ProductCardFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface ProductCardFragmentSubcomponent extends AndroidInjector<ProductCardFragment> {

  /**
   * Builder для {@link ProductCardFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<ProductCardFragment> {}
}
