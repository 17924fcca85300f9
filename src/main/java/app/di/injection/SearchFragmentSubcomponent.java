package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.search.SearchFragment;

/**
 * Subcomponent для {@link SearchFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {

  /**
   * Builder для {@link SearchFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<SearchFragment> {}
}
