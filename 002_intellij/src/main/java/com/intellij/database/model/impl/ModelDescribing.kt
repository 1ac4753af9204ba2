/*
 * Turns database model elements into short readable text: a single line per element, or an
 * indented multi-line tree for nodes and their children. The tree writers print an element's
 * one-line description, then an optional comment line and, for Oracle source-aware elements, a
 * dependency line, and then recurse into each non-empty family of children in family-kind order.
 * The one-line description is "identity: content". The content comes from a type dispatch that
 * tries RDBMS-specific element types before the generic ones, and then appends status flags. Each
 * public entry point builds its own StringBuilder, so calls share no state.
 */
@file:JvmName("ModelDescribing")

package com.intellij.database.model.impl

import com.intellij.database.model.ClusterType
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.DataType
import com.intellij.database.model.eventsString
import com.intellij.database.model.getSchemaName
import com.intellij.database.model.nameInContextOfSchema
import com.intellij.database.model.namesAsString
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicCheck
import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.basic.BasicSynonym
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicToggleable
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.basic.BasicTypedElement
import com.intellij.database.model.basic.BasicView
import com.intellij.database.model.families.Family
import com.intellij.database.model.mssql.MsAliasType
import com.intellij.database.model.mssql.MsIndex
import com.intellij.database.model.mssql.MsSourceAware
import com.intellij.database.model.mysql.MysqlTable
import com.intellij.database.model.mysql.MysqlTableColumn
import com.intellij.database.model.oracle.OraCluster
import com.intellij.database.model.oracle.OraClusterColumn
import com.intellij.database.model.oracle.OraMatLog
import com.intellij.database.model.oracle.OraMatView
import com.intellij.database.model.oracle.OraSourceAware
import com.intellij.database.model.oracle.OraSynonym
import com.intellij.database.model.oracle.OraTable
import com.intellij.database.model.postgres.PostgresDefType
import com.intellij.database.model.postgres.PostgresDefTypeCheck
import com.intellij.database.model.postgres.ancestors
import com.intellij.database.model.postgres.callRoutine
import com.intellij.database.model.postgres.successors
import com.intellij.database.model.postgres.PostgresOperator
import com.intellij.database.model.postgres.PostgresSequence
import com.intellij.database.model.postgres.PostgresTable
import com.intellij.database.model.postgres.PostgresTableColumn
import com.intellij.database.model.postgres.PostgresTrigger
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.model.properties.OraTableType
import com.intellij.database.model.properties.PostgresDataTypeSubCategory
import com.intellij.database.model.properties.RedshiftTableBackupMode
import com.intellij.database.model.properties.RedshiftTableDistStyle
import com.intellij.database.model.properties.TableOrganization
import com.intellij.database.model.redshift.RedshiftTable
import com.intellij.database.model.redshift.RedshiftTableColumn
import com.intellij.database.model.redshift.hasInterleavedSortKey
import com.intellij.database.model.redshift.isDefaultEncoding
import com.intellij.database.model.sqlite.SqliteCheck
import com.intellij.database.model.sqlite.SqliteIndex
import com.intellij.database.model.sqlite.SqliteKey
import com.intellij.database.model.sqlite.SqliteTable
import com.intellij.database.model.sqlite.SqliteTableColumn
import com.intellij.database.model.sqlite.SqliteVirtualTable
import com.intellij.openapi.util.text.StringUtil
import kotlin.jvm.JvmOverloads
import org.jetbrains.dekaf.Postgres
import org.jetbrains.dekaf.Sqlite

/**
 * Provides functions to describe particular elements or entire model forests or trees in a readable short form.
 *
 * To describe an element use `description()`.
 * To describe a forest or a tree of nodes use `describeForest()` or `describeTree()`.
 */

private val indentStep = "    "
/**
 * Every written line ends with this character, including the last, so non-empty element output
 * always ends with a line break.
 */
private val eoln = '\n'

@JvmOverloads
fun Iterable<BasicNode>.describeForest(withSurrogates: Boolean = false) =
  StringBuilder().also { describeForest(this, it, withSurrogates) }.toString()

