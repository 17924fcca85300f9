package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.registration.smsverify.SmsVerifyFragment;

/**
 * Subcomponent для {@link SmsVerifyFragment}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface SmsVerifyFragmentSubcomponent extends AndroidInjector<SmsVerifyFragment> {

  /**
   * Builder для {@link SmsVerifyFragmentSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<SmsVerifyFragment> {}
}
