/*
 * Backs the shopping cart with a GraphQL client for reading and editing the cart, plus
 * Retrofit-style services for loyalty checks, logistics and order links. Each GraphQL call
 * resolves a cart id from the stored access token or a public user id. It sends that id with the
 * public user id and city code, and runs inside executeRequest from BaseRepository. Calls that get
 * a full cart back write the mapped items into cartItemsStorage before returning the mapped cart
 * data, so storage observers and the caller see the same state. Single-item edits mark the item in
 * progress for the length of the request. getOrderInfo turns an order public id into checkout
 * URLs.
 */
package ru.ixvaza.repo.cart

import app.config.Endpoints
import extensions.orDefault
import inputs.CartItemsInputOrdinary
import inputs.GiftSelection
import inputs.LoyaltyCardInput
import inputs.LoyaltyInput
import com.apollographql.apollo3.ApolloClient
import operations.AddRelatedItemMutation
import operations.AddRelatedItemShortMutation
import operations.AddToCartEmptyMutation
import operations.AddToCartNewMutation
import operations.AddToCartShortMutation
import operations.AppliedLoyaltyItemsQuery
import operations.CartItemsQuery
import operations.CartQuery
import operations.ChangeQuantityMutation
import operations.DeleteItemMutation
import operations.DeleteRelatedItemMutation
import operations.PartnersLoyaltyProgramsQuery
import operations.SelectGiftsMutation
import operations.UpdateCartDiscountsMutation
import operations.UpsaleQuery
import com.apollographql.apollo3.api.Optional.Companion.present
import com.apollographql.apollo3.api.Optional.Companion.presentIfNotNull
import ru.ixvaza.common.model.product.v2.ProductV2CreditType
import ru.ixvaza.graphql.api.repo.BaseRepository
import ru.ixvaza.repo.cart.data.CartAeroflotRestrictions
import ru.ixvaza.repo.cart.data.CartClear
import ru.ixvaza.repo.cart.data.CartDataFull
import ru.ixvaza.repo.cart.data.CartItemInProgress
import ru.ixvaza.repo.cart.data.CartLoyaltyItem
import ru.ixvaza.repo.cart.data.CartPartnersLoyaltyProgram
import ru.ixvaza.repo.cart.data.CartUpsale
import ru.ixvaza.repo.cart.data.loyalty.LoyaltyCheckCVCRequestBody
import ru.ixvaza.repo.cart.data.loyalty.LoyaltyCheckGiftCardRequestBody
import ru.ixvaza.repo.cart.data.loyalty.LoyaltyCheckSmsCodeRequestBody
import ru.ixvaza.repo.cart.data.loyalty.LoyaltySmsRequestBody
import ru.ixvaza.repo.cart.data.loyalty.ui.LoyaltyPrivileges
import ru.ixvaza.storage.EncryptedPreferencesStorage
import ru.ixvaza.storage.PreferencesStorage

/**
 * Most dependencies are kept for its own calls, but encryptedPreferences is only passed on to
 * BaseRepository. cartItemsStorage is internal so that other code in the module can observe the
 * cart items and in-progress markers this class writes.
 */
