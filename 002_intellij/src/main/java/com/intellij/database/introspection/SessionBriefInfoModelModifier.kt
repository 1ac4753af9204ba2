/*
 * Marks the connection's database as current in a Sybase model root, creating it if absent, and
 * does the same for its schema when the info names one. A non-Sybase root fails the cast, and a
 * null database name throws.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot
import com.intellij.database.model.sybase.SybaseModDatabase
import com.intellij.database.model.sybase.SybaseModRoot
import com.intellij.database.model.sybase.SybaseModSchema
import org.jetbrains.dekaf.core.ConnectionInfo

class SessionBriefInfoModelModifier(private val info: ConnectionInfo) : ModelModifier<BasicModMultiDatabaseRoot> {

  override fun perform(root: BasicModMultiDatabaseRoot) {
    root as SybaseModRoot

    root.databases.createOrGet(info.databaseName!!).apply { isCurrent = true }.also { current ->
      info.schemaName?.let { current.schemas.createOrGet(it).apply { isCurrent = true } }
    }
  }

}
