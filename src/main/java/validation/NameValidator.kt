package validation

/**
 * The name field's validator that the cart and feedback view models are given; the cart checks a
 * name through validators.isValidName and calls no member of it.
 */
class NameValidator
