/*
 * Chooses and builds the introspector for a database. Each RDBMS with a native introspector is
 * listed with its lowest supported server version. A `when` on the RDBMS creates the native
 * introspector, and unknown systems or a generic request fall back to GenericIntrospector. The
 * DBFacade overload also attaches the result to that connection.
 */
@file:JvmName("DBIntrospectorFactory")

package com.intellij.database.introspection

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.impl.ModelFactory
import com.intellij.util.containers.ContainerUtil
import org.jetbrains.dekaf.Mssql
import org.jetbrains.dekaf.Mysql
import org.jetbrains.dekaf.Oracle
import org.jetbrains.dekaf.Postgres
import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.Redshift
import org.jetbrains.dekaf.Sqlite
import org.jetbrains.dekaf.Sybase
import org.jetbrains.dekaf.core.DBFacade
import org.jetbrains.dekaf.util.Version

val SUPPORTED_VERSIONS: Map<Rdbms, Version> = ContainerUtil.immutableMapBuilder<Rdbms, Version>()
  .put(Postgres.RDBMS, Version.of(9))
  .put(Redshift.RDBMS, Version.of(8))
  .put(Oracle.RDBMS, Version.of(9))
  .put(Mssql.RDBMS, Version.of(9))
  .put(Sybase.RDBMS, Version.of(15))
  .put(Mysql.RDBMS, Version.of(5, 1))
  .put(Sqlite.RDBMS, Version.ZERO)
  .build()
val UNATTAINABLE_FUTURE: Version = Version.of(Int.MAX_VALUE)

fun supportedByNativeIntrospector(db: DBFacade): Boolean {
  // An RDBMS missing from the table gets Int.MAX_VALUE as its floor, so no real server version
  // reaches it and the result is false.
  val supportedVersion = SUPPORTED_VERSIONS[db.rdbms()] ?: UNATTAINABLE_FUTURE
  // If there is no connection info or no server version, the answer is false.
  return db.connectionInfo?.serverVersion?.let {
    it >= supportedVersion
  } ?: false
}

/**
 * Only checks that the RDBMS has a native introspector and, unlike supportedByNativeIntrospector,
 * ignores the server version.
 */
fun hasModerIntrospector(rdbms: Rdbms?): Boolean {
  return rdbms != null && SUPPORTED_VERSIONS.containsKey(rdbms)
}

fun createIntrospector(modelFactory: ModelFactory, db: DBFacade, generic: Boolean): DBIntrospector {
  val rdbms = db.rdbms()
  return createIntrospector(modelFactory, rdbms, generic).apply { attachToDB(db) }
}

fun createIntrospector(modelFactory: ModelFactory, rdbms: Rdbms, generic: Boolean): DBIntrospector {
  if (generic) return createGenericIntrospector(modelFactory, rdbms)

  // The else branch returns straight from the function, so the generic introspector skips the
  // trailing apply; createGenericIntrospector sets its model factory itself.
  return when (rdbms) {
    Postgres.RDBMS -> PostgresIntrospector()
    Redshift.RDBMS -> RedshiftIntrospector()
    Oracle.RDBMS -> OraIntrospector()
    Mssql.RDBMS -> MsIntrospector()
    Sybase.RDBMS -> SybaseIntrospector()
    Mysql.RDBMS -> MysqlIntrospector()
    Sqlite.RDBMS -> SqliteIntrospector()
    else -> return createGenericIntrospector(modelFactory, rdbms)
  }.apply { this.modelFactory = modelFactory }
}

fun getCurrentSrcIntrospectionVersion(rdbms: Rdbms, kind: ObjectKind): Int {
  // For an unknown RDBMS the value comes from GenericIntrospector.VERSIONS, giving 0 when either
  // the RDBMS or the kind has no entry.
  return when (rdbms) {
    Postgres.RDBMS -> PostgresIntrospector.VERSION[kind]
    Redshift.RDBMS -> RedshiftIntrospector.VERSION[kind]
    Oracle.RDBMS -> OraIntrospector.VERSION[kind]
    Mssql.RDBMS -> MsIntrospector.VERSION[kind]
    Sybase.RDBMS -> SybaseIntrospector.VERSION[kind]
    Mysql.RDBMS -> MysqlIntrospector.VERSION[kind]
    Sqlite.RDBMS -> SqliteIntrospector.VERSION[kind]
    else -> GenericIntrospector.VERSIONS[rdbms]?.get(kind) ?: 0
  }
}

private fun createGenericIntrospector(modelFactory: ModelFactory, rdbms: Rdbms): DBIntrospector = GenericIntrospector(rdbms).apply { setModelFactory(modelFactory) }
