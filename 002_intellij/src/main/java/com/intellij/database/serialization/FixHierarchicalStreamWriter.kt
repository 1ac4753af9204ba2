/*
 * Wraps an XStream writer and escapes NUL characters in attribute values with hackChar0 before
 * delegating; every other call, node text included, goes straight to the wrapped writer.
 */
package com.intellij.database.serialization

import com.thoughtworks.xstream.io.HierarchicalStreamWriter

class FixHierarchicalStreamWriter(val writer: HierarchicalStreamWriter) : HierarchicalStreamWriter {

  override fun addAttribute(nameAttr: String?, valueAttr: String?) {
    // A null value is passed on as null.
    writer.addAttribute(nameAttr, valueAttr?.hackChar0())
  }

  override fun close() = writer.close()
  override fun endNode() = writer.endNode()
  override fun flush() = writer.flush()
  override fun setValue(value: String?) = writer.setValue(value)
  override fun startNode(name: String?) = writer.startNode(name)
  override fun underlyingWriter() = writer.underlyingWriter()
}
