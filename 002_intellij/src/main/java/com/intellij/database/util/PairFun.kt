@file:JvmName("PairFun")

package com.intellij.database.util

/**
 * Splits "a<delimiter>b" at the first delimiter into (a, b); without the delimiter the second part is empty.
 */
fun unPair(text: String, delimiter: Char): Pair<String, String> {
  val p = text.indexOf(delimiter)
  // Only the first delimiter splits: "a=b=c" with '=' gives ("a", "b=c").
  return if (p < 0) Pair(text, "") else Pair(text.substring(0, p), text.substring(p + 1))
}
