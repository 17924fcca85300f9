package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.gallery.single.PhotoViewerFragment;

/**
 * Subcomponent для {@link PhotoViewerFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface PhotoViewerFragmentSubcomponent extends AndroidInjector<PhotoViewerFragment> {

  /**
   * Builder для {@link PhotoViewerFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<PhotoViewerFragment> {}
}
