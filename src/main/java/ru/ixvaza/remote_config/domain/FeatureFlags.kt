/*
 * Lists the boolean flags that the handler reads into each snapshot. Each constant pairs a remote
 * key with a default and a description. There are twenty constants with twenty distinct keys, so
 * the snapshot's flags map holds twenty entries. Seven default to true and thirteen to false.
 */
package ru.ixvaza.remote_config.domain

import firebaseconfig.FeatureFlag

enum class FeatureFlags(
    override val key: String,
    override val defaultValue: Boolean,
    val description: String
) : FeatureFlag {
    /**
     * The remote key does not always match the constant name; here it carries a suffix. When
     * tracing a flag through remote data, search by the key string.
     */
    STORIES_ENABLED(
        key = "stories_enabled_wip",
        defaultValue = true,
        description = "Сториз",
    ),
    STORIES_MOCK_ENABLED(
        key = "stories_mock_enabled_wip",
        defaultValue = false,
        description = "Моки сториз",
    ),
    INNOVATION_CENTER_ENABLED(
        key = "native_innovation_enabled",
        defaultValue = true,
        description = "Нативный центр инноваций",
    ),
    DEBUG_INNOVATION_SWIPE_ENABLED(
        key = "debug_innovation_swipe_enabled",
        defaultValue = false,
        description = "Свайп в ЦИ",
    ),
    CART_ENABLED(
        key = "native_cart_enabled",
        defaultValue = true,
        description = "Нативная корзина",
    ),
    CART_SHOW_CASE_ALWAYS(
        key = "cart_showcase_always",
        defaultValue = false,
        description = "Корзина.Showcase. Всегда",
    ),

    PROFILE_ENABLED(
        key = "native_profile_enabled",
        defaultValue = true,
        description = "Нативный профиль"
    ),
    SBP_ALL_BANKS_ENABLED(
        key = "sbp_all_banks_enabled_wip",
        defaultValue = false,
        description = "Все банки в СБП",
    ),
    PUSH_ENABLED(
        key = "push_enabled",
        defaultValue = false,
        description = "Пуши",
    ),
    /**
     * The key here differs from the constant name, so renaming the constant leaves the remote
     * value it reads unchanged.
     */
    HELLO_SCREEN_ENABLED(
        key = "welcome_screen_enabled",
        defaultValue = false,
        description = "Приветственные экраны",
    ),
    GAME_ENABLED(
        key = "game_enabled",
        defaultValue = false,
        description = "Игры",
    ),
    RATE_ENABLED(
        key = "rate_mobile_app_enabled",
        defaultValue = true,
        description = "Оценка",
    ),
    YANDEX_PAY_ENABLED(
        key = "yandex_pay_enabled",
        defaultValue = false,
        description = "Yandex Pay включен",
    ),
    YANDEX_PAY_SANDBOX_ENABLED(
        key = "yandex_pay_sandbox_enabled",
        defaultValue = false,
        description = "Yandex Pay Sandbox",
    ),
    YANDEX_SPLIT_ENABLED(
        key = "yandex_split_enabled",
        defaultValue = false,
        description = "Yandex Split включен",
    ),
    YANDEX_PAY_CASHBACK_ENABLED(
        key = "yandex_pay_cashback_enabled",
        defaultValue = false,
        description = "Yandex Pay Cashback включен",
    ),
    /**
     * This key also has nothing in common with the constant name, so keep the two in step only by
     * editing the key string.
     */
    DISCOUNT_COUPON_ENABLED(
        key = "welcome_bonus_modal_enabled",
        defaultValue = false,
        description = "Скидочный купон",
    ),
    YANDEX_ID_ENABLED(
        key = "yandex_id_enabled",
        defaultValue = true,
        description = "Yandex Id включен",
    ),

    /**
     * The key string and the constant name use different wording; the handler uses only the key.
     */
    TBANK_ID_ENABLED(
        key = "tinkoff_id_enabled",
        defaultValue = true,
        description = "TBank Id включен",
    ),
    /**
     * The default is false, so this flag stays off unless the remote source sets it.
     */
    ENCRYPTION_FAILED(
        key = "prefs_encryption_fail",
        defaultValue = false,
        description = "Кинуть ошибку дешифровки префов",
    )
}
