package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.catalog.listing.sort.CatalogSortBottomSheetDialog;

/**
 * Subcomponent для {@link CatalogSortBottomSheetDialog}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface CatalogSortBottomSheetDialogSubcomponent
    extends AndroidInjector<CatalogSortBottomSheetDialog> {

  /**
   * Builder для {@link CatalogSortBottomSheetDialogSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<CatalogSortBottomSheetDialog> {}
}
