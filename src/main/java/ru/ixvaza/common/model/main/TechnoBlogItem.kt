/*
 * Holds one blog card's media, texts and link and plugs it into DiffableItem list diffing, where
 * identity is the code and content is equality over all five string fields.
 */
package ru.ixvaza.common.model.main

import diff.DiffableItem

class TechnoBlogItem(
    val code: String,
    val mediumMedia: String,
    val title: String,
    val description: String,
    val linkUrl: String
) : DiffableItem<Any?> {

    /**
     * Expects another TechnoBlogItem; any other argument fails the cast.
     */
    override fun areItemsTheSame(o: Any?): Boolean = isSameItem(o as TechnoBlogItem)

    override fun areContentsTheSame(o: Any?): Boolean = isSameContent(o as TechnoBlogItem)

    override fun getChangePayload(o: Any?) = computeChangePayload(o as TechnoBlogItem)

    fun isSameContent(other: TechnoBlogItem): Boolean = this == other

    /**
     * Keyed by code rather than a separate id, so two entries with the same code are treated as
     * the same item even if every other field differs.
     */
    fun isSameItem(other: TechnoBlogItem): Boolean = this.code == other.code

    /**
     * Uses DiffableItem's default payload; no field-level change information is added here.
     */
    fun computeChangePayload(other: TechnoBlogItem) = super.getChangePayload(other)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TechnoBlogItem

        if (code != other.code) return false
        if (mediumMedia != other.mediumMedia) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (linkUrl != other.linkUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + mediumMedia.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + linkUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "TechnoBlogItem(" +
            "code=$code, mediumMedia=$mediumMedia, title=$title," +
            " description=$description, linkUrl=$linkUrl)"
    }


}
