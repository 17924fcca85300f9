package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.webview.WebViewFragment;

/**
 * Subcomponent для {@link WebViewFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface WebViewFragmentSubcomponent extends AndroidInjector<WebViewFragment> {

  /**
   * Builder для {@link WebViewFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<WebViewFragment> {}
}
