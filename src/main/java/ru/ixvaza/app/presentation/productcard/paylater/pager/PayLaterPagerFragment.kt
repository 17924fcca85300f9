/*
 * Shows a product's price and the list of its credit and deferred-payment programs inside a pager
 * page. newInstance puts the product and the groups into the arguments, and readArguments reads
 * them back, sets the price text and builds the list. The programs from every group and vendor are
 * flattened and sorted by price, then passed to the injected adapter. A click on a program stores
 * the selection in the pager ViewModel. If the user is authorized, credits are reopened; if not,
 * authorization opens with a type that depends on the groups.
 */
package ru.ixvaza.app.presentation.productcard.paylater.pager

import android.os.Bundle
import androidx.core.os.bundleOf
import app.extensions.addDividerDecoration
import app.extensions.formatPrice
import app.extensions.orDefaultList
import app.extensions.smoothScrollToPositionTop
import javax.inject.Inject
import ru.ixvaza.app.R
import ru.ixvaza.app.data.model.auth.AuthorizationType
import ru.ixvaza.common.model.product.ShortProduct
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditGroup
import ru.ixvaza.common.model.product.v2.paylater.ProductV2CreditProgram
import app.binding.PayLaterPriceBinding as FragmentPayLaterPagerBinding
import ru.ixvaza.app.presentation.base.BaseFragment
import ru.ixvaza.app.presentation.productcard.paylater.pager.adapter.PayLaterAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.ixvaza.common.model.product.v2.pickDisplayPrice

/**
 * Фрагмент для отображения программ рассрочки/кредита
 */
class PayLaterPagerFragment : BaseFragment(R.layout.fragment_pay_later_pager) {
    private val binding by viewBinding(FragmentPayLaterPagerBinding::bind)
    private val viewModel: PayLaterPagerViewModel by viewModels()

    /**
     * Read lazily from the same key that newInstance writes. An absent list goes through
     * orDefaultList.
     */
    private val creditGroups: List<ProductV2CreditGroup> by lazy {
        arguments?.getParcelableArrayList<ProductV2CreditGroup>("ARG_CREDIT_GROUPS")?.toList().orDefaultList()
    }

    @Inject
    lateinit var payLaterAdapter: PayLaterAdapter

    override fun loadInitialData() {}

    override fun initViews() {
        observeNavigationCommands(viewModel)
    }

    override fun readArguments(bundle: Bundle?) {
        // The price and the list are set up only when a ShortProduct argument is present. Without
        // it, the adapter never receives data.
        arguments?.getParcelable<ShortProduct>("ARG_SHORT_PRODUCT")?.let {
            binding.priceText.text = requireContext()
                .getString(R.string.price_rub_symbol_template, it.price.pickDisplayPrice().formatPrice())
            initPayLaterRecycler(it)
        }
    }

    /**
     * Public entry point that is also used by the click handler once the user is authorized.
     */
    fun reloadCredits() = viewModel.openCredit()

    private fun initPayLaterRecycler(shortProduct: ShortProduct) {
        with(binding) {
            with(payLaterAdapter) {
                // The credit data is stored before the authorization check, so the selected
                // product and program are recorded on both branches.
                onClickListener = { program ->
                    viewModel.setCreditData(
                        productId = shortProduct.id,
                        creditProgramId = program.id,
                        creditProgramSlug = program.vendorSlug
                    )
                    when (viewModel.isAuthorized()) {
                        true -> reloadCredits()
                        else -> {
                            // Checks every group, not only the one the clicked program belongs to.
                            // For example, clicking a credit program when any deferred-payment
                            // group exists still gives PAY_LATER_DEFERRED_PAYMENT.
                            val hasPaylater = creditGroups.any {
                                it.creditType == ProductV2CreditType.DEFERRED_PAYMENT
                            }
                            val authType = if (hasPaylater) {
                                AuthorizationType.PAY_LATER_DEFERRED_PAYMENT
                            } else {
                                AuthorizationType.PAY_LATER_CREDIT
                            }
                            viewModel.openAuthorization(authType)
                        }
                    }
                }
                onExpandClickListener = { position ->
                    recycler.postDelayed(
                        {
                            // The scroll runs 50 ms later. The view check skips it if the
                            // fragment's view has been destroyed by then.
                            if (view != null) {
                                recycler.smoothScrollToPositionTop(position)
                            }
                        },
                        50
                    )
                }
            }

            recycler.apply {
                adapter = payLaterAdapter
                addDividerDecoration()
                val list = creditGroups
                    .flatMap { it.vendors }
                    .flatMap { it.programs }
                    .sortedWith(ProgramComparator())
                    .apply {
                        // A single program is shown expanded. With several programs, only those
                        // already flagged as expanded stay expanded.
                        if (size == 1) {
                            first().expanded = true
                        }
                    }
                payLaterAdapter.submitList(list)
                // Scrolls to the first expanded program, if there is one. indexOf finds its
                // position by equality in the sorted list.
                list.find { it.expanded }?.also { scrollToPosition(list.indexOf(it)) }
            }
        }
    }

    class ProgramComparator : Comparator<ProductV2CreditProgram> {
        override fun compare(o1: ProductV2CreditProgram?, o2: ProductV2CreditProgram?): Int {
            // compareValues places null before non-null values, so a null program or price sorts
            // first. For example, prices 300, null and 100 sort as null, 100, 300.
            return compareValues(o1?.price, o2?.price)
        }
    }

    companion object {
        fun newInstance(
            product: ShortProduct,
            groups: List<ProductV2CreditGroup>,
        ) = PayLaterPagerFragment().apply {
            // These keys must match the ones read in creditGroups and readArguments.
            arguments = bundleOf(
                "ARG_SHORT_PRODUCT" to product,
                "ARG_CREDIT_GROUPS" to groups
            )
        }
    }
}
