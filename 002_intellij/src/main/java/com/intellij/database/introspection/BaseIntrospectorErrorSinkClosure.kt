/*
 * A PairConsumer that accepts an error message and throwable and does nothing with either.
 */
package com.intellij.database.introspection

import com.intellij.util.PairConsumer

internal object BaseIntrospectorErrorSinkClosure : PairConsumer<String, Throwable> {
  // errors are ignored
  override fun consume(s: String, t: Throwable) { }
}
