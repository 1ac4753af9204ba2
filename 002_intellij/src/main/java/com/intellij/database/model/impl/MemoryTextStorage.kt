/*
 * Keeps element source texts and versions in two concurrent in-memory maps, both keyed by a string
 * built from the element's model hash code and its dbPath. Deletes take effect at once, so the
 * delete queue never has anything to process, and write sessions run the action on the calling
 * thread.
 */
package com.intellij.database.model.impl

import com.intellij.database.model.ModelTextStorage
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.scripting.CompositeText
import com.intellij.database.scripting.copy
import java.util.concurrent.ConcurrentHashMap

class MemoryTextStorage : ModelTextStorage {
  private val content = ConcurrentHashMap<String, CompositeText>()
  private val versions = ConcurrentHashMap<String, Long>()

  override fun save(element: BasicSourceAware, text: CompositeText?) {
    val key = element.composeElementKey()
    when (text) {
      // A null text clears the entry, so a later load returns null and hasExistingSources returns
      // false.
      null -> content.remove(key)
      else -> content[key] = text.copy()
    }
  }

  override fun queueDelete(element: BasicElement) {
    // Only the text is removed; any stored version stays in versions.
    content.remove(element.composeElementKey())
  }

  override fun processDeleteQueue() {
  }

  override fun load(element: BasicSourceAware): CompositeText? {
    return content[element.composeElementKey()]
  }

  override fun hasExistingSources(element: BasicElement): Boolean {
    if (element !is BasicSourceAware) return true

    return content.containsKey(element.composeElementKey())
  }

  override fun writeSession(runnable: Runnable) {
    runnable.run()
  }

  override fun getVersion(element: BasicElement): Long? {
    return versions[element.composeElementKey()]
  }

  override fun setVersion(element: BasicElement, version: Long?) {
    val key = element.composeElementKey()

    if (version != null) {
      versions[key] = version
    }
    else {
      versions.remove(key)
    }
  }

  private fun BasicElement.composeElementKey() :String {
    val elementModel : BasicModel? = this.model
    // Elements without a model get prefix 0; e.g. model hash 42 and path db, public, t give key
    // 42/db/public/t.
    val modelId = elementModel?.hashCode() ?: 0

    return modelId.toString() + "/" + dbPath.joinToString("/")
  }
}
