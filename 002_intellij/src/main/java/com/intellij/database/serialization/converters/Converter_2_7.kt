package com.intellij.database.serialization.converters

import com.intellij.database.serialization.Converter
import com.intellij.database.serialization.ModelElementMem
import com.intellij.database.serialization.ModelMem
import com.intellij.database.serialization.MutableNameAndValue
import com.intellij.database.serialization.findFirst
import com.intellij.database.serialization.isMultiDatabase

/**
 * Before 2.7 the models of multi-database servers (PostgreSQL, Redshift, SQL Server, Sybase) kept
 * their schemas right under the root. This step puts a database node between the root and them:
 * named by the model attribute `database-name` (when the file has one), current and visible.
 */
class Converter_2_7 : Converter {

  override fun convertMem(modelMem: ModelMem) {
    // Single-database models keep their layout unchanged.
    if (!modelMem.rdbms.isMultiDatabase()) return
    val root = modelMem.findFirst { it.parentId == null } ?: return
    // A database already under the root means the model is converted, so running this step twice
    // changes nothing.
    if (modelMem.findFirst { it.kind == "database" && it.parentId == root.id } != null) return
    val schemas = modelMem.nodes.filter { it.parentId == root.id && it.kind == "schema" }
    // Without schemas under the root, no database node is added.
    if (schemas.isEmpty()) return

    // A fresh id above every present one, e.g. ids 1, 2 and 7 give 8; it is 1 when no node has an
    // id.
    val databaseId = (modelMem.nodes.mapNotNull { it.id }.maxOrNull() ?: 0) + 1
    // The name attribute is removed from the model so it is kept only once; the name is null when
    // the attribute is absent.
    val database = ModelElementMem(databaseId, root.id, "database", modelMem.properties.remove("database-name"))
    database.properties.add(MutableNameAndValue("current", "1"))
    database.properties.add(MutableNameAndValue("visible", "1"))
    // Only schemas move under the new database; other children of the root stay where they are.
    for (schema in schemas) schema.parentId = databaseId
    // The importer needs every parent before its children: the database goes right after the root.
    modelMem.nodes.add(modelMem.nodes.indexOf(root) + 1, database)
  }
}
