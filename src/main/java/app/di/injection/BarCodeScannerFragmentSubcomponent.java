package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.barcodescanner.BarCodeScannerFragment;

/**
 * Subcomponent для {@link BarCodeScannerFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface BarCodeScannerFragmentSubcomponent extends AndroidInjector<BarCodeScannerFragment> {

  /**
   * Builder для {@link BarCodeScannerFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<BarCodeScannerFragment> {}
}
