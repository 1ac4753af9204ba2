/*
 * Reads stored option values, using the option's default when a value is absent or mistyped.
 */
package com.intellij.database.scripting

interface ScriptingOptions {
  operator fun <O: Any> get(option: ScriptingOption<O>): O =
    getStoredValue(option)?.castTo(option.valueClass) ?: option.defaultValue
  fun getStoredValue(option: ScriptingOption<*>): Any?
}
