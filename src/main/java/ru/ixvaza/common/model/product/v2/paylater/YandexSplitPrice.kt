package ru.ixvaza.common.model.product.v2.paylater

/**
 * Платеж с первоначалльным или общим платежом за покупку
 * @param title название для платежа
 * @param price цена для витгорда
 * @param isBonus флаг, указывающий, что сумма отмечена зеленым
 */
data class YandexSplitPrice(
    private var title: String,
    private var price: String,
    private var isBonus: Boolean,
)
