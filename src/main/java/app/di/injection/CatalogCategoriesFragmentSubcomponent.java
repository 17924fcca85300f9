package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.catalog.categories.CatalogCategoriesFragment;

/**
 * Subcomponent для {@link CatalogCategoriesFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface CatalogCategoriesFragmentSubcomponent extends AndroidInjector<CatalogCategoriesFragment> {

  /**
   * Builder для {@link CatalogCategoriesFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<CatalogCategoriesFragment> {}
}
