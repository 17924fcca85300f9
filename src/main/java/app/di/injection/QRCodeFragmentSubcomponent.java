package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.qrcode.QRCodeFragment;

/**
 * Subcomponent для {@link QRCodeFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface QRCodeFragmentSubcomponent extends AndroidInjector<QRCodeFragment> {

  /**
   * Builder для {@link QRCodeFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<QRCodeFragment> {}
}
