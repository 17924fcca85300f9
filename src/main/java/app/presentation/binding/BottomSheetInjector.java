/*
 * Sets dependencies on a BaseBottomSheetDialogFragment by direct field assignment, one field per
 * static method. Each call overwrites the previous value, and null is stored as given.
 */
package app.presentation.binding;

import androidx.lifecycle.ViewModelProvider;

import app.navigation3.InsetsHolder;

import ru.ixvaza.app.presentation.base.BaseBottomSheetDialogFragment;

public final class BottomSheetInjector {
    public static void injectPresenter(BaseBottomSheetDialogFragment baseBottomSheetDialogFragment,
                                       InsetsHolder dialogInsetsManager) {
        baseBottomSheetDialogFragment.dialogInsetsManager = dialogInsetsManager;
    }

    public static void injectViewModelFactory(
            BaseBottomSheetDialogFragment baseBottomSheetDialogFragment,
            ViewModelProvider.Factory viewModelFactory) {
        baseBottomSheetDialogFragment.viewModelFactory = viewModelFactory;
    }
}
