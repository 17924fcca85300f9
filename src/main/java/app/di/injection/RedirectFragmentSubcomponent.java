package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.redirect.RedirectFragment;

/**
 * Subcomponent для {@link RedirectFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface RedirectFragmentSubcomponent extends AndroidInjector<RedirectFragment> {

  /**
   * Builder для {@link RedirectFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<RedirectFragment> {}
}
