package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.catalog.filters.main.CatalogFilterFragment;

/**
 * Subcomponent для {@link CatalogFilterFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface CatalogFilterFragmentSubcomponent
    extends AndroidInjector<CatalogFilterFragment> {

  /**
   * Builder для {@link CatalogFilterFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<CatalogFilterFragment> {}
}
