/*
 * Holds a composable lazy-list item whose only content is 16 dp of blank vertical space, used to
 * separate entries in a lazy list.
 */
package ru.ixvaza.profile.orders.presentation.detail.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val orderDetailLambda: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
