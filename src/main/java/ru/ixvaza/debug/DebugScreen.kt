/*
 * Builds a Compose debug screen and connects it to a view model. User input goes to the view model
 * as DebugAction values. The view model's state flow is collected, aware of the lifecycle, into a
 * State that the layout reads. One-shot DebugEvent values from its actions flow are turned into
 * the host's callbacks for snackbars, restarting and crashing. DebugScreen does this wiring and
 * hands the state and the action handler to the private Screen, which lays out one scrolling
 * LazyColumn of rows separated by 16 dp spacers.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import ru.ixvaza.compose.components.radio.TPRadioButton
import ru.ixvaza.compose.components.BackHandler
import ru.ixvaza.compose.theme.TPTheme
import ru.ixvaza.debug.mvi.DebugAction
import ru.ixvaza.debug.mvi.DebugEvent
import ru.ixvaza.debug.mvi.DebugUiState
import ru.ixvaza.remote_config.domain.DebugTextFields
import ru.ixvaza.remote_config.domain.FeatureFlags

@Composable
public fun DebugScreen(
  viewModel: DebugViewModel,
  showResetRateSnack: () -> Unit,
  showEmptyServerSnack: () -> Unit,
  showWrongServerSnack: () -> Unit,
  restartApp: () -> Unit,
  crash: () -> Unit,
) {
  // The system back press is not handled here; it is sent to the view model as DebugAction.Back,
  // so the view model decides what back does.
  BackHandler {
    viewModel.handleAction(DebugAction.Back)
  }
  // Keyed on viewModel, so collection starts once and restarts only if a different view model is
  // passed in. It is cancelled when the screen leaves composition, so no callback here receives
  // events emitted after that.
  LaunchedEffect(viewModel) {
    viewModel.actions.collect { action ->
      when (action) {
        // Each event maps to exactly one host callback, and the host's callback carries out the
        // actual UI or process effect.
        DebugEvent.ResetRateSnack -> showResetRateSnack()
        DebugEvent.EmptyServerSnack -> showEmptyServerSnack()
        DebugEvent.WrongServerSnack -> showWrongServerSnack()
        DebugEvent.RestartApp -> restartApp()
        DebugEvent.Crash -> crash()
      }
    }
  }
  // The State object is passed rather than its value, so the read is deferred to the item lambdas
  // that use state.value.
  Screen(
    state = viewModel.state.collectAsStateWithLifecycle(),
    onAction = viewModel::handleAction,
  )
}

@Composable
private fun Screen(
  state: State<DebugUiState>,
  onAction: (DebugAction) -> Unit,
) {
  // Density is read here, in composable scope, and passed down to the field and input rows,
  // because LazyColumn's content builder is not composable and cannot read composition locals
  // itself.
  val density = LocalDensity.current
  // Padding is applied in order: system bar insets first, then 16 dp on each side, then IME
  // padding so the keyboard does not cover an input row.
  LazyColumn(
    modifier = Modifier
      .fillMaxSize()
      .padding(WindowInsets.systemBars.asPaddingValues())
      .padding(horizontal = 16.dp)
      .imePadding()
  ) {
    item { Spacer(modifier = Modifier.height(16.dp)) }

    item {
      // The format arguments of the string resource are filled with versionName and versionCode
      // from the current state.
      Text(
        text = stringResource(
          R.string.debug_opens,
          state.value.versionName,
          state.value.versionCode
        ),
        modifier = Modifier.fillMaxWidth(),
        color = TPTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        style = TPTheme.typography.body,
      )
    }

    item { Spacer(modifier = Modifier.height(16.dp)) }

    item { renderInfoRow(state)}

    item { Spacer(modifier = Modifier.height(16.dp)) }

    // one row per editable debug text field
    val textFields = DebugTextFields.entries
    // Creates one lazily composed item per enum entry, looked up by index in declaration order;
    // for example, three entries give three rows.
    items(textFields.size) { index ->
      renderFieldItem(textFields[index], state, onAction, density)
    }

    item { Spacer(modifier = Modifier.height(16.dp)) }

    // one row per feature flag
    val featureFlags = FeatureFlags.entries
    items(featureFlags.size) { index ->
      renderFlagItem(featureFlags[index], state, onAction)
    }

    item { Spacer(modifier = Modifier.height(16.dp)) }

    item { renderFirstButton(onAction)}

    item { Spacer(modifier = Modifier.height(16.dp)) }

    item { renderSecondButton(onAction)}

    item { Spacer(modifier = Modifier.height(16.dp)) }

    item { renderThirdButton(onAction)}

    item { Spacer(modifier = Modifier.height(16.dp)) }

    item { renderItem(state)}

    item { Spacer(modifier = Modifier.height(16.dp)) }

    item { renderItem(state)}

    item { Spacer(modifier = Modifier.height(16.dp)) }

    // radioRow
    item {
      // This row and the next act as one radio group. Both read the single isCustomServer boolean,
      // so exactly one of the two buttons shows as selected.
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          text = stringResource(R.string.custom_server_title),
          modifier = Modifier.weight(1f),
          color = TPTheme.colors.textPrimary,
          style = TPTheme.typography.body,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // A click only sends the action; the selection changes only once the view model updates
        // isCustomServer.
        TPRadioButton(
          selected = state.value.isCustomServer,
          onClick = { onAction(DebugAction.CustomServerSelect) },
        )
      }
    }

    item {
      Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
      ) {
        Text(
          text = stringResource(R.string.stable_server_title),
          modifier = Modifier.weight(1f),
          color = TPTheme.colors.textPrimary,
          style = TPTheme.typography.body,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Selected whenever isCustomServer is false, so the stable server is what shows for a
        // false state.
        TPRadioButton(
          selected = !state.value.isCustomServer,
          onClick = { onAction(DebugAction.StableServerSelect) },
        )
      }
    }

    //inputRow
    item { renderInputRow(state, onAction, density)}

    item { Spacer(modifier = Modifier.height(16.dp)) }

    item { renderToggleButton(state, onAction)}

    item { Spacer(modifier = Modifier.height(16.dp)) }

    item { renderActionButton(onAction) }

  }
}
