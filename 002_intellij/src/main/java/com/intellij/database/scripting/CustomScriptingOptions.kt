/*
 * Supplies scripting option values from a fixed map; options missing from the map give null.
 */
package com.intellij.database.scripting

/**
 * Custom scripting options.
 */
class CustomScriptingOptions(val options: Map<ScriptingOption<*>, Any?>) : ScriptingOptions {
  override fun getStoredValue(option: ScriptingOption<*>): Any? = options[option]
}
