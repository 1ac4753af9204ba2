/*
 * Linear lookups: findFirst returns the first matching node, and getProperty the first same-named
 * property's value, each null when nothing matches.
 */
@file:JvmName("ModelConvertersKt")

package com.intellij.database.serialization

fun ModelMem.findFirst(predicate: (ModelElementMem) -> Boolean): ModelElementMem? {
  for (element in nodes) {
    if (predicate(element)) return element
  }
  return null
}

fun ModelElementMem.getProperty(propertyName: String): String? {
  for (p in properties) {
    if (p.name == propertyName) {
      return p.value
    }
  }
  return null
}
