/*
 * Declares the five GraphQL operations of the discount coupon's guest scenario: checking whether
 * the device is saved, saving its id, reading the scenario status, marking it started, and
 * subscribing with the user's name, birth date and phone. Each class pairs its query text with the
 * Gson shapes of the answer. Every one sends userId to the @access directive, city to @city and
 * the device id as an argument, so all need the same three strings.
 */
package ax

import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Query
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.ixvaza.graphql.api.GsonOperation
import ru.ixvaza.type.GuestScenarioStatusEnum

// The discount coupon's operations (DiscountCouponRepository); each answer's root field is read under the alias "data".

data class CheckDeviceSavedQuery(val deviceId: String, val userId: String, val city: String) :
    GsonOperation<CheckDeviceSavedQuery.Data>(Data::class.java,
        "query checkDeviceSaved(\$deviceId: String!, \$userId: String!, \$city: ID!) @access(token: \$userId) @city(id: \$city) { data: checkDeviceSaved(deviceId: \$deviceId) { saved } }"),
    Query<CheckDeviceSavedQuery.Data> {
    /**
     * Both Device and saved may be null, so a missing answer is neither saved nor unsaved.
     */
    data class Data(val data: Device?) : Query.Data
    data class Device(val saved: Boolean?)
}

/**
 * Parameter order is userId, city, deviceId, unlike CheckDeviceSavedQuery and SetDeviceIdMutation,
 * which start with deviceId; all three are Strings, so swapped positional arguments still compile.
 */
data class GetDiscountStatusQuery(val userId: String, val city: String, val deviceId: String) :
    GsonOperation<GetDiscountStatusQuery.Data>(Data::class.java,
        "query getDiscountStatus(\$userId: String!, \$city: ID!, \$deviceId: String!) @access(token: \$userId) @city(id: \$city) { data: getDiscountStatus(deviceId: \$deviceId) { status } }"),
    Query<GetDiscountStatusQuery.Data> {
    data class Data(val data: Status?) : Query.Data
    data class Status(val status: GuestScenarioStatusEnum?)
}

data class SetDeviceIdMutation(val deviceId: String, val userId: String, val city: String) :
    GsonOperation<SetDeviceIdMutation.Data>(Data::class.java,
        "mutation setDeviceId(\$deviceId: String!, \$userId: String!, \$city: ID!) @access(token: \$userId) @city(id: \$city) { data: setDeviceId(deviceId: \$deviceId) { ok } }"),
    Mutation<SetDeviceIdMutation.Data> {
    data class Data(val data: Result?) : Mutation.Data
    /**
     * ok is nullable, so a missing flag is not the same as a false one.
     */
    data class Result(val ok: Boolean?)
}

data class SetDiscountStatusStartedMutation(val userId: String, val city: String, val deviceId: String) :
    GsonOperation<SetDiscountStatusStartedMutation.Data>(Data::class.java,
        "mutation setDiscountStatusStarted(\$userId: String!, \$city: ID!, \$deviceId: String!) @access(token: \$userId) @city(id: \$city) { data: setDiscountStatusStarted(deviceId: \$deviceId) { result { ok } } }"),
    Mutation<SetDiscountStatusStartedMutation.Data> {
    /**
     * Unlike the earlier operations, data is declared non-null here, and ok sits one level deeper
     * under result.
     */
    data class Data(val data: Payload) : Mutation.Data
    data class Payload(val result: Result?)
    data class Result(val ok: Boolean?)
}

/** [birthDate] is sent as the Date scalar, 1990-05-17. */
class SubscribeDiscountMutation(
    val userId: String,
    val city: String,
    val deviceId: String,
    val name: String?,
    birthDate: Date,
    val phone: String,
) : GsonOperation<SubscribeDiscountMutation.Data>(Data::class.java,
        "mutation subscribeDiscount(\$userId: String!, \$city: ID!, \$deviceId: String!, \$name: String, \$birthDate: Date!, \$phone: String!) @access(token: \$userId) @city(id: \$city) { data: subscribeDiscount(deviceId: \$deviceId, name: \$name, birthDate: \$birthDate, phone: \$phone) { result { ok } } }"),
    Mutation<SubscribeDiscountMutation.Data> {
    /**
     * Formats the constructor's Date in the default time zone, which SimpleDateFormat uses when
     * none is set; Locale.US keeps the digits ASCII.
     */
    val birthDate: String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthDate)

    /**
     * Same shape as SetDiscountStatusStartedMutation, with ok read at data.result.ok.
     */
    data class Data(val data: Payload) : Mutation.Data
    data class Payload(val result: Result?)
    data class Result(val ok: Boolean?)
}
