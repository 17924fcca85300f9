/*
 * Converts nullable API fragments for shops, Boxberry points, metro stations, phones and product
 * availability into the app's non-null domain models. Every mapper accepts a null receiver or
 * argument and fills scalar fields through the orDefault* extensions, so a missing fragment yields
 * a model of defaults instead of a crash. Data flows from mapProductAvailability into each item,
 * its status and its pickup point, which becomes either a Shop or a BoxberryPoint; both reuse the
 * address, metro, phone and option mappers. Enum fields are matched case by case, and null or
 * unlisted values fall to a fallback constant. The class holds no state, so calls can come in any
 * order.
 */
package app.mapper

import app.extensions.orDefaultBoolean
import app.extensions.orDefaultDouble
import app.extensions.orDefaultInt
import app.extensions.orDefaultList
import app.extensions.orDefaultLong
import app.extensions.orDefaultString
import app.api.fragment.ApiCoordinates
import app.api.fragment.ApiMall
import app.api.fragment.ApiMetroStation
import app.api.fragment.ApiPhone
import app.api.fragment.ApiProductAvailabilityStatus
import app.api.fragment.ApiShopOption
import ru.ixvaza.app.data.model.map.Address
import ru.ixvaza.app.data.model.map.shop.Coordinates
import ru.ixvaza.app.data.model.map.shop.ShopMall
import ru.ixvaza.app.data.model.map.shop.ShopMetroStation
import ru.ixvaza.app.data.model.map.shop.ShopOption
import ru.ixvaza.app.data.model.map.shop.ShopOptionCode
import ru.ixvaza.app.data.model.map.shop.ShopParkingType
import ru.ixvaza.app.data.model.map.shop.ShopPhone
import ru.ixvaza.app.data.model.map.shop.ShopType
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailability
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityItem
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatus
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusCode
import ru.ixvaza.app.data.model.productV2.availability.ProductAvailabilityStatusType
import ru.ixvaza.app.data.model.productV2.availability.ProductPickupPoint
import ru.ixvaza.app.fragment.ApiBoxberryPoint
import ru.ixvaza.app.fragment.ApiBoxberryPointAddress
import ru.ixvaza.app.fragment.ApiProductAvailabilityItem
import ru.ixvaza.app.fragment.ApiShop
import ru.ixvaza.app.fragment.ApiShopAddress
import ru.ixvaza.app.product.shops.methods.GetProductAvailabilityQuery
import ru.ixvaza.app.type.ParkingEnum
import ru.ixvaza.app.type.ProductAvailabilityStatusCodeEnum
import ru.ixvaza.app.type.ProductAvailabilityStatusTypeEnum
import ru.ixvaza.app.type.ShopOptionCodeEnum
import ru.ixvaza.app.type.ShopTypeEnum

/**
 * The mappers are member extensions, so a caller needs an ApiDomainMapper in scope, for example
 * with(mapper) { data.mapProductAvailability() }, to call them on API fragments.
 */
class ApiDomainMapper {

    /**
     * Both address and line come from the same api address field. With a null api, fullAddress
     * gets (null, null): listOfNotNull leaves nothing to join, so it is an empty string while the
     * other fields take their defaults.
     */
    fun mapBoxberryPointAddress(api: ApiBoxberryPointAddress?): Address.BoxberryPointAddress {
        return Address.BoxberryPointAddress(
            address = api?.address.orDefaultString(),
            city = api?.city.orDefaultString(),
            coordinates = api?.coordinates?.fragments?.apiCoordinates.mapCoordinates(),
            fullAddress = fullAddress(api?.city, api?.address),
            line = api?.address.orDefaultString(),
        )
    }

    /** The city and the street line, as the shops screens show an address ("Москва, ул. Тверская, 7"). */
    private fun fullAddress(city: String?, line: String?) = listOfNotNull(city, line).filter { it.isNotBlank() }.joinToString(", ")