/**
 * Adds no separator between nodes; each element's own line endings keep them apart.
 */
private fun describeForest(nodes: Iterable<BasicNode>, b: StringBuilder, withSurrogates: Boolean) {
  for (node in nodes) describeTree(node, b, withSurrogates)
}

@JvmOverloads
fun BasicNode.describeTree(withSurrogates: Boolean = false) =
  StringBuilder().also { describeTree(this, it, withSurrogates) }.toString()

/**
 * An element starts at an empty indent. A family is flattened into its members with no header or
 * extra indent. Any other node is written with toString and no line ending, so the next output
 * continues on the same line.
 */
private fun describeTree(node: BasicNode, b: StringBuilder, withSurrogates: Boolean) {
  when (node) {
    is BasicElement -> describeTreeRecursively(node, b, "", withSurrogates)
    is Family<*> -> describeForest(node as Iterable<BasicNode>, b, withSurrogates)
    else -> b.append(node.toString())
  }
}

/**
 * Layout per level: the element at indent, its comment and dependencies one step deeper, a "+
 * <plural kind>" header one step deeper, and its children two steps deeper. For example, a
 * top-level table's column headers sit at 4 spaces and the column lines at 8.
 */
private fun describeTreeRecursively(e: BasicElement, b: StringBuilder, indent: String, withSurrogates: Boolean) {
  val d = e.description(withSurrogates)
  b.append(indent).append(d).append(eoln)
  val comment = e.comment
  // Null and empty comments are both skipped; a comment line is marked with "--  " so it can be
  // told apart from child elements.
  if (comment != null && !comment.isEmpty()) {
    b.append(indent).append(indentStep).append("--  ").append(comment).append(eoln)
  }
  if (e is OraSourceAware) {
    // A null result means no dependency resolved to a printable name, so no dependency line is
    // written.
    val dep = dependsOnNames(e, withSurrogates)
    if (dep != null) {
      b.append(indent).append(indentStep).append("^ depends on ").append(dep).append(eoln)
    }
  }
  // The order of familyKinds fixes the order of the child sections in the output.
  val kinds = e.familyKinds
  if (!kinds.isEmpty()) {
    val indent1 = indent + indentStep
    val indent2 = indent1 + indentStep
    for (kind in kinds) {
      val children = e.familyOf(kind)
      // A header is printed whenever the family is non-empty, even if all of its members are
      // surrogates that the loop below then skips.
      if (children != null && !children.isEmpty()) {
        b.append(indent1).append('+').append(' ').append(pluralize(kind.code())).append(eoln)
        for (child in children as Family<BasicElement>) {
          // Surrogate children are always left out of the tree; withSurrogates only changes how
          // descriptions and dependency names are rendered.
          if (child.isElementSurrogate) continue
          describeTreeRecursively(child, b, indent2, withSurrogates)
        }
      }
    }
  }
}

/**
 * Resolves dependency ids to display names, ordered by id rather than by name. An unresolved id is
 * printed raw only when withSurrogates is set, and is dropped otherwise. Example: ids [7, 3],
 * where 3 resolves to A in the same schema and 7 does not resolve, give "A" without surrogates and
 * "A, 7" with them.
 */
private fun dependsOnNames(node: OraSourceAware, withSurrogates: Boolean): String? {
  val ids = node.dependsOnIds
  if (ids.isEmpty()) return null
  // Both !! assertions throw if the element has dependency ids but no database or schema; elements
  // with no ids return before reaching here.
  val database = node.database!!
  val schema = node.schema!!
  val names = ids.sorted()
            .map {
              val o = database.findIdentifiedElement(it)
              when {
                o == null -> if (withSurrogates) it.toString() else null
                // The schema comparison is by reference. Same-schema targets show a bare name;
                // others are qualified, with a placeholder when the target has no schema.
                o.schema === schema -> o.name
                else -> "${o.schema?.name ?: "<unknown-schema>"}.${o.name}"
              }
            }
            .filterNotNull()
            .toList()
  // Returns null when every id was dropped, so the caller writes no empty "depends on" line.
  if (names.isEmpty()) return null
  return names.joinToString()
}

