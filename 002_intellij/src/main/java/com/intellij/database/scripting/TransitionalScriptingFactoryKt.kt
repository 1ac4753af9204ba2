/*
 * Lists the engines (Oracle, Postgres, Redshift, Mysql, Mssql, Sqlite) whose scripting goes
 * through the modern generator; any other Rdbms gives false.
 */
@file:JvmName("TransitionalScriptingFactoryKt")

package com.intellij.database.scripting

import org.jetbrains.dekaf.Mssql
import org.jetbrains.dekaf.Mysql
import org.jetbrains.dekaf.Oracle
import org.jetbrains.dekaf.Postgres
import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.Redshift
import org.jetbrains.dekaf.Sqlite

fun isModernCodeGenerator(rdbms: Rdbms): Boolean =
  rdbms in setOf(Oracle.RDBMS, Postgres.RDBMS, Redshift.RDBMS, Mysql.RDBMS, Mssql.RDBMS, Sqlite.RDBMS)
