package app.presentation.binding;

import androidx.lifecycle.ViewModelProvider;

import ru.ixvaza.app.presentation.base.BaseActivity;

/**
 * Writes the view model factory directly into the BaseActivity's field, replacing whatever was
 * there.
 */
public final class ViewModelFactoryInjector {
    public static void injectViewModelFactory(BaseActivity baseActivity,
                                              ViewModelProvider.Factory viewModelFactory) {
        baseActivity.viewModelFactory = viewModelFactory;
    }
}
