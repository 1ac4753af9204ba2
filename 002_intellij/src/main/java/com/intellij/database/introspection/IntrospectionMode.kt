package com.intellij.database.introspection

/**
 * How a schema is introspected: everything again, only what changed since the last pass, or a few named objects.
 * The code is set as a query parameter, so query texts can test it with macros like `#INCREMENT:`.
 */
enum class IntrospectionMode(val code: String) {
  FULL("FULL"),
  INCREMENT("INCREMENT"),
  FRAGMENT("FRAGMENT");

  /**
   * True only for INCREMENT; FULL and FRAGMENT both give false here, and fragment is true only for
   * FRAGMENT.
   */
  val increment: Boolean get() = this == INCREMENT
  val fragment: Boolean get() = this == FRAGMENT
}