/**
 * Used for the child-section headers, so a family kind's code appears in plural form.
 */
private fun pluralize(value: String): String {
  return StringUtil.pluralize(value)
}


/**
 * Returns null when the two values are equal, so that decorate then drops the text; describeKey
 * uses this to hide an underlying index named like the key itself.
 */
private fun notSame(value: String?, another: String?) = if (value == another) null else value

/**
 * Null passes through, letting callers chain "?: """ to omit an optional suffix entirely.
 */
private fun decorate(value: String?, prefix: String, suffix: String) = if (value != null) "$prefix$value$suffix" else null

/**
 * Shorthand for a placeholder fallback such as "???".
 */
private fun or(value: String?, another: String) = value ?: another


/**
 * Gives single line short description for an element.
 */
fun BasicElement.description(withSurrogates: Boolean) = "${identity(withSurrogates)}: ${descriptionContent(withSurrogates)}"

/**
 * `when` picks the first matching branch, so a subtype placed after its supertype would never be
 * reached. After the base text is chosen, flags are appended in a fixed order; for example, an
 * auto-created, disabled trigger ends in " [auto] [disabled]".
 */
fun BasicElement.descriptionContent(withSurrogates: Boolean): String {
  val element = this
  var d = when (element) {
    // RDBMS-specific elements should come first because they are RDBMS-independent elements as well
    is OraCluster -> describeOraCluster(element)
    is OraClusterColumn -> describeOraClusterColumn(element)
    is OraTable -> describeOraTable(element)
    is OraMatLog -> describeOraMatLog(element)
    is OraMatView -> describeOraMatView(element)
    is PostgresSequence -> describePostgresSequence(element)
    is PostgresTable -> describePostgresTable(element)
    is PostgresTableColumn -> describePostgresTableColumn(element)
    is PostgresDefType -> describePostgresDefType(element)
    is PostgresOperator -> describePostgresOperator(element)
    is PostgresTrigger -> describePostgresTrigger(element, withSurrogates)
    is PostgresDefTypeCheck -> describePostgresDefTypeCheck(element)
    is RedshiftTable -> describeRedshiftTable(element)
    is RedshiftTableColumn -> describeRedshiftColumn(element)
    is MsAliasType -> describeMsAliasType(element)
    is MsIndex -> describeMsIndex(element)
    is MysqlTable -> describeMysqlTable(element)
    is MysqlTableColumn -> describeMysqlTableColumn(element)
    is SqliteVirtualTable -> describeSqliteVirtualTable(element)
    is SqliteTable -> describeSqliteTable(element)
    is SqliteTableColumn -> describeSqliteColumn(element)
    is SqliteCheck -> describeSqliteCheck(element)
    is SqliteKey -> describeSqliteKey(element)
    // RDBMS-independent basic elements must come last
    is BasicSequence -> describeSequence(element)
    is BasicTable -> describeTable(element)
    is BasicView -> describeView(element)
    is BasicIndex -> describeIndex(element)
    is BasicKey -> describeKey(element)
    is BasicForeignKey -> describeForeignKey(element)
    is BasicCheck -> describeCheck(element)
    is BasicTrigger -> describeTrigger(element)
    is BasicRoutine -> describeRoutine(element)
    is BasicColumn -> describeColumn(element)
    is BasicArgument -> describeArgument(element)
    is BasicTypedElement -> describeTypedElement(element)
    is BasicSynonym -> describeSynonym(element)
    // Terminal-level - must be strictly last
    else -> describeBasicElement(element)
  }
  if (element.isAutoCreated) d += " [auto]"
  if (element is MsSourceAware && element.isEncrypted) d += " [encrypted]"
  if (element is OraSourceAware && element.isObfuscated) d += " [obfuscated]"
  if (element is OraMatView && element.isPrebuilt) d += " [prebuilt]"
  if (element is BasicToggleable && element.isDisabled) d += " [disabled]"
  if (element is BasicSourceAware && element.isInvalid) d += " [invalid]"
  if (element is OraSynonym && element.isInvalid) d += " [invalid]"

  return d
}

