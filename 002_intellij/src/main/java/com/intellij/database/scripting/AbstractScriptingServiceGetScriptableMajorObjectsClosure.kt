package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicScriptable

/**
 * Keeps the major objects of a schema that a script can create: the database's own system tables
 * and views are left out.
 */
internal object AbstractScriptingServiceGetScriptableMajorObjectsClosure : (BasicMajorObject) -> Boolean {
  /**
   * Objects that are not scriptable are dropped first; the system flag is checked only for
   * table-like objects, and other kinds are kept.
   */
  override fun invoke(o: BasicMajorObject): Boolean = o is BasicScriptable && !(o is BasicLikeTable && o.isSystem)
}
