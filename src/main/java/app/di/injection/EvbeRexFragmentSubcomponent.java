package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.gallery.multiple.EvbeRexFragment;

/**
 * Subcomponent для {@link EvbeRexFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface EvbeRexFragmentSubcomponent extends AndroidInjector<EvbeRexFragment> {

  /**
   * Builder для {@link EvbeRexFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<EvbeRexFragment> {}
}
