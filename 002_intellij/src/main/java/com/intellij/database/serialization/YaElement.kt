package com.intellij.database.serialization

import com.intellij.util.containers.hash.LinkedHashMap
import java.io.Serializable

/**
 * One node of a [YaDocument]: a kind, an optional name, its properties in insertion order and its
 * child nodes in document order.
 */
data class YaElement(
  var kind: String,
  var name: String? = null,
  var properties: MutableMap<String, Any> = LinkedHashMap<String, Any>(),
  var children: MutableList<YaElement> = ArrayList<YaElement>()
) : Serializable
