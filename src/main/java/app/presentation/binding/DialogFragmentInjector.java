package app.presentation.binding;

import androidx.lifecycle.ViewModelProvider;

import ru.ixvaza.app.presentation.base.BaseDialogFragment;

/**
 * Assigns the view model factory straight into the BaseDialogFragment's field, overwriting any
 * earlier value.
 */
public final class DialogFragmentInjector {
    public static void injectViewModelFactory(BaseDialogFragment baseDialogFragment,
                                              ViewModelProvider.Factory viewModelFactory) {
        baseDialogFragment.viewModelFactory = viewModelFactory;
    }
}