    /**
     * The shop name is not part of the address fragment, so the caller passes the shop's own name
     * for Address.Place. A missing mall still yields a ShopMall made of defaults.
     */
    fun mapShopAddress(api: ApiShopAddress?, shopName: String?): Address.ShopAddress {
        return Address.ShopAddress(
            address = api?.address.orDefaultString(),
            city = api?.city.orDefaultString(),
            coordinates = api?.coordinates?.fragments?.apiCoordinates.mapCoordinates(),
            type = api?.fiasId.orDefaultString(), // the model's ShopAddress names the fias id type
            mall = api?.mall?.fragments?.apiMall.mapShopMall(),
            region = api?.region.orDefaultString(),
            fullAddress = fullAddress(api?.city, api?.address),
            line = api?.address.orDefaultString(),
            place = Address.Place(shopName.orDefaultString()),
        )
    }

    /**
     * A null fragment gives orDefaultDouble for both axes, so a missing point looks the same as
     * one that really sits at the default values.
     */
    fun ApiCoordinates?.mapCoordinates(): Coordinates {
        return Coordinates(
            latitude = this?.latitude.orDefaultDouble(),
            longitude = this?.longitude.orDefaultDouble(),
        )
    }

    fun ApiMall?.mapShopMall(): ShopMall {
        return ShopMall(
            entrance = this?.entrance.orDefaultString(),
            floor = this?.floor.orDefaultString(),
            landmarks = this?.landmarks.orDefaultString(),
            name = this?.name.orDefaultString(),
            pavilion = this?.pavilion.orDefaultString(),
        )
    }

    fun ApiMetroStation?.mapMetroStation(): ShopMetroStation {
        return ShopMetroStation(
            color = this?.color.orDefaultString(),
            id = this?.id.orDefaultString(),
            name = this?.name.orDefaultString(),
        )
    }

    fun ApiShopOption?.mapShopOption(): ShopOption {
        return ShopOption(
            code = when (this?.code) {
                ShopOptionCodeEnum.BUY_IN_SHOP -> ShopOptionCode.BUY_IN_SHOP
                ShopOptionCodeEnum.PICKUP -> ShopOptionCode.PICKUP
                ShopOptionCodeEnum.ONLY_ONLINE_PAYMENT -> ShopOptionCode.ONLY_ONLINE_PAYMENT
                ShopOptionCodeEnum.DELIVERY_FROM_SHOP -> ShopOptionCode.DELIVERY_FROM_SHOP
                else -> ShopOptionCode.UNKNOWN
            },
            name = this?.name.orDefaultString(),
        )
    }

    fun ApiPhone?.mapPhone(): ShopPhone {
        return ShopPhone(
            extension = this?.extension.orDefaultString(),
            number = this?.number.orDefaultString(),
        )
    }

    /**
     * apiAvailability is read once for the three totals, while list walks the same path again.
     */
    fun GetProductAvailabilityQuery.Data?.mapProductAvailability(): ProductAvailability {
        val apiAvailability = this?.productV2?.availability?.fragments?.apiProductAvailability
        return ProductAvailability(
            list = this?.productV2?.availability?.fragments?.apiProductAvailability?.list?.map {
                it?.fragments?.apiProductAvailabilityItem.mapProductAvailabilityItem()
            },
            total = apiAvailability?.total.orDefaultInt(),
            totalBoxberry = apiAvailability?.totalBoxberry.orDefaultInt(),
            totalIxvaza = apiAvailability?.totalIxvaza.orDefaultInt(),
            needPrepaymentForDelivery = this?.productV2?.needPrepaymentForDelivery.orDefaultBoolean(),
        )
    }

    /**
     * date is reduced to its time value as a Long. price defaults through orDefaultInt like the
     * totals.
     */
    fun ApiProductAvailabilityItem?.mapProductAvailabilityItem(): ProductAvailabilityItem {
        return ProductAvailabilityItem(
            date = this?.date?.time.orDefaultLong(),
            pickupPoint = this?.pickupPoint.mapPickupPoint(),
            price = this?.price.orDefaultInt(),
            status = this?.status?.fragments?.apiProductAvailabilityStatus.mapProductAvailabilityStatus(),
        )
    }

