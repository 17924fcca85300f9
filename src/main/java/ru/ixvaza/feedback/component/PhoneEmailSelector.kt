/*
 * Shows a segmented control above one text field that edits either a phone number or an email,
 * depending on selectedValue. The caller holds both values, both errors and the selected tab, and
 * passes them in. Every when block here picks the phone or the email side for the field's value,
 * callbacks, hint, error, display formatting and keyboard. Tab positions and titles follow the
 * order of PhoneEmailValue.entries, and labelResId supplies the titles through names().
 */
package ru.ixvaza.feedback.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import transformation.phoneVisualTransformation

import ru.ixvaza.compose.components.segmentedControl.SegmentedControlDefaults
import ru.ixvaza.compose.components.segmentedControl.segmentedControl
import ru.ixvaza.compose.components.text.TPTextField
import ru.ixvaza.compose.components.utils.onFocusRemoved

import resources.StringResourcesR
import resources.TextFieldResourcesR

@Composable
fun PhoneEmailSelector(
    modifier: Modifier,
    tabColors: SegmentedControlDefaults.SegmentedControlColors = SegmentedControlDefaults.colors(),
    selectedValue: PhoneEmailValue,
    phone: String,
    phoneError: String?,
    email: String,
    emailError: String?,
    onPhoneChanged: (String) -> Unit,
    onPhoneChangeFinished: () -> Unit,
    onEmailChanged: (String) -> Unit,
    onEmailChangeFinished: () -> Unit,
    onTabSelected: (PhoneEmailValue) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        segmentedControl(
            modifier = Modifier.fillMaxWidth(),
            selectedIndex = PhoneEmailValue.entries.indexOf(selectedValue),
            items = PhoneEmailValue.names(),
            colors = tabColors,
            onSelect = { index ->
                onTabSelected(PhoneEmailValue.entries[index])
            }
        )

        TPTextField(
            value = when (selectedValue) {
                PhoneEmailValue.PHONE -> phone
                PhoneEmailValue.EMAIL -> email
            },
            onValueChange = when (selectedValue) {
                PhoneEmailValue.PHONE -> onPhoneChanged
                PhoneEmailValue.EMAIL -> onEmailChanged
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusRemoved {
                    when (selectedValue) {
                        PhoneEmailValue.PHONE -> onPhoneChangeFinished()
                        PhoneEmailValue.EMAIL -> onEmailChangeFinished()
                    }
                },
            hint = stringResource(
                when (selectedValue) {
                    PhoneEmailValue.PHONE -> StringResourcesR.feedback_phone_hint
                    PhoneEmailValue.EMAIL -> StringResourcesR.feedback_email_hint
                }
            ),
            error = when (selectedValue) {
                PhoneEmailValue.PHONE -> phoneError
                PhoneEmailValue.EMAIL -> emailError
            },
            isError = when (selectedValue) {
                // Error styling is on whenever the shown side's error is non-null, so an empty
                // string still counts as an error.
                PhoneEmailValue.PHONE -> phoneError
                PhoneEmailValue.EMAIL -> emailError
            } != null,
            visualTransformation = when (selectedValue) {
                PhoneEmailValue.PHONE -> phoneVisualTransformation()
                // The email side applies no transformation, so its text is displayed as typed.
                PhoneEmailValue.EMAIL -> VisualTransformation.None
            },
            resId = TextFieldResourcesR.feedback_contact_field,
            keyboardOptions = remember(selectedValue) {
                // Keyed on selectedValue, so the options are rebuilt only when the tab changes and
                // reused on other recompositions.
                when (selectedValue) {
                    PhoneEmailValue.PHONE -> KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Companion.d()
                    )

                    PhoneEmailValue.EMAIL -> KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Companion.d()
                    )
                }
            }
        )
    }
}

/**
 * Gives the string resource for each tab title. The when is exhaustive, so adding an entry needs a
 * branch here.
 */
internal val PhoneEmailValue.labelResId: Int
    get() = when (this) {
        PhoneEmailValue.PHONE -> StringResourcesR.feedback_phone
        PhoneEmailValue.EMAIL -> StringResourcesR.feedback_email
    }
