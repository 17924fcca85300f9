package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.accessories.category.AccessoriesCategoryFragment;

/**
 * Subcomponent для {@link AccessoriesCategoryFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface AccessoriesCategoryFragmentSubcomponent
    extends AndroidInjector<AccessoriesCategoryFragment> {

  /**
   * Builder для {@link AccessoriesCategoryFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<AccessoriesCategoryFragment> {}
}
