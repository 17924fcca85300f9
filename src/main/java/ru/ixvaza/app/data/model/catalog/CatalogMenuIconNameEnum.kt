/*
 * Icon choices for catalog menu departments and links, each of which holds one of these values.
 */
package ru.ixvaza.app.data.model.catalog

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
    WASHING_MACHINE
}
