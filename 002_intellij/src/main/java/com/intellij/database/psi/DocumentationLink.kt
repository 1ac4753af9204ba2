/*
 * Holds a link target and its caption, and builds the HTML anchor once, when the link is created.
 */
package com.intellij.database.psi

data class DocumentationLink(val reference: String, val caption: String) {
  val htmlText: String = "<a href='$reference'>$caption</a>"
}
