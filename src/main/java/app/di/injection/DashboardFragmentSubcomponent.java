/*
 * Names the injector type for DashboardFragment; its Builder is the factory registered for that
 * fragment.
 */
package app.di.injection;

import dagger.android.AndroidInjector;
import ru.ixvaza.app.presentation.dashboard.DashboardFragment;

public interface DashboardFragmentSubcomponent extends AndroidInjector<DashboardFragment> {

  interface Builder extends AndroidInjector.Factory<DashboardFragment> {}
}
