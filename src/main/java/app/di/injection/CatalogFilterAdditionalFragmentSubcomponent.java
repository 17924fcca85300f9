package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.catalog.filters.additional.CatalogFilterAdditionalFragment;

/**
 * Subcomponent для {@link CatalogFilterAdditionalFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface CatalogFilterAdditionalFragmentSubcomponent
    extends AndroidInjector<CatalogFilterAdditionalFragment> {

  /**
   * Builder для {@link CatalogFilterAdditionalFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<CatalogFilterAdditionalFragment> {}
}
