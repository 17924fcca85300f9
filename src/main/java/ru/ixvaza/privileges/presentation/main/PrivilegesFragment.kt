/*
 * Shows the privileges screen as a Compose fragment; onCreate and onResume each ask the view model
 * to load, and the composable reads that same view model.
 */
package ru.ixvaza.privileges.presentation.main

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import ru.ixvaza.compose.base.ComposeFragment
import ru.ixvaza.facade.models.common.ScreenName

class PrivilegesFragment : ComposeFragment() {
    /**
     * Built lazily by viewModels with viewModelFactory, so it is created on first access, such as
     * the load call in onCreate.
     */
    override val viewModel: PrivilegesViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel.load()
        super.onCreate(savedInstanceState)
    }

    /**
     * onResume() also calls load(), so data is requested again each time this callback runs, not only on
     * creation.
     */
    override fun onResume() {
        viewModel.load()
        super.onResume()
    }

    @Composable
    override fun Screen() {
        PrivilegesScreen(viewModel)
    }

    override val isNavigationHidden: Boolean
        get() = true

    override val isSheetHidden: Boolean
        get() = true

    override val screenName: ScreenName
        get() = ScreenName.ABOUT_APP
}
