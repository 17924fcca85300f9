package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.badgedescription.BadgeDescriptionFragment;

/**
 * Subcomponent для {@link BadgeDescriptionFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface BadgeDescriptionFragmentSubcomponent extends AndroidInjector<BadgeDescriptionFragment> {

  /**
   * Builder для {@link BadgeDescriptionFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<BadgeDescriptionFragment> {}
}