/**
 * Shows "???" when the sequence has no identity specification.
 */
fun describeSequence(sequence: BasicSequence) = "sequence: ${sequence.sequenceIdentity?.specification ?: "???"}"

/**
 * Qualifiers come in a fixed order, so a table that is both temporary and system reads "temporary
 * system table".
 */
fun describeTable(table: BasicTable): String {
  var res = ""
  if (table.isTemporary) res += "temporary "
  if (table.isSystem) res += "system "
  res += "table"
  return res
}

/**
 * Views add nothing beyond their kind code.
 */
fun describeView(view: BasicView): String = describeBasicElement(view)

/**
 * Example: a unique index on a and b, with b reversed, and condition c gives "unique (a asc, b
 * desc) when c"; a non-unique index starts with "index".
 */
private fun describeIndex(index: BasicIndex): String {
  val inner = describeIndexingItems(index)
  val condition = index.condition
  return ((if (index.isUnique) "unique" else "index") + " (" + inner + ")") + if (condition != null) " when $condition" else ""
}

/**
 * SQLite indexes go to the collation-aware variant; for the others, an empty column list becomes
 * "???".
 */
fun describeIndexingItems(index: BasicIndex): String {
  if (index is SqliteIndex) {
    return describeSqliteIndexingItems(index)
  }

  val names = index.colNames
  val ds = index.reverseColNames
  return if (names.isNotEmpty()) names.joinToString(", ") { presentIndexColumn(it, ds) } else "???"
}

/**
 * Collations are matched to columns by position, and getOrNull gives no collation where the list
 * is shorter. Example: columns [x, y] with collations [nocase] give "x collate nocase, y".
 */
fun describeSqliteIndexingItems(index: SqliteIndex): String {
  val names = index.colNames
  val ds = index.reverseColNames
  val col = index.columnCollations
  return if (names.isNotEmpty()) names.withIndex().joinToString(", ") {
    presentSqliteIndexColumn(it.value, ds, col.getOrNull(it.index))
  } else "???"
}

private fun presentSqliteIndexColumn(column: String?, descendants: Set<String>, collation: String?): String {
  var res = presentIndexColumn(column, descendants)
  if (!collation.isNullOrEmpty()) {
    res += " collate $collation"
  }
  return res
}

/**
 * Direction is printed only when the index has at least one reversed column: with reverse set {b},
 * columns a and b give "a asc" and "b desc"; with an empty set they give just "a" and "b". A null
 * or empty column gives "???".
 */
private fun presentIndexColumn(column: String?, descendants: Set<String>): String {
  if (column == null || column.isEmpty()) {
    return "???"
  }

  var s: String = column
  // a leading ESC character marks a function-based entry
  if (s[0] == '\u001b') {
    s = "fun:" + s.substring(1, s.length)
  }

  // The lookup uses the original column string, so a function-based entry still matches the
  // reverse set after being rewritten with the fun: prefix.
  if (descendants.contains(column)) {
    s += " desc"
  }
  else if (!descendants.isEmpty()) {
    s += " asc"
  }
  return s
}

/**
 * Example: a primary key pk_t over id backed by index idx_t gives "PK (id) (underlying index
 * idx_t)"; if the index is also named pk_t, the suffix is dropped. Non-primary keys use "AK".
 */
private fun describeKey(key: BasicKey): String {
  val names = key.colNames
  val k = if (key.isPrimary) "PK" else "AK"
  val inner = if (names.isNotEmpty()) names.joinToString(", ") else "???"
  val underlying = decorate(notSame(key.underlyingIndexName, key.name), " (underlying index ", ")") ?: ""
  return k + " (" + inner + ')' + underlying
}

/**
 * The referenced table is schema-qualified only when its schema is known and differs from the
 * key's own schema. Update and delete rules are shown only where cascadeRuleIsMeaningful allows.
 */
