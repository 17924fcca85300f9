/*
 * Drives the screen for adding, editing and removing a billing contact. The starting state comes
 * from the "contact_arg" entry in SavedStateHandle and is validated once on creation. Each field
 * change recomputes only the submit button state. Saving validates the filled phone and email,
 * then updates or creates the contact through use cases, shows an error or a toast, and reports
 * metrics. Removal is split across two calls: onRemoveClick asks for confirmation and
 * onRemoveAccept performs it.
 */
package com.yandex.pay.base.presentation.features.billingcontactsflow.edit

import androidx.lifecycle.SavedStateHandle

import com.yandex.pay.base.core.models.contacts.ContactSubmitChangesState
import com.yandex.pay.base.core.models.contacts.Field
import com.yandex.pay.base.core.usecases.contacts.CreateContactUseCase
import com.yandex.pay.base.core.usecases.contacts.RemoveContactUseCase
import com.yandex.pay.base.core.usecases.contacts.UpdateContactUseCase
import com.yandex.pay.base.presentation.features.billingcontactsflow.edit.contract.ContactArgument
import com.yandex.pay.core.mvi.components.intent
import com.yandex.pay.core.mvi.components.reduce
import com.yandex.pay.core.mvi.components.sendSideEffect

import store.StoreConfig

import fp.Router

import contactscreen.ContactEffect
import contactscreen.ContactState

import events.ContactEvent

import rp.Metrica

import xj.ValidateEmailUseCase
import xj.ValidatePhoneUseCase

import mk.GetCurrentRequiredFieldsUseCase

import strings.PayBaseStrings

import resources.Drawables

import zi.FieldError
import zi.FieldValidationResult
import fieldvalidation.emailErrorMessage
import fieldvalidation.phoneErrorMessage

import dp.CardInputViewModelContract

import ni.ViewModelSource

/**
 * SavedStateHandle.get returns null when "contact_arg" is absent, so ContactState.fromArgument
 * receives a nullable argument.
 */
