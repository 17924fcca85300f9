package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.productcard.paylater.pager.PayLaterPagerFragment;

/**
 * Subcomponent для {@link PayLaterPagerFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface PayLaterPagerFragmentSubcomponent extends AndroidInjector<PayLaterPagerFragment> {

  /**
   * Builder для {@link PayLaterPagerFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<PayLaterPagerFragment> {}
}
