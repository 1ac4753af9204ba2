/*
 * A serializable document with a property map and a required head element.
 */
package com.intellij.database.serialization

import com.intellij.util.containers.hash.LinkedHashMap
import java.io.Serializable

data class YaDocument(
  var properties: MutableMap<String, Any> = LinkedHashMap<String, Any>(),
  var head: YaElement
 ) : Serializable
