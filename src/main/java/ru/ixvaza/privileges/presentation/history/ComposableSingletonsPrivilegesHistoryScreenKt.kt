package ru.ixvaza.privileges.presentation.history

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import resources.Strings

import ru.ixvaza.compose.base.bottomNavBarHeightModifier

import ru.ixvaza.compose.theme.AppTheme

import y.b_2

/**
 * Компоненты экрана "История транзакций".
 */
object ComposableSingletonsPrivilegesHistoryScreenKt {

    /**
     * Заголовок в верхней панели.
     */
    @JvmField
    val topBarTitle: @Composable b_2.() -> Unit = {
        Text(
            text = stringResource(Strings.privileges_history_title),
            modifier = Modifier,
            color = AppTheme.colors.primary,
            textAlign = TextAlign.a(),
            overflow = TextOverflow.b(),
            softWrap = false,
            maxLines = 1,
            style = AppTheme.typography.subtitle1
        )
    }

    /**
     * Пустое содержимое CollapsingLayout.
     */
    @JvmField
    val collapsingLayoutContent: @Composable b_2.() -> Unit = {}

    /**
     * Нижний отступ под панель навигации.
     */
    @JvmField
    val bottomNavBarSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.bottomNavBarHeightModifier())
    }
}
