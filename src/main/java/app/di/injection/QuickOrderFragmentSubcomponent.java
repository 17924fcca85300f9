package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.productcard.order.QuickOrderFragment;

/**
 * Subcomponent для {@link QuickOrderFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface QuickOrderFragmentSubcomponent extends AndroidInjector<QuickOrderFragment> {

  /**
   * Builder для {@link QuickOrderFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<QuickOrderFragment> {}
}
