package ru.ixvaza.cart.compose

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.e_2
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import e0.g_2
import l0.d1_2
import l0.d_2
import l0.u0_2
import r1.i_2
import resources.Drawables
import resources.Strings
import ru.ixvaza.compose.components.buttons.primaryButton
import ru.ixvaza.compose.components.buttons.secondaryButton
import ru.ixvaza.compose.theme.LocalTPColors as LocalAppColors
import ru.ixvaza.compose.theme.LocalTPTypography as LocalAppTypography
import tokens.AppColors
import tokens.AppTypography
import x0.b_2

fun CartEmpty(
    modifier: Modifier,
    isLoggedIn: Boolean,
    onToCatalogClick: () -> Unit,
    onLoginClick: () -> Unit,
    composer: Composer,
    changed: Int,
    changed1: Int
) {
    var dirty = changed
    val composer = composer.i(-1621803831)
    // Bit 0 of changed1 means the caller left the modifier out, so the default Modifier is put in
    // once rendering starts.
    val useDefaultModifier = changed1 and 1 != 0
    var currentModifier: Modifier
    if (useDefaultModifier) {
        dirty = changed or 6
        currentModifier = modifier
    } else if (changed and 14 == 0) {
        currentModifier = modifier
        // For each parameter, 4, 32, 256 or 2048 marks it as changed and the lower value marks it
        // as the same as last time.
        dirty = (if (composer.V(modifier)) 4 else 2) or changed
    } else {
        currentModifier = modifier
    }
    if (changed1 and 2 != 0) {
        dirty = dirty or 48
    } else if (changed and 112 == 0) {
        dirty = dirty or (if (composer.b(isLoggedIn)) 32 else 16)
    }
    if (changed1 and 4 != 0) {
        dirty = dirty or 384
    } else if (changed and 896 == 0) {
        dirty = dirty or (if (composer.E(onToCatalogClick)) 256 else 128)
    }
    if (changed1 and 8 != 0) {
        dirty = dirty or 3072
    } else if (changed and 7168 == 0) {
        dirty = dirty or (if (composer.E(onLoginClick)) 2048 else 1024)
    }

    // Mask 5851 over all four parameters equals 1170 only when none of them changed, and only then
    // may the body be skipped.
    if (dirty and 5851 != 1170 || !composer.j()) {
        if (useDefaultModifier) {
            currentModifier = Modifier
        }
        if (ComposerKt.G()) {
            ComposerKt.S(-1621803831, dirty, -1, "ru.ixvaza.cart.compose.CartEmpty (CartEmpty.kt:40)")
        }
        val st0: Modifier = PaddingKt.i(currentModifier, f2.h_2.m(16f))
        // The column scrolls vertically, so the content can still be reached on short screens.
        val scrollState = ScrollKt.c(0, composer, 0, 1)
        val scrollableModifier = ScrollKt.f(st0, scrollState, false, null, false, 14, null)
        val verticalArrangement = Arrangement.a.b()
        val horizontalAlignment = b_2.a.g()

        composer.B(-483455358)
        val column = e_2.a(verticalArrangement, horizontalAlignment, composer, 54)

        composer.B(-1323940314)
        val compositionLocalMap = l0.e_2.a(composer, 0)
        val currentCompositeLocalMap = composer.q()
        val factory = ComposeUiNode.f0.a()
        val materializedModifier = LayoutKt.c(scrollableModifier)

        // The layout nodes need the UI applier; l0.e_2.c() is called when a different one is
        // present.
        if (composer.k() !is d_2) {
            l0.e_2.c()
        }
        composer.H()
        // A node is created while inserting and reused when recomposing.
        if (composer.g()) {
            composer.M(factory)
        } else {
            composer.r()
        }
        val composer1 = Updater.a(composer)
        Updater.c(composer1, column, ComposeUiNode.f0.e())
        Updater.c(composer1, currentCompositeLocalMap, ComposeUiNode.f0.g())
        val propertyRefPropertyGetter = ComposeUiNode.f0.b()
        // The composite hash is written only on insertion or when it differs from the stored
        // value, which avoids needless updates.
        if (composer1.g() || composer1.C() != compositionLocalMap) {
            composer1.t(compositionLocalMap)
            composer1.n(compositionLocalMap, propertyRefPropertyGetter)
        }
        materializedModifier.invoke(d1_2.a(d1_2.b(composer)), composer, 0)
        composer.B(2058660585)

        val background = BackgroundKt.c(
            SizeKt.r(Modifier, f2.h_2.m(100f)),
            (composer.K(LocalAppColors) as AppColors).backgroundSecondary,
            g_2.f(),
        )
        val alignment = b_2.a.e()
        composer.B(733328855)
        val measureBlock = BoxKt.g(alignment, false, composer, 6)
        val args = 0
        composer.B(-1323940314)
        val compositionLocalMap2 = l0.e_2.a(composer, args)
        val currentCompositeLocalMap2 = composer.q()
        val factory2 = ComposeUiNode.f0.a()

        val materializedModifier2 = LayoutKt.c(background)

        if (composer.k() !is d_2) {
            l0.e_2.c()
        }
        composer.H()
        if (composer.g()) {
            composer.M(factory2)
        } else {
            composer.r()
        }
        val composer2 = Updater.a(composer)
        Updater.c(composer2, measureBlock, ComposeUiNode.f0.e())
        Updater.c(composer2, currentCompositeLocalMap2, ComposeUiNode.f0.g())
        val propertyRefPropertyGetter2 = ComposeUiNode.f0.b()
        if (composer2.g() || composer2.C() != compositionLocalMap2) {
            composer2.t(compositionLocalMap2)
            composer2.n(compositionLocalMap2, propertyRefPropertyGetter2)
        }
        materializedModifier2.invoke(d1_2.a(d1_2.b(composer)), composer, 0)
        composer.B(2058660585)

        val size = SizeKt.r(Modifier, f2.h_2.m(60f))
        ImageKt.b(
            i_2.b(h1.c_2.k, Drawables.ic_cart_empty, composer, 8),
            null,
            size,
            null,
            null,
            0f,
            null,
            composer,
            432,
            120,
        )
        // These calls close the box groups in the reverse order they were opened; if they fall out
        // of step, the slot table is corrupted.
        composer.U()
        composer.v()
        composer.U()
        composer.U()
        SpacerKt.a(
            SizeKt.i(Modifier, f2.h_2.m(16f)),
            composer,
            6,
        )
        val title = r1.h_2.c(Strings.cart_empty_title, composer, 0)

        val titleStyle = (composer.K(LocalAppTypography) as AppTypography).title

        TextKt.b(
            title,
            null,
            (composer.K(LocalAppColors) as AppColors).textPrimary,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            titleStyle,
            composer,
            0,
            0,
            65530,
        )
        SpacerKt.a(
            SizeKt.i(Modifier, f2.h_2.m(12f)),
            composer,
            6,
        )
        val text = r1.h_2.c(Strings.cart_empty_description, composer, 0)

        val style = (composer.K(LocalAppTypography) as AppTypography).body

        val color = (composer.K(LocalAppColors) as AppColors).textPrimary

        val textAlign = d2.g_2.h(d2.g_2.b.a())

        TextKt.b(
            text,
            null,
            color,
            0L,
            null,
            null,
            null,
            0L,
            null,
            textAlign,
            0L,
            0,
            false,
            0,
            0,
            null,
            style,
            composer,
            0,
            0,
            65018,
        )

        SpacerKt.a(
            SizeKt.i(Modifier, f2.h_2.m(32f)),
            composer,
            6,
        )
        primaryButton(
            SizeKt.h(Modifier, 0.0f, 1, null),
            r1.h_2.c(Strings.cart_empty_to_catalog, composer, 0),
            false,
            false,
            false,
            false,
            false,
            onToCatalogClick,
            composer,
            dirty shl 15 and 29360128 or 6,
            124
        )

        SpacerKt.a(
            SizeKt.i(Modifier, f2.h_2.m(12f)),
            composer,
            6,
        )

        composer.B(-1148469285)
        // The login button is shown only to guests
        if (!isLoggedIn) {
            secondaryButton(
                SizeKt.h(Modifier, 0.0f, 1, null),
                r1.h_2.c(Strings.cart_empty_login, composer, 0),
                false,
                false,
                false,
                false,
                onLoginClick,
                composer,
                dirty shl 9 and 3670016 or 6,
                60
            )
        }

        composer.U()

        composer.U()
        composer.v()
        composer.U()
        composer.U()
        if (ComposerKt.G()) {
            ComposerKt.R()
        }
    } else {
        composer.N()
    }
    // This registers recomposition for this scope only; it reruns with the same arguments and
    // forces bit 0 so the call counts as changed.
    composer.l()?.a { nextComposer: Composer, _: Int ->
        CartEmpty(currentModifier, isLoggedIn, onToCatalogClick, onLoginClick, nextComposer, u0_2.a(changed or 1), changed1)
    }
}
