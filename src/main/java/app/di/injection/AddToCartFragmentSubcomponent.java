package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.addtocart.AddToCartFragment;

/**
 * Subcomponent для {@link AddToCartFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface AddToCartFragmentSubcomponent extends AndroidInjector<AddToCartFragment> {

  /**
   * Builder для {@link AddToCartFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<AddToCartFragment> {}
}
