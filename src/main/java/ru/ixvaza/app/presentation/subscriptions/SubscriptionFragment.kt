/*
 * Shows a bottom sheet for subscribing to a product's arrival notifications over SMS and e-mail,
 * then saves the chosen channels. The article from the navigation arguments goes to the view model
 * when the sheet is created, and the save button and personal-data link are wired once in
 * onInitView. onBindViewModel starts view-lifecycle collectors that show the existing
 * subscription, the contact data and the save progress. On a successful save the sheet navigates
 * back and posts a fragment result with a boolean flag to the calling screen.
 */
package ru.ixvaza.app.presentation.subscriptions

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.launch
import colors.toColorInt
import navargs.SubscriptionFragmentArgs
import textlinks.setTextWithLink
import textmask.setMaskedText
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentSubscriptionBinding
import ru.ixvaza.app.extensions.applyInsets
import ru.ixvaza.app.presentation.base.bottomsheet.BaseBottomSheetDialogFragment
import ru.ixvaza.app.presentation.base.snackbarhost.showColoredSnackbar
import ru.ixvaza.app.presentation.base.snackbarhost.showSnackbarAboveNavigation
import ru.ixvaza.facade.models.common.ScreenName
import ru.ixvaza.repo.shared.UiState
import ru.ixvaza.repo.subscriptions.ProductSubscription
import viewbinding.viewBinding

/**
 * # SubscriptionFragment
 * Фрагмент подписки на поступление товара.
 *
 * Функциональность:
 * - отображение текущих подписок пользователя (SMS / Email)
 * - отображение контактных данных пользователя:
 *   - телефон (с форматированием)
 *   - email
 * - переключение каналов уведомлений
 * - отображение состояния загрузки / успеха / ошибки при сохранении изменений
 * - работа через `SubscriptionViewModel`
 */
class SubscriptionFragment : BaseBottomSheetDialogFragment(R.layout.fragment_subscription) {

    /**
     * Binding макета `fragment_subscription`.
     */
    private val binding by viewBinding(FragmentSubscriptionBinding::bind)

    /**
     * Поставляемые в фрагмент аргументы навигации.
     */
    private val navArgs by navArgs<SubscriptionFragmentArgs>()

    /**
     * ViewModel, управляющая логикой подписки и отправкой данных.
     */
    protected override val viewModel by viewModels<SubscriptionViewModel>()

    /** Имя sheet-экрана для аналитики. */
    protected override val screenName: ScreenName = ScreenName.SUBSCRIBE_TO_PRODUCT

    /**
     * Вызывается сразу после создания bottom sheet.
     *
     * Передаёт артикул товара в [SubscriptionViewModel].
     */
    override fun onSheetCreated() {
        // The article is handed over as soon as the sheet exists, so the view model knows which
        // product the flows and submit refer to.
        viewModel.setArticle(navArgs.article)
    }

    /**
     * Настраивает корневой layout и базовые действия.
     */
    override fun onInitView(savedInstanceState: Bundle?) = with(binding) {
        // A tap outside the sheet never cancels it, so the sheet closes through the success path
        // or the dialog's own dismiss actions.
        dialog?.setCanceledOnTouchOutside(false)

        // Bottom padding from window insets keeps the save button clear of the system navigation
        // area.
        root.applyInsets(isPadBottom = true)

        setupSaveButton()

        setupPersonalDataText()
    }

    /**
     * Отображает e-mail, если пользователь его указал.
     */
    private fun renderArrivalEmail(userEmail: String) = with(binding) {
        // Views are only ever switched to visible here, so a later empty e-mail does not hide
        // views already shown by an earlier non-empty one.
        if (userEmail.isNotEmpty()) {
            textViewArrivalEmailAddress.text = userEmail

            textViewArrivalEmail.isVisible = true
            textViewArrivalEmailAddress.isVisible = true
            switchArrivalEmail.isVisible = true
        } else {
            // With no e-mail, the e-mail switch stays as laid out and the description is replaced
            // by the short text.
            arrivalDescription.text = getString(R.string.arrival_we_added_product_to_favorites_short)
        }
    }

    /**
     * Отображает телефон, если пользователь его указал.
     */
    private fun renderArrivalPhone(userPhone: String) = with(binding) {
        // An empty phone changes nothing, so the phone row keeps its layout visibility.
        if (userPhone.isNotEmpty()) {
            // setMaskedText displays the raw phone string in its formatted form.
            textViewArrivalPhone.setMaskedText(userPhone)
            textViewArrivalPhone.isVisible = true
            textViewArrivalSms.isVisible = true
            switchArrivalPhone.isVisible = true
        }
    }

    /**
     * Задаёт текст со ссылкой на обработку персональных данных.
     * При нажатии вызывает `viewModel.onPersonalDataClick()`.
     */
    private fun setupPersonalDataText() {
        with(binding.personalDataText) {
            setTextWithLink(
                text = getString(R.string.arrival_personal_data_full),
                linkText = getString(R.string.arrival_personal_data_link)
            )
            // The listener is set on the whole text view, so a tap anywhere on it calls
            // onPersonalDataClick.
            setOnClickListener { viewModel.onPersonalDataClick() }
        }
    }

