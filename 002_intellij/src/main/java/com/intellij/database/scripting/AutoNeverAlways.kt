package com.intellij.database.scripting

/**
 * A three-way choice of a scripting option: decide by the case at hand, never, or always.
 */
enum class AutoNeverAlways(val displayName: String) {
  /**
   * toString returns displayName, so changing a display name changes the text shown for that
   * choice.
   */
  AUTO("auto"), NEVER("never"), ALWAYS("always");

  /**
   * Returns the display name, so the choice reads well when shown directly.
   */
  override fun toString() = displayName
}