class CartRepository internal constructor(
    private val apolloClient: ApolloClient,
    private val cartMapper: CartMapper,
    private val cartGsonMapper: CartGsonMapper,
    private val preferences: PreferencesStorage,
    encryptedPreferences: EncryptedPreferencesStorage,
    private val cartService: CartService,
    private val loyaltyService: LoyaltyService,
    private val orderLinkService: OrderLinkService,
    private val logisticsService: LogisticsService,
    private val generalEndpointProvider: Endpoints,
    internal val cartItemsStorage: CartItemsStorage,
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {

    /**
     * Result of getOrderInfo: the order public id and the two checkout URLs built from it. orderN
     * is private, yet equals, hashCode and toString still use it, so two instances with the same
     * URLs but different ids are not equal.
     */
    class OrderInfo(
        private val orderN: String,
        val orderThankYouUrl: String,
        val orderUrl: String,
    ) {

        /**
         * Value equality over all three strings, checked field by field. The identity check is a
         * shortcut, and the type check rejects null and other types.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OrderInfo) return false

            if (orderN != other.orderN) return false
            if (orderThankYouUrl != other.orderThankYouUrl) return false
            if (orderUrl != other.orderUrl) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the usual 31-multiplier fold over the same three fields that equals compares.
            // This keeps equal instances hashing equally.
            var result = orderN.hashCode()
            result = 31 * result + orderThankYouUrl.hashCode()
            result = 31 * result + orderUrl.hashCode()
            return result
        }

        override fun toString(): String {
            return "OrderInfo(orderN=$orderN, orderThankYouUrl=$orderThankYouUrl, orderUrl=$orderUrl)"
        }
    }

    // Uses the stored token, fetching a new one when none is stored yet.
    internal suspend fun resolveCartId(): String {
        // ifEmpty only runs the lambda when the token is the empty string, so a stored token skips
        // the public-id lookup entirely.
        return accessTokenOrEmpty.ifEmpty { takeOrRequestPublicUserId() }
    }

    // region apollo
    suspend fun getCart(): CartDataFull? =
        executeRequest {
            // The id is resolved inside the request block, so a failure while fetching a public
            // user id happens within executeRequest like a failed query would.
            val cartId = resolveCartId()
            val response = apolloClient.query(
                CartQuery(
                    cartId = cartId,
                    publicId = publicUserIdOrEmpty,
                    regionId = cityCode,
                )
            ).execute()
            response
        }?.payload?.cart?.fragment?.let {
            cartItemsStorage.replaceCartItems(items = cartMapper.mapCartItems(cartFragment = it))
            cartMapper.mapCartData(cartFragment = it)
        }

    suspend fun addToCartNew(
        productArticle: String,
        addWithMarketingPrice: Boolean = false,
        loyalty: LoyaltyInput? = null,
        quantity: Int = 1,
        isCredit: Boolean = false,
    ): CartDataFull? =
        executeRequest {
            // Looks up an existing cart line with this article, taking the first match. Its ids
            // let the in-progress marker point at a line already shown; for a new article they are
            // all null.
            val cartItemFromStorage = cartItemsStorage.cartItemsFlow
                .value
                .find { it.productArticle == productArticle }
            val cartItemInProgress = CartItemInProgress(
                cartItemId = cartItemFromStorage?.cartId,
                parentCartItemId = cartItemFromStorage?.parentCartId,
                productId = cartItemFromStorage?.productId,
                productArticle = productArticle,
            )

            // The marker is added before the request starts. It is removed in finally, so it is
            // cleared whether the mutation returns, throws, or fails while resolving the cart id.
            cartItemsStorage.addInProgress(cartItemInProgress)
            return@executeRequest try {
                val loyaltyInput = presentIfNotNull(loyalty)
                // addWithMarketingPrice is a non-null Boolean, so presentIfNotNull always gives a
                // present value and false is sent explicitly. A null loyalty, by contrast, becomes
                // Absent and the field is left out of the mutation.
                val addWithMarketingPriceInput = presentIfNotNull(addWithMarketingPrice)
                val cartId = resolveCartId()
                val response = apolloClient.mutation(
                    AddToCartNewMutation(
                        cartId = cartId,
                        article = productArticle,
                        loyalty = loyaltyInput,
                        quantity = quantity,
                        addWithMarketingPrice = addWithMarketingPriceInput,
                        isCredit = isCredit,
                        publicId = publicUserIdOrEmpty,
                        regionId = cityCode
                    )
                ).execute()
                response
            } finally {
                cartItemsStorage.removeInProgress(cartItemInProgress)
            }
        }?.payload?.cart?.fragment?.let {
            // Runs after the finally block, so the in-progress marker is already gone by the time
            // the new items reach storage.
            cartItemsStorage.replaceCartItems(items = cartMapper.mapCartItems(cartFragment = it))
            cartMapper.mapCartData(cartFragment = it)
        }

    /**
     * Same flow as addToCartNew, but it uses the short mutation and returns nothing. Only the
     * bundle item list is mapped into storage; there is no full cart data to give back.
     */
    suspend fun addToCartShort(
        productArticle: String,
        addWithMarketingPrice: Boolean = false,
        loyalty: LoyaltyInput? = null,
        quantity: Int = 1,
        isCredit: Boolean = false,
    ) {
        executeRequest {
            val cartItemFromStorage = cartItemsStorage.cartItemsFlow
                .value
                .find { it.productArticle == productArticle }
            val cartItemInProgress = CartItemInProgress(
                cartItemId = cartItemFromStorage?.cartId,
                parentCartItemId = cartItemFromStorage?.parentCartId,
                productId = cartItemFromStorage?.productId,
                productArticle = productArticle,
            )

            cartItemsStorage.addInProgress(cartItemInProgress)
            return@executeRequest try {
                val loyaltyInput = presentIfNotNull(loyalty)
                val addWithMarketingPriceInput = presentIfNotNull(addWithMarketingPrice)
                val cartId = resolveCartId()
                val response = apolloClient.mutation(
                    AddToCartShortMutation(
                        cartId = cartId,
                        article = productArticle,
                        loyalty = loyaltyInput,
                        quantity = quantity,
                        addWithMarketingPrice = addWithMarketingPriceInput,
                        isCredit = isCredit,
                        publicId = publicUserIdOrEmpty,
                        regionId = cityCode
                    )
                ).execute()
                response
            } finally {
                cartItemsStorage.removeInProgress(cartItemInProgress)
            }
        }?.payload?.cart?.fragment?.let {
            // mapCartBundleItems takes the short mutation's fragment directly, whereas the full
            // variants go through mapCartItems on a cart fragment.
            cartItemsStorage.replaceCartItems(items = cartMapper.mapCartBundleItems(cartItemsFragment = it))
        }
    }

    /**
     * Every argument is required here, unlike the defaults on the other add calls. The response is
     * never read, so cartItemsStorage only sees the in-progress marker come and go. A caller that
     * needs fresh items must follow up with getCart or getCartItems.
     */
    suspend fun addToCartEmpty(
        productArticle: String,
        addWithMarketingPrice: Boolean,
        loyalty: LoyaltyInput?,
        quantity: Int,
        isCredit: Boolean,
    ) {
        executeRequest {
            val cartItemFromStorage = cartItemsStorage.cartItemsFlow
                .value
                .find { it.productArticle == productArticle }
            val cartItemInProgress = CartItemInProgress(
                cartItemId = cartItemFromStorage?.cartId,
                parentCartItemId = cartItemFromStorage?.parentCartId,
                productId = cartItemFromStorage?.productId,
                productArticle = productArticle,
            )

            cartItemsStorage.addInProgress(cartItemInProgress)
            return@executeRequest try {
                val addWithMarketingPriceInput = presentIfNotNull(addWithMarketingPrice)
                val loyaltyInput = presentIfNotNull(loyalty)
                val cartId = resolveCartId()
                val response = apolloClient.mutation(
                    AddToCartEmptyMutation(
                        cartId = cartId,
                        article = productArticle,
                        loyalty = loyaltyInput,
                        quantity = quantity,
                        addWithMarketingPrice = addWithMarketingPriceInput,
                        isCredit = isCredit,
                        publicId = publicUserIdOrEmpty,
                        regionId = cityCode
                    )
                ).execute()

                response
            } finally {
                cartItemsStorage.removeInProgress(cartItemInProgress)
            }

        }
    }

    /**
     * Adds an item under a parent basket line. The marker's parent is always parentBasketId, even
     * if the storage line found for this article has another parent.
     */
    suspend fun addRelatedItem(
        productArticle: String,
        parentBasketId: String,
        quantity: Int,
    ): CartDataFull? =
        executeRequest {
            val cartItemFromStorage = cartItemsStorage.cartItemsFlow
                .value
                .find { it.productArticle == productArticle }
            // parentCartItemId comes from the argument rather than from storage, so the
            // in-progress marker appears under the requested parent.
            val cartItemInProgress = CartItemInProgress(
                cartItemId = cartItemFromStorage?.cartId,
                parentCartItemId = parentBasketId,
                productId = cartItemFromStorage?.productId,
                productArticle = productArticle,
            )

            cartItemsStorage.addInProgress(cartItemInProgress)
            return@executeRequest try {
                val cartId = resolveCartId()
                val response = apolloClient.mutation(
                    AddRelatedItemMutation(
                        cartId = cartId,
                        article = productArticle,
                        parentBasketId = parentBasketId,
                        quantity = quantity,
                        publicId = publicUserIdOrEmpty,
                        regionId = cityCode,
                    )
                ).execute()

                response
            } finally {
                cartItemsStorage.removeInProgress(cartItemInProgress)
            }
        }?.payload?.cart?.fragment?.let {
            cartItemsStorage.replaceCartItems(items = cartMapper.mapCartItems(cartFragment = it))
            cartMapper.mapCartData(cartFragment = it)
        }

    suspend fun addRelatedItemShort(
        productArticle: String,
        parentBasketId: String,
        quantity: Int,
    ) {
        executeRequest {
            // Matching on the parent as well as the article picks the line under this parent when
            // the same article is attached to several parents.
            val cartItemFromStorage = cartItemsStorage.cartItemsFlow
                .value
                .find {
                    it.productArticle == productArticle && it.parentCartId == parentBasketId
                }
            val cartItemInProgress = CartItemInProgress(
                cartItemId = cartItemFromStorage?.cartId,
                parentCartItemId = parentBasketId,
                productId = cartItemFromStorage?.productId,
                productArticle = productArticle,
            )

            cartItemsStorage.addInProgress(cartItemInProgress)
            return@executeRequest try {
                val cartId = resolveCartId()
                val response = apolloClient.mutation(
                    AddRelatedItemShortMutation(
                        cartId = cartId,
                        article = productArticle,
                        parentBasketId = parentBasketId,
                        quantity = quantity,
                        publicId = publicUserIdOrEmpty,
                        regionId = cityCode,
                    )
                ).execute()

                response
            } finally {
                cartItemsStorage.removeInProgress(cartItemInProgress)
            }
        }?.payload?.cart?.fragment?.let {
            cartItemsStorage.replaceCartItems(items = cartMapper.mapCartBundleItems(cartItemsFragment = it))
        }
    }

    /**
     * Delegates to addGiftCardsBody, which takes the client explicitly. The result is ignored, so
     * cart storage is not refreshed by this call.
     */
    suspend fun addGiftCards(cards: List<LoyaltyCardInput>) {
        executeRequest { addGiftCardsBody(cards, apolloClient) }
    }

    /**
     * Works like addGiftCards but for digital gift cards, again without refreshing cart storage.
     */
    suspend fun addDigitalGiftCards(cards: List<cartinput.DigitalGiftCardInput>) {
        executeRequest { addDigitalGiftCardsBody(cards, apolloClient) }
    }

    suspend fun changeQuantity(
        cartItemId: String,
        quantity: Int,
        addWithMarketingPrice: Boolean? = null,
        loyalty: LoyaltyInput? = null,
    ): CartDataFull? =
        executeRequest {
            // Changes a line's quantity without an in-progress marker, unlike add and delete. The
            // null defaults for addWithMarketingPrice and loyalty become Absent, so those fields
            // are omitted rather than sent as null.
            val cartId = resolveCartId()
            val addWithMarketingPriceInput = presentIfNotNull(addWithMarketingPrice)
            val loyaltyInput = presentIfNotNull(loyalty)
            val response = apolloClient.mutation(
                ChangeQuantityMutation(
                    cartId = cartId,
                    id = cartItemId,
                    quantity = quantity,
                    addMarketingPrice = addWithMarketingPriceInput,
                    loyalty = loyaltyInput,
                    publicId = publicUserIdOrEmpty,
                    regionId = cityCode,
                )
            ).execute()

            response
        }?.payload?.cart?.fragment?.let {
            cartItemsStorage.replaceCartItems(items = cartMapper.mapCartItems(cartFragment = it))
            cartMapper.mapCartData(cartFragment = it)
        }


    /**
     * Here the body helper is passed the bundle id and optional loyalty. The returned cart
     * replaces storage the same way the other full-cart calls do.
     */
    suspend fun deleteBundle(bundleId: String, loyalty: LoyaltyInput? = null): CartDataFull? =
        executeRequest { deleteBundleBody(loyalty, apolloClient, bundleId) }
            .payload
            ?.cart
            ?.fragment
            ?.let {
                cartItemsStorage.replaceCartItems(items = cartMapper.mapCartItems(cartFragment = it))
                cartMapper.mapCartData(cartFragment = it)
            }

    suspend fun deleteItem(cartItemId: String, loyalty: LoyaltyInput? = null): CartDataFull? =
        executeRequest {
            // Looks up the line by its cart id. If it is not in storage, the marker still carries
            // cartItemId but has null parent, product and article.
            val cartItemFromStorage = cartItemsStorage.cartItemsFlow.value
                .find { it.cartId == cartItemId }
            val cartItemInProgress = CartItemInProgress(
                cartItemId = cartItemId,
                parentCartItemId = cartItemFromStorage?.parentCartId,
                productId = cartItemFromStorage?.productId,
                productArticle = cartItemFromStorage?.productArticle,
            )

            cartItemsStorage.addInProgress(cartItemInProgress)
            return@executeRequest try {
                val cartId = resolveCartId()
                val loyaltyInput = presentIfNotNull(loyalty)
                val response = apolloClient.mutation(
                    DeleteItemMutation(
                        cartId = cartId,
                        id = cartItemId,
                        loyalty = loyaltyInput,
                        publicId = publicUserIdOrEmpty,
                        regionId = cityCode,
                    )
                ).execute()

                response
            } finally {
                cartItemsStorage.removeInProgress(cartItemInProgress)
            }
        }?.payload?.cart?.fragment?.let {
            cartItemsStorage.replaceCartItems(items = cartMapper.mapCartItems(cartFragment = it))
            cartMapper.mapCartData(cartFragment = it)
        }

    /**
     * Removes several lines in one request through deleteItemsBody. No in-progress markers are set
     * for the deleted ids.
     */
    suspend fun deleteItems(
        cartItemIds: List<String>,
        loyalty: LoyaltyInput? = null,
    ): CartDataFull? =
        executeRequest { deleteItemsBody(cartItemIds, apolloClient, loyalty) }
            .payload
            ?.cart
            ?.fragment
            ?.let {
                cartItemsStorage.replaceCartItems(items = cartMapper.mapCartItems(cartFragment = it))
                cartMapper.mapCartData(cartFragment = it)
            }

    suspend fun deleteRelatedItem(
        parentCartId: String,
        cartItemId: String,
    ): CartDataFull? =
        executeRequest {
            // parentCartId goes to the mutation, but the marker's parent is taken from the stored
            // line. If the line is missing, that parent is null.
            val cartItemFromStorage = cartItemsStorage.cartItemsFlow.value
                .find { it.cartId == cartItemId }
            val cartItemInProgress = CartItemInProgress(
                cartItemId = cartItemId,
                parentCartItemId = cartItemFromStorage?.parentCartId,
                productId = cartItemFromStorage?.productId,
                productArticle = cartItemFromStorage?.productArticle,
            )

            cartItemsStorage.addInProgress(cartItemInProgress)
            return@executeRequest try {
                val cartId = resolveCartId()
                val response = apolloClient.mutation(
                    DeleteRelatedItemMutation(
                        cartId = cartId,
                        parentCartId = parentCartId,
                        cartItemId = cartItemId,
                        publicId = publicUserIdOrEmpty,
                        regionId = cityCode,
                    )
                ).execute()

                response
            } finally {
                cartItemsStorage.removeInProgress(cartItemInProgress)
            }
        }?.payload?.cart?.fragment?.let {
            cartItemsStorage.replaceCartItems(items = cartMapper.mapCartItems(cartFragment = it))
            cartMapper.mapCartData(cartFragment = it)
        }

    /**
     * Overload of addToCartEmpty for a batch of ordinary item inputs. Like the single-item version
     * it ignores the response, and it sets no in-progress markers.
     */
    suspend fun addToCartEmpty(items: List<CartItemsInputOrdinary>) {
        executeRequest { addItemsToCartEmptyBody(items, apolloClient) }
    }

    /**
     * Calls the loyalty service directly instead of through executeRequest. Any failure handling
     * therefore depends on the service and mapper rather than on BaseRepository.
     */
    suspend fun getAllLoyaltyItems(): LoyaltyPrivileges {
        val privileges = loyaltyService.getPrivileges()
        return cartGsonMapper.mapPrivileges(privileges)
    }

    suspend fun getAppliedLoyaltyItems(): List<CartLoyaltyItem> =
        executeRequest {
            // Reads only the loyalty items applied to this cart, in contrast to
            // getAllLoyaltyItems, which lists privileges from the loyalty service.
            val cartId = resolveCartId()
            val response = apolloClient.query(
                AppliedLoyaltyItemsQuery(
                    cartId = cartId,
                    publicId = publicUserIdOrEmpty,
                    regionId = cityCode,
                )
            ).execute()

            response
        }?.payload?.items?.let { cartMapper.mapLoyaltyCards(items = it) }.orDefault()

    suspend fun getPartnersLoyaltyPrograms(): List<CartPartnersLoyaltyProgram> =
        executeRequest {
            val cartId = resolveCartId()
            val response = apolloClient.query(
                PartnersLoyaltyProgramsQuery(
                    cartId = cartId,
                    publicId = publicUserIdOrEmpty,
                    regionId = cityCode,
                )
            ).execute()

            response
        }?.payload?.items?.let { cartMapper.mapLoyaltyPrograms(items = it) }.orDefault()

    suspend fun updateCartDiscounts(): CartDataFull? =
        executeRequest {
            val cartId = resolveCartId()
            // Sends a loyalty input with an empty card list and marketing price explicitly false.
            // The server then recalculates discounts from that input, and the refreshed cart
            // replaces storage.
            val loyaltyInput = presentIfNotNull(
                LoyaltyInput(
                    loyaltyCards = emptyList(),
                )
            )
            val addWithMarketingPrice = present(false)
            val response = apolloClient.mutation(
                UpdateCartDiscountsMutation(
                    cartId = cartId,
                    loyalty = loyaltyInput,
                    addMarketingPrice = addWithMarketingPrice,
                    publicId = publicUserIdOrEmpty,
                    regionId = cityCode,
                )
            ).execute()

            response
        }?.payload?.cart?.fragment?.let {
            cartItemsStorage.replaceCartItems(items = cartMapper.mapCartItems(cartFragment = it))
            cartMapper.mapCartData(cartFragment = it)
        }

    suspend fun updateCartLoyaltyCards(loyalty: LoyaltyInput): List<String> =
        executeRequest {
            val cartId = resolveCartId()
            val loyaltyInput = presentIfNotNull(loyalty)
            // Uses the same discount mutation as updateCartDiscounts, but with the caller's
            // loyalty cards. It returns only the card numbers the resulting cart holds; for
            // example, two cards in the response give a list of their two numbers.
            val addWithMarketingPriceInput = present(false)
            val response = apolloClient.mutation(
                UpdateCartDiscountsMutation(
                    cartId = cartId,
                    loyalty = loyaltyInput,
                    addMarketingPrice = addWithMarketingPriceInput,
                    publicId = publicUserIdOrEmpty,
                    regionId = cityCode,
                )
            ).execute()

            response
        }
            ?.payload
            ?.cart
            ?.fragment
            ?.loyaltyCards
            ?.map {
                it.loyaltyCard.number
            }.orDefault()

    /**
     * Returns the service's clearCart result as is. Cart storage is not touched here.
     */
    suspend fun fetchCartData(): CartClear? =
        cartService.clearCart()


    suspend fun getCartItems() {
        executeRequest {
            val cartId = resolveCartId()
            // Arguments are positional in the order cartId, public user id, city code, vendorName.
            // The payload carries the items fragment directly rather than nested under a cart.
            val response = apolloClient.query(
                CartItemsQuery(cartId, publicUserIdOrEmpty, cityCode, vendorName)
            ).execute()
            response
        }?.payload?.fragment?.let {
            cartItemsStorage.replaceCartItems(items = cartMapper.mapCartBundleItems(cartItemsFragment = it))
        }
    }

    suspend fun selectGifts(bundleId: String, gifts: List<GiftSelection>): CartDataFull? =
        executeRequest {
            val cartId = resolveCartId()
            // presentIfNotNull(null) yields Absent, so the loyalty field is always left out of the
            // gift selection mutation.
            val loyaltyInput = presentIfNotNull(null)
            val response = apolloClient.mutation(
                SelectGiftsMutation(
                    cartId = cartId,
                    basketId = bundleId,
                    gifts = gifts,
                    loyalty = loyaltyInput,
                    publicId = publicUserIdOrEmpty,
                    regionId = cityCode,
                )
            ).execute()
            response
        }?.payload?.cart?.fragment?.let {
            cartItemsStorage.replaceCartItems(items = cartMapper.mapCartItems(cartFragment = it))
            cartMapper.mapCartData(cartFragment = it)
        }


    suspend fun getAeroflotRestrictions(): CartAeroflotRestrictions? {
        // With no token stored, this fetches or requests a public user id first and discards the
        // returned value. The restrictions request itself takes no cart id.
        if (accessTokenOrEmpty.isEmpty()) {
            takeOrRequestPublicUserId()
        }

        // Maps the restrictions only when the payload carries them, otherwise returns null.
        return executeRequest {
            val response = getAeroflotRestrictionsBody(apolloClient)
            response
        }?.payload?.restrictions?.let {
            cartMapper.mapAeroflotRestrictions(it)
        }
    }

    /**
     * Passes straight through to the logistics service, with no executeRequest wrapper and no
     * mapping.
     */
    suspend fun getLogistics() = logisticsService.canLogistics()
    // endregion

    // region gson services
    suspend fun checkAeroflotParticipantNumber(participantNumber: String): Boolean {
        // Returns only the success flag of the validation response; any other fields in that
        // response are dropped.
        return cartService.validateAeroflotBonusCard(participantNumber).success
    }

    /**
     * Проверка смс кода
     * @param phone телефон покупателя
     * @param smsCode sms код
     */
    suspend fun checkCouponSmsCode(phone: String, smsCode: String) =
        cartGsonMapper.mapSmsResponse(cartService.checkApprovalCode(LoyaltyCheckSmsCodeRequestBody(phone, smsCode)))

    /**
     * Проверка карты по cvc коду
     * @param phone телефон покупателя
     * @param smsCode sms код
     * @param card номер карты
     * @param cvc cvc код
     * @param fullCardNumber полный номер карты
     */
    suspend fun checkCVC(
        phone: String,
        smsCode: String,
        card: String,
        cvc: String,
        fullCardNumber: String,
    ) = cartGsonMapper.mapSmsResponse(
        cartService.getCardInfoByCvc(
            LoyaltyCheckCVCRequestBody(
                phone,
                smsCode,
                card,
                cvc,
                fullCardNumber
            )
        )
    )

    /**
     * Проверка подарочной карты
     * @param phone телефон покупателя
     * @param smsCode sms код
     * @param card номер карты
     */
    suspend fun checkGiftCard(phone: String, smsCode: String, card: String) =
        cartGsonMapper.mapSmsResponse(
            cartService.getGiftCardInfo(
                LoyaltyCheckGiftCardRequestBody(
                    phone,
                    smsCode,
                    card
                )
            )
        )

    /**
     * Отправка смс кода по телефону
     * @param phone телефон покупателя
     */
    suspend fun sendSmsToConfirmUser(phone: String) =
        cartGsonMapper.mapSmsResponse(cartService.sendLoyaltySms(LoyaltySmsRequestBody(phone)))
    // endregion

    suspend fun getUpsale(): List<CartUpsale> = executeRequest {
        // Each upsale entry is mapped from its nested upsale object. A null response or item list
        // gives an empty list through the standard orEmpty.
        val cartId = resolveCartId()
        val response = apolloClient.query(
            UpsaleQuery(
                cartId = cartId,
                publicId = publicUserIdOrEmpty,
                regionId = cityCode,
            )
        ).execute()
        response
    }?.payload
        ?.items
        ?.map { upsale ->
            cartMapper.mapUpsale(upsale.upsale)
        }
        .orEmpty()


    /**
     * Creates an order through orderLinkService, then builds a thank-you URL and a checkout URL
     * from the returned public id. The credit parameters are optional and only affect the checkout
     * URL's query string.
     */
    suspend fun getOrderInfo(
        userPhone: String,
        userName: String,
        isCreditType: Boolean,
        userEmail: String,
        creditProgramNumber: String? = null,
        creditProgramService: String? = null,
        creditType: ProductV2CreditType? = null,
    ): OrderInfo {
        // userPhone is expected without the country prefix; "+7" is put in front, so "9001112233"
        // becomes "+79001112233".
        val phoneNumber = "+7$userPhone"
        // The request's oneClick field gets "3" for a credit order and "0" otherwise.
        val orderType = if (isCreditType) "3" else "0"
        // An empty stored bonus number becomes null, so the service is not given an empty string.
        val aeroflotNumber = preferences.aeroflotBonusNumber.takeIf { it.isNotEmpty() }

        val orderN = orderLinkService.getOrderLink(
            phone = phoneNumber,
            name = userName,
            email = userEmail,
            oneClick = orderType,
            aeroflotBonusCard = aeroflotNumber,
            creditProgramNumber = creditProgramNumber,
            creditProgramService = creditProgramService,
        ).publicId

        // Path ends in checkout/thankyou/<orderN> and has no query parameters.
        val orderThankYouUrl = generalEndpointProvider.endpointUriBuilder()
            .appendPath("checkout")
            .appendPath("thankyou")
            .appendPath(orderN)
            .build()
            .toString()

        // Appending an empty segment ends the path with a separator before any query. For example,
        // an order id ABC with only creditType set gives .../checkout/ABC/?type=<creditType.type>.
        val orderUrl = generalEndpointProvider.endpointUriBuilder()
            .appendPath("checkout")
            .appendPath(orderN)
            .appendPath("")
            .apply {
                // Each query parameter is added only when its argument is non-null, in the fixed
                // order creditProgramNumber, creditProgramService, type.
                if (creditProgramNumber != null) {
                    appendQueryParameter("creditProgramNumber", creditProgramNumber)
                }
                if (creditProgramService != null) {
                    appendQueryParameter("creditProgramService", creditProgramService)
                }
                if (creditType != null) {
                    appendQueryParameter("type", creditType.type)
                }
            }
            .build()
            .toString()

        return OrderInfo(orderN, orderThankYouUrl, orderUrl)
    }
}
