/*
 * Drives the SBP payment screen state. initialize fills in the bank list and canPay, encodes the
 * QR string into a bitmap together with the hours left, and starts polling when there is a QR but
 * no banks. User actions close the screen, open a bank app destination or toggle canPay. The bank
 * and button paths start one shared polling job, which navigates up once the repository reports
 * the payment. State changes go through reduce inside viewModelScope coroutines.
 */
package ru.ixvaza.sbp

import androidx.lifecycle.viewModelScope
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import qrcode.QrEncoder
import ru.ixvaza.compose.base.ComposeViewModel
import ru.ixvaza.repo.sbp.model.BankAppWrapper
import ru.ixvaza.repo.sbp.repo.BankAppsRepository
import sbpnavigation.CartConfig
import sbpui.SbpAction
import sbpui.SbpEffect
import sbpui.SbpState

class SbpViewModel(
    private val bankAppsRepository: BankAppsRepository,
    private val destinations: CartConfig,
) : ComposeViewModel<SbpState, SbpEffect, SbpAction>(
    initialState = SbpState(),
) {

    /**
     * Holds the polling coroutine; startPaymentChecks checks it so that repeated calls do not
     * start parallel pollers.
     */
    private var paymentCheckJob: Job? = null

    override fun handleAction(action: SbpAction) {
        when (action) {
            is SbpAction.BankSelected -> handleBankAppSelected(action.wrapper)
            SbpAction.Back -> navigateUp()
            SbpAction.ButtonClick -> handleButtonClick()
        }
    }

    fun initialize(banks: Array<BankAppWrapper>, qrCode: String, expiresAt: Long) {
        setupBankApps(banks)
        setQrCode(qrCode, expiresAt)
        if (banks.isEmpty() && qrCode.isNotEmpty()) {
            startPaymentChecks()
        }
    }

    /**
     * Converts the epoch-millis expiry to local time and counts whole hours from now, truncated.
     * For example, 90 minutes ahead gives 1, and an expiry already passed gives a negative number.
     */
    private fun hoursUntil(expiresAt: Long): Int {
        val expirationTime = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(expiresAt),
            ZoneId.systemDefault()
        )
        val currentTime = LocalDateTime.now()
        return ChronoUnit.HOURS.between(currentTime, expirationTime).toInt()
    }

    private fun handleButtonClick() {
        viewModelScope.launch {
            // With no banks and canPay false, the button closes the screen. Otherwise it starts
            // polling, emits Start and flips canPay, so a second click flips it back.
            if (!stateValue.canPay && stateValue.banks.isEmpty()) {
                navigateUp()
            } else {
                startPaymentChecks()
                mutableEffects.trySend(SbpEffect.Start)
                reduce { stateValue.copy(canPay = !stateValue.canPay) }
            }
        }
    }

    private fun handleBankAppSelected(wrapper: BankAppWrapper) {
        this.startPaymentChecks()
        this.navigate(destinations.bankAppDestination(wrapper))
    }

    private fun setQrCode(qrCode: String, expiresAt: Long) {
        // An empty QR string leaves qrBitmap and hoursLeft untouched and launches nothing.
        if (qrCode.isEmpty()) return
        viewModelScope.launch {
            reduce {
                stateValue.copy(
                    qrBitmap = QrEncoder.encode(qrCode),
                    hoursLeft = hoursUntil(expiresAt)
                )
            }
        }
    }

    private fun setupBankApps(banks: Array<BankAppWrapper>) {
        viewModelScope.launch {
            mutableEffects.trySend(SbpEffect.Start)
            reduce {
                stateValue.copy(
                    banks = banks.toList(),
                    canPay = banks.isNotEmpty()
                )
            }
        }
    }

    // Polls the payment status every 3 seconds until it is confirmed
    private fun startPaymentChecks() {
        if (paymentCheckJob?.isActive == true) return
        paymentCheckJob = viewModelScope.launch {
            while (true) {
                delay(3000)
                // Any exception from the check counts as unpaid, so the loop tries again after the
                // next delay instead of ending the job.
                val isPaid = try {
                    bankAppsRepository.checkSbpQrPayment()
                } catch (e: Exception) {
                    false
                }
                if (isPaid) {
                    navigateUp()
                    // Leaving the loop means navigation happens once; the job then completes, so a
                    // later startPaymentChecks call can launch a new one.
                    break
                }
            }
        }
    }

    companion object
}
