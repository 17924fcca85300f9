package eo

/** The web checkout's keys: the choice of another Yandex ID user. */
internal object UserChangeScreen
