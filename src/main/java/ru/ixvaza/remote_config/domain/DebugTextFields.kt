/*
 * Lists the text settings that the handler reads into each snapshot, pairing each remote key with
 * a default value and a description label. Adding a constant adds its key to every snapshot,
 * because the handler iterates over all entries.
 */
package ru.ixvaza.remote_config.domain

import firebaseconfig.DebugTextField

/**
 * key and defaultValue satisfy DebugTextField; description is carried alongside but is not read by
 * the handler.
 */
enum class DebugTextFields(
    override val key: String,
    override val defaultValue: String,
    val description: String
) : DebugTextField {
    SOFT_UPDATE_VERSION(
        key = "update_alert_got_new_version_value",
        defaultValue = "",
        description = "Версия мягкого обновления"
    ),
    HARD_UPDATE_VERSION(
        key = "update_alert_critical_value",
        defaultValue = "",
        description = "Версия жесткого обновления"
    ),
    DEVICE_ID(
        key = "device_id",
        defaultValue = "",
        description = "Device ID"
    ),
    /**
     * The three showcase timings are numbers stored as strings, such as "200", so whoever reads
     * them has to parse the text.
     */
    CART_SHOWCASE_START_DELAY(
        key = "cart_showcase_start_delay",
        defaultValue = "200",
        description = "Корзина.Showcase.Задержка перед онбордингом"
    ),
    CART_SHOWCASE_APPEAR_DISAPPEAR_DURATION(
        key = "cart_showcase_appear_duration",
        defaultValue = "1000",
        description = "Корзина.Showcase.Длительность анимации появления/исчезания",
    ),
    CART_SHOWCASE_DISAPPEAR_DELAY(
        key = "cart_showcase_disappear_delay",
        defaultValue = "500",
        description = "Корзина.Showcase.Длительность показа",
    ),
    /**
     * The two media defaults are full web addresses, used as values when the remote source
     * supplies none.
     */
    STORIES_IMAGE_URL(
        key = "stories_debug_image_url",
        defaultValue = "https://g3.img-dpreview.com/1337C8D5A5A1410BA456F6CF635F2C68.jpg",
        description = "URL картинки для сториз"
    ),
    STORIES_VIDEO_URL(
        key = "stories_debug_video_url",
        defaultValue = "https://assets.mixkit.co/videos/42425/42425-720.mp4",
        description = "URL видео для сториз"
    ),
}
