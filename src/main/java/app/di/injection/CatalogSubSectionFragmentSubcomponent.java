package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.catalog.subsection.CatalogSubSectionFragment;

/**
 * Subcomponent для {@link CatalogSubSectionFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface CatalogSubSectionFragmentSubcomponent extends AndroidInjector<CatalogSubSectionFragment> {

  /**
   * Builder для {@link CatalogSubSectionFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<CatalogSubSectionFragment> {}
}
