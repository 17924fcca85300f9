/*
 * Wraps an operation name and its OTP variables in one mutable object.
 */
package ru.ixvaza.graphql.model.sendotp

data class SendOtpGraphQLRequest(
    var operationName: String,
    var variables: SendOtpVariables,
)
