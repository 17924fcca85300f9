/*
 * Shows a bottom sheet for one product label, with the label's name as the title and its items in
 * a list. Navigation arguments supply the label, the product and the dismiss flag. The injected
 * adapter draws the items and reports taps on an item's action back here. The label's type then
 * decides whether the view model opens the pay-later screen or the item's URL. The click handler
 * must be set before the adapter is attached, because the adapter copies it into each view holder
 * it creates.
 */
package ru.ixvaza.app.presentation.labels

import android.os.Bundle
import androidx.navigation.fragment.navArgs
import javax.inject.Inject
import labeldescription.LabelDescriptionArgs
import labeldescription.LabelDescriptionViewModel
import ru.ixvaza.app.R
import ru.ixvaza.app.databinding.FragmentLabelDescriptionBinding
import ru.ixvaza.app.presentation.base.bottomsheet.BaseBottomSheetDialogFragment
import ru.ixvaza.app.presentation.labels.adapter.LabelDescriptionAdapter
import ru.ixvaza.common.model.product.ProductLabelType
import ru.ixvaza.common.model.product.v2.paylater.PayLaterStartInfo
import ru.ixvaza.facade.models.common.ScreenName
import viewbinding.viewBinding

class LabelDescriptionFragment : BaseBottomSheetDialogFragment(R.layout.fragment_label_description) {

    override val viewModel: LabelDescriptionViewModel by viewModels()
    private val binding by viewBinding(FragmentLabelDescriptionBinding::bind)
    private val navArgs by navArgs<LabelDescriptionArgs>()

    @Inject
    lateinit var labelDescriptionAdapter: LabelDescriptionAdapter

    /**
     * Read from the navigation arguments once, on first access, and cached after that.
     */
    private val sendDismissCallback: Boolean by lazy { navArgs.sendDismissCallback }

    override val screenName: ScreenName? = null

    override fun onSheetCreated() {}

    override fun onSetupLayout(savedInstanceState: Bundle?) {
        with(binding) {
            title.text = navArgs.label.name
            labelDescriptionAdapter.submitList(navArgs.label.items)
            // Installment-like labels open the pay-later screen, the rest open the item's link
            labelDescriptionAdapter.onUrlClick = { labelItem ->
                when (navArgs.label.type) {
                    // The item's name is passed as productId, so for these three types the
                    // pay-later screen opens on a specific item rather than the link's URL.
                    ProductLabelType.CREDIT,
                    ProductLabelType.DEFERRED_PAYMENT,
                    ProductLabelType.PAYMENT_BY_PIECES ->
                        viewModel.openPayLater(
                            product = navArgs.product,
                            startInfo = PayLaterStartInfo(
                                type = PayLaterStartInfo.PayLaterStartType.OPEN_SPECIFIC_ITEM,
                                productId = labelItem.name
                            )
                        )
                    else -> viewModel.openUrl(labelItem.url)
                }
            }
            // The adapter is attached only after onUrlClick is assigned; holders created before
            // that assignment would keep the empty default handler.
            recyclerView.setAdapter(labelDescriptionAdapter)
        }
    }

    /**
     * The caller decides through the sendDismissCallback argument whether closing this sheet is
     * reported.
     */
    override fun shouldNotifyDismiss() = sendDismissCallback
}
