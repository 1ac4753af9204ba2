package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicScriptable

/**
 * Keeps the major objects of a schema that can be scripted.
 */
internal object AbstractScriptingServiceGetScriptableMajorObjectsClosure : (BasicMajorObject) -> Boolean {
  override fun invoke(o: BasicMajorObject): Boolean = o is BasicScriptable
}
