package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.catalog.root.CatalogRootFragment;

/**
 * Subcomponent для {@link CatalogRootFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface CatalogRootFragmentSubcomponent extends AndroidInjector<CatalogRootFragment> {

  /**
   * Builder для {@link CatalogRootFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<CatalogRootFragment> {}
}
