/*
 * Resolves every scripting option to its default value and never reports a stored one.
 */
package com.intellij.database.scripting

object DefaultScriptingOptions : ScriptingOptions {
  override fun <O : Any> get(option: ScriptingOption<O>): O = option.defaultValue
  override fun getStoredValue(option: ScriptingOption<*>): Any? = null
}
