package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.cities.list.CitiesListFragment;

/**
 * Subcomponent для {@link CitiesListFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface CitiesListFragmentSubcomponent extends AndroidInjector<CitiesListFragment> {

  /**
   * Builder для {@link CitiesListFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<CitiesListFragment> {}
}
