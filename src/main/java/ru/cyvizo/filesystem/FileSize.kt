/*
 * Holds a size as a byte count and compares sizes by that count alone, so Megabytes(1) and
 * Bytes(1048576) compare as equal.
 */
package ru.cyvizo.filesystem

/** A file size in bytes; [Megabytes] is how the limits are written. */
sealed class FileSize(val bytes: Long) : Comparable<FileSize> {
    class Bytes(bytes: Long) : FileSize(bytes)

    /**
     * The 1024L factors make the product a Long, so 3000 MB gives 3145728000 bytes instead of
     * overflowing Int.
     */
    class Megabytes(val megabytes: Int) : FileSize(megabytes * 1024L * 1024L) {
        override fun toString() = "$megabytes МБ"
    }

    override fun compareTo(other: FileSize) = bytes.compareTo(other.bytes)

    override fun toString() = "$bytes Б"

    companion object {
        fun fromBytes(bytes: Long): FileSize = Bytes(bytes)
    }
}
