package ru.ixvaza.app.presentation.base

import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel

/** A view model shared by the activity's fragments, made by the fragment's [BaseFragment.viewModelFactory]. */
inline fun <reified VM : ViewModel> BaseFragment.activityViewModelsImpl(): Lazy<VM> =
    createViewModelLazy(VM::class, { requireActivity().viewModelStore }, factoryProducer = { viewModelFactory })


/** The same for sheets, made by the sheet's [BaseBottomSheetDialogFragment.viewModelFactory]. */
inline fun <reified VM : ViewModel> BaseBottomSheetDialogFragment.activityViewModelsImpl(): Lazy<VM> =
    createViewModelLazy(VM::class, { requireActivity().viewModelStore }, factoryProducer = { viewModelFactory })
