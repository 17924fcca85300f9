package ru.ixvaza.cart.compose

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import d1.d3_2
import e0.g_2
import modifiers.BorderModifiers
import ru.ixvaza.cart.compose.listing.CartProduct
import ru.ixvaza.cart.compose.listing.ListingActions
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsState
import ru.ixvaza.compose.theme.LocalTPColors as LocalAppColors
import tokens.AppColors
import y.b_2

class ProductItemRender(
    private val showBorder: Boolean,
    private val product: CartListingUI.Product,
    private val listingAction: ListingActions.ListingAction,
    private val spacing: d3_2?,
    private val onAction2: (CartListingUI.Product) -> Unit,
    private val onAction3: (CartListingUI.Product) -> Unit,
    private val onAction4: (CartListingUI.Product) -> Unit,
    private val onAction5: (CartListingUI.Product) -> Unit,
    private val onAction6: (CartListingUI.Product) -> Unit,
    private val onAction7: (CartListingUI.Product) -> Unit,
    private val onAction8: (CartListingUI.Product) -> Unit,
    private val onWarrantyAction: (CartListingUI.Product, CartListingUI.Product.Warranties) -> Unit,
): (b_2, Composer, Int) -> Unit {

    override fun invoke(
        showcaseItem: b_2,
        composer: Composer,
        changed: Int
    ) {
        renderProductItem(showcaseItem, composer, changed)
    }


    fun renderProductItem(
        showcaseItem: b_2,
        composer: Composer,
        changed: Int
    ) {
        // Bits 81 of the change mask equal to 16 mean no input changed; the body is skipped only
        // when the composer also allows skipping.
        if ((changed and 81) != 16 || !composer.j()) {
            if (ComposerKt.G()) {
                ComposerKt.S(1759830875, changed, -1, "ru.ixvaza.cart.compose.ProductItem.<anonymous>.<anonymous> (CartContent.kt:938)")
            }
            composer.B(-1011481675)
            // The row fills the full width; the border is chained onto that modifier only when
            // showBorder is set.
            var baseModifier: Modifier = SizeKt.h(Modifier, 0.0f, 1, null)
            if (showBorder) {
                baseModifier = baseModifier.q(BorderModifiers.itemBorder(
                    Modifier,
                    (composer.K(LocalAppColors) as AppColors).stroke,
                    1.0f,
                    0.0f,
                    0.0f,
                    12,
                    null
                ))
            }
            val borderedModifier = baseModifier
            composer.U()
            // The swipe state is keyed by cartItemId, so each cart row keeps its own open or
            // closed state.
            val state: TPSwipeToShowActionsState = createSwipeableState(product.cartItemId, composer, 0)
            // With no spacing given, a zero-size value from g_2.c is used, so CartProduct always
            // gets a non-null value.
            val spacing: d3_2 = this.spacing ?: g_2.c(f2.h_2.m(0.0f))
            val image = product.image
            val name = product.name
            val price = product.price
            val red = product.oldPrice
            val quantity = product.quantity
            val fav = product.isFavorite
            val warranties = product.warranties

            composer.B(-1011481055)
            // The callback is rebuilt when the action or the product changes; otherwise the
            // remembered one is reused so CartProduct sees a stable lambda.
            var invalid = composer.V(onAction2) or composer.V(product)
            var propertyRefPropertyGetter = composer.C()
            // Composer.a.a() is the empty marker for a slot that has never been filled, so the
            // first pass always creates the callback.
            if (invalid || propertyRefPropertyGetter == Composer.a.a()) {
                propertyRefPropertyGetter = ProductItemCallback2(onAction2, product)
                composer.t(propertyRefPropertyGetter)
            }
            // The cast holds because this slot only ever stores what the branch above put there.
            val innerExtensionFunctionParameterProvider = propertyRefPropertyGetter as () -> Unit
            composer.U()

            composer.B(-1011480983)
            invalid = composer.V(onAction3) or composer.V(product)
            propertyRefPropertyGetter = composer.C()
            if (invalid || propertyRefPropertyGetter == Composer.a.a()) {
                propertyRefPropertyGetter = ProductItemCallback3(onAction3, product)
                composer.t(propertyRefPropertyGetter)
            }
            val innerExtensionFunctionParameterProvider2 = propertyRefPropertyGetter as () -> Unit
            composer.U()

            composer.B(-1011480920)
            invalid = composer.V(onAction4) or composer.V(product)
            propertyRefPropertyGetter = composer.C()
            if (invalid || propertyRefPropertyGetter == Composer.a.a()) {
                propertyRefPropertyGetter = ProductItemCallback4(onAction4, product)
                composer.t(propertyRefPropertyGetter)
            }
            val innerExtensionFunctionParameterProvider3 = propertyRefPropertyGetter as () -> Unit
            composer.U()

            composer.B(-1011480849)
            invalid = composer.V(onAction5) or composer.V(product)
            propertyRefPropertyGetter = composer.C()
            if (invalid || propertyRefPropertyGetter == Composer.a.a()) {
                propertyRefPropertyGetter = ProductItemCallback5(onAction5, product)
                composer.t(propertyRefPropertyGetter)
            }
            val innerExtensionFunctionParameterProvider4 = propertyRefPropertyGetter as () -> Unit
            composer.U()

            composer.B(-1011480777)
            invalid = composer.V(onAction6) or composer.V(product)
            propertyRefPropertyGetter = composer.C()
            if (invalid || propertyRefPropertyGetter == Composer.a.a()) {
                propertyRefPropertyGetter = ProductItemCallback6(onAction6, product)
                composer.t(propertyRefPropertyGetter)
            }
            val innerExtensionFunctionParameterProvider5 = propertyRefPropertyGetter as () -> Unit
            composer.U()

            composer.B(-1011480708)
            invalid = composer.V(onAction7) or composer.V(product)
            propertyRefPropertyGetter = composer.C()
            if (invalid || propertyRefPropertyGetter == Composer.a.a()) {
                propertyRefPropertyGetter = ProductItemCallback7(onAction7, product)
                composer.t(propertyRefPropertyGetter)
            }
            val innerExtensionFunctionParameterProvider6 = propertyRefPropertyGetter as () -> Unit
            composer.U()

            // onAction8 goes through as it is, with no remembered wrapper, so it is not bound to
            // this product.
            val innerExtensionFunctionParameterProvider7 = onAction8

            composer.B(-1011480588)
            // The warranty callback takes the chosen warranty as its own argument and pairs it
            // with the current product.
            invalid = composer.V(onWarrantyAction) or composer.V(product)
            propertyRefPropertyGetter = composer.C()
            if (invalid || propertyRefPropertyGetter == Composer.a.a()) {
                propertyRefPropertyGetter = ProductItemWarrantyCallback(onWarrantyAction, product)
                composer.t(propertyRefPropertyGetter)
            }
            val innerExtensionFunctionParameterProvider8 =
                propertyRefPropertyGetter as (CartListingUI.Product.Warranties) -> Unit
            composer.U()
            // The argument order must match CartProduct's parameters exactly; the callbacks are
            // positional, so swapping two of them swaps their actions.
            CartProduct(
                borderedModifier,
                state,
                listingAction,
                spacing,
                image,
                name,
                price,
                red,
                quantity,
                fav,
                warranties,
                innerExtensionFunctionParameterProvider,
                innerExtensionFunctionParameterProvider2,
                innerExtensionFunctionParameterProvider3,
                innerExtensionFunctionParameterProvider4,
                innerExtensionFunctionParameterProvider5,
                innerExtensionFunctionParameterProvider6,
                innerExtensionFunctionParameterProvider7,
                innerExtensionFunctionParameterProvider8,
                composer,
                0,
                0,
                0
            )
            // The trace end runs only when tracing is on, matching the start call above.
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
        else composer.N()
    }

}
