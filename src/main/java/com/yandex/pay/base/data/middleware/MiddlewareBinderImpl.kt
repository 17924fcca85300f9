package com.yandex.pay.base.data.middleware

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pq.CoroutineScopes
import uk.Middleware
import uk.MiddlewareBinder

internal class MiddlewareBinderImpl(
    private val coroutineScopes: CoroutineScopes,
    private val middlewares: Set<Middleware>
) : MiddlewareBinder {
    /**
     * Lazy, so the launch happens on the first call to getJob or cancel. Each middleware launches
     * into this coroutine's scope, which makes them its children, so cancelling bindJob stops them
     * all.
     */
    private val bindJob by lazy {
        coroutineScopes.appScope().launch {
            middlewares.forEach { middleware ->
                middleware.bindOnScope(this)
            }
        }
    }

    override fun cancel() {
        bindJob.cancel()
    }

    override fun getJob(): Job {
        return bindJob
    }
}
