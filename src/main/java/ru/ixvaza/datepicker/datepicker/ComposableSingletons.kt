/*
 * Builds one composable lambda when the object initializes and hands it out through an internal
 * getter, so every call returns the same instance; the lambda may skip its group and otherwise
 * only records trace events while tracing is on.
 */
package ru.ixvaza.datepicker.datepicker

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * ru:
 * @property lambda-1 лямбда композа [TPDatePicker]
 */
internal object ComposableSingletons {
    /**
     * With changed = 2, changed and 0xb is 2, so a skipping composer jumps to the group end;
     * changed = 3 yields 3 and runs the body.
     */
    private val `lambda-1`: Function2<Composer, Int, Any?> = composableLambdaInstance(
            351890961,
            false,
    ) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) composer.skipToGroupEnd()
        else {
            if (isTraceInProgress()) {
                traceEventStart(
                        351890961,
                        changed,
                        -1,
                        "ru.ixvaza.datepicker.datepicker.ComposableSingletons\$TPDatePickerKt.lambda-1.<anonymous> (TPDatePicker.kt:72)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Returns the stored lambda rather than building a new one per call.
     */
    internal fun getLambda1KtComposable(): Function2<Composer, Int, Any?> = `lambda-1`
}