    /**
     * Устанавливает обработчик кнопки сохранения подписки.
     * При нажатии — инициирует сохранение выбранных каналов подписки.
     */
    private fun setupSaveButton() = with(binding) {
        // submit receives the switches' current isChecked values. A switch that was never shown
        // still reports its layout default, or the value set by the subscription collector.
        saveButton.setOnClickListener {
            viewModel.submit(
                smsState = switchArrivalPhone.isChecked,
                emailState = switchArrivalEmail.isChecked
            )
        }
    }

    /**
     * Подписывается на состояния [SubscriptionViewModel].
     */
    override fun onBindViewModel() {
        // repeatOnLifecycle cancels every inner collector when the view stops and relaunches them
        // on start, so each flow is collected again after returning to the screen.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Подтягиваем данные о текущих подписках.
                launch {
                    // A null entry counts as an empty list, and an empty list leaves the title,
                    // description and switches untouched.
                    viewModel.currentSubscription.collect { entry ->
                        val list = entry?.types ?: emptyList()

                        if (list.isNotEmpty()) {
                            binding.arrivalTitle.text = getString(R.string.arrival_update_title)
                            binding.arrivalDescription.text = getString(R.string.arrival_update_descriptions)

                            // Отображаем включённые переключатели по списку.
                            binding.switchArrivalPhone.apply {
                                // For example, types [SMS] check the phone switch and uncheck the
                                // e-mail switch.
                                isChecked = list.any { it == ProductSubscription.Type.SMS }
                                // jumpDrawablesToCurrentState skips the toggle animation, so
                                // restored states appear without a visible flip.
                                jumpDrawablesToCurrentState()
                            }
                            binding.switchArrivalEmail.apply {
                                isChecked = list.any { it == ProductSubscription.Type.EMAIL }
                                jumpDrawablesToCurrentState()
                            }

                            // Показываем переключатель SMS.
                            binding.switchArrivalPhone.isVisible = true
                        }
                    }
                }

                // E-mail пользователя.
                launch {
                    viewModel.emailState.collect { userEmail ->
                        renderArrivalEmail(userEmail)
                    }
                }

                // Телефон пользователя.
                launch {
                    // This flow supplies the user's phone string, which is passed to
                    // renderArrivalPhone.
                    viewModel.subscriptionsState.collect { userPhone ->
                        renderArrivalPhone(userPhone)
                    }
                }

                // Состояние сохранения подписки.
                launch {
                    // Every state is passed to the button's render first. The branches below then
                    // adjust its enabled and loading flags.
                    viewModel.requests.collect { request ->
                        // Отображаем внешнее состояние загрузки у кнопки.
                        binding.saveButton.render(request)

                        // Блокируем кнопку на время загрузки.
                        if (request is UiState.Loading) {
                            // Disabling the button while loading stops repeated submits during a
                            // request.
                            binding.saveButton.setLoading(isEnable = false, isLoading = true)
                        }
                        // При ошибке разблокируем кнопку и показываем снекбар.
                        else if (request is UiState.Error) {
                            // The error is consumed before the button is unlocked and the snackbar
                            // is shown.
                            request.consume()
                            binding.saveButton.setLoading(isEnable = true, isLoading = false)

                            // The snackbar is offset by the bottom navigation bar height so it
                            // sits above that bar.
                            showSnackbarAboveNavigation(
                                offset = resources.getDimensionPixelOffset(R.dimen.bottom_navigation_bar_height)
                            )
                        }

                        else if (request is UiState.Success) {
                            // Закрываем sheet при успешном сохранении.
                            val isArrivalUpdating = request.data

                            // navigateBack runs before the result is set, and both happen in the
                            // same collection pass. The caller reads the result under
                            // ARRIVAL_SUCCESS_KEY, with IS_ARRIVAL_UPDATING holding the success
                            // data.
                            viewModel.navigateBack()

                            // Передаём результат вызывающему экрану.
                            setFragmentResult("ARRIVAL_SUCCESS_KEY", bundleOf(
                                "IS_ARRIVAL_UPDATING" to isArrivalUpdating,
                            ))
                        }
                    }
                }

                // Each confirm event shows a snackbar tinted with the dialog's current color
                // state.
                launch {
                    viewModel.confirmEvents.collect {
                        // If getColorState returns null, the color falls back to 0.
                        showColoredSnackbar(
                            text = getString(R.string.arrival_choice_toast),
                            color = dialogInsetsManager.getColorState()?.toColorInt() ?: 0
                        )
                    }
                }
            }
        }

        // The base view model is bound after the screen-specific collectors are launched.
        bindBaseViewModel(viewModel)
    }
}
