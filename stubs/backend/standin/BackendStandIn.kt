// Stand-in for the shop's backend, which cannot be had here: a small HTTP server on 127.0.0.1
// that answers the GraphQL operations and REST calls the app sends, only those, each answer
// computed from the request and a small data file (stubs/backend/data.json), with state kept in
// memory. Sign-in codes are printed on this console (System.out) in place of an SMS.
// The launcher and the tests start it in-process and point the app's endpoint setting at [url].
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

class BackendStandIn private constructor(private val server: HttpServer, private val data: JsonObject) {

    /** Base URL of this stand-in, ending in '/'. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    /** The code last sent to [phone] (any format), as printed on the console; for a launcher's typed steps. */
    fun sentCode(phone: String): String? = lastCodes[digits(phone)]

    /** A code sent for a phone number, waiting for loginViaOTP. */
    private class PendingCode(val phone: String, val code: String)

    private class User(val id: Int, val phone: String, var pushEnabled: Boolean = false)

    private val pending = ConcurrentHashMap<String, PendingCode>()      // authId -> code
    private val lastCodes = ConcurrentHashMap<String, String>()         // phone digits -> last code sent
    private val users = ConcurrentHashMap<String, User>()               // phone digits -> user
    private val tokens = ConcurrentHashMap<String, User>()              // access token -> user
    private val refreshTokens = ConcurrentHashMap<String, User>()       // refresh token -> user
    private val nextUserId = AtomicInteger(1000)
    private val carts = ConcurrentHashMap<String, MutableMap<String, Int>>() // publicUserId -> article -> quantity
    private val cardMore = CardMoreOps(data, { shortProducts(it) }, { t -> tokens[t.orEmpty()]?.let { u -> (profiles[u.id] ?: data.getAsJsonObject("profile")).str("name") } }, { marks[it].orEmpty().toList() }) // cardmore
    private val cardExtras = CardExtrasOps(data, { shortProducts(it) }, { tokens[it.orEmpty()]?.id }) // card extras

    /** Thrown by an operation to answer with a GraphQL error carrying extensions.code. */
    class GraphQLError(val code: String, override val message: String) : Exception(message)

    private fun cities(): List<JsonObject> = data.getAsJsonArray("cities").map { it.asJsonObject }

    private fun digits(phone: String?) = phone.orEmpty().filter(Char::isDigit)

    private fun handleGraphql(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return send(exchange, 405, errors("POST only", "METHOD_NOT_ALLOWED"))
        val request = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
        val name = request.str("operationName")
            ?: Regex("""^\s*(query|mutation)\s+(\w+)""").find(request.str("query").orEmpty())?.groupValues?.get(2)
        val variables = request.get("variables")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val answer = try {
            val result: JsonElement = when (name) {
                "sendOTP" -> sendOtp(variables)
                "loginViaOTP" -> loginViaOtp(variables)
                "openIdCode" -> signInOps.openIdCode(variables) // signin: Yandex ID, T-Bank ID
                "loginViaOpenId" -> signInOps.loginViaOpenId(variables) { key -> JsonObject().apply { addProperty("token", issueTokens(users.getOrPut(key) { User(nextUserId.incrementAndGet(), "") }, this)) } }
                "updateAccessToken" -> updateAccessToken(variables)
                "generatePublicUserId" -> JsonParser.parseString(Gson().toJson(UUID.randomUUID().toString()))
                "changePushStatus" -> changePushStatus(variables)
                "locations" -> locations(variables)
                "location" -> location(variables)
                "codeKind" -> codeKind(variables)
                "getCart" -> cart(variables)
                "getProductListPrices" -> productPrices(variables)
                // catalog
                "catalogMenu" -> catalogMenu()
                "getCatalogDepartment" -> catalogDepartment(variables)
                // core
                "addRatingProduct" -> addRating(variables)
                "getProductRatingAllInfo" -> ratingInfo(variables)
                "getProductReviewsPagination" -> reviewsPage(variables)
                // dash
                "banner" -> banner(variables)
                "getTags" -> tags(variables)
                "getPopularBrands" -> popularBrands(variables)
                "getUserLoyalty" -> userLoyalty(variables)
                "getNewsFeed" -> newsFeed()
                "getTechnoBlog" -> technoBlog()
                "newProducts" -> shortProducts(data.getAsJsonArray("products").map { it.asJsonObject }.reversed())
                "popularProducts" -> shortProducts(data.getAsJsonArray("products").map { it.asJsonObject }
                    .sortedByDescending { p -> p.getAsJsonObject("stock").entrySet().sumOf { it.value.asInt } })
                // card
                "getProductByArticle" -> productCard(variables)
                // profile
                "userProfile", "notifications", "stories", "changeUserInfo", "setEmailNotifications",
                "setPushNotifications", "deleteAccount", "logout" -> profile(name, variables)
                "addToCart" -> addToCart(variables)
                // cart: the Apollo 3 cart operations (repo/cart), on the same in-memory carts as getCart
                "cart", "cartItems", "addToCartNew", "addToCartShort", "addToCartEmpty", "changeQuantity", "deleteItem", "deleteItems", "selectGifts", "updateCartDiscounts",
                "addDigitalGiftCards", "deleteBundle" -> cartOperation(name, variables) // cart sheets: selectGifts; card extras: deleteBundle
                // listing
                "catalogListingBaseInfoByUrl" -> listingBaseInfo(sectionOfUrl(variables.str("url")))
                "catalogListingBaseInfoWithFilters" -> listingBaseInfo(variables.str("sectionId"), variables)
                "catalogListingPagingItems" -> listingPage(variables)
                "searchFilters" -> searchFilters(variables)
                "search" -> searchPage(variables)
                "searchSuggests" -> searchSuggests(variables)
                // favorites: the Apollo 3 favourites (repo/favorites), per signed-in user
                "addToFavorites", "removeFromFavorites", "favoritesItems", "favoriteCategories", "favoritesPage" -> favoritesOperation(name, variables)
                "addToCompare", "removeFromCompare", "deleteCompareCategories", "compareCategories", "compareItems", "compareProducts" -> compareOperation(name, variables)
                // favorites: the product card's Apollo 2 forms (by article: getFavorites/getCompare, add/remove with "articles"), on the same lists
                "getFavorites", "getCompare" -> articlesOperation(name, variables)
                // favorites: the user's product subscriptions (repo/subscriptions, root field productSubscriptions): the query names no user, so none are known
                "getSubscriptions" -> favoritesSubscriptions()
                // giftcards: the nominals cards are sold in and the gift cards FAQ (data.json giftCards)
                "giftCardNominals" -> data.getAsJsonObject("giftCards").getAsJsonArray("nominals")
                "giftCardsFaq" -> data.getAsJsonObject("giftCards").getAsJsonObject("faq")
                // qr: the signed-in user's QR code (presentation/qrcode), root field user
                "getUserQrCode" -> userQrCode(variables)
                // core: app update (data.json appUpdate), a story marked read, Mindbox view events (kept in memory)
                "updateApp", "markStoryAsRead", "viewProduct", "viewSection", "viewProductList" -> coreApollo3(name, variables)
                // product: the specifications screen (root field productV2)
                "productNewSpec" -> productSpecifications(variables)
                // orders: the signed-in user's orders (repo/orders), copied per user from data.json orders, state in memory
                "orders", "order", "cancelOrderReasons", "cancelOrder", "possiblePayments", "updateOrderPayment", "orderCredits", "orderClaim" -> ordersOperation(name, variables)
                // avail: a product's availability in the city's shops (data.json shops and the product's stock), root field productV2
                "getProductAvailability" -> availProductAvailability(variables)
                // search: the search field's check of a typed article or EAN (root field productV2)
                "hasProduct" -> searchHasProduct(variables)
                // pcmore: the card's description (data.json pcmore.descriptions, root field productV2)
                "getProductDescription" -> pcmoreDescription(variables)
                "subscribeToArrival" -> pcmoreSubscribeToArrival(variables)
                // filters: the filter screen's filters and product count of a section under the chosen filters (root field catalog)
                "catalogFilters" -> filtersCatalog(variables)
                "rateMobileApp" -> pushOps.rateMobileApp(variables) // push: the app's rating
                "privilegesHistory" -> loyaltyOps.history(variables, tokens.containsKey(variables.str("clientId"))) // privileges
                "sendFeedback" -> helpOps.sendFeedback(variables) // profile: the profile's feedback form
                "supportPhones" -> helpOps.supportPhones() // profile: the personal consultant
                "gameData", "dontShowGameAgain" -> gameOps.answer(name!!, variables) // profile: the game offer
                in DiscountCouponOps.names -> couponOps.answer(name!!, variables) // coupon: the discount coupon sheet
                "aeroflotRestrictions", "partnersLoyaltyPrograms" -> cartSheets.loyalty(name!!, carts[variables.str("cartId")?.ifEmpty { null } ?: variables.str("publicId")].orEmpty(), url) // cart sheets: the cart of the user's token, else of the device
                "upsale" -> cartOps.query(name)
                "appliedLoyaltyItems" -> cartLoyaltyOps.appliedItems(variables.str("cartId").orEmpty())
                // looks: the card's delivery block, from the product's stock in the city's shops
                "getProductLogistics" -> LooksOps.logistics(product(variables.str("article")), data, variables)
                "getProductLogisticsAdditional" -> availProductAvailability(variables)
                in cardMore.fields.keys -> cardMore.answer(name!!, variables)!! // cardmore
                in CardExtrasOps.fields.keys -> cardExtras.answer(name!!, variables) // card extras
                in InnovationOps.fields.keys -> InnovationOps.answer(name!!, data, variables) // innovation
                "productByArticle" -> SoldProductOps.answer(data, variables) // orders: the sold product card
                "getCreditGroups" -> payLaterOps.creditGroups(product(variables.str("article"))?.get("price")?.asInt) ?: throw GraphQLError("NOT_FOUND", "Товар не найден") // paylater
                // paylater: the credit programmes of the cart of the app's cart id (sent as accessToken), for its sum
                "cartCredits" -> JsonObject().apply { add("creditRestrictions", JsonObject().apply {
                    add("creditVendor", payLaterOps.groupsOf(cartSum(carts[variables.str("accessToken")].orEmpty()))) }) }
                else -> return send(exchange, 400, errors("operation not served by the stand-in: $name", "NOT_SERVED"))
            }
            val field = when (name) { "gameData" -> "game"; "getCreditGroups" -> "productV2"; "getUserQrCode" -> "user"; "getCart" -> "cart"; "getProductListPrices" -> "products"; "addRatingProduct" -> "product"; "getProductRatingAllInfo", "getProductReviewsPagination" -> "productV2"; "getCatalogDepartment" -> "departmentV2"; "catalogListingBaseInfoByUrl", "catalogListingBaseInfoWithFilters", "catalogListingPagingItems" -> "catalog"; "searchFilters" -> "search"; else -> dashFields[name] ?: cardFields[name] ?: profileFields[name] ?: favoritesField(name, variables) ?: productFields[name] ?: availFields[name] ?: searchFields[name] ?: pcmoreFields[name] ?: filtersFields[name] ?: LooksOps.fields[name] ?: cardMore.fields[name] ?: InnovationOps.fields[name] ?: SoldProductOps.fields[name] ?: CardExtrasOps.fields[name] ?: name } // core: the three after products; catalog: departmentV2
            // profile: an Apollo 3 operation may name its root field by an alias ({ accessToken: updateAccessToken ... })
            val alias = Regex("""\{\s*(\w+)\s*:\s*$field\b""").find(request.str("query").orEmpty())?.groupValues?.get(1)
            JsonObject().apply { add("data", JsonObject().apply { add(alias ?: field, result) }) }
        } catch (e: GraphQLError) {
            errors(e.message, e.code)
        }
        // a signed-in session also gets the site's auth cookie, which the app's CookieStore keeps
        if ((name == "loginViaOTP" || name == "loginViaOpenId") && answer.get("errors") == null) {
            exchange.responseHeaders.add("Set-Cookie", "TP_auth=${answer.getAsJsonObject("data").entrySet().first().value.asJsonObject.get("token").asString}; Path=/") // cart: the session's token
        }
        LooksOps.absoluteUploads(answer, url) // looks: pictures from this stand-in
        send(exchange, 200, answer)
    }

