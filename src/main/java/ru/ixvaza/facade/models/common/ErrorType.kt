package ru.ixvaza.facade.models.common

/**
 * Тип возникшей ошибки.
 */
enum class ErrorType {
    /**
     * Сетевая или серверная ошибка.
     */
    SERVER,

    /**
     * Ошибка веб-вью.
     */
    WEB_VIEW,

    /**
     * Ошибка плеера Youtube.
     */
    YOUTUBE,
}
