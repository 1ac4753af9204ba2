/*
 * Extension functions and properties over the basic database model: lookups of schemas, keys,
 * indices and columns, text for names and trigger events, and lazy walks of the element tree. The
 * walks build on iterateChildren, which flattens an element's families into its children.
 * traverseElementsBreadthFirst hands that to a tree traverser, and traverseFamiliesBreadthFirst
 * maps each visited element back to its families. The key and index helpers find an index by name
 * through the owning table's index family and return null at the first missing link.
 */
@file:JvmName("ModelFun")

package com.intellij.database.model

import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicMinorObject
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicSchemaObject
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.db2.Db2
import com.intellij.database.model.derby.Derby
import com.intellij.database.model.families.Family
import com.intellij.database.model.families.NamingFamily
import com.intellij.database.model.hsql.HsqlDB
import com.intellij.database.model.mssql.MsIndex
import com.intellij.database.model.mssql.MsKey
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.util.containers.TreeTraversal
import org.jetbrains.dekaf.H2db
import org.jetbrains.dekaf.Mssql
import org.jetbrains.dekaf.Mysql
import org.jetbrains.dekaf.Oracle
import org.jetbrains.dekaf.Postgres
import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.Sqlite
import org.jetbrains.dekaf.Sybase
import org.jetbrains.dekaf.jdbc.UnknownDatabase

/**
 * Ten RDBMS entries; ALL_RDBMS below holds the same ten plus UnknownDatabase.RDBMS.
 */
@JvmField
val KNOWN_RDBMS: Set<Rdbms> = setOf(
  Oracle.RDBMS, Postgres.RDBMS, Mysql.RDBMS, Mssql.RDBMS, Sybase.RDBMS, H2db.RDBMS,
  HsqlDB.RDBMS, Sqlite.RDBMS, Db2.RDBMS, Derby.RDBMS
)
@JvmField
val ALL_RDBMS: Set<Rdbms> = setOf(
  Oracle.RDBMS, Postgres.RDBMS, Mysql.RDBMS, Mssql.RDBMS, Sybase.RDBMS, H2db.RDBMS,
  HsqlDB.RDBMS, Sqlite.RDBMS, Db2.RDBMS, Derby.RDBMS, UnknownDatabase.RDBMS
)

fun BasicElement.branch(): Branch = Branch(this)

private inline fun <reified P: BasicElement> BasicElement.parent(): P = this.parent(P::class.java)

val BasicDatabase.currentSchema: BasicSchema? get() = schemas.firstOrNull { it.isCurrent }

/**
 * Scans the whole family and returns the member equal to element by ==, so the caller gets the
 * instance this family holds; throws AlienElementException when nothing matches.
 */
fun <E: BasicElement> Family<out E>.own(element: BasicElement): E {
  forEach { if (it == element) return it }
  throw AlienElementException(element)
}

private inline fun <reified E: BasicElement>
/**
 * Takes this element's kindLevel1 family, flattens each member through the closure built for
 * kindLevel2, and keeps only instances of E; a null receiver or a missing family yields an empty
 * iterable.
 */
BasicElement?.subIterable(kindLevel1: ObjectKind, kindLevel2: ObjectKind): JBIterable<E> =
  this?.familyOf(kindLevel1)?.jbi()?.flatten (ModelFunSubIterableClosure(kindLevel2))?.filter(E::class.java) ?: JBIterable.empty()

/**
 * Checks tables, then materialized views, then views for a trigger and stops at the first hit; a
 * null schema gives false.
 */
fun BasicSchema?.hasTriggers(): Boolean =
  this != null && (subIterable<BasicElement>(ObjectKind.TABLE, ObjectKind.TRIGGER).isNotEmpty()
                   || subIterable<BasicElement>(ObjectKind.MAT_VIEW, ObjectKind.TRIGGER).isNotEmpty()
                   || subIterable<BasicElement>(ObjectKind.VIEW, ObjectKind.TRIGGER).isNotEmpty())

fun <T> JBIterable<T>.isNotEmpty() = !isEmpty

/**
 * Elements with a null model are dropped, so the map may cover fewer elements than the input.
 */
fun <E : BasicElement> Iterable<E>.groupByModel(): Map<BasicModel, List<E>> =
  filter { it.model != null }.groupBy { it.model!! }

