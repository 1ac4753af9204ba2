@file:JvmName("FixHierarchicalStreamKt")

package com.intellij.database.serialization

// Escapes NUL characters in attribute values; the escape char itself is doubled
fun String.hackChar0(): String = replace("\uFFEF", "\uFFEF\uFFEF").replace("\u0000", "\uFFEF\uFFE0")
fun String.unHackChar0(): String = replace("\uFFEF\uFFE0", "\u0000").replace("\uFFEF\uFFEF", "\uFFEF")