    // qr: query getUserQrCode(token, cityId): the code the shop's cashier scans, made from the signed-in user's id and phone
    private fun userQrCode(v: JsonObject): JsonElement {
        val user = tokens[v.str("token").orEmpty()] ?: throw GraphQLError("UNAUTHORIZED", "Требуется вход")
        return JsonObject().apply {
            addProperty("__typename", "User")
            add("accessQR", JsonObject().apply { addProperty("__typename", "AccessQR"); addProperty("default", "IXVAZA-${user.id}-${user.phone}") })
        }
    }

    // mutation sendOTP(phone): makes a code for the number, "sends" it to the console, returns the authId
    private fun sendOtp(v: JsonObject): JsonElement {
        val phone = digits(v.str("phone"))
        if (phone.length != 11) throw GraphQLError("BAD_USER_INPUT", "Неверный номер телефона")
        if (phone in data.getAsJsonArray("blockedPhones").map { it.asString }) {
            throw GraphQLError("ACCOUNT_BLOCKED", data.str("blockedMessage") ?: "Account blocked")
        }
        val authId = UUID.randomUUID().toString()
        val code = Random.nextInt(1000, 10000).toString()
        pending[authId] = PendingCode(phone, code)
        lastCodes[phone] = code
        println("[backend stand-in] SMS to +$phone: code $code")
        return JsonParser.parseString(Gson().toJson(authId))
    }

    // mutation loginViaOTP(phone, authId, code, publicUserId): accepts only the code made for that authId and phone
    private fun loginViaOtp(v: JsonObject): JsonElement {
        val phone = digits(v.str("phone"))
        val sent = pending[v.str("authId").orEmpty()]
        if (sent == null || sent.phone != phone) throw GraphQLError("AUTH_ID_INVALID", "Запросите код ещё раз")
        if (sent.code != v.str("code")) throw GraphQLError("OTP_INVALID", "Неверный код")
        pending.remove(v.str("authId"))
        val user = users.getOrPut(phone) { User(nextUserId.incrementAndGet(), phone) }
        val result = JsonObject()
        result.addProperty("__typename", "AuthTokens")
        result.addProperty("token", issueTokens(user, result))
        result.addProperty("publicUserId", v.str("publicUserId") ?: UUID.randomUUID().toString())
        return result
    }

    private fun issueTokens(user: User, into: JsonObject): String {
        val token = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        tokens[token] = user
        refreshTokens[refresh] = user
        into.addProperty("refreshToken", refresh)
        return token
    }

    // mutation updateAccessToken(refreshToken): a new access token for a refresh token this stand-in issued
    private fun updateAccessToken(v: JsonObject): JsonElement {
        val user = refreshTokens[v.str("refreshToken").orEmpty()]
            ?: throw GraphQLError("UNAUTHORIZED", "Сессия истекла, войдите снова")
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return JsonParser.parseString(Gson().toJson(token))
    }

    // mutation changePushStatus(isEnabled) @access(token): stores the flag for the signed-in user and answers the user
    // with the name and e-mail of their profile (data.json "profile" for a new user, as userProfile gives it)
    private fun changePushStatus(v: JsonObject): JsonElement {
        val user = tokens[v.str("token").orEmpty()] ?: throw GraphQLError("UNAUTHORIZED", "Требуется вход")
        user.pushEnabled = v.get("isEnabled")?.asBoolean ?: false
        val profile = profiles[user.id] ?: data.getAsJsonObject("profile")
        return JsonObject().apply {
            addProperty("__typename", "User")
            addProperty("id", user.id.toString())
            listOf("name", "lastName", "email").forEach { add(it, profile.get(it)) }
            addProperty("login", user.phone)
            addProperty("phone", "+" + user.phone)
        }
    }

    // query locations(query, mainCity, sort: nameAsc): cities whose name contains the query;
    // mainCity = 1 with an empty query lists the main cities only
    private fun locations(v: JsonObject): JsonElement {
        val query = v.str("query").orEmpty().trim()
        val mainOnly = query.isEmpty() && v.get("mainCity")?.takeIf { !it.isJsonNull }?.asInt == 1
        return JsonArray().apply {
            cities()
                .filter { !mainOnly || it.get("main").asBoolean }
                .filter { it.str("name")!!.contains(query, ignoreCase = true) }
                .sortedBy { it.str("name") }
                .forEach { add(cityJson(it)) }
        }
    }

    // query location(coordinates): the city nearest to the coordinates, else the default city
    private fun location(v: JsonObject): JsonElement {
        val c = v.get("coordinates")?.takeIf { it.isJsonObject }?.asJsonObject
        val city = if (c == null) {
            cities().first { it.str("id") == data.str("defaultCityId") }
        } else {
            val lat = c.get("latitude").asDouble
            val lon = c.get("longitude").asDouble
            cities().minBy { Math.pow(it.get("lat").asDouble - lat, 2.0) + Math.pow(it.get("lon").asDouble - lon, 2.0) }
        }
        return cityJson(city)
    }

    // query codeKind(code): what a site path opens: "" or "/" the main page, /product/<article>/ a product
    // of the data file, /catalog/<category id>/ a department, anything else UNKNOWN (shown in a web view)
    private fun codeKind(v: JsonObject): JsonElement {
        val parts = v.str("code").orEmpty().substringBefore('?').split('/').filter { it.isNotEmpty() }
        val products = data.getAsJsonArray("products").map { it.asJsonObject }
        val categories = data.getAsJsonArray("categories").map { it.asJsonObject }
        val (kind, id) = when {
            parts.isEmpty() -> "MAIN" to null
            parts.size == 2 && parts[0] == "product" && products.any { it.str("article") == parts[1] } -> "PRODUCT" to parts[1]
            // catalog: a category under another one with none under it is a section (a listing of products)
            parts.size == 2 && parts[0] == "catalog" && categories.any { it.str("id") == parts[1] } -> categoryKind(parts[1]) to parts[1]
            parts.size == 2 && parts[0] == "catalog" && categories.any { it.str("id") == parts[1] } -> "DEPARTMENT" to parts[1]
            else -> "UNKNOWN" to null
        }
        return JsonObject().apply {
            addProperty("__typename", "CodeKind")
            addProperty("entityId", id)
            addProperty("kind", kind)
        }
    }

    private fun product(article: String?) =
        data.getAsJsonArray("products").map { it.asJsonObject }.firstOrNull { it.str("article") == article }
            ?: giftCardsOps.product(article) // giftcards

    // query getCart(publicUserId) @access(token): the user's cart (kept in memory, empty at first), priced from data.json
    private fun cart(v: JsonObject): JsonElement {
        val items = carts.getOrPut(v.str("publicUserId").orEmpty()) { ConcurrentHashMap() }
        return JsonObject().apply {
            addProperty("__typename", "Cart")
            add("total", JsonObject().apply {
                addProperty("__typename", "CartTotal")
                addProperty("quantity", items.values.sum())
                addProperty("remains", 0)
            })
            add("items", JsonArray().apply {
                items.forEach { (article, quantity) ->
                    add(JsonObject().apply {
                        addProperty("__typename", "CartItem")
                        addProperty("discount", 0)
                        addProperty("id", article)
                        addProperty("isMarketingPrice", false)
                        addProperty("price", product(article)?.get("price")?.asInt ?: 0)
                        add("product", JsonObject().apply { addProperty("__typename", "ProductV2"); addProperty("article", article) })
                        addProperty("quantity", quantity)
                    })
                }
            })
            add("bundles", JsonArray())
        }
    }

    // cart: one line per article (its cartId is the article); answers carry the cart fragment in the nesting of f60.CartFragmentDto
    private fun cartOperation(name: String, v: JsonObject): JsonElement {
        // cart: the cart's id is the device's public user id (repo/cart's resolveCartId), the key of getCart's carts
        val items = carts.getOrPut(v.str("cartId").orEmpty()) { ConcurrentHashMap() }
        when (name) {
            "addToCartNew", "addToCartShort", "addToCartEmpty" -> {
                val article = v.str("article").orEmpty()
                if (product(article) == null) throw GraphQLError("NOT_FOUND", "Товар не найден")
                setQuantity(items, article, (items[article] ?: 0) + (v.get("quantity")?.asInt ?: 1))
            }
            "changeQuantity" -> setQuantity(items, v.str("id").orEmpty(), v.get("quantity").asInt)
            "deleteItem" -> items.remove(v.str("id"))
            "deleteItems" -> v.getAsJsonArray("ids")?.forEach { items.remove(it.asString) }
            "selectGifts" -> cartSheets.select(v.str("cartId").orEmpty(), v) // cart sheets
            "updateCartDiscounts" -> cartLoyaltyOps.update(v.str("cartId").orEmpty(), v)
            "addDigitalGiftCards" -> giftCardsOps.digitalCards(v).forEach { (article, quantity) ->
                setQuantity(items, article, (items[article] ?: 0) + quantity) }
            "deleteBundle" -> cardExtras.deleteBundle(items, v, cartSheets) // card extras
        }
        val lines = JsonArray().apply {
            items.forEach { (article, quantity) -> add(JsonObject().apply { add("cartItem", cartLine(article, quantity)) }) }
        }
        if (name == "cartItems" || name == "addToCartShort") {
            val fragment = JsonObject().apply { add("groups", lines); add("bundles", JsonArray()) }
            return if (name == "cartItems") JsonObject().apply { add("fragment", fragment) }
            else JsonObject().apply { add("cart", JsonObject().apply { add("fragment", fragment) }) }
        }
        val total = JsonObject().apply {
            addProperty("quantity", items.values.sum())
            addProperty("uniqueQuantity", items.size)
            addProperty("remains", 0)
            addProperty("grandTotal", cartSum(items))
            add("accruals", JsonArray())
            listOf("discount", "bundleDiscount", "couponDiscount", "giftBundleDiscount", "giftCardDiscount", "marketingPriceDiscount",
                "oldPriceDiscount", "bonusCardDiscount", "storeBonusCardDiscount").forEach { addProperty(it, 0) }
        }
        val fragment = JsonObject().apply {
            add("banners", JsonArray())
            // cart sheets: a product with gifts stands in its gift bundle, not among the lines
            add("cartItems", JsonArray().apply { lines.forEach { if (cartSheets.offers(it.asJsonObject["cartItem"].asJsonObject["cartId"].asString).isEmpty()) add(it) } })
            add("bundles", cartSheets.bundles(v.str("cartId").orEmpty(), items, ::cartLine))
            add("total", JsonObject().apply { add("total", total) })
            // paylater: a cart of the programmes' least sum may be bought on credit
            add("creditRestriction", JsonObject().apply { add("restriction", JsonObject().apply { add("creditRestriction", JsonObject().apply {
                addProperty("isCreditButtonAvailable", payLaterOps.creditAvailable(cartSum(items)))
                addProperty("hasLoyaltyRestriction", false); add("restrictedProducts", JsonArray())
            }) }) })
            add("loyaltyCards", JsonArray())
        }
        cartLoyaltyOps.discounts(v.str("cartId").orEmpty(), total, fragment)
        val cart = JsonObject().apply { add("cart", JsonObject().apply { add("fragment", fragment) }) }
        return if (name == "addDigitalGiftCards") JsonObject().apply { add("payload", cart) } else cart
    }

    // a quantity above the stock of all shops is refused as the shop does (MAX_QUANTITY_ITEM_ERROR); 0 or less removes the line
    private fun setQuantity(items: MutableMap<String, Int>, article: String, quantity: Int) {
        if (quantity > stockOf(article)) throw GraphQLError("MAX_QUANTITY_ITEM_ERROR", "Доступно не более ${stockOf(article)} шт.")
        if (quantity <= 0) items.remove(article) else items[article] = quantity
    }

    private fun cartSum(items: Map<String, Int>) = items.entries.sumOf { (article, quantity) -> cartPrice(article) * quantity }

    private fun stockOf(article: String) = product(article)?.getAsJsonObject("stock")?.entrySet()?.sumOf { it.value.asInt } ?: 0

    // a line's price: the user's personal offer (pprice) where data.json has one, else the product's price
    private fun cartPrice(article: String) = product(article)?.let { p -> ppriceOfferData(p)?.get("price")?.asInt ?: p.get("price").asInt } ?: 0

