/*
 * Wraps an XStream reader and delegates every call, except that attribute values go through
 * unHackChar0, so NUL characters escaped by FixHierarchicalStreamWriter come back; node names and
 * text values are returned untouched.
 */
package com.intellij.database.serialization

import com.thoughtworks.xstream.converters.ErrorWriter
import com.thoughtworks.xstream.io.HierarchicalStreamReader

class FixHierarchicalStreamReader(val reader: HierarchicalStreamReader) : HierarchicalStreamReader {

  /**
   * The safe call keeps a missing attribute as null instead of unescaping it.
   */
  override fun getAttribute(index: Int) = reader.getAttribute(index)?.unHackChar0()

  override fun getAttribute(name: String?) = reader.getAttribute(name)?.unHackChar0()

  override fun appendErrors(errorWriter: ErrorWriter?) = reader.appendErrors(errorWriter)

  override fun close() = reader.close()

  override fun getAttributeCount() = reader.attributeCount
  override fun getAttributeName(i: Int) = reader.getAttributeName(i)
  override fun getAttributeNames() = reader.attributeNames
  override fun getNodeName() = reader.nodeName
  override fun getValue() = reader.value
  override fun hasMoreChildren() = reader.hasMoreChildren()
  override fun moveDown() = reader.moveDown()
  override fun moveUp() = reader.moveUp()
  override fun underlyingReader() = reader.underlyingReader()
}
