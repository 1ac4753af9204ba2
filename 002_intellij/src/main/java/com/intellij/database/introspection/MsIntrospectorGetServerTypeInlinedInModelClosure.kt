/*
 * Stores the detected server type on the model root. The root is cast to MsModRoot, so this
 * modifier expects the root of a SQL Server model.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot
import com.intellij.database.model.mssql.MsModRoot
import com.intellij.database.model.properties.MsServerType

/**
 * @see com.intellij.database.model.mssql.MsModRoot.setServerType
 */
class MsIntrospectorGetServerTypeInlinedInModelClosure(private val serverType: MsServerType) : ModelModifier<BasicModMultiDatabaseRoot> {
  override fun perform(root: BasicModMultiDatabaseRoot): Unit = (root as MsModRoot).setServerType(serverType)
}