    private fun cartLine(article: String, quantity: Int) = JsonObject().apply {
        val p = product(article)
        val price = cartPrice(article)
        addProperty("cartId", article)
        addProperty("quantity", quantity)
        addProperty("minQuantity", 1)
        addProperty("maxQuantity", stockOf(article))
        addProperty("discount", 0)
        addProperty("price", price)
        add("appliedDiscounts", JsonArray())
        add("product", JsonObject().apply {
            add("product", JsonObject().apply {
                addProperty("id", p?.str("id"))
                addProperty("article", article)
                add("name", JsonObject().apply { addProperty("name", p?.str("name")) })
                addProperty("isService", false)
                addProperty("isVipService", false)
                add("price", JsonObject().apply {
                    add("amount", JsonObject().apply {
                        addProperty("price", price); addProperty("marketingPrice", price)
                        // under a personal offer the product's own price shows as the old one
                        if (price != p?.get("price")?.asInt) addProperty("oldPrice", p?.get("price")?.asInt)
                    })
                })
                add("codeKinds", JsonArray())
                add("vipServices", JsonArray())
            })
        })
        add("related", JsonObject().apply {
            add("items", JsonObject().apply { addProperty("isAvailable", false); add("items", JsonArray()) })
        })
    }

    // query getProductListPrices(articles): the price of each known article from data.json
    private fun productPrices(v: JsonObject): JsonElement = JsonObject().apply {
        addProperty("__typename", "ProductList")
        add("data", JsonArray().apply {
            v.getAsJsonArray("articles")?.mapNotNull { product(it.asString) }?.forEach { p ->
                add(JsonObject().apply {
                    addProperty("__typename", "ProductV2")
                    addProperty("benefit", 0)
                    add("price", JsonObject().apply {
                        addProperty("__typename", "ProductPrice")
                        addProperty("default", p.get("price").asInt)
                        addProperty("marketing", p.get("price").asInt)
                        addProperty("old", 0)
                    })
                    add("personalOffer", JsonNull.INSTANCE)
                    addProperty("article", p.str("article"))
                })
            }
        })
    }

    // catalog
    // query catalogMenu: one department per top-level category of the data file; its one group lists the
    // categories under it (parentId), each opening /catalog/<id>/
    private fun catalogMenu(): JsonElement {
        val categories = data.getAsJsonArray("categories").map { it.asJsonObject }
        fun kind(kind: String, id: String?) = JsonObject().apply {
            addProperty("__typename", "CodeKind"); addProperty("entityId", id); addProperty("kind", kind)
        }
        fun image(id: String) = JsonObject().apply {
            addProperty("__typename", "Image"); addProperty("id", id); addProperty("name", "")
            addProperty("src", categories.first { it.str("id") == id }.str("image").orEmpty()); addProperty("retinaSrc", "")
        }
        return JsonArray().apply {
            categories.filter { it.str("parentId") == null }.forEach { dep ->
                val id = dep.str("id")!!
                add(JsonObject().apply {
                    addProperty("__typename", "CatalogMenuDepartment")
                    add("banner", JsonObject().apply {
                        addProperty("__typename", "CatalogMenuBanner"); addProperty("id", id.toInt()); add("image", image(id))
                        addProperty("name", dep.str("name")); addProperty("url", "/catalog/$id/"); add("urlKind", kind("DEPARTMENT", id))
                    })
                    add("brands", JsonArray())
                    add("groups", JsonArray().apply {
                        add(JsonObject().apply {
                            addProperty("__typename", "CatalogMenuGroup"); addProperty("id", id); addProperty("name", dep.str("name"))
                            add("items", JsonArray().apply {
                                categories.filter { it.str("parentId") == id }.forEach { c ->
                                    add(JsonObject().apply {
                                        addProperty("__typename", "CatalogMenuItem"); addProperty("isShowMobileOnly", false)
                                        addProperty("name", c.str("name")); addProperty("url", "/catalog/${c.str("id")}/")
                                        add("urlKind", kind(categoryKind(c.str("id")!!), c.str("id")))
                                    })
                                }
                            })
                        })
                    })
                    addProperty("icon", "NONE")
                    add("image", image(id))
                    addProperty("name", dep.str("name"))
                    addProperty("url", "/catalog/$id/")
                    add("urlKind", kind("DEPARTMENT", id))
                })
            }
        }
    }

    private fun categoryKind(id: String): String {
        val categories = data.getAsJsonArray("categories").map { it.asJsonObject }
        val hasParent = categories.any { it.str("id") == id && it.str("parentId") != null }
        return if (hasParent && categories.none { it.str("parentId") == id }) "SECTION" else "DEPARTMENT"
    }

