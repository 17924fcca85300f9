package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.vpn.VPNFragment;

/**
 * Subcomponent для {@link VPNFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface VPNFragmentSubcomponent extends AndroidInjector<VPNFragment> {

  /**
   * Builder для {@link VPNFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<VPNFragment> {}
}
