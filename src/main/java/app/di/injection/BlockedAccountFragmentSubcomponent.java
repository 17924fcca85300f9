package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.registration.blocked.BlockedAccountFragment;

/**
 * Subcomponent для {@link BlockedAccountFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface BlockedAccountFragmentSubcomponent extends AndroidInjector<BlockedAccountFragment> {

  /**
   * Builder для {@link BlockedAccountFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<BlockedAccountFragment> {}
}
