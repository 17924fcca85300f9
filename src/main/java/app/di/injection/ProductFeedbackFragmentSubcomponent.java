package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.productfeedback.ProductFeedbackFragment;

/**
 * Subcomponent для {@link ProductFeedbackFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface ProductFeedbackFragmentSubcomponent
    extends AndroidInjector<ProductFeedbackFragment> {

  /**
   * Builder для {@link ProductFeedbackFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<ProductFeedbackFragment> {}
}
