package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.nowebview.NoWebViewFragment;

/**
 * Subcomponent для {@link NoWebViewFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface NoWebViewFragmentSubcomponent extends AndroidInjector<NoWebViewFragment> {

  /**
   * Builder для {@link NoWebViewFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<NoWebViewFragment> {}
}
