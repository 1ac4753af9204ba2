package com.intellij.database.scripting

/**
 * A name as the service's naming writes it, for joining name lists.
 */
internal class AbstractScriptingServiceScrClosure(private val service: AbstractScriptingService<*, *, *>) : (String) -> CharSequence {
  /**
   * Every name goes through the service's naming rather than being written raw.
   */
  override fun invoke(name: String): CharSequence = service.naming.nameToScript(name)
}