    // query getCatalogDepartment(departmentCode): the category with that id and, as one section group, the
    // categories under it; null for an unknown code
    private fun catalogDepartment(v: JsonObject): JsonElement {
        val categories = data.getAsJsonArray("categories").map { it.asJsonObject }
        val dep = categories.firstOrNull { it.str("id") == v.str("departmentCode") } ?: return JsonNull.INSTANCE
        val id = dep.str("id")!!
        return JsonObject().apply {
            addProperty("__typename", "DepartmentV2")
            add("brands", JsonObject().apply { addProperty("__typename", "BrandList"); add("data", JsonArray()) })
            addProperty("id", id); addProperty("name", dep.str("name")); addProperty("slug", id)
            add("sectionGroups", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("__typename", "SectionGroup"); addProperty("name", dep.str("name"))
                    add("items", JsonArray().apply {
                        categories.filter { it.str("parentId") == id }.forEach { c ->
                            add(JsonObject().apply {
                                addProperty("__typename", "Section"); addProperty("code", "/catalog/${c.str("id")}/")
                                addProperty("id", c.str("id")); addProperty("name", c.str("name"))
                            })
                        }
                    })
                })
            })
        }
    }

    // profile: the signed-in user's profile (data.json "profile" for a new user, then edited in memory), notification
    // settings, stories (StoriesOps), account deletion and logout; every operation needs the access token (authToken)
    private val profileFields = mapOf("notifications" to "preferences", "privilegesHistory" to "privileges")
    private val profiles = ConcurrentHashMap<Int, JsonObject>()     // user id -> profile
    private val emailOn = ConcurrentHashMap<Int, Boolean>()          // user id -> email notifications

    private fun profile(name: String, v: JsonObject): JsonElement {
        val token = v.str("authToken").orEmpty()
        // A logout of a session that has already ended (e.g. by the account's deletion) ends none.
        val user = tokens[token] ?: if (name == "logout") return JsonPrimitive(false) else throw GraphQLError("UNAUTHORIZED", "Требуется вход")
        val profile = profiles.getOrPut(user.id) {
            data.getAsJsonObject("profile").deepCopy().apply {
                addProperty("__typename", "UserProfile"); addProperty("id", user.id.toString()); addProperty("phone", "+" + user.phone)
            }
        }
        fun success() = JsonObject().apply { addProperty("__typename", "Result"); addProperty("success", true) }
        fun group(code: String, channel: String, active: Boolean) = JsonObject().apply {
            addProperty("code", code)
            add("channels", JsonArray().apply { add(JsonObject().apply { addProperty("channelCode", channel); addProperty("active", active) }) })
        }
        return when (name) {
            "userProfile" -> loyaltyOps.withLoyalty(profile)
            "notifications" -> JsonObject().apply {
                add("groups", JsonArray().apply { add(group("email", "Email", emailOn[user.id] ?: false)); add(group("push", "Push", user.pushEnabled)) })
            }
            "stories" -> storiesOps.stories(token)
            "changeUserInfo" -> success().also {
                profile.addProperty("name", v.str("name").orEmpty())
                listOf("lastName", "secondName", "email").forEach { key -> v.str(key)?.let { profile.addProperty(key, it) } }
            }
            "setEmailNotifications" -> success().also { emailOn[user.id] = v.get("on").asBoolean }
            "setPushNotifications" -> success().also { user.pushEnabled = v.get("on").asBoolean }
            "deleteAccount" -> JsonPrimitive(v.str("password").orEmpty().isNotEmpty()).also {
                if (it.asBoolean) { users.remove(user.phone); profiles.remove(user.id); tokens.values.removeIf { u -> u == user } }
            }
            else -> JsonPrimitive(tokens.remove(token) != null) // logout
        }
    }

    // card: the product card's query; the card is built from the data.json product, an unknown article is an error
    // favorites: the user's favourite product ids in the order added (kept in memory); every operation needs the access token
    private val favorites = ConcurrentHashMap<Int, MutableList<String>>()   // user id -> product ids
    private val favoritesFields = mapOf("addToFavorites" to "favorites", "removeFromFavorites" to "favorites", "getSubscriptions" to "productSubscriptions")

    private fun favoritesOperation(name: String, v: JsonObject): JsonElement {
        if (v.has("articles")) return articlesOperation(name, v)
        val user = tokens[v.str("accessToken").orEmpty()] ?: throw GraphQLError("UNAUTHORIZED", "Требуется вход")
        val ids = favorites.getOrPut(user.id) { mutableListOf() }
        val productIds = v.getAsJsonArray("productIds")?.map { it.asString }.orEmpty()
        val products = data.getAsJsonArray("products").map { it.asJsonObject }
        fun favouriteProducts(): List<JsonObject> {
            val filter = v.get("filter")?.takeIf { it.isJsonObject }?.asJsonObject
            return ids.mapNotNull { id -> products.firstOrNull { it.str("id") == id } }
                .filter { p -> filter?.str("parentId")?.let { it == p.str("categoryId") } ?: true }
        }
        fun edges(list: List<JsonObject>, fields: List<String>) = JsonArray().apply {
            list.forEach { p -> add(JsonObject().apply { add("product", JsonObject().apply { fields.forEach { add(it, p.get(it)) } }) }) }
        }
        fun user() = JsonObject().apply {
            add("user", JsonObject().apply { add("favorites", JsonObject().apply {
                add("items", JsonObject().apply { add("edges", edges(favouriteProducts(), listOf("id", "article"))) })
            }) })
        }
        synchronized(ids) {
            return when (name) {
                "addToFavorites" -> {
                    productIds.firstOrNull { id -> products.none { it.str("id") == id } }?.let { throw GraphQLError("NOT_FOUND", "Товар не найден") }
                    productIds.filter { it !in ids }.forEach { ids.add(it) }
                    JsonObject().apply { add("addToFavorites", user()) }
                }
                "removeFromFavorites" -> { ids.removeAll(productIds); JsonObject().apply { add("removeFromFavorites", user()) } }
                "favoritesItems" -> user()
                "favoriteCategories" -> JsonObject().apply {
                    add("edges", JsonArray().apply {
                        favouriteProducts().groupBy { it.str("categoryId") }.forEach { (categoryId, inCategory) ->
                            val category = data.getAsJsonArray("categories").map { it.asJsonObject }.first { it.str("id") == categoryId }
                            add(JsonObject().apply {
                                addProperty("itemsCount", inCategory.size)
                                add("node", JsonObject().apply { addProperty("id", categoryId); add("name", category.get("name")) })
                            })
                        }
                    })
                }
                else -> JsonObject().apply { // favoritesPage
                    val page = favouriteProducts().drop(v.get("offset").asInt).take(v.get("limit").asInt)
                    add("favorites", JsonObject().apply { add("edges", edges(page, listOf("id", "article", "name", "price"))) })
                }
            }
        }
    }

    // favorites: the user's compare list, product ids in the order added (kept in memory); needs the access token (token)
    private val compares = ConcurrentHashMap<Int, MutableList<String>>()   // user id -> product ids

    private fun compareOperation(name: String, v: JsonObject): JsonElement {
        if (v.has("articles")) return articlesOperation(name, v)
        // a guest's compare list is read as empty; changing it needs sign-in
        val user = tokens[v.str("token").orEmpty()]
            ?: if (name in setOf("compareCategories", "compareItems", "compareProducts")) null else throw GraphQLError("UNAUTHORIZED", "Требуется вход")
        val ids = user?.let { compares.getOrPut(it.id) { mutableListOf() } } ?: mutableListOf()
        val products = data.getAsJsonArray("products").map { it.asJsonObject }
        fun product(id: String) = products.first { it.str("id") == id }
        fun productRef(id: String) = JsonObject().apply { add("product", JsonObject().apply { addProperty("id", id) }) }
        fun compare() = JsonObject().apply { add("items", JsonArray().apply { ids.forEach { add(productRef(it)) } }) }
        synchronized(ids) {
            return when (name) {
                "addToCompare", "removeFromCompare" -> {
                    val productIds = v.getAsJsonArray("productIds").map { it.asString }
                    if (name == "addToCompare") {
                        productIds.firstOrNull { id -> products.none { it.str("id") == id } }?.let { throw GraphQLError("NOT_FOUND", "Товар не найден") }
                        productIds.filter { it !in ids }.forEach { ids.add(it) }
                    } else ids.removeAll(productIds)
                    JsonObject().apply { add("compare", compare()) }
                }
                "deleteCompareCategories" -> {
                    val categoryId = v.str("categoryId")
                    JsonObject().apply { addProperty("success", ids.removeAll { product(it).str("categoryId") == categoryId }) }
                }
                "compareCategories" -> JsonObject().apply {
                    add("categories", JsonArray().apply {
                        ids.map { product(it).str("categoryId") }.distinct().forEach { categoryId ->
                            val category = data.getAsJsonArray("categories").map { it.asJsonObject }.first { it.str("id") == categoryId }
                            add(JsonObject().apply {
                                addProperty("id", "compare-$categoryId")
                                addProperty("productsCount", ids.count { product(it).str("categoryId") == categoryId })
                                add("category", JsonObject().apply {
                                    addProperty("id", categoryId); add("title", category.get("name"))
                                    addProperty("url", "/catalog/$categoryId/"); add("icon", JsonNull.INSTANCE)
                                })
                            })
                        }
                    })
                }
                "compareItems" -> compare()
                else -> JsonObject().apply { // compareProducts: each product with its specification groups (data.json product2), if any
                    add("products", JsonObject().apply {
                        add("items", JsonArray().apply {
                            ids.filter { product(it).str("categoryId") == v.str("categoryId") }.forEach { id ->
                                val p = product(id)
                                add(JsonObject().apply {
                                    add("product", JsonObject().apply {
                                        listOf("id", "article", "name", "price").forEach { k -> add(k, p.get(k)) }
                                        val inStock = p.getAsJsonObject("stock")?.entrySet()?.any { it.value.asInt > 0 } == true
                                        addProperty("canBuy", inStock); addProperty("canSubscribe", !inStock); addProperty("canRequestPrice", false)
                                    })
                                    add("specs", JsonArray().apply {
                                        productSpec(p.str("article"))?.getAsJsonArray("full")?.map { it.asJsonObject }?.forEach { g ->
                                            add(JsonObject().apply { add("name", g.get("name")); add("values", g.getAsJsonArray("list")) })
                                        }
                                    })
                                })
                            }
                        })
                    })
                }
            }
        }
    }

    // favorites begin
    // the card's Apollo 2 operations (app/domain/repository Favorites/CompareRepository) name products by article and
    // answer under "favorites" / "compare" with the whole list: { favorites { addItems { list { data [{ article }] } } } }
    private fun favoritesField(name: String, v: JsonObject): String? = when {
        name == "getFavorites" || (v.has("articles") && name.endsWith("Favorites")) -> "favorites"
        name == "getCompare" || (v.has("articles") && name.endsWith("Compare")) -> "compare"
        else -> favoritesFields[name]
    }

    private fun articlesOperation(name: String, v: JsonObject): JsonElement {
        val user = tokens[v.str("token").orEmpty()] ?: throw GraphQLError("UNAUTHORIZED", "Требуется вход")
        val isFavorites = name.endsWith("Favorites")
        val ids = (if (isFavorites) favorites else compares).getOrPut(user.id) { mutableListOf() }
        val products = data.getAsJsonArray("products").map { it.asJsonObject }
        val articles = v.getAsJsonArray("articles")?.map { it.asString }.orEmpty()
        fun item(id: String) = JsonObject().apply {
            addProperty("__typename", "ProductV2"); add("article", products.first { it.str("id") == id }.get("article"))
        }
        synchronized(ids) {
            if (name.startsWith("add") || name.startsWith("remove")) {
                val articleIds = articles.map { a -> products.firstOrNull { it.str("article") == a }?.str("id") }
                if (name.startsWith("remove")) ids.removeAll(articleIds.filterNotNull().toSet())
                else articleIds.map { it ?: throw GraphQLError("NOT_FOUND", "Товар не найден") }.filter { it !in ids }.forEach { ids.add(it) }
            }
            val list = if (isFavorites) {
                JsonObject().apply {
                    addProperty("__typename", "Favorites")
                    add("list", JsonObject().apply { addProperty("__typename", "ProductV2Pagination"); add("data", JsonArray().apply { ids.forEach { add(item(it)) } }) })
                }
            } else {
                JsonObject().apply { addProperty("__typename", "Compare"); add("list", JsonArray().apply { ids.forEach { add(item(it)) } }) }
            }
            return when {
                name.startsWith("get") -> list
                else -> JsonObject().apply {
                    addProperty("__typename", if (isFavorites) "FavoritesMutation" else "CompareMutation")
                    add(if (name.startsWith("add")) "addItems" else "removeItems", list)
                }
            }
        }
    }

    // query getSubscriptions { productSubscriptions { subscriptions { id article types } } }: it carries no user's token,
    // so it answers no subscriptions (the arrival subscriptions are kept per user)
    private fun favoritesSubscriptions(): JsonElement = JsonObject().apply {
        addProperty("__typename", "ProductSubscriptions"); add("subscriptions", JsonArray())
    }
    // favorites end

    private val cardFields = mapOf("getProductByArticle" to "productV2", "addToCart" to "cart")
    private val signInOps = SignInOps() // signin

    // mutation addToCart(article, quantity, publicUserId): puts the article into that user's cart; an unknown article is an error
    private fun addToCart(v: JsonObject): JsonElement {
        val article = v.str("article").orEmpty()
        if (product(article) == null) throw GraphQLError("NOT_FOUND", "Товар не найден")
        val items = carts.getOrPut(v.str("publicUserId").orEmpty()) { ConcurrentHashMap() }
        items.merge(article, v.get("quantity")?.asInt ?: 1, Int::plus)
        return JsonObject().apply { addProperty("__typename", "CartMutation"); add("addItem", cart(v)) }
    }

    private fun productCard(v: JsonObject): JsonElement {
        val p = product(v.str("article").orEmpty()) ?: throw GraphQLError("NOT_FOUND", "Товар не найден")
        fun obj(type: String, vararg props: Pair<String, Any?>) = JsonObject().apply {
            addProperty("__typename", type)
            props.forEach { (k, value) ->
                when (value) {
                    null -> add(k, JsonNull.INSTANCE)
                    is JsonElement -> add(k, value)
                    is Number -> addProperty(k, value)
                    is Boolean -> addProperty(k, value)
                    else -> addProperty(k, value.toString())
                }
            }
        }
        val name = p.str("name")
        val inStock = p.getAsJsonObject("stock")?.entrySet()?.any { it.value.asInt > 0 } == true
        val section = data.getAsJsonArray("categories").map { it.asJsonObject }.firstOrNull { it.str("id") == p.str("categoryId") }
        return obj("ProductV2",
            "article" to p.str("article"), "id" to p.str("id"), "slug" to "product-${p.str("article")}", "benefit" to 0,
            "bestCredit" to payLaterOps.bestCredit(p.get("price").asInt), "brand" to null, "companyInfoV0" to null, "media" to pcsubMedia(p), "specifications" to productShortSpecs(p),
            "personalOffer" to ppriceOffer(p), "labels" to pcsubLabels(p),
            "bonus" to obj("ProductBonus", "default" to 0, "marketing" to 0),
            "canBuy" to inStock, "canPayOnline" to true, "canRequestPrice" to false, "canShowPrice" to true,
            "canSubscribe" to !inStock, "hasVirtualFitting" to false, "isArchive" to false, "isGiftBonusCard" to false,
            "isHero" to false, "isService" to false, "isSpare" to false, "isVipService" to false,
            "needPrepaymentForDelivery" to false, "needPrepaymentForPreorder" to false,
            "name" to obj("ProductName", "default" to name, "full" to name, "fullWithoutSection" to name,
                "pseudo" to null, "spare" to null, "section" to section?.str("name").orEmpty()),
            "price" to obj("ProductPrice", "default" to p.get("price").asInt, "marketing" to ppriceMarketing(p), "old" to 0),
            "rating" to productRating(p), "reviews" to productReviews(p),
            "section" to section?.let { obj("Section", "code" to it.str("id"), "id" to it.str("id"), "name" to it.str("name")) },
            "status" to obj("ProductStatus", "id" to null, "name" to if (inStock) "В наличии" else "Нет в наличии",
                "type" to if (inStock) "POSITIVE" else "NEGATIVE"),
        )
    }

    // dash: the dashboard's queries, answered from data.json (banners, categories, brands, news, blog)
    private val dashFields = mapOf(
        "getTags" to "tags", "getPopularBrands" to "popularBrands", "getUserLoyalty" to "user",
        "getNewsFeed" to "newsFeed", "getTechnoBlog" to "faq",
        "newProducts" to "newProductsV2", "popularProducts" to "popularProductsV2",
    )

    private fun typed(typename: String, block: JsonObject.() -> Unit) =
        JsonObject().apply { addProperty("__typename", typename); block() }

    private fun image(path: String) = typed("Image") {
        addProperty("id", path); addProperty("name", path.substringAfterLast('/')); addProperty("src", path)
        addProperty("retinaSrc", path)
    }

    // query banner(code): the banner row of that code ("row_1" top, "row_2" middle), null for an unknown code
    private fun banner(v: JsonObject): JsonElement {
        val code = v.str("code").orEmpty()
        val items = data.getAsJsonObject("banners")?.getAsJsonArray(code) ?: return JsonNull.INSTANCE
        return typed("Banner") {
            addProperty("id", code)
            add("items", JsonArray().apply {
                items.map { it.asJsonObject }.forEachIndexed { i, b ->
                    add(typed("BannerItem") {
                        addProperty("code", "$code-${i + 1}"); addProperty("id", b.str("id")); addProperty("sort", i + 1)
                        addProperty("url", b.str("url"))
                        add("images", JsonArray().apply {
                            add(typed("BannerImage") {
                                addProperty("id", b.str("id")); addProperty("path", b.str("image"))
                                addProperty("bannerType", "DEFAULT"); addProperty("retinaPath", b.str("image"))
                            })
                        })
                    })
                }
            })
        }
    }

    // query getTags(limit): the top-level catalog categories of data.json, each linking to its catalog page
    private fun tags(v: JsonObject): JsonElement = typed("TagList") {
        add("data", JsonArray().apply {
            data.getAsJsonArray("categories").map { it.asJsonObject }.filter { it.get("parentId").isJsonNull }
                .take(v.get("limit")?.asInt ?: Int.MAX_VALUE).forEach { c ->
                    add(typed("Tag") {
                        addProperty("image", "/upload/catalog/${c.str("id")}.png")
                        addProperty("link", "/catalog/${c.str("id")}/"); addProperty("name", c.str("name"))
                    })
                }
        })
    }

    // query getPopularBrands(limit): the brands of data.json, most products first
    private fun popularBrands(v: JsonObject): JsonElement = typed("BrandList") {
        val products = data.getAsJsonArray("products").map { it.asJsonObject }
        add("data", JsonArray().apply {
            data.getAsJsonArray("brands").map { it.asJsonObject }
                .sortedByDescending { b -> products.count { it.str("brandId") == b.str("id") } }
                .take(v.get("limit")?.asInt ?: Int.MAX_VALUE).forEach { b ->
                    add(typed("Brand") {
                        addProperty("code", b.str("code")); addProperty("id", b.str("id"))
                        add("image", image("/upload/brands/${b.str("code")}.png"))
                        addProperty("name", b.str("name")); addProperty("slug", b.str("code"))
                    })
                }
        })
    }

    // query getUserLoyalty @access(token): null without a signed-in user; a signed-in user has no loyalty card here
    private fun userLoyalty(v: JsonObject): JsonElement {
        tokens[v.str("token").orEmpty()] ?: return JsonNull.INSTANCE
        return typed("User") { add("loyalty", JsonNull.INSTANCE) }
    }

    // query getNewsFeed: the news of data.json
    private fun newsFeed(): JsonElement = typed("NewsFeed") {
        add("data", JsonArray().apply {
            data.getAsJsonArray("news").map { it.asJsonObject }.forEach { n ->
                add(typed("NewsFeedItem") {
                    addProperty("activeFrom", n.str("activeFrom")); add("activeTo", JsonNull.INSTANCE)
                    addProperty("description", n.str("name")); addProperty("id", n.str("id"))
                    add("image", image(n.str("image").orEmpty())); addProperty("name", n.str("name"))
                    addProperty("url", n.str("url"))
                })
            }
        })
    }

    // query getTechnoBlog: the blog articles of data.json
    private fun technoBlog(): JsonElement = typed("Faq") {
        add("articles", typed("FaqArticleList") {
            add("data", JsonArray().apply {
                data.getAsJsonArray("blog").map { it.asJsonObject }.forEach { a ->
                    add(typed("FaqArticle") {
                        addProperty("code", a.str("code"))
                        add("media", typed("FaqArticleMedia") { addProperty("medium", a.str("image")) })
                        addProperty("title", a.str("title")); addProperty("description", a.str("title"))
                    })
                }
            })
        })
    }

    // query newProducts / popularProducts: short products of data.json, newest (last in the file) or
    // most in stock first; in stock somewhere means it can be bought
    private fun shortProducts(products: List<JsonObject>): JsonElement = JsonArray().apply {
        val categories = data.getAsJsonArray("categories").map { it.asJsonObject }
        products.forEach { p ->
            val category = categories.firstOrNull { it.str("id") == p.str("categoryId") }
            val inStock = p.getAsJsonObject("stock").entrySet().any { it.value.asInt > 0 }
            add(typed("ProductV2") {
                addProperty("article", p.str("article")); addProperty("benefit", 0)
                addProperty("canBuy", inStock); addProperty("canRequestPrice", false)
                addProperty("canShowPrice", true); addProperty("canSubscribe", !inStock)
                add("companyInfoV0", JsonNull.INSTANCE); addProperty("id", p.str("id"))
                addProperty("isVipService", false); add("labels", JsonArray())
                add("media", typed("ProductMedia") {
                    add("listing", typed("ProductMediaListing") {
                        add("default", JsonArray().apply { add(image("/upload/products/${p.str("article")}.jpg")) })
                    })
                })
                add("name", typed("ProductName") {
                    addProperty("default", p.str("name")); addProperty("full", p.str("name"))
                    addProperty("fullWithoutSection", p.str("name")); add("pseudo", JsonNull.INSTANCE)
                    add("spare", JsonNull.INSTANCE); addProperty("section", category?.str("name").orEmpty())
                })
                add("personalOffer", JsonNull.INSTANCE)
                add("price", typed("ProductPrice") {
                    addProperty("default", p.get("price").asInt); addProperty("marketing", 0)  // no promotion
                    addProperty("old", 0)
                })
                add("section", typed("Section") {
                    addProperty("code", category?.str("id")); addProperty("id", category?.str("id"))
                    addProperty("name", category?.str("name"))
                })
                add("status", typed("ProductStatus") {
                    addProperty("id", if (inStock) "IN_STOCK" else "NOT_AVAILABLE")
                    addProperty("name", if (inStock) "В наличии" else "Нет в наличии")
                    addProperty("type", if (inStock) "POSITIVE" else "NEGATIVE")
                })
            })
        }
    }

    // listing: the products of a section (sectionId of data.json, or categoryId for a department)
    private fun sectionProducts(sectionId: String?) = data.getAsJsonArray("products").map { it.asJsonObject }
        .filter { it.str("sectionId") == sectionId || it.str("categoryId") == sectionId }

    /** A listing product: the short product of data.json with the listing's own fields. */
    private fun listingProducts(products: List<JsonObject>) = (shortProducts(products) as JsonArray).onEachIndexed { i, it ->
        it.asJsonObject.apply {
            add("bestCredit", payLaterOps.bestCredit(products[i].get("price").asInt)) // paylater: a big tile's credit line
            add("bonus", typed("ProductBonus") { addProperty("default", 0); addProperty("marketing", 0) })
            addProperty("canPayOnline", get("canBuy").asBoolean); addProperty("isHero", false); add("media", pcsubMedia(this)) // looks: its photos
        }
    }

    // the section id of a catalog url /catalog/<id>/; an unknown one is a NOT_FOUND error
    private fun sectionOfUrl(url: String?): String {
        val id = url.orEmpty().split('/').filter { it.isNotEmpty() }.takeIf { it.size == 2 && it[0] == "catalog" }?.get(1)
        return data.getAsJsonArray("categories").map { it.asJsonObject }.firstOrNull { it.str("id") == id }?.str("id")
            ?: throw GraphQLError("NOT_FOUND", "Раздел не найден")
    }

    // query catalogListingBaseInfo*: the section's name, url and product count; no filters, tags or banners
    private fun listingBaseInfo(sectionId: String?, v: JsonObject = JsonObject()): JsonElement {
        val section = data.getAsJsonArray("categories").map { it.asJsonObject }.firstOrNull { it.str("id") == sectionId }
            ?: throw GraphQLError("NOT_FOUND", "Раздел не найден")
        val products = filtersSelect(sectionProducts(sectionId), v)
        return typed("Catalog") {
            add("banner", JsonNull.INSTANCE); add("catalogPersonalBanner", JsonNull.INSTANCE)
            add("section", typed("Section") { addProperty("id", sectionId); addProperty("name", section.str("name")) })
            addProperty("url", "/catalog/$sectionId/"); addProperty("title", section.str("name"))
            add("filters", filtersOf(sectionId, v)); add("tags", filtersTags(sectionId, v))
            add("products", typed("CatalogProducts") {
                add("data", JsonArray().apply { (listingProducts(products.take(1)) as JsonArray).forEach { p ->
                    add(typed("ProductV2") { add("canBuy", p.asJsonObject.get("canBuy")) }) } })
                add("pagination", typed("Pagination") { addProperty("total", products.size) })
            })
        }
    }

    // query catalogListingPagingItems(sectionId, offset, limit): one page of the section's products
    private fun listingPage(v: JsonObject): JsonElement {
        val section = data.getAsJsonArray("categories").map { it.asJsonObject }.firstOrNull { it.str("id") == v.str("sectionId") }
        val products = filtersSelect(sectionProducts(v.str("sectionId")), v)
        val page = products.drop(v.get("offset").asInt).take(v.get("limit").asInt)
        return typed("Catalog") {
            addProperty("title", section?.str("name"))
            add("products", typed("CatalogProducts") {
                add("data", listingProducts(page))
                add("pagination", typed("Pagination") {
                    add("limit", v.get("limit")); add("offset", v.get("offset")); addProperty("total", products.size)
                })
            })
        }
    }

    // the products whose name holds every word of the query (any case)
    private fun searchMatches(query: String?): List<JsonObject> {
        val words = query.orEmpty().lowercase().split(' ').filter { it.isNotBlank() }
        return data.getAsJsonArray("products").map { it.asJsonObject }
            .filter { p -> words.isNotEmpty() && words.all { p.str("name").orEmpty().lowercase().contains(it) } }
    }

    // query searchFilters(query): the number of matches; no filters
    private fun searchFilters(v: JsonObject): JsonElement = typed("Search") {
        add("filters", JsonArray())
        add("products", typed("SearchProducts") {
            add("pagination", typed("Pagination") { addProperty("total", searchMatches(v.str("query")).size) })
        })
    }

    // query search(query, offset, limit): one page of the matches, all relevant, none alternative
    private fun searchPage(v: JsonObject): JsonElement = typed("Search") {
        val page = searchMatches(v.str("query")).drop(v.get("offset").asInt).take(v.get("limit").asInt)
        add("products", typed("SearchProducts") {
            add("data", typed("SearchProductsData") { add("relevant", listingProducts(page)); add("alternative", JsonArray()) })
        })
    }

    // query searchSuggests(query): the matching products as suggestions; no brands, predictions or sections
    private fun searchSuggests(v: JsonObject): JsonElement = typed("SearchSuggests") {
        add("brands", JsonArray()); add("predictions", JsonArray()); add("often", JsonArray()); add("sections", JsonArray())
        add("products", (shortProducts(searchMatches(v.str("query"))) as JsonArray).onEach {
            it.asJsonObject.addProperty("slug", "product-" + it.asJsonObject.get("article").asString)
        })
    }

    // core: product marks, kept in memory (article -> marks given)
    private val marks = ConcurrentHashMap<String, MutableList<Int>>()
    /** The marks given to the product of [article], in order (cardmore: the rating sheet's test). */
    fun marksOf(article: String): List<Int> = marks[article].orEmpty().toList()

    // core: mutation addRatingProduct(article, mark): stores a mark 1..5 for a product of the data file;
    // another mark is answered with addRating.error, an unknown article with a NOT_FOUND error
    private fun addRating(v: JsonObject): JsonElement {
        val article = product(v.str("article"))?.str("article") ?: throw GraphQLError("NOT_FOUND", "Товар не найден")
        val mark = v.get("mark")?.asInt ?: 0
        val error = if (mark in 1..5) null else JsonObject().apply {
            addProperty("__typename", "Error"); addProperty("message", "Оценка должна быть от 1 до 5")
        }
        if (error == null) marks.getOrPut(article) { java.util.Collections.synchronizedList(mutableListOf()) }.add(mark)
        return JsonObject().apply {
            addProperty("__typename", "ProductMutations")
            add("addRating", JsonObject().apply { addProperty("__typename", "AddRatingResult"); add("error", error ?: JsonNull.INSTANCE) })
        }
    }

    // core: query getProductRatingAllInfo(article): average and counts of the marks given; no reviews are kept
    private fun ratingInfo(v: JsonObject): JsonElement {
        val article = product(v.str("article"))?.str("article") ?: return JsonNull.INSTANCE
        val given = marks[article].orEmpty().toList()
        return JsonObject().apply {
            addProperty("__typename", "ProductV2")
            add("reviews", JsonObject().apply {
                addProperty("__typename", "ProductReviews")
                addProperty("canAddReview", true); addProperty("total", 0); addProperty("totalRecommendations", 0)
            })
            add("rating", JsonObject().apply {
                addProperty("__typename", "ProductRating")
                addProperty("average", if (given.isEmpty()) 0.0 else LooksOps.oneDecimal(given.average()))
                addProperty("canRate", true)
                add("total", JsonObject().apply {
                    addProperty("__typename", "RatingTotal")
                    addProperty("all", given.size)
                    (1..5).forEach { m -> addProperty("value$m", given.count { it == m }) }
                })
            })
        }
    }

    // core: query getProductReviewsPagination(article, offset, limit): one page of the product's reviews in data.json
    private fun reviewsPage(v: JsonObject): JsonElement {
        val article = product(v.str("article"))?.str("article") ?: return JsonNull.INSTANCE
        val all = data.getAsJsonObject("reviews")?.getAsJsonArray(article)?.map { it.asJsonObject }.orEmpty()
        val offset = v.get("offset")?.asInt ?: 0
        val limit = v.get("limit")?.asInt ?: all.size
        return JsonObject().apply {
            addProperty("__typename", "ProductV2")
            add("reviews", JsonObject().apply {
                addProperty("__typename", "ProductReviews")
                add("list", JsonObject().apply {
                    addProperty("__typename", "ProductReviewList")
                    add("data", JsonArray().apply {
                        all.drop(offset).take(limit).forEach { r ->
                            add(r.deepCopy().apply {
                                addProperty("__typename", "ProductReviewV2")
                                addProperty("isPartnerReview", false); addProperty("wasBoughtInIxvaza", true)
                                add("date", r.get("date") ?: JsonNull.INSTANCE); add("period", JsonNull.INSTANCE); add("user", JsonNull.INSTANCE)
                            })
                        }
                    })
                    add("pagination", JsonObject().apply {
                        addProperty("__typename", "Pagination")
                        addProperty("limit", limit); addProperty("offset", offset); addProperty("total", all.size)
                    })
                })
            })
        }
    }

    private fun cityJson(city: JsonObject) = JsonObject().apply {
        addProperty("__typename", "Location")
        addProperty("id", city.str("id"))
        addProperty("name", city.str("name"))
        add("region", city.getAsJsonObject("region").deepCopy().apply { addProperty("__typename", "Region") })
        addProperty("subdomain", city.str("subdomain"))
    }

    // core: updateApp answers data.json "appUpdate" in the city asked for (a city the data lacks gets an error);
    // markStoryAsRead succeeds for a non-blank story id and remembers it per user; view events are recorded in order
    private val readStories = ConcurrentHashMap<String, MutableSet<String>>()   // userId -> story ids read
    private val viewEvents = java.util.concurrent.CopyOnWriteArrayList<String>()

    /** The Mindbox view events received so far, as "operation:argument@city". */
    fun viewEvents(): List<String> = viewEvents.toList()

    private fun coreApollo3(name: String, v: JsonObject): JsonElement = when (name) {
        "updateApp" -> {
            val city = v.str("cityCode")
            if (cities().none { it.str("id") == city }) throw GraphQLError("NOT_FOUND", "Город не найден: $city")
            JsonObject().apply { add("appUpdate", data.getAsJsonObject("appUpdate").deepCopy()) }
        }
        "markStoryAsRead" -> {
            val id = v.str("id").orEmpty()
            if (id.isNotBlank()) readStories.getOrPut(v.str("userId").orEmpty()) { ConcurrentHashMap.newKeySet() }.add(id)
            JsonObject().apply { add("payload", JsonObject().apply { addProperty("success", id.isNotBlank()) }) }
        }
        else -> {
            val argument = listOf("productId", "viewCategory", "ids").firstNotNullOf { v.str(it) }
            viewEvents += "$name:$argument@${v.str("cityCode")}"
            JsonPrimitive(true)
        }
    }

    // orders begin
    // Each signed-in user starts with the orders of data.json "orders" (kept per user in memory). The app's Apollo 3
    // base sends the access token as userId (BaseRepository.publicUserIdOrEmpty). Field names are those of the app's
    // fragments (fragment.OrderShort / OrderDetails, as OrdersMapper reads them). The list's filter: orderStatus
    // (all, active, WAITING_PAYMENT, FINISHED, CANCELLED) and text (order number or product name); the period is not applied.
    private val userOrders = ConcurrentHashMap<Int, List<JsonObject>>()   // user id -> orders

    private fun ordersOperation(name: String, v: JsonObject): JsonElement {
        val user = tokens[(v.str("userId") ?: v.str("publicId") ?: v.str("publicUserId")).orEmpty()] ?: throw GraphQLError("UNAUTHORIZED", "Требуется вход")
        val orders = userOrders.getOrPut(user.id) {
            data.getAsJsonObject("orders").getAsJsonArray("list").map { it.asJsonObject.deepCopy() }
        }
        fun order(): JsonObject = orders.firstOrNull { it.str("id") == v.str("orderId") || it.str("number") == v.str("orderId") }
            ?: throw GraphQLError("NOT_FOUND", "Заказ не найден: ${v.str("orderId")}")
        return when (name) {
            "orders" -> {
                val filter = v.get("orderFilter")?.takeIf { it.isJsonObject }?.asJsonObject
                val text = filter?.str("text").orEmpty()
                val selected = orders.filter { o ->
                    val code = o.str("status")
                    when (filter?.str("orderStatus") ?: "all") {
                        "active" -> code != "D" && code != "F"
                        "WAITING_PAYMENT" -> code != "D" && o.get("paid")?.asBoolean != true
                        "FINISHED" -> code == "F"
                        "CANCELLED" -> code == "D"
                        else -> true
                    } && (text.isEmpty() || o.str("number")!!.contains(text, true) ||
                        purchases(o).any { it.str("name")!!.contains(text, true) })
                }
                val page = selected.drop(v.get("offset")?.asInt ?: 0).take(v.get("first")?.asInt ?: selected.size)
                JsonObject().apply { add("connection", JsonObject().apply { add("items", JsonObject().apply {
                    add("items", JsonArray().apply { page.forEach { o -> add(JsonObject().apply { add("order", orderShort(o)) }) } })
                }) }) }
            }
            "order" -> JsonObject().apply { add("details", orderDetails(order(), user)) }
            // paylater: the credit programmes an order may be paid by, for its sum (PayLaterOps)
            "orderCredits" -> (orders.firstOrNull { it.str("id") == v.str("id") || it.str("number") == v.str("id") }
                ?: throw GraphQLError("NOT_FOUND", "Заказ не найден: ${v.str("id")}")).let { o -> JsonObject().apply { add("items", payLaterOps.groupsOf(total(o))) } }
            "cancelOrderReasons" -> JsonArray().apply {
                data.getAsJsonObject("orders").getAsJsonArray("cancelReasons").forEach { r -> add(JsonObject().apply { add("details", r) }) }
            }
            "cancelOrder" -> order().let { o ->
                val cancellable = o.str("status") != "D" && o.str("status") != "F"
                if (cancellable) { o.addProperty("status", "D"); o.addProperty("cancelledAt", java.time.Instant.now().toString()) }
                JsonObject().apply { addProperty("success", cancellable) }
            }
            // orders: a claim on the order's products (OrdersClaimOps)
            "orderClaim" -> orders.firstOrNull { it.str("id") == v.str("orderCode") || it.str("number") == v.str("orderCode") }?.let { o ->
                val ids = purchases(o).indices.map { "${o.str("id")}-${it + 1}" }
                val (claim, refusal) = OrdersClaimOps.claim(o, ids, purchases(o).map { it.str("article")!! }, v)
                JsonObject().apply { add("claim", claim ?: throw GraphQLError("CLAIM_REFUSED", refusal!!)) }
            } ?: throw GraphQLError("NOT_FOUND", "Заказ не найден: ${v.str("orderCode")}")
            "possiblePayments" -> order().let { o ->
                JsonObject().apply { add("paymentList", JsonObject().apply {
                    // "price" is read as the method's name (OrdersMapper.mapPossiblePayments), "date" as its description
                    add("payments", JsonArray().apply { PAYMENT_NAMES.forEach { (type, name) -> add(JsonObject().apply { add("details", JsonObject().apply {
                        addProperty("type", type); addProperty("price", name); add("possiblePayments", JsonArray()); addProperty("date", "")
                    }) }) } })
                    add("options", JsonArray().apply { add(JsonObject().apply { add("option", JsonObject().apply {
                        addProperty("isSelected", true)
                        add("method", JsonObject().apply { add("details", JsonObject().apply { addProperty("type", o.str("payment") ?: "RECEIVING") }) })
                    }) }) })
                }) }
            }
            else -> order().let { o -> // updateOrderPayment
                o.addProperty("payment", v.str("paymentType"))
                o.add("creditProgram", v.get("paymentId") ?: JsonNull.INSTANCE) // paylater: the programme an order is paid by
                JsonObject().apply { addProperty("success", true) }
            }
        }
    }

    // paylater: the order's payment (fragment.OrderDetails.PaymentEntry); one by a credit programme names its type and number
    private fun orderPayment(o: JsonObject, type: String) = JsonObject().apply {
        val program = o.get("creditProgram")?.takeIf { it.isJsonPrimitive }?.asInt
        add("orderPayment", JsonObject().apply { add("details", JsonObject().apply { add("credit", payLaterOps.typeOf(program)?.let { creditType ->
            JsonObject().apply { addProperty("orderId", program.toString()); addProperty("creditType", creditType) } } ?: JsonNull.INSTANCE) }) })
        add("paymentApproach", JsonObject().apply {
            addProperty("isRealPayment", true); addProperty("percent", total(o)); addProperty("price", "")
            add("paymentInfo", JsonObject().apply { add("discount", JsonNull.INSTANCE); add("payment", JsonObject().apply {
                addProperty("type", type); addProperty("title", PAYMENT_NAMES.firstOrNull { it.first == type }?.second ?: "Кредит")
                addProperty("date", ""); add("possiblePayments", JsonArray())
            }) })
        })
    }

    private val PAYMENT_NAMES = listOf("RECEIVING" to "При получении", "ONLINE" to "Картой онлайн", "SBP_QR" to "СБП")

    private fun purchases(order: JsonObject): List<JsonObject> = order.getAsJsonArray("items").map { item ->
        val i = item.asJsonObject
        val p = data.getAsJsonArray("products").map { it.asJsonObject }.first { it.str("id") == i.str("productId") }
        JsonObject().apply {
            addProperty("id", p.str("id")); addProperty("article", p.str("article")); addProperty("name", p.str("name"))
            addProperty("price", p.get("price").asInt); addProperty("quantity", i.get("quantity").asInt)
        }
    }

    private fun total(order: JsonObject) = purchases(order).sumOf { it.get("price").asInt * it.get("quantity").asInt }

    private fun orderStatus(order: JsonObject) = JsonObject().apply {
        val code = order.str("status")
        addProperty("code", code)
        addProperty("color", if (code == "D") "#E53935" else "#43A047")
        add("info", JsonObject().apply { add("icon", JsonObject().apply { addProperty("src", ""); addProperty("fallbackSrc", "/upload/status/$code.svg") }) })
        addProperty("text", data.getAsJsonObject("orders").getAsJsonObject("statusTexts").str(code.orEmpty()) ?: code)
    }

    private fun orderPurchases(order: JsonObject, full: Boolean) = JsonArray().apply {
        purchases(order).forEachIndexed { index, p ->
            add(JsonObject().apply {
                addProperty("purchaseId", "${order.str("id")}-${index + 1}")
                addProperty("platformPurchaseId", p.get("quantity").asInt)   // read as the purchase's quantity
                addProperty("quantity", p.get("price").asInt)                // read as its price
                addProperty(if (full) "date" else "price", 0)                // read as its bonuses
                if (full) { // orders: whether it may be exchanged, refunded, repaired, and until when (read as actualPrice, shipment, defect)
                    val item = order.getAsJsonArray("items")[index].asJsonObject
                    listOf("actualPrice" to ("EXCHANGE" to listOf("isActual", "price")), "shipment" to ("REFUND" to listOf("isDelivered", "count")),
                        "defect" to ("REPAIR" to listOf("isBroken", "isWrong"))).forEach { (field, kind) ->
                        add(field, JsonObject().apply {
                            addProperty(kind.second[0], OrdersClaimOps.allows(item, order.str("status"), kind.first))
                            add(kind.second[1], item.get(mapOf("EXCHANGE" to "exchangeUntil", "REFUND" to "refundUntil", "REPAIR" to "repairUntil")[kind.first]) ?: JsonNull.INSTANCE)
                        })
                    }
                }
                add("offer", JsonObject().apply { add("product", JsonObject().apply {
                    listOf("id", "article", "name").forEach { add(it, p.get(it)) }
                    add("image", JsonObject().apply { addProperty("id", p.str("id")); addProperty("name", p.str("name")); addProperty("src", "/upload/products/${p.str("article")}.jpg") })
                }) })
            })
        }
    }

    private fun orderShort(o: JsonObject) = JsonObject().apply {
        addProperty("platformStorageId", o.str("id"))   // read as the order's id
        addProperty("storageId", o.str("number"))       // read as its public number
        add("status", orderStatus(o))
        addProperty("date", o.str("date"))
        add("delivery", o.getAsJsonObject("delivery")?.let { d -> JsonObject().apply {
            addProperty("estimatedDate", d.str("date")); addProperty("pointDelivery", d.str("interval"))
        } } ?: JsonNull.INSTANCE)
        add("pickup", o.str("shopId")?.let { shop -> JsonObject().apply {
            add("shop", JsonObject().apply { addProperty("storagePeriod", shop) }); add("box", JsonNull.INSTANCE)
        } } ?: JsonNull.INSTANCE)
        add("summary", JsonObject().apply { addProperty("price", total(o)) })
        addProperty("isBroken", o.get("paid")?.asBoolean == true)   // read as paid
        add("purchases", orderPurchases(o, full = false))
    }

    private fun orderDetails(o: JsonObject, user: User) = JsonObject().apply {
        val profile = profiles[user.id] ?: data.getAsJsonObject("profile")
        val paid = o.get("paid")?.asBoolean == true
        val code = o.str("status")
        addProperty("storageId", o.str("id"))           // read as the order's id
        addProperty("platformStorageId", o.str("number"))
        add("status", orderStatus(o))
        addProperty("date", o.str("date"))
        add("delivery", o.getAsJsonObject("delivery")?.let { d -> JsonObject().apply {
            addProperty("estimatedDate", d.str("date")); addProperty("deliveryTime", d.str("interval"))
            add("point", JsonObject().apply { addProperty("address", d.str("address")) }); addProperty("price", d.str("comment"))
        } } ?: JsonNull.INSTANCE)
        add("pickup", o.str("shopId")?.let { id -> data.getAsJsonArray("shops").map { it.asJsonObject }.first { it.str("id") == id }.let { shop ->
            JsonObject().apply {
                add("shop", JsonObject().apply {
                    addProperty("storageDuration", id); addProperty("pointSchedule", shop.str("name")); addProperty("partnerCount", "10:00–22:00")
                    add("phones", JsonArray()); add("location", JsonObject().apply { add("coordinates", JsonObject().apply {
                        add("latitude", shop.get("lat")); add("longitude", shop.get("lon"))
                    }) })
                })
                add("box", JsonNull.INSTANCE)
            }
        } } ?: JsonNull.INSTANCE)
        add("summary", JsonObject().apply {
            addProperty("price", total(o))
            addProperty("totalDiscount", total(o))                      // read as the total price
            addProperty("bonusAccrued", if (paid || code == "D") 0 else total(o))   // read as the amount payable
            addProperty("orderDiscount", 0)                             // read as the delivery price
        })
        addProperty("precisePrice", 0)                                  // read as the bonuses
        addProperty("deliveryPrice", purchases(o).sumOf { it.get("quantity").asInt })   // read as the quantity
        addProperty("bulkLabel", paid)                                  // read as paid
        add("receipt", JsonNull.INSTANCE)
        add("payments", JsonArray().apply { o.str("payment")?.let { add(orderPayment(o, it)) } }) // paylater
        addProperty("pickupCode", !paid && code != "D")                 // read as "can change payment"
        addProperty("comments", code != "D" && code != "F")             // read as "can cancel"
        add("contacts", JsonObject().apply {
            addProperty("fio", listOf("lastName", "name").mapNotNull { profile.str(it) }.joinToString(" "))
            addProperty("phone", "+" + user.phone); add("email", profile.get("email"))
        })
        add("purchases", orderPurchases(o, full = true))
        addProperty("benefitDate", o.str("cancelledAt"))                // read as the cancellation date
        add("transportInfo", JsonNull.INSTANCE)
    }
    // orders end

    private fun errors(message: String, code: String) = JsonObject().apply {
        add("data", JsonNull.INSTANCE)
        add("errors", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("message", message)
                add("extensions", JsonObject().apply { addProperty("code", code) })
            })
        })
    }

    private fun send(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // webview: the site's pages the bar opens in the web view (GET /mobileapp/cart/, /mobileapp/profile/) and the card's snackbar opens (favorites/, compare/), a tiny HTML page each
    private fun sitePage(exchange: HttpExchange) {
        val title = when (exchange.requestURI.path.trim('/')) { "mobileapp/cart" -> "Cart"; "mobileapp/profile" -> "Profile"; "mobileapp/favorites" -> "Favorites"; "mobileapp/compare" -> "Compare"; else -> return notFound(exchange) }
        val bytes = "<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1></body></html>".toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun notFound(exchange: HttpExchange) =
        send(exchange, 404, errors("not served by the stand-in: ${exchange.requestURI}", "NOT_FOUND"))

    // product begin: the screens the product card opens, from data.json "product2"
    private val productFields = mapOf("productNewSpec" to "productV2")

    private fun productSpec(article: String?): JsonObject? =
        data.getAsJsonObject("product2")?.getAsJsonObject("specifications")?.getAsJsonObject(article.orEmpty())

    private fun productItem(name: String, value: String) =
        typed("ProductSpecification") { addProperty("name", name); addProperty("value", value) }

    // the card's short list (getProductByArticle's specifications.short): the first rows of the groups, null without data
    private fun productShortSpecs(p: JsonObject): JsonElement {
        val spec = productSpec(p.str("article")) ?: return JsonNull.INSTANCE
        val rows = spec.getAsJsonArray("full").flatMap { it.asJsonObject.getAsJsonArray("list").map { r -> r.asJsonObject } }
        return typed("ProductV2Specifications") {
            add("short", JsonArray().apply { rows.take(4).forEach { add(productItem(it.str("name").orEmpty(), it.str("value").orEmpty())) } })
        }
    }

    // query productNewSpec(article, token, cityId): the product's full specifications; NOT_FOUND for an unknown article
    private fun productSpecifications(v: JsonObject): JsonElement {
        val p = product(v.str("article")) ?: throw GraphQLError("NOT_FOUND", "Товар не найден")
        val spec = productSpec(p.str("article"))
        return typed("ProductV2") {
            add("specifications", spec?.let {
                typed("ProductV2FullSpecifications") {
                    listOf("barcode", "country", "grossWeight", "height", "instructionUrl", "length", "schemeUrl", "warranty", "width")
                        .forEach { k -> addProperty(k, it.str(k).orEmpty()) }
                    add("full", JsonArray().apply {
                        it.getAsJsonArray("full").map { g -> g.asJsonObject }.forEach { g ->
                            add(typed("ProductSpecificationGroup") {
                                addProperty("name", g.str("name"))
                                add("list", JsonArray().apply {
                                    g.getAsJsonArray("list").forEach { r -> add(productItem(r.asJsonObject.str("name").orEmpty(), r.asJsonObject.str("value").orEmpty())) }
                                })
                            })
                        }
                    })
                }
            } ?: JsonNull.INSTANCE)
        }
    }
    // the card's rating and reviews count: the marks of the product's reviews in data.json and the marks given since
    private fun productMarks(p: JsonObject): List<Int> =
        data.getAsJsonObject("reviews")?.getAsJsonArray(p.str("article"))?.map { it.asJsonObject.get("rating").asInt }.orEmpty() +
            marks[p.str("article")].orEmpty().toList()

    private fun productRating(p: JsonObject): JsonElement {
        val given = productMarks(p)
        return typed("ProductRating") {
            addProperty("average", if (given.isEmpty()) 0.0 else LooksOps.oneDecimal(given.average())); addProperty("canRate", true)
            add("total", typed("RatingTotal") {
                addProperty("all", given.size)
                (1..5).forEach { m -> addProperty("value$m", given.count { it == m }) }
            })
        }
    }

    private fun productReviews(p: JsonObject): JsonElement {
        val reviews = data.getAsJsonObject("reviews")?.getAsJsonArray(p.str("article"))?.map { it.asJsonObject }.orEmpty()
        return typed("ProductReviews") {
            addProperty("canAddReview", true); addProperty("total", reviews.size)
            addProperty("totalRecommendations", reviews.count { it.get("isRecommendation")?.asBoolean == true })
        }
    }
    // product end

    // avail begin: query getProductAvailability(article, token, cityId), root field productV2
    private val availFields = mapOf("getProductAvailability" to "productV2")

    // the shops of the city asked for: in stock where the product's stock there is above 0, else out of stock;
    // an unknown article is NOT_FOUND
    private fun availProductAvailability(v: JsonObject): JsonElement {
        val p = product(v.str("article")) ?: throw GraphQLError("NOT_FOUND", "Товар не найден")
        val stock = p.getAsJsonObject("stock")
        val shops = data.getAsJsonArray("shops").map { it.asJsonObject }.filter { it.str("cityId") == v.str("cityId") }
        val items = shops.map { shop ->
            val count = stock.get(shop.str("id"))?.asInt ?: 0
            typed("ProductAvailabilityItem") {
                add("date", JsonNull.INSTANCE)
                addProperty("price", p.get("price").asInt)
                add("pickupPoint", typed("Shop") {
                    add("address", typed("ShopAddress") {
                        addProperty("address", shop.str("address")); addProperty("city", data.getAsJsonArray("cities").map { it.asJsonObject }.first { it.str("id") == v.str("cityId") }.str("name"))
                        add("coordinates", typed("Coordinates") { addProperty("latitude", shop.get("lat").asDouble); addProperty("longitude", shop.get("lon").asDouble) })
                        add("fiasId", JsonNull.INSTANCE); add("mall", JsonNull.INSTANCE); add("region", JsonNull.INSTANCE)
                    })
                    addProperty("id", shop.str("id"))
                    add("metroStations", JsonArray()); add("options", JsonArray()); add("phones", JsonArray())
                    add("parking", JsonNull.INSTANCE); addProperty("type", "IXVAZA"); add("workingHours", JsonNull.INSTANCE); addProperty("name", shop.str("name"))
                })
                add("status", typed("ProductAvailabilityStatus") {
                    addProperty("code", if (count > 0) "SHOP_FRONT" else "OUT_OF_STOCK")
                    addProperty("name", if (count > 0) "В наличии: $count шт." else "Нет в наличии")
                    addProperty("type", if (count > 0) "POSITIVE" else "NEGATIVE")
                })
            }
        }
        return typed("ProductV2") {
            add("availability", typed("ProductAvailability") {
                add("list", JsonArray().apply { items.forEach { add(it) } })
                addProperty("total", items.count { it.getAsJsonObject("status").str("code") == "SHOP_FRONT" })
                addProperty("totalBoxberry", 0)
                addProperty("totalIxvaza", items.count { it.getAsJsonObject("status").str("code") == "SHOP_FRONT" })
            })
            addProperty("needPrepaymentForDelivery", false)
        }
    }
    // avail end
    // pcsub begin: the card's media (its gallery) and labels (their description sheet), from data.json pcsub
    private fun pcsubData(key: String, article: String?) =
        data.getAsJsonObject("pcsub")?.getAsJsonObject(key)?.get(article.orEmpty())?.takeIf { !it.isJsonNull }

    // the card's ProductV2Media: its photos (large, medium, thumbnail alike), interior photos, videos and 3D views; without any in data.json, its one photo (looks)
    private fun pcsubMedia(p: JsonObject): JsonElement {
        val m = pcsubData("media", p.str("article"))?.asJsonObject ?: LooksOps.defaultMedia(p.str("article"))
        fun photos(key: String) = JsonArray().apply {
            m.getAsJsonArray(key)?.forEach { src ->
                add(typed("ProductGalleryImage") {
                    add("large", image(src.asString)); add("medium", image(src.asString)); add("thumbnail", image(src.asString))
                })
            }
        }
        return typed("ProductV2Media") {
            add("gallery", photos("gallery")); add("interior", photos("interior"))
            add("listing", typed("ProductListingMedia") {
                add("default", JsonArray().apply { m.getAsJsonArray("gallery")?.firstOrNull()?.let { add(image(it.asString)) } })
                add("transparent", JsonArray())
            })
            add("video", JsonArray().apply {
                m.getAsJsonArray("video")?.forEach { id ->
                    add(typed("YoutubeVideo") { addProperty("id", id.asString); addProperty("duration", 0); addProperty("height", 0); addProperty("width", 0) })
                }
            })
            add("view3d", JsonArray().apply { m.getAsJsonArray("view3d")?.forEach { add(image(it.asString)) } })
        }
    }

    // the card's ProductLabel list: name, type and items (description, name, url) as data.json gives them
    private fun pcsubLabels(p: JsonObject): JsonElement = JsonArray().apply {
        pcsubData("labels", p.str("article"))?.asJsonArray?.forEach { l ->
            val label = l.asJsonObject
            add(typed("ProductLabel") {
                addProperty("name", label.str("name")); addProperty("type", label.str("type"))
                add("items", JsonArray().apply {
                    label.getAsJsonArray("items")?.forEach { i ->
                        val item = i.asJsonObject
                        add(typed("ProductLabelItem") {
                            addProperty("description", item.str("description").orEmpty()); addProperty("name", item.str("name"))
                            addProperty("url", item.str("url").orEmpty())
                        })
                    }
                })
            })
        }
    }
    // pcsub end

    // search begin: query hasProduct(article, ean): the product with that article (or EAN, when the data gives one), else null
    private val searchFields = mapOf("hasProduct" to "productV2")

    private fun searchHasProduct(v: JsonObject): JsonElement {
        val found = data.getAsJsonArray("products").map { it.asJsonObject }.firstOrNull {
            (v.str("article") != null && it.str("article") == v.str("article")) || (v.str("ean") != null && it.str("ean") == v.str("ean"))
        } ?: return JsonNull.INSTANCE
        return JsonObject().apply { addProperty("__typename", "ProductV2"); addProperty("article", found.str("article")) }
    }
    // search end
    // pcmore begin: the product card's other sub-screens, from data.json pcmore
    private val pcmoreFields = mapOf("getProductDescription" to "productV2", "subscribeToArrival" to "favorites")

    // query getProductDescription(article): the product's description html and type (DEFAULT or RICH) as data.json
    // pcmore.descriptions gives them; a product without one has none; an unknown article is NOT_FOUND
    private fun pcmoreDescription(v: JsonObject): JsonElement {
        product(v.str("article")) ?: throw GraphQLError("NOT_FOUND", "Товар не найден")
        val d = data.getAsJsonObject("pcmore")?.getAsJsonObject("descriptions")?.getAsJsonObject(v.str("article"))
        return typed("ProductV2") {
            add("description", typed("ProductDescription") {
                addProperty("hasDescription", d != null)
                addProperty("mobileAppHtml", d?.str("html").orEmpty())
                addProperty("type", d?.str("type") ?: "DEFAULT")
            })
        }
    }

    /** The arrival subscriptions made (user id, article, by SMS, by e-mail), in memory. */
    val pushOps = PushOps()
    private val loyaltyOps by lazy { LoyaltyOps(data) }
    val cartLoyaltyOps by lazy { CartLoyaltyOps(data) }
    val helpOps = HelpOps(data.getAsJsonObject("consultant"))
    val cartOps = CartOps()
    val cartSheets = CartSheetsOps(data) // cart sheets
    val gameOps = GameOps(data.getAsJsonObject("game"))
    val couponOps = DiscountCouponOps(data.getAsJsonObject("discountCoupon")) // coupon
    private val storiesOps by lazy { StoriesOps(data, readStories) }
    val payLaterOps = PayLaterOps()
    private val giftCardsOps by lazy { GiftCardsOps(data.getAsJsonObject("giftCards")) }
    val arrivalSubscriptions: MutableList<List<Any>> = java.util.Collections.synchronizedList(mutableListOf())

    // mutation subscribeToArrival(article, internalLocationId, options {sms, email}, publicUserId, token, cityId): a signed-in
    // user's subscription to a known product's arrival; answers the user's subscriptions
    private fun pcmoreSubscribeToArrival(v: JsonObject): JsonElement {
        val user = tokens[v.str("token").orEmpty()] ?: throw GraphQLError("UNAUTHORIZED", "Требуется вход")
        product(v.str("article")) ?: throw GraphQLError("NOT_FOUND", "Товар не найден")
        val options = v.getAsJsonObject("options")
        arrivalSubscriptions.add(listOf(user.id, v.str("article").orEmpty(),
            options?.get("sms")?.asBoolean == true, options?.get("email")?.asBoolean == true))
        val mine = arrivalSubscriptions.filter { it[0] == user.id }
        return typed("FavoritesMutation") {
            add("addAvailabilitySubscription", typed("AvailabilitySubscriptionList") {
                add("list", typed("AvailabilitySubscriptionPage") {
                    add("data", JsonArray().apply { mine.forEachIndexed { i, _ -> add(typed("AvailabilitySubscription") { addProperty("id", "${i + 1}") }) } })
                    add("pagination", typed("Pagination") { addProperty("limit", mine.size); addProperty("offset", 0); addProperty("total", mine.size) })
                })
                addProperty("total", mine.size)
            })
        }
    }
    // pcmore end

    // filters begin: the listing's sort and filters. data.json "filters": a section's checkbox filters ("sections"),
    // each product's value of them ("values") and the section's fast filters ("tags"); the price range filter spans
    // the section's prices. Requests carry sortType/sortOrder, checkboxFilters [{code, options}] and rangeFilters [{code, from, to}].
    private val filtersFields = mapOf("catalogFilters" to "catalog")

    private fun JsonObject.filtersList(key: String) =
        getAsJsonArray(key)?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()

    /** The products that pass every chosen checkbox filter (but [skip]) and the price range, in the request's order. */
    private fun filtersSelect(products: List<JsonObject>, v: JsonObject, skip: String? = null): List<JsonObject> {
        val values = data.getAsJsonObject("filters").getAsJsonObject("values")
        val chosen = v.filtersList("checkboxFilters").filter { it.str("code") != skip }
        val ranges = v.filtersList("rangeFilters").filter { it.str("code") == "price" }
        val matching = products.filter { p ->
            chosen.all { f ->
                val options = f.getAsJsonArray("options")?.map { it.asString }.orEmpty()
                options.isEmpty() || values.getAsJsonObject(p.str("article"))?.str(f.str("code")!!) in options
            } && ranges.all { r -> p.get("price").asDouble in r.get("from").asDouble..r.get("to").asDouble }
        }
        val key: ((JsonObject) -> Double)? = when (v.str("sortType")) {
            "PRICE" -> { p -> p.get("price").asDouble }
            "RATING" -> { p -> data.getAsJsonObject("reviews").getAsJsonArray(p.str("article"))?.map { it.asJsonObject.get("rating").asDouble }?.average() ?: 0.0 }
            else -> null // POPULARITY: data.json's order
        }
        return when {
            key == null -> matching
            v.str("sortOrder") == "DESC" -> matching.sortedByDescending(key)
            else -> matching.sortedBy(key)
        }
    }

    /** The section's filters (apiFilter): its checkbox filters with each option's count and choice, then the price range. */
    private fun filtersOf(sectionId: String?, v: JsonObject): JsonArray = JsonArray().apply {
        val products = sectionProducts(sectionId)
        val values = data.getAsJsonObject("filters").getAsJsonObject("values")
        data.getAsJsonObject("filters").getAsJsonObject("sections").filtersList(sectionId.orEmpty()).forEach { f ->
            val code = f.str("code")!!
            val chosen = v.filtersList("checkboxFilters").filter { it.str("code") == code }
                .flatMap { c -> c.getAsJsonArray("options")?.map { it.asString }.orEmpty() }
            val others = filtersSelect(products, v, skip = code)
            add(typed("CheckboxFilter") {
                addProperty("name", f.str("name")); addProperty("code", code)
                add("descriptionHtml", JsonNull.INSTANCE); add("descriptionApp", JsonNull.INSTANCE)
                add("options", JsonArray().apply {
                    f.filtersList("options").forEach { o ->
                        add(typed("CheckboxFilterOption") {
                            addProperty("code", o.str("code")); addProperty("name", o.str("name"))
                            addProperty("quantity", others.count { values.getAsJsonObject(it.str("article"))?.str(code) == o.str("code") })
                            addProperty("url", "/catalog/$sectionId/$code-${o.str("code")}/"); addProperty("value", o.str("code") in chosen)
                        })
                    }
                })
            })
        }
        if (products.isNotEmpty()) {
            val min = products.minOf { it.get("price").asDouble }
            val max = products.maxOf { it.get("price").asDouble }
            val range = v.filtersList("rangeFilters").firstOrNull { it.str("code") == "price" }
            add(typed("RangeFilter") {
                addProperty("name", "Цена"); addProperty("code", "price")
                add("descriptionHtml", JsonNull.INSTANCE); add("descriptionApp", JsonNull.INSTANCE)
                addProperty("min", min); addProperty("max", max); addProperty("step", 1.0); addProperty("unit", "₽")
                addProperty("from", range?.get("from")?.asDouble ?: min); addProperty("to", range?.get("to")?.asDouble ?: max)
            })
        }
    }

    /** The section's fast filters (apiListingTag); one is active when all of its options are chosen. */
    private fun filtersTags(sectionId: String?, v: JsonObject): JsonArray = JsonArray().apply {
        val chosen = v.filtersList("checkboxFilters").flatMap { c -> c.getAsJsonArray("options")?.map { c.str("code") to it.asString }.orEmpty() }
        data.getAsJsonObject("filters").getAsJsonObject("tags").filtersList(sectionId.orEmpty()).forEach { t ->
            add(typed("TagV2") {
                addProperty("id", t.str("id")); addProperty("name", t.str("name")); addProperty("url", "/catalog/$sectionId/${t.str("id")}/")
                add("catalog", typed("TagCatalog") {
                    addProperty("sectionId", sectionId)
                    addProperty("isActive", t.filtersList("filters").all { f -> f.getAsJsonArray("options").all { (f.str("code") to it.asString) in chosen } })
                    add("filters", JsonArray().apply {
                        t.filtersList("filters").forEach { f ->
                            add(typed("TagFilter") { addProperty("code", f.str("code")); add("from", JsonNull.INSTANCE); add("to", JsonNull.INSTANCE); add("options", f.get("options")) })
                        }
                    })
                })
            })
        }
    }

    /** query catalogFilters(sectionId, checkboxFilters, rangeFilters): the section's filters and the count of products they leave. */
    private fun filtersCatalog(v: JsonObject): JsonElement = typed("Catalog") {
        add("filters", filtersOf(v.str("sectionId"), v))
        add("products", typed("CatalogProducts") {
            add("pagination", typed("Pagination") { addProperty("total", filtersSelect(sectionProducts(v.str("sectionId")), v).size) })
        })
    }
    // filters end
    // pprice begin: the personal price offers of data.json pprice.personalOffers (article -> price, discounts)
    private fun ppriceOfferData(p: JsonObject) =
        data.getAsJsonObject("pprice")?.getAsJsonObject("personalOffers")?.getAsJsonObject(p.str("article").orEmpty())

    // the card's personalOffer: the offer's price and discounts, null for a product without one
    private fun ppriceOffer(p: JsonObject): JsonElement? = ppriceOfferData(p)?.let { o ->
        typed("ProductPersonalOffer") {
            add("discounts", JsonArray().apply {
                o.getAsJsonArray("discounts").forEach { d ->
                    add(typed("ProductPersonalOfferDiscount") {
                        addProperty("amount", d.asJsonObject.get("amount").asInt); addProperty("name", d.asJsonObject.str("name"))
                    })
                }
            })
            addProperty("price", o.get("price").asInt)
        }
    }

    // the card's marketing (promotion) price: none (0), as data.json has no promotions (looks: a price equal to the
    // product's own showed as a special price over itself)
    private fun ppriceMarketing(p: JsonObject): Int = 0
    // pprice end

    companion object {
        private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

        /** The data file: -Dbackend.data=..., else stubs/backend/data.json in this or a parent directory. */
        private fun dataFile(): File {
            System.getProperty("backend.data")?.let { return File(it) }
            var dir: File? = File(System.getProperty("user.dir")).absoluteFile
            while (dir != null) {
                val f = File(dir, "stubs/backend/data.json")
                if (f.isFile) return f
                dir = dir.parentFile
            }
            error("stubs/backend/data.json not found from ${System.getProperty("user.dir")}")
        }

        fun start(port: Int = 0): BackendStandIn {
            val data = JsonParser.parseString(dataFile().readText()).asJsonObject
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val standIn = BackendStandIn(server, data)
            server.createContext("/") { exchange ->
                try {
                    if (exchange.requestURI.path.trimEnd('/') == "/graphql") standIn.handleGraphql(exchange)
                    else if (exchange.requestURI.path.startsWith("/mobileapp/")) standIn.sitePage(exchange) // webview
                    else if (exchange.requestURI.path.trimEnd('/') in standIn.cartLoyaltyOps.restPaths) standIn.cartLoyaltyOps.rest(exchange,
                        standIn.tokens[Regex("TP_auth=([^;]+)").find(exchange.requestHeaders.getFirst("Cookie").orEmpty())?.groupValues?.get(1)]?.id?.toString())
                        .let { (status, body) -> standIn.send(exchange, status, body) }
                    else if (exchange.requestURI.path.trimEnd('/') in standIn.cartOps.restPaths) standIn.cartOps.rest(exchange,
                        standIn.tokens.containsKey(Regex("TP_auth=([^;]+)").find(exchange.requestHeaders.getFirst("Cookie").orEmpty())?.groupValues?.get(1)))
                        .let { (status, body) -> standIn.send(exchange, status, body) }
                    else if (exchange.requestURI.path.trimEnd('/') == "/ajax/cart/validateAeroflotBonusCard") // cart sheets
                        standIn.send(exchange, 200, standIn.cartSheets.validateAeroflotCard(Regex("card=([^&]*)").find(exchange.requestURI.rawQuery.orEmpty())?.groupValues?.get(1)))
                    else if (exchange.requestURI.path.startsWith("/upload/")) LooksOps.placeholderImage(exchange) // looks
                    else if (exchange.requestURI.path.startsWith("/widget/")) standIn.send(exchange, 200, standIn.helpOps.widget()) // profile: the consultant's chat widget
                    else standIn.notFound(exchange)
                } catch (e: Exception) {
                    standIn.send(exchange, 500, standIn.errors(e.toString(), "INTERNAL"))
                }
            }
            server.start()
            return standIn
        }
    }
}
