/*
 * Holds one bank entry: its name, logo address, schema and package name, all nullable.
 */
package ru.ixvaza.bankapps.model

import wf.c_2

/**
 * Every property defaults to null, so a missing key leaves it null.
 */
internal data class ApiNspkBank(
  @field:c_2("bankName")
  var bankName: String? = null,
  @field:c_2("logoURL")
  var logoUrl: String? = null,
  @field:c_2("schema")
  var schema: String? = null,
  @field:c_2("package_name")
  var packageName: String? = null
)
