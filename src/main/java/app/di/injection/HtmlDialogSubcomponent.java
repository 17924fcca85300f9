package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.webdialog.HtmlDialog;

/**
 * Subcomponent для {@link HtmlDialog}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface HtmlDialogSubcomponent extends AndroidInjector<HtmlDialog> {

  /**
   * Builder для {@link HtmlDialogSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<HtmlDialog> {}
}
