/*
 * Holds an optional header text and an optional footer text; either may be null.
 */
package com.intellij.database.scripting

data class HeaderFooter(val header:String?, val footer:String?)
