package model

/** Kinds of badge: each has its own colour and default label. */
enum class BadgeType { Primary, Success, Warning, Error, Info, Accent, Highlight, Neutral, Note, Tag }
