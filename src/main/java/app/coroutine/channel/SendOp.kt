package app.coroutine.channel

import kotlinx.coroutines.internal.m_2
import kotlinx.coroutines.internal.x_2

/**
 * Waiting operation that can be resumed with an element.
 */
internal interface SendOp<in E> {
    fun tryResume(): Any?
    fun completeResume(value: E)
    /**
     * tryResume takes no value; the element is supplied later to completeResume or here.
     */
    fun tryResumeOp(value: E, otherOp: ResponseWriter.c_2?): x_2?
}
