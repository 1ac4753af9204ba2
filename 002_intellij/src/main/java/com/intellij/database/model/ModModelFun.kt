/*
 * Collects model helpers: an array of the RDBMS values, a builder that creates and configures a
 * new family element, lookups of objects by kind and id inside a schema, a mapping from code
 * characters to object kinds, and a search for foreign keys pointing at a table. The search walks
 * the schemas sharing a parent, keeps the tables among them, expands each table into its foreign
 * keys through ForeignKeysOfTable, and keeps only those for which refsTo holds.
 */
@file:JvmName("ModModelFun")

package com.intellij.database.model

import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicMajorObject
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.db2.Db2
import com.intellij.database.model.derby.Derby
import com.intellij.database.model.families.IdentifyingFamily
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.hsql.HsqlDB
import com.intellij.util.containers.JBIterable

import org.jetbrains.dekaf.H2db
import org.jetbrains.dekaf.Mssql
import org.jetbrains.dekaf.Mysql
import org.jetbrains.dekaf.Oracle
import org.jetbrains.dekaf.Postgres
import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.Redshift
import org.jetbrains.dekaf.Sqlite
import org.jetbrains.dekaf.Sybase
import org.jetbrains.dekaf.jdbc.UnknownDatabase

import kotlin.math.min

/**
 * All [Rdbms], including [UnknownDatabase].
 */
val allRdbms = arrayOf(
  Oracle.RDBMS,
  Mssql.RDBMS,
  Sybase.RDBMS,
  Postgres.RDBMS,
  Redshift.RDBMS,
  Mysql.RDBMS,
  H2db.RDBMS,
  HsqlDB.RDBMS,
  Db2.RDBMS,
  Derby.RDBMS,
  Sqlite.RDBMS,
  UnknownDatabase.RDBMS,
)

/**
 * Calls createNewOne on the family, runs init with the new element as receiver, and returns that
 * element.
 */
inline fun <reified E : BasicModElement> ModFamily<E>.new(init: E.() -> Unit): E {
  val o = createNewOne()
  o.init()
  return o
}

private inline fun <reified E : BasicMajorObject> findMajor(schema: BasicSchema, majorKind: ObjectKind, majorId: Long): E? {
  val ofKind = schema.familyOf(majorKind) ?: return null
  return (ofKind as? IdentifyingFamily<*>)?.getByObjectId(majorId) as? E
}

/**
 * Resolves in two steps: the major object by majorId in the schema's majorKind family, then
 * minorId in that object's minorKind family; a missing family, an unknown id or a type mismatch
 * yields null.
 */
private inline fun <reified E : BasicIdentifiedElement> findMinor(
  schema: BasicSchema,
  majorKind: ObjectKind,
  majorId: Long,
  minorKind: ObjectKind,
  minorId: Long,
): E? {
  val ofMajorKind = schema.familyOf(majorKind) ?: return null
  val major = (ofMajorKind as? IdentifyingFamily<*>)?.getByObjectId(majorId) ?: return null
  val ofKind = major.familyOf(minorKind) ?: return null
  return (ofKind as? IdentifyingFamily<*>)?.getByObjectId(minorId) as? E
}

/**
 * Pairs codes[i] with kinds[i] up to the shorter length; for example 'b' with codes "abc" and two
 * kinds returns the second kind, while 'c' has no kind and returns NONE.
 */
fun Char.toKind(codes: String, vararg kinds: ObjectKind): ObjectKind {
  val n = min(codes.length, kinds.size)
  for (i in 0 until n) {
    if (this == codes[i]) return kinds[i]
  }
  return ObjectKind.NONE
}

fun BasicTable.findReferencingForeignKeys(): JBIterable<BasicForeignKey> {
  val schema = schema ?: return JBIterable.empty()
  // Searches every schema of the parent family, or only this schema when it has no parent family.
  val schemata = schema.parentFamily ?: setOf(schema)
  return JBIterable.from(schemata).flatten(ModModelFunFindReferencingForeignKeysClosure).filter(BasicTable::class.java)
    .flatten(ForeignKeysOfTable)
    .filter { f: BasicForeignKey -> f refsTo this }
}

infix fun BasicForeignKey.refsTo(table: BasicTable): Boolean {
  val self = this.table as? BasicTable ?: return false

  val rsn = refSchemaName
  // Without an explicit referenced schema name, the key is taken to refer within its own table's
  // schema.
  if (rsn == null && self.getSchema() != table.getSchema()) return false
  if (rsn != null && rsn != table.getSchemaName()) return false

  return refTableName == table.getName()
}