private fun describeForeignKey(fk: BasicForeignKey): String {
  val domSchemaName = fk.getSchemaName()
  val refSchemaName = fk.refSchemaName
  val toQualify = refSchemaName != null && refSchemaName != domSchemaName
  val refTableScr = if (toQualify) "$refSchemaName.${fk.refTableName}" else fk.refTableName ?: "???"
  val names = fk.colNames
  val inner = if (names.isNotEmpty()) names.joinToString(", ") else "???"
  val refKey = fk.refKey
  // The referenced key's natural name, when present, is appended as "[.name]" right after the
  // table.
  val refKey1 = decorate(refKey?.naturalName, "[.", "]") ?: ""
  val refCols = fk.refColNames
  val refInner = if (refCols.isNotEmpty()) refCols.joinToString(", ") else "???"
  val onUpdate = fk.onUpdate

  val onUpdate1 = if (cascadeRuleIsMeaningful(onUpdate, fk)) " u:${fk.onUpdate}" else ""

  val onDelete = fk.onDelete

  val onDelete1 = if (cascadeRuleIsMeaningful(onDelete, fk)) " d:${fk.onDelete}" else ""

  val deferrable = if (fk.isDeferrable) " deferrable" else ""

  // The timing marker appears only when it differs from what deferrability implies: not deferrable
  // but initially deferred gives "[deferred]", and deferrable but initially immediate gives
  // "[immediate]". Deferrable and initially deferred prints only " deferrable".
  val deferred =
    when {
      fk.isInitiallyDeferred && !fk.isDeferrable -> " [deferred]"
      !fk.isInitiallyDeferred && fk.isDeferrable -> " [immediate]"
      else -> ""
    }
  return "foreign key ($inner) -> $refTableScr$refKey1 ($refInner)$onUpdate1$onDelete1$deferrable$deferred"
}

/**
 * no_action is never shown. restrict is shown only for Postgres or SQLite models; a null model
 * falls outside the set and hides it. Every other rule is always shown.
 */
private fun cascadeRuleIsMeaningful(rule: CascadeRule, e: BasicElement): Boolean =
  when (rule) {
    CascadeRule.no_action -> false
    CascadeRule.restrict ->
      e.model?.rdbms in setOf(Postgres.RDBMS, Sqlite.RDBMS)
    else -> true
  }

/**
 * A missing predicate is shown as "???".
 */
private fun describeCheck(check: BasicCheck): String {
  return "check (" + or(check.predicate, "???") + ")"
}

/**
 * Joins the lowercased kind, the turn with underscores turned into spaces, the events, and an
 * optional "c:" condition. trim drops the trailing space left when there is no condition.
 */
private fun describeTrigger(trig: BasicTrigger): String {
  val k = trig.kind.name.toLowerCase()
  val wn = trig.turn.toString().toLowerCase().replace('_', ' ')
  val wt = trig.eventsString()
  val cond = if (trig.condition == null) "" else "c:${trig.condition}"
  return "$k $wn $wt $cond".trim()
}

/**
 * Kinds other than procedure and function fall back to the generic word "routine".
 */
private fun describeRoutine(r: BasicRoutine): String {
  return when (r.routineKind) {
    DasRoutine.Kind.PROCEDURE -> "procedure"
    DasRoutine.Kind.FUNCTION -> "function"
    else -> "routine"
  }
}

/**
 * Parts come in a fixed order: optional "computed " prefix, type specification, " NN", identity,
 * and default, for example "<spec> NN default 0".
 */
private fun describeColumn(column: BasicColumn): String {
  var s = column.dataType.specification
  if (column.isComputed) s = "computed $s"
  if (column.isNotNull) s += " NN"
  if (column.sequenceIdentity != null) s += " identity ${column.sequenceIdentity!!}"
  if (column.defaultExpression != null) s += " default ${column.defaultExpression!!}"
  return s
}

/**
 * The direction enum name is lowercased and put before the type; a default is added only when
 * present.
 */
