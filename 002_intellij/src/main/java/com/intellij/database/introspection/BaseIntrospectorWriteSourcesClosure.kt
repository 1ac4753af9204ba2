/*
 * Turns a no-argument Kotlin function into a Runnable that calls it on each run.
 */
package com.intellij.database.introspection

class BaseIntrospectorWriteSourcesClosure(private val r: () -> Unit) : Runnable {
  override fun run() = r()
}
