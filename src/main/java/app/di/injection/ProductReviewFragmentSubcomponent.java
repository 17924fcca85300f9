package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.productreview.ProductReviewFragment;

/**
 * Subcomponent для {@link ProductReviewFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface ProductReviewFragmentSubcomponent extends AndroidInjector<ProductReviewFragment> {

  /**
   * Builder для {@link ProductReviewFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<ProductReviewFragment> {}
}