private fun describeArgument(a: BasicArgument): String {
  val argWord = a.argumentDirection.name.toLowerCase()
  val dataType = a.dataType.toString()
  val def = a.defaultExpression
  var s2 = "$argWord $dataType"
  if (def != null) {
    s2 += " default $def"
  }
  return s2
}

private fun describeTypedElement(e: BasicTypedElement): String {
  return e.dataType.toString()
}

/**
 * A resolved target shows its kind code and name. An unresolved one shows "<unknown>" and the
 * stored target name, qualified only when the target schema differs from the synonym's own schema.
 */
private fun describeSynonym(synonym: BasicSynonym): String {
  val targetObject = synonym.targetObject
  if (targetObject != null) {
    return "synonym -> " + targetObject.kind.code() + ' ' + targetObject.name
  }
  val schemaName =
    if (synonym.targetSchemaName != null && synonym.targetSchemaName != synonym.schemaName) {
      synonym.targetSchemaName
    }
    else {
      null
    }
  val objectName = synonym.targetObjectName ?: "<unnamed-object>"
  val x = if (schemaName != null) "$schemaName.$objectName" else objectName
  return "synonym -> <unknown> $x"
}

/**
 * Last-resort text for any element without a more specific branch: its kind code.
 */
private fun describeBasicElement(e: BasicElement) = e.kind.code()


/**
 *
 * RDBMS-specific descriptions
 *
 */


private fun describeOraCluster(cluster: OraCluster): String {
  // Column names are joined with the default ", " separator.
  val columns = cluster.columns.names.joinToString()

  val clusterType = cluster.clusterType
  // Only INDEX and HASH clusters get specific text; a null or any other cluster type falls through
  // to plain "cluster (cols)".
  if (clusterType != null) when (clusterType) {
    ClusterType.INDEX -> return "index cluster ($columns) block size ${cluster.blockSize}"
    ClusterType.HASH -> {
        // Without a hash expression the text says it hashes by column; with one, the expression is
        // shown in parentheses. Either way the cardinality follows.
        val exp = cluster.hashExpression
        val s =
          if (exp == null) "hash cluster ($columns) hash by column cardinality ${cluster.hashCardinality}"
          else "hash cluster ($columns) hash by ($exp) cardinality ${cluster.hashCardinality}"
        return if (cluster.isSingleTable) "$s (single table)" else s
    }
    else -> {
    }
  }

  return  "cluster ($columns)"
}

/**
 * A sorted cluster column gets the " sort" suffix after its type.
 */
private fun describeOraClusterColumn(column: OraClusterColumn): String {
  var s = column.dataType.toString()
  if (column.isSorted) s += " sort"
  return s
}

/**
 * Both clustered organizations read "cluster table", temporary tables mention preserved rows, and
 * all others use the generic table text. A mat.log or mat.view suffix is then added to whichever
 * text was chosen.
 */
fun describeOraTable(table: OraTable): String {
  var d =
    when {
      table.organization == TableOrganization.ORA_CLUSTERED_BY_INDEX -> "cluster table"
      table.organization == TableOrganization.ORA_CLUSTERED_BY_HASH -> "cluster table"
      table.isTemporary && table.isTemporaryPreserve -> "temporary table (preserve rows)"
      table.isTemporary && !table.isTemporaryPreserve -> "temporary table"
      else -> describeTable(table)
    }

  when (table.tableType) {
    OraTableType.MAT_LOG -> d += " (mat.log)"
    OraTableType.MAT_VIEW -> d += " (mat.view)"
    else -> {}
  }
  return d
}

/**
 * Starts from the options text the log reports and adds new-values inclusion when set.
 */
private fun describeOraMatLog(ml: OraMatLog): String {
 var s = ml.withOptions()
 if (ml.isWithNewValues) s += " including new values"
 return s
}

/**
 * The view's kind code followed by its refresh specification.
 */
private fun describeOraMatView(view: OraMatView): String {
  return "${describeView(view)} ${view.refreshSpecification}"
}

/**
 * A sequence owned by a column is marked "private" and any other "shared", in front of the generic
 * "sequence: ..." text.
 */
