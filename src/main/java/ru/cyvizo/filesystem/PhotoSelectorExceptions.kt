package ru.cyvizo.filesystem

/** A picked file whose extension is none of [PhotoSelectorController.FileType]. */
class InvalidImageTypeException : IllegalArgumentException(
    "Можно прикрепить только изображения: " + PhotoSelectorController.FileType.entries.joinToString { it.value }
)

/** A picked file larger than [maxFileSize]. */
class LargeImageException(val maxFileSize: FileSize) : IllegalArgumentException("Размер файла больше $maxFileSize")

/** A photo that could not be compressed; [cause] says why. */
class CompressionException(cause: Throwable) : RuntimeException(cause)
