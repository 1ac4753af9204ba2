/*
 * Wraps a piece of text as a chunk whose readonly flag is the protected argument.
 */
package com.intellij.database.scripting

class Chunk(val t: CharSequence,
            val protected: Boolean = false) : com.intellij.database.util.TextWithRanges.Chunk {
  override fun getText() = t

  override fun readonly() = protected

  override fun toString() = t.toString()
}
