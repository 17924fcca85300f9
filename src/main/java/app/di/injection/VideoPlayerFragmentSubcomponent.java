package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.gallery.videoplayer.VideoPlayerFragment;

/**
 * Subcomponent для {@link VideoPlayerFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface VideoPlayerFragmentSubcomponent extends AndroidInjector<VideoPlayerFragment> {

  /**
   * Builder для {@link VideoPlayerFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<VideoPlayerFragment> {}
}
