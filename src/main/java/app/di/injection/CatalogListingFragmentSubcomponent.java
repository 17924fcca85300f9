package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.catalog.listing.CatalogListingFragment;

/**
 * Subcomponent для {@link CatalogListingFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface CatalogListingFragmentSubcomponent extends AndroidInjector<CatalogListingFragment> {

  /**
   * Builder для {@link CatalogListingFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<CatalogListingFragment> {}
}
