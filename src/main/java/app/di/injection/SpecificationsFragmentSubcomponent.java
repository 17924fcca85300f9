package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.specifications.SpecificationsFragment;

/**
 * Subcomponent для {@link SpecificationsFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface SpecificationsFragmentSubcomponent extends AndroidInjector<SpecificationsFragment> {

  /**
   * Builder для {@link SpecificationsFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<SpecificationsFragment> {}
}