private fun describePostgresSequence(seq: PostgresSequence): String {
  val def = describeSequence(seq)
  val category = if (seq.isBelongsToColumn) "private" else "shared"
  return "$category $def"
}

/**
 * Parent tables are listed in parentheses and child tables in braces, each only when the matching
 * id list is non-empty.
 */
private fun describePostgresTable(table: PostgresTable): String {
  var d = describeTable(table)

  if (table.ancestorIds.isNotEmpty()) d += " (${table.ancestors.namesAsString()})"

  if (table.successorIds.isNotEmpty()) d += " {${table.successors.namesAsString()}}"

  return d
}

/**
 * Inherited columns get an "inherited " prefix before the generic column text.
 */
private fun describePostgresTableColumn(column: PostgresTableColumn): String {
  var d = describeColumn(column)
  if (column.isInherited) d = "inherited $d"
  return d
}

/**
 * The subcategory is printed in parentheses only when it is not NONE and its readable name differs
 * from the subkind's. Labels are joined with "," and no space, inside braces after " of ".
 */
private fun describePostgresDefType(dt: PostgresDefType): String {
  val sk = dt.getSubKind()
  val sc = dt.getSubCategory()
  val b = StringBuilder(60)
  b.append(sk.human_readable_name())
  if (sc != PostgresDataTypeSubCategory.NONE && sc.human_readable_name() != sk.human_readable_name()) {
    b.append(' ').append('(').append(sc.human_readable_name()).append(')')
  }
  if (dt.definition != null) {
    b.append(" of ").append(dt.definition)
  }
  if (!dt.getLabels().isEmpty()) {
    b.append(" of {").append(dt.getLabels().joinToString(",")).append("}")
  }
  if (dt.defaultExpression != null) {
    b.append(" default ").append(dt.defaultExpression)
  }
  if (dt.isNotNull) {
    b.append(" NN")
  }
  return b.toString()
}

/**
 * Unknown operand types are left out, and the comma appears only when both are known. An operator
 * with only a right operand of type t renders as "<kind> operator (t) -> <result>".
 */
private fun describePostgresOperator(op: PostgresOperator): String {
  val b = StringBuilder(60)
  b.append(op.operatorKind.name.toLowerCase()).append(" operator (")
  if (op.leftType != DataType.UNKNOWN) b.append(op.leftType)
  if (op.leftType != DataType.UNKNOWN && op.rightType != DataType.UNKNOWN) b.append(", ")
  if (op.rightType != DataType.UNKNOWN) b.append(op.rightType)
  b.append(") -> ").append(op.resultType)
  if (op.callRoutineName != null) {
    b.append(" [bound to ").append(op.callRoutineName).append(']')
  }
  return b.toString()
}

/**
 * The called routine is named relative to the trigger's schema. A non-zero id that does not
 * resolve gives "???", and a zero id with no routine gives no arrow at all. Example: with
 * surrogates, unresolved id 42 adds " -> ???() [id=42]".
 */
private fun describePostgresTrigger(trig: PostgresTrigger, withSurrogates: Boolean): String {
  var d = describeTrigger(trig)

  val r = trig.callRoutine
  val rId = trig.callRoutineId
  val rName = r?.let { it.nameInContextOfSchema(trig.getSchema()) } ?: if (rId != 0L) "???" else null
  if (rName != null) {
    d += " -> $rName()"
    if (withSurrogates) {
      d += " [id=$rId]"
    }
  }
  return d
}

private fun describePostgresDefTypeCheck(check: PostgresDefTypeCheck): String {
  return "check ${check.predicate}"
}

/**
 * Adds "distkey" for distribution key columns and an encoding only when it is set and not the
 * default.
 */
fun describeRedshiftColumn(column: RedshiftTableColumn): String {
  var d = describeColumn(column)
  if (column.isDistKey) {
    d = "$d distkey"
  }
  if (column.encoding != null && !column.isDefaultEncoding) {
    d = "$d encode(${column.encoding})"
  }
  return d
}

