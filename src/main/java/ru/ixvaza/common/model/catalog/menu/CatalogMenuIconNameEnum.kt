/*
 * Lists the icon constants that catalog menu departments and links keep in their private icon
 * field, NONE included.
 */
package ru.ixvaza.common.model.catalog.menu

enum class CatalogMenuIconNameEnum {
    BABY_RADIO,
    COFFEE_MACHINE,
    DUMBBELL,
    FAN,
    GADGET,
    GEEK,
    GIFT_BOX,
    HAIR_DRYER,
    IRON,
    JOYSTICK,
    LAPTOP,
    NONE,
    PAN,
    PERCENT_BETA,
    TECHNOBLOG,
    TV,
    WASHING_MACHINE,
    GIFT_CARDS,
    BORK
}
