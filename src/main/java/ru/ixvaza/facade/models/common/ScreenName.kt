/*
 * Names screens by fixed string keys. Each entry stores its raw camel-case key in _value, and the
 * value property returns that key in lower case. For example, APP_RATING_COMMENT gives
 * apprating.comment and MAIN gives home. Callers that need the key exactly as written must read
 * _value. Callers that compare against lower-case keys must use value.
 */
package ru.ixvaza.facade.models.common

/**
 * Имена (ключи) экранов.
 */
enum class ScreenName(val _value: String) {
    /**
     * UNDEFINED carries the literal key undefined rather than an empty string, unlike
     * BlockType.UNKNOWN.
     */
    UNDEFINED("undefined"),
    DEEP_LINKS("deepLinks"),
    BRAND("brand"),
    ACCESSORIES("accessories"),
    UPSALE("upsale"),
    /**
     * The dotted keys of the app rating group keep their dot in value, and only the letters change
     * case. For example, APP_RATING_SEND_FAILURE gives apprating.sendfailure.
     */
    APP_RATING_COMMENT("appRating.Comment"),
    APP_RATING_OFFER("appRating.Offer"),
    APP_RATING_RATE("appRating.Rate"),
    APP_RATING_SEND_FAILURE("appRating.SendFailure"),
    APP_RATING_SEND_SUCCESS("appRating.SendSuccess"),
    APP_UPDATE_MINOR("appUpdateMinor"),
    APP_UPDATE_CRITICAL("appUpdateCritical"),
    APP_UPDATE_ONE_RETAIL("appUpdateOneRetail"),
    AUTH_PHONE("authPhone"),
    AUTH_CODE("authCode"),
    BADGES("badges"),
    /**
     * QR_CODE uses the short key qr, not a spelled-out name.
     */
    QR_CODE("qr"),
    CART("cart"),
    ABOUT_LOYALTY("aboutLoyalty"),
    ADD_COUPON_OR_CARD("addCouponOrCard"),
    BONUS_OPTION("bonusOption"),
    BONUS_WARNING("bonusWarning"),
    CVC_CODE("cvcCode"),
    DISABLE_PHONE_SHEET("disablePhoneSheet"),
    GIFTS_SINGLE("giftsSingle"),
    GIFTS_FEW("giftsFew"),
    LOYALTY("loyalty"),
    PART_PAYMENT_INFO("partPaymentInfo"),
    PAYMENTS_LIST_SHEET("paymentsListSheet"),
    CART_SMS_VERIFICATION_VIEW("cartSmsVerificationView"),
    CART_SPECIAL_PRICE_INFO("cartSpecialPriceInfo"),
    CHECKOUT_SELECT_BANK("checkoutSelectBank"),
    CHECKOUT_SCAN_QR("checkoutScanQR"),
    CREDIT("credit"),
    GALLERY("gallery"),
    GAME("game"),
    CITY_SELECTION("citySelection"),
    GEOLOCATION("geolocation"),
    GIFT_CARDS_INFO("giftCardsInfo"),
    GIFT_CARDS_OPTIONS("giftCardsOptions"),
    GIFT_CARDS_HELP_INFO("giftCardsHelpInfo"),
    GIFT_CARDS("giftCards"),
    INNOVATION_SWIPE("innovationSwipe"),
    INNOVATION_CATEGORIES("innovationCategories"),
    /**
     * INNOVATION_LISTING uses the bare key innovation. That key is a prefix of innovationSwipe and
     * innovationCategories but stays distinct from both once lower-cased.
     */
    INNOVATION_LISTING("innovation"),
    FILTERS("filters"),
    FILTERS_FULL_LIST("filtersFullList"),
    FILTERS_DROPDOWN("filtersDropdown"),
    FILTERS_INFO("filtersInfo"),
    SORT("sort"),
    /**
     * MAIN reports the key home, so its value does not follow the entry name.
     */
    MAIN("home"),
    NOTIFICATIONS_HISTORY("notificationsHistory"),
    ORDER_LIST("orderList"),
    ORDER_DETAILED("orderDetailed"),
    ORDER_PAYMENT_LIST("orderPaymentList"),
    ORDER_CANCEL("orderCancel"),
    ORDER_CLAIM_PURCHASE_SELECTION("orderClaimPurchaseSelection"),
    ORDER_CLAIM_APPLICATION_FORM("orderClaimApplicationForm"),
    ORDER_PRODUCT("orderProduct"),
    PERMISSION("permission"),
    PERSONAL_OFFER("personalOffer"),
    PRIVILEGES("privileges"),
    PRIVILEGES_TRANSACTIONS("privilegesTransactions"),
    /**
     * PRODUCT_CARD reports product, and the other product screens below use that key as a prefix.
     */
    PRODUCT_CARD("product"),
    PRODUCT_ABOUT("productAbout"),
    PRODUCT_NEED_AUTH("productNeedAuth"),
    PRODUCT_RATE("productRate"),
    PRODUCT_REVIEWS("productReviews"),
    PRODUCT_REVIEWS_SENT("productReviewsSent"),
    PRODUCT_THANK_YOU_SHEET("productThankYouSheet"),
    PRODUCT_IMAGE_SLIDER("productImageSlider"),
    HELP("help"),
    PROFILE("profile"),
    ABOUT_APP("aboutApp"),
    ADDRESS_LIST("addressList"),
    ADDRESS_CREATE("addressCreate"),
    ADDRESS_DELETE("addressDelete"),
    ADDRESS_EDIT("addressEdit"),
    ADDRESS_SUGGESTIONS("addressSuggestions"),
    COMPARE("compare"),
    COMPARE_CATEGORY_SHEET("compareCategorySheet"),
    COMPARE_CATEGORIES("compareCategories"),
    FAVORITES("favorites"),
    FEEDBACK("feedback"),
    FEEDBACK_CREATE("feedbackCreate"),
    FEEDBACK_ATTACHMENTS("feedbackAttachments"),
    FEEDBACK_FAILURE("feedbackFailure"),
    FEEDBACK_FINAL("feedbackFinal"),
    FEEDBACK_SELECT_SUBJECT("feedbackSelectSubject"),
    SUPPORT("support"),
    NOTIFICATIONS_SETTINGS("notificationsSettings"),
    ACCOUNT_EDITING("accountEditing"),
    DELETE_ACCOUNT("deleteAccount"),
    /**
     * CATALOG maps to categoryRouting and CATALOG_LISTING maps to category, so entry names and
     * keys use different terms here.
     */
    CATALOG("categoryRouting"),
    CATALOG_LISTING("category"),
    /**
     * The key searchresults is already lower case, so value returns it unchanged.
     */
    SEARCH_RESULT("searchresults"),
    SEARCH_SUGGESTION("searchSuggestion"),
    SHOPS("shops"),
    SHOPS_LIST("shopsList"),
    SHOPS_MAP("shopsMap"),
    STORIES("stories"),
    SUBSCRIBE_TO_PRODUCT("subscribeToProduct"),
    SUBSCRIBE_TO_PRODUCT_FINAL("subscribeToProductFinal"),
    VIDEO("video"),
    VPN_NOTIFICATIONS("vpnNotifications"),
    WEB_VIEW("webView"),
    WELCOME_BONUS_INFO("welcomeBonusInfo"),
    WELCOME_BONUS_EMAIL("welcomeBonusEmail"),
    WELCOME_BONUS_CODE("welcomeBonusCode"),
    WELCOME_BONUS_USER_INFO("welcomeBonusUserInfo"),
    PERIOD_PICKER("periodPicker"),
    ERROR("error"),
    ERROR_CONNECTION("errorConnection"),
    ACCOUNT_BLOCKED("accountBlocked"),
    /**
     * PURCHASE_SELECTION and APPLICATION_FORM have keys of their own, separate from
     * orderClaimPurchaseSelection and orderClaimApplicationForm.
     */
    PURCHASE_SELECTION("purchaseSelection"),
    APPLICATION_FORM("applicationForm"),
    LEGAL_ENTITY_ACCOUNTS_MAIN("legalEntityAccountsMain"),
    LEGAL_ENTITY_ACCOUNTS_CREATE("legalEntityAccountsCreate"),
    LEGAL_ENTITY_ACCOUNTS_EDIT("legalEntityAccountsEdit"),
    LEGAL_ENTITY_ACCOUNTS_SEARCH("legalEntityAccountsSearch"),
    LEGAL_ENTITY_ACCOUNTS_INVOICES("legalEntityAccountsInvoices"),
    /**
     * The semicolon ends the entry list so that the enum can declare the value property below.
     */
    LEGAL_ENTITY_ACCOUNTS_DELETE("legalEntityAccountsDelete");

    /**
     * This is a getter, so it lower-cases _value on every read and stores nothing. After
     * lower-casing, no two entries share a key; for example, legalEntityAccountsMain becomes
     * legalentityaccountsmain.
     */
    val value: String get() = _value.lowercase()
}
