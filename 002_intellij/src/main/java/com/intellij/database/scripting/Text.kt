/*
 * Text built from Chunk pieces, exposed to TextWithRanges through getChunks; toString concatenates
 * the chunks.
 */
package com.intellij.database.scripting

import com.intellij.database.util.TextWithRanges

class Text : TextWithRanges {
  constructor() {}

  constructor(s: CharSequence, z: Boolean = false) : this() {
    children += Chunk(s.toString(), z)
  }

  override fun getChunks() = children
  val children = ArrayList<Chunk>()

  operator fun String.unaryMinus() {
    children.add(Chunk(this))
  }

  operator fun String.unaryPlus() {
    // Unary plus adds a chunk with its flag set to true, while unary minus leaves the flag at its
    // default.
    children.add(Chunk(this, true))
  }

  override fun toString(): String = children.joinToString("")
}
