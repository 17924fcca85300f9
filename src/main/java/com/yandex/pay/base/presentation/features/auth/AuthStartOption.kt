package com.yandex.pay.base.presentation.features.auth

/** What the sign-in screen starts with (its "start_options" argument). */
enum class AuthStartOption { AUTHORIZATION, SELECT_USER }
