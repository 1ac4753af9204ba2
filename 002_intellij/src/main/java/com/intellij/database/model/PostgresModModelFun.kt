/*
 * Extension helpers for Postgres model objects: one adds a successor table id at most once, the
 * other fills a foreign key's referenced schema, table, column and key names by finding its
 * referenced table by object id.
 */
@file:JvmName("PostgresModModelFun")

package com.intellij.database.model

import com.intellij.database.model.postgres.PostgresModTable
import com.intellij.database.model.postgres.findTableByObjectId
import com.intellij.database.model.postgresbase.PostgresBaseModDatabase
import com.intellij.database.model.postgresbase.PostgresBaseModForeignKey
import com.intellij.database.model.postgresbase.PostgresBaseSchema

fun PostgresModTable.addSuccessor(id: Long) {
  if (id !in successorIds) {
    successorIds = successorIds + id
  }
}

fun PostgresBaseModForeignKey.resolveReference() {
  val schema = majorObject?.schema as? PostgresBaseSchema ?: return
  val refTable = (schema.database as PostgresBaseModDatabase).findTableByObjectId(refTableId, schema)
  // Left null when the referenced table is in the key's own schema.
  refSchemaName = refTable?.schema?.let { if (it != schema) it.realName else null }
  refTableName = refTable?.realName
  refTable?.let {
    refColNames = refColPositions.mapNotNull {p -> it.columns.getByNaturalPosition(p)?.name }
    refKeyName = it.findKey(refColNames)?.realName
  }
}
