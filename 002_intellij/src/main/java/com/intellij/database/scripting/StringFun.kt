/*
 * Small string helpers: the last character or null, conversion to "\n" line endings, and case
 * matching against an example string.
 */
@file:JvmName("StringFun")

package com.intellij.database.scripting

import com.intellij.openapi.util.text.StringUtil

fun CharSequence?.getLastChar(): Char? {
  if (this == null) {
    return null
  }
  val n = this.length
  if (n == 0) {
    return null
  }
  return this.get(n - 1)
}

fun String.toUnixLineEndings(): String = StringUtil.convertLineSeparators(this, "\n")

fun CharSequence.toUnixLineEndings(): CharSequence = StringUtil.convertLineSeparators(this, "\n")

fun String.adjustCaseSimilarTo(example: String): String {
  if (this.isEmpty() || example.isEmpty()) return this
  var isUpper = false
  var isLower = false
  // The first cased character of the example decides the case. For instance, "Abc" against "1x"
  // gives "abc", and an example with no letters leaves the string unchanged.
  for (i in 0..example.length - 1) {
    val c = example[i]
    isUpper = Character.isUpperCase(c)
    isLower = Character.isLowerCase(c)
    if (isUpper || isLower) break
  }
  return when {
    isUpper -> toUpperCase()
    isLower -> toLowerCase()
    else -> this
  }
}
