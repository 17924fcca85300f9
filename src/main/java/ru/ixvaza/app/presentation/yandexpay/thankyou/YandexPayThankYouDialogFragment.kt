/*
 * Shows an order confirmation in a bottom sheet. It fills the product image and the order number
 * from navigation arguments, and it passes button taps to the view model. onSheetCreated and
 * onPostViewCreated are empty, so all view setup happens in onInitView. onCreateDialog only makes
 * the sheet draggable.
 */
package ru.ixvaza.app.presentation.yandexpay.thankyou

import android.app.Dialog
import android.os.Bundle
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import dialogs.setupBottomSheet
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.DialogYandexPayThankYouBinding
import ru.ixvaza.app.extensions.load
import ru.ixvaza.app.presentation.base.bottomsheet.BaseBottomSheetDialogFragment
import ru.ixvaza.facade.models.common.ScreenName
import yandexpay.YandexPayThankYouArgs
import yandexpay.YandexPayThankYouViewModel

class YandexPayThankYouDialogFragment : BaseBottomSheetDialogFragment(R.layout.dialog_yandex_pay_thank_you) {

  override val screenName: ScreenName = ScreenName.PRODUCT_THANK_YOU_SHEET

  override val viewModel: YandexPayThankYouViewModel by viewModels()

  private val binding by viewBinding(DialogYandexPayThankYouBinding::bind)

  /**
   * The arguments are read lazily on first use. onInitView reads them, so the fragment's arguments
   * must be set by then.
   */
  private val args by navArgs<YandexPayThankYouArgs>()

  override fun onSheetCreated() = Unit
  override fun onPostViewCreated() = Unit

  override fun onInitView(savedState: Bundle?) {
    with(binding) {
      imageViewOrder.load(url = args.imageUrl)
      textViewOrderNumber.text =
        getString(R.string.yandex_pay_thank_you_order_number, args.orderNumber)
      // The click passes the same orderNumber that is shown in textViewOrderNumber, so the tap
      // applies to the displayed order.
      buttonOrder.setOnClickListener { viewModel.onOrderClick(args.orderNumber) }
      buttonAction.setup()
      buttonAction.setOnClickListener { viewModel.onActionClick() }
    }
  }

  /**
   * Reuses the dialog built by the base class and only turns on dragging.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
    super.onCreateDialog(savedInstanceState).setupBottomSheet(isDraggable = true)
}
