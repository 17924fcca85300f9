package ru.ixvaza.dashboard.model

import diff.DiffableItem
import ru.ixvaza.common.model.main.BannerItem

/**
 * Equality covers the private id too, so two banners with the same items but different ids are not
 * content-equal.
 */
data class Banner(
    private val id: String,
    val items: List<BannerItem>
) : DiffableItem<Banner> {

    /**
     * @param other банер для сравнивания контента с нашим
     * @return true если старый и новый баннер имеют одинаковый контент
     */
    override fun areContentsTheSame(other: Banner): Boolean {
        return this == other
    }

    /**
     * @param other банер для сравнивания id c нашим
     * @return true если старый и новый баннер имеют одинаковый id
     */
    override fun areItemsTheSame(other: Banner): Boolean {
        // Identity is the id alone, so changed items under the same id count as an update rather
        // than a new banner.
        return id == other.id
    }
}
