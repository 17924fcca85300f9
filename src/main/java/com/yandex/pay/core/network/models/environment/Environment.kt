package com.yandex.pay.core.network.models.environment

/** Which of its maker's payment servers the SDK talks to. */
enum class Environment { PRODUCTION, SANDBOX }
