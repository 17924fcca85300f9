package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.cities.suggest.CitiesSuggestFragment;

/**
 * Subcomponent для {@link CitiesSuggestFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface CitiesSuggestFragmentSubcomponent extends AndroidInjector<CitiesSuggestFragment> {

  /**
   * Builder для {@link CitiesSuggestFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<CitiesSuggestFragment> {}
}
