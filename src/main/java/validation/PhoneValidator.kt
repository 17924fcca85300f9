package validation

/**
 * The phone field's validator that the cart and feedback view models are given; the cart checks a
 * phone by its digits (formatters.phoneDigits) and calls no member of it.
 */
class PhoneValidator
