/*
 * Provides twelve lazy-list items as public fields. Each field is read once from the renderItem of
 * one internal holder object when this object initializes, so every later read returns that same
 * lambda instance. The items only emit spacers of 8 or 16 dp, and three of them also emit a 1 dp
 * HorizontalDivider. Callers choose an item by field name, and no field holds mutable state.
 */
package ru.ixvaza.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Stateless item lambdas shared by the debug screen's lazy list.
public object ComposableSingletonsDebugScreenKt {
  public val `lambda-1`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt1.renderItem

  public val `lambda-2`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt5.renderItem

  public val `lambda-3`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt6.renderItem

  public val `lambda-4`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt7.renderItem

  public val `lambda-5`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt8.renderItem

  public val `lambda-6`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt9.renderItem

  public val `lambda-7`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt10.renderItem

  public val `lambda-8`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt11.renderItem

  public val `lambda-9`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt12.renderItem

  /**
   * Field and holder numbers differ: lambda-2 to lambda-9 take ComposableSingletonsDebugScreenKt5
   * to Kt12, and from here the fields wrap back to Kt2 through Kt4.
   */
  public val `lambda-10`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt2.renderItem

  public val `lambda-11`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt3.renderItem

  public val `lambda-12`: @Composable LazyItemScope.() -> Unit =
      ComposableSingletonsDebugScreenKt4.renderItem
}
