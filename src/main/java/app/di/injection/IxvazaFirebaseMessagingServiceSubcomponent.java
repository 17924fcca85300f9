package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.data.notifications.IxvazaFirebaseMessagingService;

/**
 * Subcomponent для {@link IxvazaFirebaseMessagingService}.
 *
 * @see dagger.android.AndroidInjector
 */
public interface IxvazaFirebaseMessagingServiceSubcomponent
    extends AndroidInjector<IxvazaFirebaseMessagingService> {

  /**
   * Builder для {@link IxvazaFirebaseMessagingServiceSubcomponent}.
   * Используется Dagger для создания экземпляра.
   *
   * @see dagger.android.AndroidInjector.Factory
   */
  interface Builder extends AndroidInjector.Factory<IxvazaFirebaseMessagingService> {}
}
