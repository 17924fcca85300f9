package app.presentation.binding;

import androidx.lifecycle.ViewModelProvider;

import ru.ixvaza.app.presentation.base.BaseFragment;

/**
 * Stores the given view model factory directly in the BaseFragment's field, replacing any earlier
 * value.
 */
public final class FragmentInjector {
    public static void injectViewModelFactory(BaseFragment baseFragment,
                                              ViewModelProvider.Factory viewModelFactory) {
        baseFragment.viewModelFactory = viewModelFactory;
    }
}
