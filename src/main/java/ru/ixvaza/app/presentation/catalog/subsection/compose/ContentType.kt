/*
 * Declares three content kinds, in this order: banners, category and brands.
 */
package ru.ixvaza.app.presentation.catalog.subsection.compose

enum class ContentType { BANNERS, CATEGORY, BRANDS }
