/*
 * Declares four layout slot names, private to this file: thumb, process, end and center.
 */
package ru.ixvaza.innovationcenter.swipe.views

private enum class SwipeableButtonLayout {
    ThumbLayout,
    ProcessLayout,
    EndLayout,
    CenterLayout
}
