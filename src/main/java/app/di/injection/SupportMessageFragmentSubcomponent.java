package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.dashboard.support.SupportMessageFragment;

/**
 * Subcomponent для {@link SupportMessageFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface SupportMessageFragmentSubcomponent
    extends AndroidInjector<SupportMessageFragment> {

  /**
   * Builder для {@link SupportMessageFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<SupportMessageFragment> {}
}