    fun ApiProductAvailabilityStatus?.mapProductAvailabilityStatus(): ProductAvailabilityStatus {
        return ProductAvailabilityStatus(
            code = when (this?.code) {
                ProductAvailabilityStatusCodeEnum.SHOP_FRONT -> ProductAvailabilityStatusCode.SHOP_FRONT
                ProductAvailabilityStatusCodeEnum.SHOP_STORE -> ProductAvailabilityStatusCode.SHOP_STORE
                ProductAvailabilityStatusCodeEnum.TRANSFER_FROM_STORE -> ProductAvailabilityStatusCode.TRANSFER_FROM_STORE
                ProductAvailabilityStatusCodeEnum.OUT_OF_STOCK -> ProductAvailabilityStatusCode.OUT_OF_STOCK
                else -> ProductAvailabilityStatusCode.UNKNOWN
            },
            name = this?.name.orDefaultString(),
            type = when (this?.type) {
                ProductAvailabilityStatusTypeEnum.POSITIVE -> ProductAvailabilityStatusType.POSITIVE
                ProductAvailabilityStatusTypeEnum.NEGATIVE -> ProductAvailabilityStatusType.NEGATIVE
                ProductAvailabilityStatusTypeEnum.NEUTRAL -> ProductAvailabilityStatusType.NEUTRAL
                else -> ProductAvailabilityStatusType.UNKNOWN
            },
        )
    }

    /**
     * The address is mapped even when its fragment is absent. For metro and phones, a null list
     * becomes the orDefaultList value and a null entry becomes a station or phone of defaults.
     */
    fun ApiBoxberryPoint?.mapBoxberryPoint(): ProductPickupPoint.BoxberryPoint {
        return ProductPickupPoint.BoxberryPoint(
            address = mapBoxberryPointAddress(this?.address?.fragments?.apiBoxberryPointAddress),
            id = this?.id.orDefaultString(),
            metro = this?.metroStations?.map {
                it?.fragments?.apiMetroStation.mapMetroStation()
            }.orDefaultList(),
            name = this?.name.orDefaultString(),
            phones = this?.phones?.map {
                it?.fragments?.apiPhone.mapPhone()
            }.orDefaultList(),
        )
    }

    /**
     * The shop name is passed into mapShopAddress so that the address carries it as its place.
     */
    fun ApiShop?.mapShop(): ProductPickupPoint.Shop {
        return ProductPickupPoint.Shop(
            address = mapShopAddress(this?.address?.fragments?.apiShopAddress, this?.name),
            metro = this?.metroStations?.map { it?.fragments?.apiMetroStation.mapMetroStation() }.orDefaultList(),
            options = this?.options?.map { it?.fragments?.apiShopOption.mapShopOption() }.orDefaultList(),
            parking = when (this?.parking) {
                ParkingEnum.FREE_PARKING -> ShopParkingType.FREE_PARKING
                ParkingEnum.PAID_PARKING -> ShopParkingType.PAID_PARKING
                else -> ShopParkingType.NO_PARKING
            },
            phones = this?.phones?.map { it?.fragments?.apiPhone.mapPhone() }.orDefaultList(),
            id = this?.id.orDefaultString(),
            type = when (this?.type) {
                ShopTypeEnum.IXVAZA -> ShopType.IXVAZA
                ShopTypeEnum.KIBERMARKET -> ShopType.KIBERMARKET
                ShopTypeEnum.TVOYDOM -> ShopType.TVOYDOM
                ShopTypeEnum.JURA -> ShopType.JURA
                else -> ShopType.UNKNOWN
            },
            workingHours = this?.workingHours.orDefaultString(),
        )
    }

    // A shop fragment takes precedence; otherwise the Boxberry point is used, if any.
    fun ApiProductAvailabilityItem.PickupPoint?.mapPickupPoint(): ProductPickupPoint? {
        // Returns null when the receiver is null or carries neither fragment. This is the one
        // mapper here whose result can be null, so ProductAvailabilityItem.pickupPoint must accept
        // null.
        return this?.fragments?.apiShop?.mapShop()
            ?: this?.fragments?.apiBoxberryPoint?.mapBoxberryPoint()
    }
}
