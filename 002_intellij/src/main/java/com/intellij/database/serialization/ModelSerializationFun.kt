/*
 * Helpers for the in-memory model: a check for database kinds treated as multi-database, trimming
 * that turns empty text into null, and lookups over the flat element list, which link elements
 * only through id and parentId. Each lookup scans nodes in list order and returns the first match,
 * or null.
 */
@file:JvmName("ModelSerializationFun")

package com.intellij.database.serialization

import org.jetbrains.dekaf.Mssql
import org.jetbrains.dekaf.Postgres
import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.Redshift
import org.jetbrains.dekaf.Sybase

fun Rdbms.isMultiDatabase(): Boolean {
  return this == Postgres.RDBMS || this == Redshift.RDBMS || this == Mssql.RDBMS || this == Sybase.RDBMS
}

/**
 * Maps an empty trimmed result to null, so "  " gives null while "a\n" stays "a\n".
 */
fun String?.normalize(): String? {
  val str = safeRTrim()
  if (str != null && str.isEmpty()) return null
  return str
}

// Trims trailing whitespace, but stops at a line feed
fun String?.safeRTrim(): String? {
  if (this == null) return null
  val n = this.length
  var p = n
  while (p > 0) {
    val c = this[p - 1]
    // A line feed ends the trim, so "x \n " becomes "x \n".
    if (Character.isWhitespace(c) && c != '\n') {
      p--
    }
    else {
      break
    }
  }
  // Returns the same instance when nothing was trimmed.
  return if (p == n) this else substring(0, p)
}

fun String?.startsWith(c: Char): Boolean {
  return this != null && !this.isEmpty() && get(0) == c
}


fun ModelMem.findElement(predicate: (element: ModelElementMem) -> Boolean): ModelElementMem? {
  for (node in nodes) {
    if (predicate(node)) {
      return node
    }
  }
  return null
}

fun ModelMem.findElement(id: Int): ModelElementMem? {
  for (node in nodes) {
    if (node.id == id) {
      return node
    }
  }
  return null
}

/**
 * A null id gives null without scanning.
 */
fun ModelMem.findElement(id: Int?): ModelElementMem? {
  if (id != null) {
    for (node in nodes) {
      if (node.id == id) {
        return node
      }
    }
  }
  return null
}

fun ModelMem.findParentOf(element: ModelElementMem?): ModelElementMem? {
  if (element != null) {
    for (node in nodes) {
      // If several nodes share an id, the first in list order wins.
      if (node.id == element.parentId) {
        return node
      }
    }
  }
  return null
}

fun ModelMem.findSibling(element: ModelElementMem?, siblingName: String?): ModelElementMem? {
  if (element != null && siblingName != null) {
    for (node in nodes) {
      // A sibling shares parent and kind; the element itself matches when siblingName equals its
      // own name.
      if (node.parentId == element.parentId && node.kind == element.kind && node.name == siblingName) {
        return node
      }
    }
  }
  return null
}

fun ModelMem.findChildOf(element: ModelElementMem?, childKind: String, childName: String?): ModelElementMem? {
  if (element != null && childName != null) {
    for (node in nodes) {
      if (node.parentId == element.id && node.kind == childKind && node.name == childName) {
        return node
      }
    }
  }
  return null
}

/**
 * Skips the pair when either side is null.
 */
fun MutableList<MutableNameAndValue>.add(name: String?, value: String?) {
  if (name != null && value != null) {
    val item = MutableNameAndValue(name, value)
    add(item)
  }
}

/**
 * Removes only the first entry with this name.
 */
fun MutableList<MutableNameAndValue>.remove(name: String) {
  val p = find(name)
  if (p != null) {
    remove(p)
  }
}

fun List<MutableNameAndValue>.find(name: String): MutableNameAndValue? {
  for (item in this) {
    if (item.name == name) {
      return item
    }
  }
  return null
}
