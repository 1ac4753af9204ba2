/*
 * Implements the text storage contract as a no-op: saves and deletes are dropped and loads and
 * versions come back null, yet every element reports existing sources and write sessions just run
 * the action.
 */
package com.intellij.database.model.impl

import com.intellij.database.model.ModelTextStorage
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.scripting.CompositeText

object BlackHoleTextStorage : ModelTextStorage {
  override fun save(element: BasicSourceAware, sourceText: CompositeText?) {}
  override fun queueDelete(element: BasicElement) {}
  override fun processDeleteQueue() {}
  override fun load(element: BasicSourceAware): CompositeText? = null
  override fun getVersion(element: BasicElement): Long? = null
  override fun setVersion(element: BasicElement, version: Long?) {}
  override fun hasExistingSources(element: BasicElement) = true
  override fun writeSession(runnable: Runnable) = runnable.run()
}
