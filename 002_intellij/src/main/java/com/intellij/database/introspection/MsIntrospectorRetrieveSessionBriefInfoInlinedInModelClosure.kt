/*
 * Applies the current session's details to the model root. It sets the server type from is_azure,
 * then renews the current database by id and name, sets its collation and marks it current. When
 * the session reports a schema name, it does the same for the current schema.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot
import com.intellij.database.model.mssql.MsModDatabase
import com.intellij.database.model.mssql.MsModRoot
import com.intellij.database.model.mssql.MsModSchema
import com.intellij.database.model.properties.MsServerType

/**
 * @see com.intellij.database.model.mssql.MsModDatabase.setCurrent
 * @see com.intellij.database.model.mssql.MsModRoot.setServerType
 * @see com.intellij.database.model.mssql.MsModSchema.setCurrent
 */
class MsIntrospectorRetrieveSessionBriefInfoInlinedInModelClosure(private val sessionInfo: MsIntroQueries.CurrentSessionInfo) : ModelModifier<BasicModMultiDatabaseRoot> {
  override fun perform(root: BasicModMultiDatabaseRoot) {
    root as MsModRoot

    root.setServerType(if (sessionInfo.is_azure) MsServerType.AZURE else MsServerType.STANDALONE)

    val currentDatabase = root.databases.renew(sessionInfo.db_id, sessionInfo.db_name) as MsModDatabase

    currentDatabase.collation = sessionInfo.collation_name
    currentDatabase.setCurrent(true)

    // Without a schema name, no schema is renewed or marked current.
    if (sessionInfo.schema_name != null) {
      val currentSchema = currentDatabase.schemas.renew(sessionInfo.schema_id, sessionInfo.schema_name) as MsModSchema
      currentSchema.setCurrent(true)
    }
  }
}
