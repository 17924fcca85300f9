package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.gallery.threed.ThreeDViewerFragment;

/**
 * Subcomponent для {@link ThreeDViewerFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface ThreeDViewerFragmentSubcomponent
    extends AndroidInjector<ThreeDViewerFragment> {

  /**
   * Builder для {@link ThreeDViewerFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<ThreeDViewerFragment> {}
}
