/*
 * Merges retrieved index rows into the indices of tables and materialized views. Each row finds
 * its owner through the retriever by kind and id, and an owner that is missing or of any other
 * kind is skipped. The index is renewed by id and name, then gets its uniqueness, condition and
 * column names. Every touched family is sorted once after all rows.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntroQueries.OneIndex
import com.intellij.database.introspection.PostgresIntrospector.MySchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.postgres.PostgresModIndex
import com.intellij.database.model.postgres.PostgresModMatView
import com.intellij.database.model.postgres.PostgresModSchema
import com.intellij.database.model.postgres.PostgresModTable
import com.intellij.openapi.util.text.StringUtil

internal class PostgresIntrospectorMySchemaRetrieverRetrieveIndicesInlinedInSchemaClosure(
  private val retriever: MySchemaRetriever, private val inds: List<OneIndex>
) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    val pgSchema = schema as PostgresModSchema
    // Families are collected in a set, so an owner with many indices is still sorted only once.
    val affectedIndexFamilies = HashSet<ModFamily<*>>(inds.size / 2)

    inds.forEach { ind ->
      val tv = retriever.getTableOrView(pgSchema, ind.table_kind, ind.table_id)
      tv ?: return@forEach

      val anyIndex: PostgresModIndex? = when (tv) {
        is PostgresModTable -> {
          affectedIndexFamilies.add(tv.indices)
          tv.indices.renew(ind.index_id, ind.index_name)
        }

        is PostgresModMatView -> {
          affectedIndexFamilies.add(tv.indices)
          tv.indices.renew(ind.index_id, ind.index_name)
        }

        else -> null
      }

      if (anyIndex != null) {
        anyIndex.isUnique = ind.is_unique
        anyIndex.isFunctionBased = ind.expressions != null
        // A blank condition is stored as null rather than as spaces.
        anyIndex.condition = StringUtil.nullize(ind.condition, true)
        // Without expressions, names come from column positions mapped onto the owner's columns;
        // with them, "lower(a)" and "b" joined by U+001C become two names.
        if (ind.expressions == null) {
          anyIndex.colNames = peekColNames(ind.column_positions, "Index ${ind.index_name} column positions", tv.columns)
        }
        else {
          // expressions are separated by the U+001C character
          anyIndex.colNames = ind.expressions!!.split('\u001c').toList()
        }
      }
    }

    affectedIndexFamilies.forEach { f -> f.sort() }
  }
}