internal class EditContactViewModel(
    storeConfig: StoreConfig,
    router: Router,
    private val savedStateHandle: SavedStateHandle,
    private val metrica: Metrica,
    private val createContactUseCase: CreateContactUseCase,
    private val removeContactUseCase: RemoveContactUseCase,
    private val updateContactUseCase: UpdateContactUseCase,
    private val getCurrentRequiredFieldsUseCase: GetCurrentRequiredFieldsUseCase,
    private val validateEmailUseCase: ValidateEmailUseCase,
    private val validatePhoneUseCase: ValidatePhoneUseCase,
) : CardInputViewModelContract<ContactState, ContactEffect>(
    ContactState.fromArgument(
        savedStateHandle.get<ContactArgument>("contact_arg"),
    ),
    storeConfig,
    router
) {

    init {
        initViewModel()
    }

    private fun initViewModel() {
        intent {
            // The suspend validation runs before reduce, so the reduce block only swaps in the
            // finished state.
            val validatedState = initialValidation(getState())
            reduce { validatedState }
            metrica.report(ContactEvent.Shown)
        }
    }

    fun onNameUpdated(fieldValue: String) {
        intent {
            // Skipping an unchanged value avoids a redundant state update. Name and surname edits
            // never touch the validation fields.
            if (fieldValue != getState().name) {
                reduce {
                    state.copy(
                        name = fieldValue,
                    ).updateValidationState()
                }
            }
        }
    }

    fun onSurnameUpdated(fieldValue: String) {
        intent {
            if (fieldValue != getState().surname) {
                reduce {
                    state.copy(
                        surname = fieldValue,
                    ).updateValidationState()
                }
            }
        }
    }

    fun onEmailUpdated(fieldValue: String) {
        intent {
            if (fieldValue != getState().email) {
                reduce {
                    // Editing the email resets its result to Valid, which hides an old error until
                    // the next save re-runs validation.
                    state.copy(
                        email = fieldValue,
                        emailValidation = FieldValidationResult.Valid,
                    ).updateValidationState()
                }
            }
        }
    }

    fun onPhoneUpdated(fieldValue: String) {
        intent {
            if (fieldValue != getState().phone) {
                reduce {
                    state.copy(
                        phone = fieldValue,
                        phoneValidation = FieldValidationResult.Valid,
                    ).updateValidationState()
                }
            }
        }
    }

    /**
     * onDismiss and onCleared report the same Closed event.
     */
    fun onBackClick() {
        router.navigateBack()
        metrica.report(ContactEvent.Closed)
    }

    fun onDismiss() {
        metrica.report(ContactEvent.Closed)
    }

    /**
     * This only asks for confirmation; the contact is removed in onRemoveAccept.
     */
    fun onRemoveClick() {
        intent {
            sendSideEffect(ContactEffect.ShowRemoveDialog)
        }
    }

    fun onRemoveAccept() {
        intent {
            // The button leaves Permitted before the remove request starts, so it is not offered
            // as permitted while the call runs.
            reduce { state.copy(submitButtonState = ContactState.SubmitButtonState.Prohibited) }
            when (val result = removeContactUseCase(
                getState().toOption(),
            )) {
                is ContactSubmitChangesState.Error -> {
                    sendSideEffect(
                        ContactEffect.ShowLoadingError(
                            PayBaseStrings.server_error,
                            Drawables.ic_error,
                            -1,
                        )
                    )
                    // On failure the state is re-read and set to Permitted, then
                    // updateValidationState runs; if every field is empty, the button ends
                    // Prohibited.
                    val restoredState = getState()
                        .copy(submitButtonState = ContactState.SubmitButtonState.Permitted)
                        .updateValidationState()
                    reduce { restoredState }
                }

                is ContactSubmitChangesState.Idle -> {
                    // Idle is treated as success: the screen closes before the removal toast is
                    // sent.
                    router.navigateBack()
                    sendSideEffect(
                        ContactEffect.ShowMessage(
                            PayBaseStrings.toast_billing_contact_removed
                        )
                    )
                }
            }
        }
    }

    fun onSaveClick() {
        intent {
            // With Loading set first, the updateValidationState calls made before the state
            // changes again keep the button in Loading.
            reduce { state.copy(submitButtonState = ContactState.SubmitButtonState.Loading) }
            // updatedState is read after the Loading reduce, so it carries Loading.
            val updatedState = getState().validateFilledFields()
            when {
                isValid(updatedState) -> {
                    processSending(contact = updatedState)
                }

                else -> {
                    // updateValidationState then recomputes the Prohibited value. For example,
                    // with name "A" and an invalid phone, the button ends Permitted; with all
                    // fields empty, it ends Prohibited.
                    reduce {
                        updatedState
                            .copy(submitButtonState = ContactState.SubmitButtonState.Prohibited)
                            .updateValidationState()
                    }
                    // The !! holds because isValid was false, which means findFieldError found a
                    // failure. When both phone and email fail, the phone error is the one shown.
                    val errorState = updatedState.findFieldError()!!
                    sendSideEffect(
                        ContactEffect.ShowMessage(
                            when (errorState.field) {
                                Field.EMAIL -> emailErrorMessage(errorState.reason)
                                Field.PHONE -> phoneErrorMessage(errorState.reason)
                            }
                        )
                    )
                }
            }
        }
    }

    /**
     * An existing contact (isEditing) goes to the update use case as an option; a new one is
     * passed to create as the whole state. The server's error reason selects the message text.
     */
    private suspend fun processSending(contact: ContactState) {
        intent {
            when (
                val result = when (contact.isEditing) {
                    true -> updateContactUseCase(contact.toOption())
                    false -> createContactUseCase(contact)
                }
            ) {
                is ContactSubmitChangesState.Error -> {
                    sendSideEffect(
                        ContactEffect.ShowLoadingError(
                            when (result.reason) {
                                ContactSubmitChangesState.Error.Reason.INVALID_EMAIL -> PayBaseStrings.invalid_email
                                ContactSubmitChangesState.Error.Reason.INVALID_PHONE -> PayBaseStrings.invalid_phone
                                ContactSubmitChangesState.Error.Reason.UNKNOWN -> PayBaseStrings.server_error
                            },
                            Drawables.ic_error,
                            -1,
                        )
                    )
                    // The restored state comes from the contact snapshot validated in onSaveClick,
                    // not from a fresh store read.
                    val restoredState = contact
                        .copy(submitButtonState = ContactState.SubmitButtonState.Permitted)
                        .updateValidationState()
                    reduce { restoredState }
                }

                is ContactSubmitChangesState.Idle -> {
                    router.navigateBack()
                    // The toast and metric are chosen by whether "contact_arg" exists in saved
                    // state, not by isEditing. With the argument present, the "updated" toast and
                    // ContactUpdated are sent.
                    if (savedStateHandle.get<ContactArgument>("contact_arg") != null) {
                        sendSideEffect(
                            ContactEffect.ShowMessage(
                                PayBaseStrings.toast_other_billing_contact_updated
                            )
                        )
                        // Each flag reports only whether that field is non-empty; the field values
                        // are never sent.
                        metrica.report(
                            ContactEvent.ContactUpdated(
                                contact.name.isNotEmpty(),
                                contact.surname.isNotEmpty(),
                                contact.phone.isNotEmpty(),
                                contact.email.isNotEmpty()
                            )
                        )
                    } else {
                        sendSideEffect(
                            ContactEffect.ShowMessage(
                                PayBaseStrings.toast_other_billing_contact_added
                            )
                        )
                        // This event takes its flags in the order email, name, surname, phone.
                        metrica.report(
                            ContactEvent.ContactId(
                                contact.email.isNotEmpty(),
                                contact.name.isNotEmpty(),
                                contact.surname.isNotEmpty(),
                                contact.phone.isNotEmpty()
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closed is reported after the base class has finished clearing.
        metrica.report(ContactEvent.Closed)
    }

    /**
     * A new contact checks only its filled fields and gets a button state. An existing contact is
     * checked only against the required fields, and its button state is left as fromArgument built
     * it.
     */
    private suspend fun initialValidation(state: ContactState): ContactState {
        if (!state.isEditing) {
            return state.validateFilledFields().updateValidationState()
        }
        // An existing contact is checked only against the fields that are currently required
        val requiredFields = getCurrentRequiredFieldsUseCase(Unit).fields
        var validatedState = state
        // For example, with required fields {PHONE}, only phoneValidation is replaced and the
        // email result stays as loaded. A required phone is validated even when empty.
        if (requiredFields.contains(Field.PHONE)) {
            validatedState = validatedState.copy(phoneValidation = validatePhoneUseCase(state))
        }
        if (!requiredFields.contains(Field.EMAIL)) {
            return validatedState
        }
        return validatedState.copy(emailValidation = validateEmailUseCase(state))
    }

    /**
     * An empty phone or email counts as Valid without calling its use case. For example, phone ""
     * and email "x" call only validateEmailUseCase.
     */
    private suspend fun ContactState.validateFilledFields(): ContactState {
        val phoneValidationState = when {
            phone.isNotEmpty() -> validatePhoneUseCase(this)
            else -> FieldValidationResult.Valid
        }
        val emailValidationState = when {
            email.isNotEmpty() -> validateEmailUseCase(this)
            else -> FieldValidationResult.Valid
        }
        return this.copy(
            phoneValidation = phoneValidationState,
            emailValidation = emailValidationState,
        )
    }

    private fun ContactState.updateValidationState(): ContactState {
        val isAnyFieldsFilled = this.phone.isNotEmpty()
            || this.email.isNotEmpty()
            || this.name.isNotEmpty()
            || this.surname.isNotEmpty()

        // Loading is never overwritten here. Otherwise, any one non-empty field is enough: surname
        // "B" alone gives Permitted, and four empty fields give Prohibited.
        val submitButtonState = when {
            this.submitButtonState is ContactState.SubmitButtonState.Loading -> this.submitButtonState
            isAnyFieldsFilled -> ContactState.SubmitButtonState.Permitted
            else -> ContactState.SubmitButtonState.Prohibited
        }
        return this.copy(
            submitButtonState = submitButtonState,
        )
    }

    private fun isValid(model: ContactState) = model.findFieldError() == null

    /**
     * The phone is checked first, and the first FieldValidationFailure wins; null means neither
     * field failed.
     */
    private fun ContactState.findFieldError(): FieldError? =
        when (phoneValidation) {
            is FieldValidationResult.FieldValidationFailure ->
                phoneValidation.fieldError

            else -> when (emailValidation) {
                is FieldValidationResult.FieldValidationFailure ->
                    emailValidation.fieldError

                else -> null
            }
        }

    /**
     * This reads the store's current value, so code after a reduce inside the same intent sees the
     * reduced state.
     */
    private fun getState() = store.state.value

    companion object

    interface Factory : ViewModelSource.HandleViewModelSource
}
