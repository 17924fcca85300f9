package ru.ixvaza.dashboard.model

import diff.DiffableItem
import java.util.Date

/**
 * Data-class equality includes the private dates and description, so a change to any of them
 * counts as changed content.
 */
data class NewsFeedItem(
    private val activeFrom: Date,
    private val activeTo: Date?,
    private val description: String,
    val id: String,
    val image: String,
    val name: String,
    val url: String
) : DiffableItem<NewsFeedItem> {

    /**
     * @param other новостная лента для сравнивания контента с нашей
     * @return true если старая и новая новостная лента имеют одинаковый контент
     */
    override fun areContentsTheSame(other: NewsFeedItem): Boolean {
        return this == other
    }

    /**
     * @param other новостная лента для сравнивания id c нашей
     * @return true если старая и новая новостная лента имеют одинаковый id
     */
    override fun areItemsTheSame(other: NewsFeedItem): Boolean {
        // Identity is the id alone, while name, url and dates may change without making this a
        // different item.
        return id == other.id
    }
}
