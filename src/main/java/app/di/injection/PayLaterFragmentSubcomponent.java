package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.productcard.paylater.PayLaterFragment;

/**
 * Subcomponent для {@link PayLaterFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface PayLaterFragmentSubcomponent extends AndroidInjector<PayLaterFragment> {

  /**
   * Builder для {@link PayLaterFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<PayLaterFragment> {}
}