fun Collection<BasicNamedElement>.namesAsString(): String = joinToString(transform = ModelFunNamesAsStringClosure)

/**
 * Adds the schema prefix only when the object's schema is not the context schema by identity; e.g.
 * orders in schema sales gives sales.orders under another context, and plain orders when the
 * schema is null, the same, or unnamed.
 */
fun BasicSchemaObject.nameInContextOfSchema(contextSchema: BasicSchema?): String? {
  val thisName = realName ?: return null
  val thisSchema = schema
  if (thisSchema == null || thisSchema === contextSchema) return thisName
  val schemaName = thisSchema.realName ?: return thisName
  return "$schemaName.$thisName"
}

/**
 * An empty positions list returns at once. A missing column or name shows as ???, so the result
 * keeps the size and order of positions.
 */
fun BasicLikeTable.columnNamesByPositions(positions: List<Short>): List<String> {
  if (positions.isEmpty()) return emptyList()
  else return positions.map { columns.getByNaturalPosition(it)?.realName ?: "???" }
}

/**
 * An empty list gives null at once; otherwise this returns the first key whose columns match in
 * exact order.
 */
fun BasicLikeTable.findKey(columnNames: List<String?>): BasicKey? {
  if (columnNames.isEmpty()) return null
  return keys.firstOrNull { it.isOfColumns(columnNames) }
}

fun BasicTrigger.eventsString(): String = events.map {
  // The condition tests cols but prints colNames, e.g. UPDATE with columns a and b gives update of
  // a,b; other events print as their lowercased enum name.
  if (it == TrigEvent.UPDATE && cols.isNotEmpty()) {
    "update of ${colNames.joinToString(",")}"
  }
  else {
    it.name.toLowerCase()
  }
}.joinToString(" or ")

/**
 * Null when there is no index name, no table, or the indices are not a NamingFamily.
 */
fun BasicKey.getUnderlyingIndex(): BasicIndex? {
  val indexName = underlyingIndexName ?: return null
  val containingTable = table ?: return null
  val indexFamily = containingTable.indices as? NamingFamily<BasicIndex> ?: return null
  return indexFamily.get(indexName)
}

/**
 * Names match position by position, so the same columns in another order fail; an empty list never
 * matches.
 */
fun BasicKey.isOfColumns(columnNames: List<String?>) =
  columnNames.isNotEmpty()
  && columnNames.size == colNames.size
  && columnNames.indices.all { columnNames[it] == colNames[it] }

/**
 * Schema objects give their own schema name, minor objects go through their major object, and
 * anything else gives null.
 */
fun BasicForeignKey.getSchemaName(): String? =
  table?.run { when (this) {
    is BasicSchemaObject -> schemaName
    is BasicMinorObject -> majorObject?.schemaName
    else -> null
  }
}

/**
 * False when refKey is null.
 */
fun BasicForeignKey.getRefToPrimaryKey(): Boolean = refKey?.isPrimary ?: false

fun BasicElement.iterateChildren(): JBIterable<BasicElement> = JBIterable.from(this.families).flatten(ModelFunIterateChildrenClosure)

/**
 * PLAIN_BFS visits the root first, then the tree level by level.
 */
fun BasicElement.traverseElementsBreadthFirst(): JBIterable<BasicElement> = JBTreeTraverser<BasicElement>(BasicElement::iterateChildren)
  .withRoot(this).traverse(TreeTraversal.PLAIN_BFS)

/**
 * Each visited element adds all of its families, in breadth-first element order.
 */
fun BasicElement.traverseFamiliesBreadthFirst(): JBIterable<BasicElementFamily<BasicElement>> = this.traverseElementsBreadthFirst()
  .flatten { e -> JBIterable.from(e.families).transform(ModelFunTraverseFamiliesBreadthFirstClosure1x1(e)) }

/**
 * Same lookup as getUnderlyingIndex, but the result is kept only if it is an MsIndex.
 */
val MsKey.underlyingIndex: MsIndex? get() {
  val indexName = underlyingIndexName ?: return null
  val containingTable = table ?: return null
  val indexFamily = containingTable.indices as? NamingFamily<*> ?: return null
  return indexFamily.get(indexName) as? MsIndex
}

/**
 * False when no underlying MsIndex is found.
 */
val MsKey.isClustering: Boolean get() = (underlyingIndex)?.isClustering ?: false
