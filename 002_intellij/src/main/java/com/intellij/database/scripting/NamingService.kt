/*
 * Declares a single operation that turns a name into the text used for it in a script.
 */
package com.intellij.database.scripting

interface NamingService {
  fun nameToScript(name: String): String
}
