/*
 * Picks the scripting service for a database engine, falling back to the generic service for
 * unlisted engines. Version lookup dispatches on the engine, while service creation dispatches on
 * the model's type and initializes each service before returning it.
 */
package com.intellij.database.scripting

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.mssql.MsDatabase
import com.intellij.database.model.mssql.MsModel
import com.intellij.database.model.mysql.MysqlModel
import com.intellij.database.model.oracle.OraModel
import com.intellij.database.model.postgres.PostgresDatabase
import com.intellij.database.model.postgres.PostgresModel
import com.intellij.database.model.redshift.RedshiftDatabase
import com.intellij.database.model.redshift.RedshiftModel
import com.intellij.database.model.sqlite.SqliteModel

import org.jetbrains.dekaf.Mssql
import org.jetbrains.dekaf.Mysql
import org.jetbrains.dekaf.Oracle
import org.jetbrains.dekaf.Postgres
import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.Redshift
import org.jetbrains.dekaf.Sqlite

class ModernScriptingFactory : ScriptingFactory {
  /**
   * Reads the version for this object kind from the engine's VERSION table.
   */
  override fun getCurrentScriptingVersion(rdbms: Rdbms, kind: ObjectKind) = when (rdbms) {
    Oracle.RDBMS -> OraScriptingService.VERSION.get((kind))
    Postgres.RDBMS -> PostgresScriptingService.VERSION.get((kind))
    Redshift.RDBMS -> RedshiftScriptingService.VERSION.get((kind))
    Sqlite.RDBMS -> SqliteScriptingService.VERSION.get((kind))
    Mssql.RDBMS -> MsScriptingService.VERSION.get((kind))
    Mysql.RDBMS -> MysqlScriptingService.VERSION.get((kind))
    else -> GenericScriptingService.VERSION.get((kind))
  }

  /**
   * Without a given or current database, the root must be a BasicMultiDatabaseRoot holding at
   * least one database, else the cast or first() throws.
   */
  override fun createScriptingService(model: BasicModel, database: BasicDatabase?): ScriptingService {
    // Falls back to the current database, then to the first database of a multi-database root
    val db = database ?: model.root.currentDatabase ?: (model.root as BasicMultiDatabaseRoot).databases.first()
    // Postgres, Redshift and SQL Server services cast db to their own database type, throwing on a
    // mismatch. The other listed engines use only the model.
    return when (model) {
      is OraModel -> OraScriptingService(model)
      is PostgresModel -> PostgresScriptingService(model, db as PostgresDatabase)
      is RedshiftModel -> RedshiftScriptingService(model, db as RedshiftDatabase)
      is MsModel -> MsScriptingService(model, db as MsDatabase)
      is MysqlModel -> MysqlScriptingService(model)
      is SqliteModel -> SqliteScriptingService(model)
      else -> GenericScriptingService(model, db)
    }.also {
      // Each service is initialized before it is handed out.
      it.init()
    }
  }
}
