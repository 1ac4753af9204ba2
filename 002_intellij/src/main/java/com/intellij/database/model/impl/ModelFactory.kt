/*
 * Builds an empty model implementation for a given database engine and attaches the factory's text
 * storage to it, falling back to a generic model for engines not listed. The typed overload builds
 * the same way, then checks the result against the requested class before casting.
 */
package com.intellij.database.model.impl

import com.intellij.database.model.ModelTextStorage
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.db2.Db2
import com.intellij.database.model.derby.Derby
import com.intellij.database.model.hsql.HsqlDB
import org.jetbrains.dekaf.H2db
import org.jetbrains.dekaf.Mssql
import org.jetbrains.dekaf.Mysql
import org.jetbrains.dekaf.Oracle
import org.jetbrains.dekaf.Postgres
import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.Redshift
import org.jetbrains.dekaf.Sqlite
import org.jetbrains.dekaf.Sybase

class ModelFactory (val myTextStorage: ModelTextStorage) {
  fun createModel(rdbms: Rdbms): BasicModModel {
    val model = when (rdbms) {
      Oracle.RDBMS -> OracleImplModel()
      Mssql.RDBMS -> MssqlImplModel()
      Sybase.RDBMS -> SybaseImplModel()
      Postgres.RDBMS -> PostgresImplModel()
      Redshift.RDBMS -> RedshiftImplModel()
      Mysql.RDBMS -> MysqlImplModel()
      H2db.RDBMS -> H2ImplModel()
      HsqlDB.RDBMS -> HsqlImplModel()
      Db2.RDBMS -> Db2ImplModel()
      Derby.RDBMS -> DerbyImplModel()
      Sqlite.RDBMS -> SqliteImplModel()
      else -> GenericImplModel()
    }
    // Every model from this factory is given the same storage instance passed to the constructor.
    model.setTextStorage(myTextStorage)
    return model
  }
  
  @Suppress("UNCHECKED_CAST")
  fun <M : BasicModel> createModel(rdbms: Rdbms, modelClass: Class<M>): M {
    val model = createModel(rdbms)
    // Checked here because the generic cast is unchecked, so a mismatch fails now with a message
    // naming the engine and class instead of as a ClassCastException later at the caller.
    if (modelClass.isAssignableFrom(model.javaClass)) return model as M
    throw IllegalArgumentException("Cannot cast a model of $rdbms to ${modelClass.simpleName}")
  }

}