/**
 * diststyle appears only when it is not EVEN, and "backup(no)" only when backup is not ON.
 * Sort-key columns are those with a non-zero order, sorted by its absolute value: orders a:2,
 * b:-1, c:0 give "sortkey(b, a)".
 */
fun describeRedshiftTable(table: RedshiftTable): String {
  var d = describeTable(table)
  if (table.distStyle != RedshiftTableDistStyle.EVEN) {
    d += " diststyle(${table.distStyle.name})"
  }
  if (table.backupMode != RedshiftTableBackupMode.ON) {
    d += " backup(no)"
  }
  val sorted = table.columns.filter { it.sortKeyOrder != 0 }.sortedBy {
    Math.abs(it.sortKeyOrder)
  }

  if (sorted.isEmpty()) return d

  // The interleaved marker is checked only after a sort key is known to exist, so tables without
  // one never show it.
  if (table.hasInterleavedSortKey()) {
    d += " interleaved"
  }

  d += " sortkey("
  sorted.forEachIndexed { idx, col ->
    if (idx != 0) d += ", "
    d += col.name
  }
  d += ")"
  return d
}

/**
 * Type text plus " NN" when the alias type is not nullable.
 */
private fun describeMsAliasType(e: MsAliasType): String {
  return e.dataType.toString() + if (e.isNotNull) " NN" else ""
}

/**
 * The clustered prefix goes before the shared index text, for example "clustered unique (a)".
 */
private fun describeMsIndex(index: MsIndex): String {
  val prefix = if (index.isClustering) "clustered " else ""
  return prefix + describeIndex(index)
}

/**
 * Example: a temporary table using module m with arguments x and y gives "temp virtual table
 * m(x,y)"; without a module it gives "virtual table (x,y)".
 */
private fun describeSqliteVirtualTable(table: SqliteVirtualTable): String {
  var res = "virtual table "
  if (table.isTemporary) {
    res = "temp $res"
  }
  val module = table.module
  if (module != null) {
    res += module
  }
  res += "(${StringUtil.join(table.arguments, ",")})"
  return res
}

/**
 * SQLite tables without a rowid get that clause after the generic table text.
 */
private fun describeSqliteTable(table: SqliteTable): String {
  var res = describeTable(table)
  if (table.isWithoutRowId) {
    res += " without rowid"
  }
  return res
}

/**
 * Conflict clause and collation are added after the generic column text, each only when set.
 */
private fun describeSqliteColumn(col: SqliteTableColumn): String {
  var res = describeColumn(col)
  if (col.onNullConflict != null) {
    res += " on conflict ${col.onNullConflict!!}"
  }
  if (col.collation != null) {
    res += " collate ${col.collation!!}"
  }
  return res
}

/**
 * The check's conflict clause, when set, follows the generic "check (...)" text.
 */
private fun describeSqliteCheck(chk: SqliteCheck): String {
  var res = describeCheck(chk)
  if (chk.onConflict != null) {
    res += " on conflict ${chk.onConflict}"
  }
  return res
}

/**
 * The conflict resolution is lowercased before being appended after the generic key text.
 */
private fun describeSqliteKey(key: SqliteKey): String {
  var res = describeKey(key)
  if (key.onConflict != null) {
    res = "$res on conflict ${key.onConflict.toString().toLowerCase()}"
  }
  return res
}

/**
 * The engine comparison is case-sensitive, so only the exact spelling "InnoDB" is hidden; a
 * collation is added whenever one is set.
 */
private fun describeMysqlTable(t: MysqlTable): String {
  var res = describeTable(t)
  if (t.engine != null && t.engine != "InnoDB" /* default for MySql */) {
    res += " engine ${t.engine!!}"
  }
  if (t.collation != null) {
    res += " collate ${t.collation!!}"
  }
  return res
}

/**
 * An on-update expression and a collation follow the generic column text, each only when present.
 */
private fun describeMysqlTableColumn(c: MysqlTableColumn): String {
  var res = describeColumn(c)
  if (c.onUpdate != null) {
    res += " on update ${c.onUpdate}"
  }
  if (c.collation != null) {
    res += " collate ${c.collation!!}"
  }
  return res
}
