package ru.ixvaza.cart.compose

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import d1.d3_2
import modifiers.BorderModifiers
import ru.ixvaza.cart.compose.listing.CartWarranty
import ru.ixvaza.cart.model.CartListingUI
import ru.ixvaza.compose.components.swipetoshowactions.TPSwipeToShowActionsState
import ru.ixvaza.compose.theme.LocalTPColors as LocalAppColors
import tokens.AppColors
import y.b_2

class RelatedItemRender(
    private val showBorder: Boolean,
    private val item: CartListingUI.RelatedItem,
    private val onFirstAction: (CartListingUI.RelatedItem) -> Unit,
    private val onSecondAction: (CartListingUI.RelatedItem) -> Unit,
    private val spacing: d3_2?,
): (b_2, Composer, Int) -> Unit {

    override fun invoke(
        showcaseItem: b_2,
        composer: Composer,
        changed: Int
    ) {
        renderRelatedItem(showcaseItem, composer, changed)
    }


    fun renderRelatedItem(
        showcaseItem: b_2,
        composer: Composer,
        changed: Int
    ) {
        // The same skip check as the product row: bits 81 equal to 16 mean nothing changed and the
        // body can be skipped.
        if ((changed and 81) != 16 || !composer.j()) {
            if (ComposerKt.G()) {
                ComposerKt.S(303950841, changed, -1, "ru.ixvaza.cart.compose.RelatedItem.<anonymous>.<anonymous> (CartContent.kt:557)")
            }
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

            // Clip to the given shape when there is one
            val itemModifier: Modifier =
                if (spacing == null) borderedModifier else a1.d_2.a(borderedModifier, spacing) ?: borderedModifier
            // Keyed by cartItemId, so each related item keeps its own swipe position.
            val state: TPSwipeToShowActionsState = createSwipeableState(item.cartItemId, composer, 0)
            val title = item.name
            val price = item.price
            val image = item.image

            composer.B(-652045654)
            // The remembered lambda captures the item, so it must be rebuilt whenever either the
            // action or the item changes, or it would call back with a stale item.
            var invalid = composer.V(onFirstAction) or composer.V(item)
            var propertyRefPropertyGetter = composer.C()
            if (invalid || propertyRefPropertyGetter == Composer.a.a()) {
                propertyRefPropertyGetter = { ->
                    onFirstAction(item)
                }
                composer.t(propertyRefPropertyGetter)
            }
            val innerExtensionFunctionParameterProvider = propertyRefPropertyGetter as () -> Unit
            composer.U()

            // Each remembered block has its own group key, so the two slots stay separate.
            composer.B(-652045607)
            invalid = composer.V(onSecondAction) or composer.V(item)
            propertyRefPropertyGetter = composer.C()
            if (invalid || propertyRefPropertyGetter == Composer.a.a()) {
                propertyRefPropertyGetter = { ->
                    onSecondAction(item)
                }
                composer.t(propertyRefPropertyGetter)
            }
            val innerExtensionFunctionParameterProvider2 = propertyRefPropertyGetter as () -> Unit
            composer.U()
            // The first callback goes to CartWarranty before the second; the order fixes which
            // action each control starts.
            CartWarranty(
                itemModifier,
                state,
                title,
                price,
                image,
                innerExtensionFunctionParameterProvider,
                innerExtensionFunctionParameterProvider2,
                composer,
                0,
                0
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
        else composer.N()
    }

}
