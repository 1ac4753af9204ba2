/*
 * Reads PostgreSQL catalog metadata into the database model and turns the catalog's text forms
 * (array literals, position vectors, type specs, default lists) into model values. The outer
 * introspector lists databases and then the schemas of the database marked current. Each schema is
 * then handled by a SchemaRetriever. The retriever records the server time and the schema's state
 * number, drops classes no longer in the catalog, and runs its steps sorted by priority, each
 * applied inside a model modification. After the steps it finishes renewed tables and reads the
 * schema comment. Two pieces of retriever state are shared between steps: renewedTables is filled
 * by processTables and read by constraint resolution and finishRenewedTables, and usedTypes must
 * be loaded by obtainUsedTypes before routines and operators can map type ids to anything but
 * UNKNOWN.
 */
package com.intellij.database.introspection

import com.intellij.database.model.DataType
import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicModIdentifiedElement
import com.intellij.database.model.families.ModIdentifyingFamily
import com.intellij.database.model.families.PositioningFamily
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.util.ArrayUtil
import com.intellij.openapi.util.text.StringUtil

import com.intellij.database.model.DasRoutine
import com.intellij.database.model.DasArgument
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.resolveReference
import com.intellij.database.model.postgresbase.PostgresBaseDatabase
import com.intellij.database.model.postgresbase.PostgresBaseModDatabase
import com.intellij.database.model.postgresbase.PostgresBaseModDefType
import com.intellij.database.model.postgresbase.PostgresBaseModForeignKey
import com.intellij.database.model.postgresbase.PostgresBaseModKey
import com.intellij.database.model.postgresbase.PostgresBaseModLikeColumn
import com.intellij.database.model.postgresbase.PostgresBaseModLikeStoredTable
import com.intellij.database.model.postgresbase.PostgresBaseModModel
import com.intellij.database.model.postgresbase.PostgresBaseModRoot
import com.intellij.database.model.postgresbase.PostgresBaseModRoutine
import com.intellij.database.model.postgresbase.PostgresBaseModSchema
import com.intellij.database.model.postgresbase.PostgresBaseModTable
import com.intellij.database.model.postgresbase.PostgresBaseModTableColumn
import com.intellij.database.model.postgresbase.PostgresBaseModView
import com.intellij.database.model.postgresbase.PostgresBaseSchema
import com.intellij.database.model.properties.PostgresDataTypeSubKind
import com.intellij.database.model.properties.PostgresOperatorKind
import com.intellij.database.model.properties.PostgresVolatilityKind
import com.intellij.database.scripting.CompositeText
import com.intellij.database.scripting.SimpleCompositeText
import com.intellij.database.introspection.PostgresIntroQueries.OneColumn
import com.intellij.database.introspection.PostgresIntroQueries.OneConstraint
import com.intellij.database.introspection.PostgresIntroQueries.OneDataType
import com.intellij.database.introspection.PostgresIntroQueries.OneRoutine
import com.intellij.database.introspection.PostgresIntroQueries.OneTable

import gnu.trove.TLongHashSet

import java.sql.Timestamp
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.core.DBTransaction

/**
 * Negative positions denote system columns; peekColNames turns only these two into names and
 * ignores any other negative position.
 */
private const val POSITION_OF_XMIN: Short = -3
private const val POSITION_OF_OID: Short = -2

private const val REL_TABLE = 'r'
private const val REL_VIEW = 'v'

/**
 * Wildcard kind for getTableOrView: the id is looked up among tables first, then among views.
 */
const val REL_ANY: Char = 0.toChar()

/**
 * Drops every element of the given families whose object id is absent from existentIds, for
 * example a table whose id no longer appears in the catalog.
 */
fun removeDroppedChildren(
  existentIds: TLongHashSet,
  vararg families: ModIdentifyingFamily<out BasicModIdentifiedElement>
) {
  // Elements are collected first, so no family is changed while it is being iterated.
  val objectsToRemove: MutableList<BasicModIdentifiedElement> = mutableListOf()
  for (family in families) {
    for (element in family) {
      val id: Long = element.getObjectId()
      if (!existentIds.contains(id)) {
        objectsToRemove.add(element)
      }
    }
  }
  // Drops run from the last collected element back to the first.
  for (i in objectsToRemove.indices.reversed()) {
    objectsToRemove[i].drop()
  }
}

/**
 * A null spec gives UNKNOWN; otherwise the spec is normalized first, so "character varying(20)"
 * and "varchar(20)" reach the factory as the same string.
 */
internal fun dataTypeOf(spec: String?): DataType {
  if (spec != null) {
    return DataTypeFactory.of(spec.normalizeDataTypeSpec())
  }
  else {
    return DataType.UNKNOWN
  }
}

/**
 * Splits the spec into a base before the first '(', arguments up to the last ')', and a suffix
 * after it, then rewrites long base names. For example, "timestamp(3) without time zone" gives
 * base "timestamp", args "3" and a suffix that is dropped, so the result is "timestamp(3)".
 * Similarly, "character(1)" becomes "char".
 */
fun String.normalizeDataTypeSpec(): String {
  val p1 = indexOf('(')
  val p2 = if (p1 >= 0) lastIndexOf(')') else -1
  var base = if (p1 >= 0) substring(0, p1) else this
  // With no closing ')' the arguments run to the end, so "numeric(10" becomes "numeric(10)".
  var args = if (p1 >= 0) if (p2 > p1) this.substring(p1 + 1, p2) else this.substring(p1 + 1) else null
  var suffix = if (p2 > p1) this.substring(p2 + 1) else null
  base = base.trim()
  args = if (args == null) null else StringUtil.nullize(args.trim())
  suffix = if (suffix == null) null else StringUtil.nullize(suffix.trim())
  when (base) {
    "character varying" -> base = "varchar"
    "time without time zone" -> base = "time"
    "timestamp without time zone" -> base = "timestamp"
    "character" -> base = "char"
  }
  // Plain names stop here, e.g. "time without time zone" becomes "time".
  if (args == null && suffix == null) return base
  // A length of 1 is dropped for char and bit, so "bit(1)" becomes "bit".
  if ("1" == args && ("char" == base || "bit" == base)) args = null
  if ("without time zone" == suffix && ("timestamp" == base || "time" == base)) suffix = null
  val b = StringBuilder(this.length)
  b.append(base)
  if (args != null) b.append('(').append(args).append(')')
  if (suffix != null) b.append(' ').append(suffix)
  return b.toString()
}

/**
 * Strips every varchar cast, e.g. "'new'::character varying" becomes "'new'".
 */
fun normalizeDefaultExpression(expression: String): String {
  return expression.replace("::character varying", "")
}

/**
 * Maps a position array to column names in order. For example, "{1,-2}" with column 1 named "id"
 * gives ["id", "oid"]. Positions with no column, zero and other system positions are skipped
 * silently.
 */
fun peekColNames(
  columnPositions: String?,
  what: String,
  columns: PositioningFamily<out BasicColumn>
): List<String> {
  val positions = parseArrayOfPositions(columnPositions, what)
  val names: MutableList<String> = ArrayList(positions.size)
  for (position in positions) {
    if (position > 0) { // normal column
      val column = columns.getByNaturalPosition(position)
      if (column != null) {
        names.add(column.name)
      }
    }
    else if (position < 0) { // system column
      when (position) {
        POSITION_OF_XMIN -> names.add("xmin")
        POSITION_OF_OID -> names.add("oid")
        else -> {}
      }
    }
  }
  return names
}

/**
 * Accepts both "{1,3}" and the space-separated "1 3" form, giving [1, 3]; null or empty text gives
 * an empty list.
 */
fun parseArrayOfPositions(str: String?, what: String): List<Short> {
  val strings = parseArrayOfStrings(str)
  val n = strings.size
  if (n == 0) return emptyList()
  val positions: MutableList<Short> = ArrayList(n)
  try {
    for (s in strings) {
      // A non-numeric element, or one outside the Short range such as "70000", ends the whole
      // parse.
      positions.add(s.toShort())
    }
  }
  catch (nfe: NumberFormatException) {
    // The message carries the caller's description and the raw text, so the failing catalog value
    // can be traced.
    throw PostgresIntrospectionException(String.format("Cannot parse %s: '%s'", what, str), nfe)
  }
  return positions
}

fun stringsToChars(strings: Array<String?>?): CharArray {
  if (strings.isNullOrEmpty()) return NO_CHARS
  return CharArray(strings.size) { index ->
    val s = strings[index]
    if (s.isNullOrEmpty()) 0.toChar() else s[0]
  }
}

private val NO_CHARS = CharArray(0)

/**
 * Braced text is split at every comma and each element is unescaped, so "{a,\"b c\"}" gives ["a",
 * "b c"]. Other text is split at spaces. Trailing empty pieces are removed, so "{}" gives an empty
 * array.
 */
fun parseArrayOfStrings(str: String?): Array<String> {
  if (str == null || str.isEmpty()) return ArrayUtil.EMPTY_STRING_ARRAY
  val len = str.length
  if (len >= 2 && str[0] == '{' && str[len - 1] == '}') {
    return str.substring(1, len - 1).split(",".toRegex()).dropLastWhile { it.isEmpty() }
      .map { unescape(it) }.toTypedArray()
  }
  else {
    return str.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
  }
}

/**
 * Only text wrapped in double quotes is changed. The quotes are removed and a '/' is dropped while
 * the character after it is kept literally, so "\"a/\"b\"" gives a"b. A lone quote character is
 * returned as it is.
 */
fun unescape(str: String): String {
  val last = str.length - 1
  if (str.length >= 2 && str[0] == '"' && str[last] == '"') {
    val unescaped = StringBuilder(str.length - 2)
    var i = 1
    while (i < last) {
      val c = str[i]
      if (c == '/' && i + 1 < last) {      // at least one char left before closing quote
        i++
      }
      unescaped.append(str[i])
      i++
    }
    return unescaped.toString()
  }
  return str
}

/**
 * For example, "orders" stays bare, while "Order" becomes "\"Order\"" and a"b becomes
 * "\"a\"\"b\"".
 */
fun String.nameToScript(): String {
  return if (this.matches(goodNameTemplate)) {                 // if matches lowercase rules
    this                                                        // then unquoted
  }
  else {                                                        // else must be quoted
    "\"" + this.replace("\"", "\"\"") + "\""                 // with embedded double quotes doubled
  }
}

/**
 * The first character must be a Unicode lowercase letter and the rest lowercase letters, digits or
 * underscores. Names starting with a digit or underscore are therefore quoted.
 */
private val goodNameTemplate = Pattern.compile("^\\p{IsLowercase}[\\p{IsLowercase}0-9_]*\$")

internal fun isNotEmpty(array: LongArray?): Boolean {
  return array != null && array.isNotEmpty()
}

/** Size of the array, or 0 when it is null. */
val Array<*>?.length: Int
  get() = this?.size ?: 0

/** Size of the array, or 0 when it is null. */
val LongArray?.length: Int
  get() = this?.size ?: 0

/**
 * Removes one trailing occurrence only: "select 1;;" becomes "select 1;". Empty strings are
 * returned unchanged.
 */
fun String.removeSuffix(c: Char): String {
  val n = this.length
  if (n <= 0 || this[n - 1] != c) {
    return this
  }
  return this.substring(0, n - 1)
}


/**
 * Native introspector of the PostgreSQL family (PostgreSQL and Redshift) over the pg_catalog tables.
 *
 * Databases and schemas are listed first (only the current database can be read over one connection); each visible
 * schema is then read by a [SchemaRetriever] in steps ordered by [IntroStep.priority]: data types, tables, used types,
 * routines, operators, attributes, columns, constraints, descriptions and, when asked for, sources.
 * Every catalog row carries a state number (its xmin); a schema whose state number did not move since the last pass
 * is skipped, otherwise an incremental pass re-reads only the objects whose state number grew and drops the ones gone.
 */
@Suppress("UNCHECKED_CAST")
abstract class PostgresIntrospectorBase protected constructor(
  rdbms: Rdbms,
  modModelClass: Class<out PostgresBaseModModel>,
  modRootClass: Class<out PostgresBaseModRoot>,
  modDatabaseClass: Class<out PostgresBaseModDatabase>,
  modSchemaClass: Class<out PostgresBaseModSchema>
) : BaseMultiDatabaseIntrospector<PostgresBaseModModel, PostgresBaseModRoot, PostgresBaseDatabase, PostgresBaseSchema, PostgresBaseModDatabase, PostgresBaseModSchema>(
  rdbms,
  modModelClass as Class<PostgresBaseModModel>,
  modRootClass as Class<PostgresBaseModRoot>,
  modDatabaseClass as Class<PostgresBaseModDatabase>,
  modSchemaClass as Class<PostgresBaseModSchema>
) {

  /** The named queries of this RDBMS. */
  abstract val queries: PostgresIntroQueries

  override fun initConnectionRelatedState() {
    super.initConnectionRelatedState()
    // V9, V10 ... up to the server's major version, for the version macros of the queries
    setMajorVersionParameters(serverVersion, 9, queryParameters)
  }

  /**
   * A schema whose stored state number is 0 or below is always read completely, whatever the base
   * class decides.
   */
  override fun isPossibleToIntrospectSchemaIncrementally(schema: PostgresBaseSchema): Boolean =
    schema.introspectionStateNumber > 0 && super.isPossibleToIntrospectSchemaIncrementally(schema)

  /**
   * An empty database list leaves the model untouched. Schemas are listed only for the database
   * flagged current after the first modification; without one, nothing more is read.
   */
  override fun introspectNamespacesInTran(tran: DBTransaction) {
    val dbs = listDatabases(tran)
    if (dbs.isEmpty()) return
    model.modify(modRootClass, PostgresIntrospectorBaseApplyDatabasesAndSchemasClosure(dbs))
    val database = modelRoot.databases.firstOrNull { it.isCurrent } ?: return
    val scs = listSchemas(tran, database)
    model.modify(database, modDatabaseClass, PostgresIntrospectorBaseApplySchemasClosure(scs))
  }

  /**
   * With no session row the flags stay as they are.
   */
  override fun introspectSessionState(tran: DBTransaction) {
    val info = performQuery(tran, queries.queryCurrentSessionInfo) ?: return
    model.modify(modRootClass, ModelModifier<PostgresBaseModRoot> { root ->
      for (db in root.databases) {
        db.setCurrent(db.name == info.current_database)
        // Schema flags change only inside the current database; schemas of other databases keep
        // their previous current flag.
        if (db.name != info.current_database) continue
        for (sc in db.schemas) sc.setCurrent(sc.name == info.current_schema)
      }
    })
  }

  override fun listDatabases(tran: DBTransaction): List<LongIdName> = performQuery(tran, queries.listDatabases)

  /** Only the database of the connection can be read; the schema list of another one stays as it is. */
  override fun listSchemas(tran: DBTransaction, database: BasicDatabase): List<LongIdName> {
    // Rebuilding the list from the model hands the same ids and names back to the caller.
    if (database.name != dbConnectionInfo.databaseName) return existingSchemas(database)
    return performQuery(tran, queries.listSchemas)
  }

  /**
   * Each schema is cast to PostgresBaseSchema to reach its object id.
   */
  private fun existingSchemas(database: BasicDatabase): List<LongIdName> =
    database.schemas.map { sc -> LongIdName().apply { id = (sc as PostgresBaseSchema).objectId; name = sc.name } }

  /**
   * The database retriever lists schemas through the outer listSchemas, using its own transaction.
   */
  override fun createDatabaseRetriever(tran: DBTransaction, database: PostgresBaseDatabase): DatabaseRetriever =
    object : DatabaseRetriever(tran, database) {
      override fun listSchemas(): List<LongIdName> = listSchemas(transaction, database)
    }

  /** Foreign keys to tables of other schemas are resolved once every schema of the database has been read. */
  override fun postProcessDatabase(database: PostgresBaseDatabase) {
    // Only the connection's database is processed, and the model is modified only when some schema
    // holds cross-schema references.
    if (database.name != dbConnectionInfo.databaseName) return
    val referencingSchemaIds = performQuery(queries.listReferencingSchemas)
    if (referencingSchemaIds.isNotEmpty()) {
      model.modify(database, modDatabaseClass, PostgresIntrospectorBasePostRetrievingClosure1x1(referencingSchemaIds))
    }
  }

  /**
   * MS is the concrete modifiable schema type passed to removeDroppedClasses.
   */
  abstract inner class SchemaRetriever<MS : PostgresBaseModSchema>(transaction: DBTransaction, schema: PostgresBaseSchema)
    : BaseIntrospector<PostgresBaseModModel, PostgresBaseModRoot, PostgresBaseSchema, PostgresBaseModSchema>.SchemaRetriever(transaction, schema) {

    val introspector: PostgresIntrospectorBase get() = this@PostgresIntrospectorBase
    val queries: PostgresIntroQueries get() = this@PostgresIntrospectorBase.queries

    /** The schema's state number and the server time when this pass began; stored into the schema at the end. */
    @JvmField var myBeginIntrospectionSchemaStateNumber: Long = 0
    /**
     * Also copied into introspectionBeginTimestamp in analyzeBriefInfo.
     */
    @JvmField var myBeginIntrospectionTimestamp: Timestamp? = null

    /** Tables and views renewed in this pass: their child families are synchronized at the end. */
    protected val renewedTables: MutableSet<PostgresBaseModLikeStoredTable> = LinkedHashSet()

    /** Names of the types used by the routines and operators of the schema, by type id. */
    protected var usedTypes: Map<Long, String> = emptyMap()

    /**
     * For example, a stored state number of 1500 reaches the queries as 1500 in an incremental
     * pass; a full pass always passes 0.
     */
    override fun prepareParameters() {
      super.prepareParameters()
      setQueryParameter("SINCE_STATE", if (mode.increment) schema.introspectionStateNumber else 0L)
    }

    /**
     * Both values are read before any content, so changes made during the pass raise the state
     * number above the one stored at the end.
     */
    override fun analyzeBriefInfo() {
      myBeginIntrospectionTimestamp = performQuery(queries.now)
      introspectionBeginTimestamp = myBeginIntrospectionTimestamp
      myBeginIntrospectionSchemaStateNumber = performQuery(queries.countSchemaStateNumber)
    }

    /**
     * An unchanged schema needs no scan for dropped classes.
     */
    override fun analyzeCurrentContent() {
      if (isUnchanged()) return
      determineAndRemoveDroppedClasses()
    }

    /**
     * With 1500 stored, a current number of 1500 skips the schema and 1520 does not. A full pass
     * is never treated as unchanged.
     */
    private fun isUnchanged() = mode.increment && myBeginIntrospectionSchemaStateNumber == schema.introspectionStateNumber

    protected fun determineAndRemoveDroppedClasses() {
      // The ids of all classes still in the catalog go into a hash set for constant-time
      // membership checks during the drop.
      val ids = TLongHashSet(performQuery(queries.listExistentClasses))
      inSchemaDo(PostgresIntrospectorBaseSchemaRetrieverDetermineAndRemoveDroppedClassesInlinedInSchemaClosure(this, ids))
    }

    /**
     * Subclasses override this to cover families beyond tables, views, routines, types and
     * operators.
     */
    open fun removeDroppedClasses(existentIds: TLongHashSet, schema: MS) {
      removeDroppedChildren(existentIds, schema.tables, schema.views, schema.routines, schema.defTypes, schema.operators)
    }

    override fun clearSchema() {
      inSchemaDo(PostgresIntrospectorBaseSchemaRetrieverRetrieveInlinedInSchemaClosure())
      // Resetting the sources version to null follows the schema modification.
      model.setSchemaSourcesVersion(schema, null)
    }

    override fun retrieveMainContent() {
      retrieve()
    }

    /** Runs the steps in the order of their priorities; a failed step is reported and the others still run. */
    fun retrieve() {
      // For an unchanged schema the steps, table finishing and comment reading are skipped, but
      // the final modification below still runs.
      if (!isUnchanged()) {
        // Steps are sorted by their own ordering, so the order of the list built in steps() does
        // not matter.
        for (step in steps().sorted()) {
          // The error label names the schema and the step priority; a failure does not stop the
          // remaining steps.
          handleErrors("introspect schema ${schema.name} (step ${step.priority()})") { step.perform() }
        }
        // Runs after all steps, so only children that no step re-read since processTables are
        // removed.
        inSchemaDo(ModelModifier<BasicSchema> { finishRenewedTables() })
        retrieveSchemaComment()
      }
      inSchemaDo(PostgresIntrospectorBaseSchemaRetrieverRetrieveInlinedInSchemaClosure2(this))
    }

    /**
     * Subclasses override this to add or replace steps.
     */
    protected open fun steps(): MutableList<IntroStep> = mutableListOf(
      PostgresIntrospectorBaseSchemaRetrieverStepsClosure(this),
      PostgresIntrospectorBaseSchemaRetrieverStepsClosure2(this),
      PostgresIntrospectorBaseSchemaRetrieverStepsClosure3(this),
      PostgresIntrospectorBaseSchemaRetrieverStepsClosure4(this),
      PostgresIntrospectorBaseSchemaRetrieverStepsClosure5(this),
      PostgresIntrospectorBaseSchemaRetrieverStepsClosure6(this),
      PostgresIntrospectorBaseSchemaRetrieverStepsClosure7(this),
      PostgresIntrospectorBaseSchemaRetrieverStepsClosure8(this),
      PostgresIntrospectorBaseSchemaRetrieverStepsClosure9(this),
      PostgresIntrospectorBaseSchemaRetrieverStepsClosure10(this),
      PostgresIntrospectorBaseSchemaRetrieverStepsClosure11(this))

    protected fun inSchemaDo(modifier: ModelModifier<BasicSchema>) = model.modify(schema, introspector.modSchemaClass, modifier)

    private fun finishRenewedTables() {
      for (table in renewedTables) {
        // Children still marked pending since processTables are removed, then columns are put back
        // in position order.
        for (family in table.families) (family as ModFamily<*>).removeSyncPendingChildren()
        table.columns.sort()
      }
    }

    private fun retrieveSchemaComment() {
      // Reads all schema rows and keeps the one with this schema's id; with none, the stored
      // comment is kept.
      val info = performQuery(queries.retrieveSchemas).firstOrNull { it.schema_id == schema.objectId } ?: return
      inSchemaDo(ModelModifier<BasicSchema> { sc -> (sc as PostgresBaseModSchema).comment = info.description })
    }

    // data types

    open fun retrieveDataTypes() {
      reportRetrieving("data types")
      val dts = performQuery(queries.retrieveDataTypes)
      inSchemaDo(PostgresIntrospectorBaseSchemaRetrieverRetrieveDataTypesInlinedInSchemaClosure(this, dts))
    }

    /**
     * Overwrites every read property, and empties the attributes so that attributes removed from
     * the type do not linger.
     */
    open fun processDataType(dataType: PostgresBaseModDefType, dt: OneDataType, schema: PostgresBaseModSchema) {
      dataType.stateNumber = dt.type_state_number
      dataType.setSubKind(PostgresDataTypeSubKind.of(dt.type_sub_kind))
      dataType.setDefinition(dt.type_def)
      dataType.setDefaultExpression(dt.default_expression)
      dataType.setNotNull(dt.mandatory)
      // the attributes are read again by the struct attributes step
      dataType.attributes.clear()
    }

    fun retrieveStructAttributes() {
      reportRetrieving("composite type attributes")
      val ats = performQuery(queries.retrieveStructAttributes)
      inSchemaDo(PostgresIntrospectorBaseSchemaRetrieverRetrieveStructAttributesInlinedInSchemaClosure(ats))
    }

    fun obtainUsedTypes() {
      // Replaces the whole map, so ids from a previous call are not kept.
      usedTypes = performQuery(queries.retrieveUsedArgumentTypes)
    }

    /**
     * An id missing from usedTypes gives UNKNOWN. For example, with {23: "integer"}, usedType(23)
     * is the factory's "integer" type.
     */
    protected fun usedType(typeId: Long) = dataTypeOf(usedTypes[typeId])

    // tables and columns

    fun retrieveTables() {
      reportRetrieving("tables and views")
      val ts = performQuery(queries.retrieveTables)
      inSchemaDo(PostgresIntrospectorBaseSchemaRetrieverRetrieveTablesInlinedInSchemaClosure(this, ts))
    }

    /**
     * Rows are cast to OneTable. Unsupported kinds are skipped. Each renewed table has its
     * children marked pending and is remembered in renewedTables for the later steps.
     */
    fun processTables(ts: List<*>, schema: PostgresBaseModSchema) {
      for (row in ts) {
        val t = row as OneTable
        val table = renewTableOrView(schema, t) ?: continue
        table.stateNumber = t.table_state_number
        processTable(table, t)
        for (family in table.families) (family as ModFamily<*>).markChildrenAsSyncPending()
        renewedTables.add(table)
      }
      schema.tables.sort()
      schema.views.sort()
    }

    /**
     * Kinds 'r', 'p' and 'f' become tables and 'v' becomes a view; any other kind returns null, so
     * the row is skipped. A null name fails with an exception.
     */
    protected open fun renewTableOrView(schema: PostgresBaseModSchema, t: OneTable): PostgresBaseModLikeStoredTable? {
      val renamer = PostgresIntrospectorBaseSchemaRetrieverRenewTableOrViewClosure(this, schema)
      return when (t.table_kind) {
        'r', 'p', 'f' -> schema.tables.renew(t.table_id, t.table_name!!, renamer)
        'v' -> schema.views.renew(t.table_id, t.table_name!!, renamer)
        else -> null
      }
    }

    /**
     * Hook for subclasses to read extra table properties from the row.
     */
    protected open fun processTable(table: PostgresBaseModLikeStoredTable, t: OneTable) {}

    /** A renamed table: the foreign keys of this schema that name it by its old name follow it. */
    fun handleTableRenaming(schema: PostgresBaseModSchema, oldName: String, newName: String) {
      for (table in schema.tables) {
        for (fk in table.foreignKeys) {
          // Only foreign keys without an explicit referenced schema name are retargeted.
          if (fk.refSchemaName == null && fk.refTableName == oldName) fk.setRefTableName(newName)
        }
      }
    }

    open fun getTableOrView(schema: PostgresBaseModSchema, kind: Char, id: Long): PostgresBaseModLikeStoredTable? = when (kind) {
      'r', 'p', 'f' -> schema.tables.getByObjectId(id)
      'v' -> schema.views.getByObjectId(id)
      REL_ANY -> schema.tables.getByObjectId(id) ?: schema.views.getByObjectId(id)
      else -> null
    }

    fun retrieveTableColumns() {
      reportRetrieving("columns")
      val cols = performQuery(queries.retrieveColumns)
      inSchemaDo(PostgresIntrospectorBaseSchemaRetrieverRetrieveTableColumnsInlinedInSchemaClosure(this, cols))
    }

    /**
     * Dropped columns and columns of tables not found in this schema are skipped. A column at an
     * existing position is reused rather than recreated.
     */
    fun processColumns(cols: List<*>, schema: PostgresBaseModSchema) {
      for (row in cols) {
        val c = row as OneColumn
        if (c.column_is_dropped) continue
        val table = getTableOrView(schema, REL_ANY, c.table_id) ?: continue
        val column: PostgresBaseModLikeColumn = table.columns.createOrGetAt(c.column_position)
        column.name = c.column_name!!
        column.stateNumber = c.column_state_number
        column.dataType = dataTypeOf(c.type_spec)
        column.setNotNull(c.mandatory)
        if (column is PostgresBaseModTableColumn) {
          // Only table columns carry a default, and it is stored without varchar casts.
          column.defaultExpression = c.column_default_expression?.let { normalizeDefaultExpression(it) }
        }
        processColumn(column, c)
      }
    }

    /**
     * Hook for subclasses to read extra column properties from the row.
     */
    protected open fun processColumn(column: PostgresBaseModLikeColumn, c: OneColumn) {}

    // constraints

    fun retrieveConstraints() {
      reportRetrieving("constraints")
      val cons = performQuery(queries.retrieveConstraints)
      // The holder lets the closure write a value back.
      val wasKeys = AtomicReference<Boolean?>(false)
      inSchemaDo(PostgresIntrospectorBaseSchemaRetrieverRetrieveConstraintsInlinedInSchemaClosure(this, cons, wasKeys))
      // references are resolved when all keys are there, so a foreign key also learns the key it refers to
      inSchemaDo(ModelModifier<BasicSchema> { sc ->
        for (table in (sc as PostgresBaseModSchema).tables) {
          // Tables not renewed in this pass keep their earlier resolution.
          if (table !in renewedTables) continue
          for (fk in table.foreignKeys) fk.resolveReference()
        }
      })
    }

    open fun processCheck(table: PostgresBaseModTable, con: OneConstraint) {}

    /**
     * Column names come from the constraint's position array; only kind 'p' marks a primary key.
     */
    open fun processKey(key: PostgresBaseModKey, table: PostgresBaseModTable, con: OneConstraint) {
      key.setColNames(peekColNames(con.con_columns, "key ${con.con_name} columns", table.columns))
      key.setPrimary(con.con_kind == 'p')
    }

    /**
     * Local columns are stored by name, while referenced columns are kept as raw positions
     * together with the referenced table id.
     */
    open fun processForeignKey(fkey: PostgresBaseModForeignKey, table: PostgresBaseModTable, con: OneConstraint, schema: PostgresBaseModSchema) {
      fkey.setColNames(peekColNames(con.con_columns, "foreign key ${con.con_name} columns", table.columns))
      fkey.setRefTableId(con.ref_table_id)
      fkey.setRefColPositions(parseArrayOfPositions(con.ref_columns, "foreign key ${con.con_name} referenced columns"))
      fkey.setOnUpdate(cascadeRule(con.on_update))
      fkey.setOnDelete(cascadeRule(con.on_delete))
      fkey.setDeferrable(con.is_deferrable)
      fkey.setInitiallyDeferred(con.is_init_deferred)
    }

    open fun sortConstraints(table: PostgresBaseModTable) {
      table.keys.sort()
      table.foreignKeys.sort()
    }

    // routines and operators

    fun retrieveRoutines() {
      reportRetrieving("routines")
      val rs = performQuery(queries.retrieveRoutines)
      inSchemaDo(ModelModifier<BasicSchema> { sc ->
        val schema = sc as PostgresBaseModSchema
        for (r in rs) {
          // Routines are renewed by id and name before their properties are overwritten.
          val routine = schema.routines.renew(r.r_id, r.r_name!!)
          processRoutine(routine, r)
        }
        schema.routines.sort()
      })
    }

    protected open fun processRoutine(routine: PostgresBaseModRoutine, r: OneRoutine) {
      routine.stateNumber = r.r_state_number
      routine.setLanguageName(r.lang)
      // A return type id of 0 makes a procedure with no return argument; any other id makes a
      // function.
      routine.setRoutineKind(if (r.ret_type_id == 0L) DasRoutine.Kind.PROCEDURE else DasRoutine.Kind.FUNCTION)
      routine.setReturnsSet(r.ret_set)
      routine.setVolatilityKind(PostgresVolatilityKind.of(r.volatile_kind))
      // Arguments are rebuilt from scratch, so arguments removed from the routine disappear.
      routine.arguments.clear()
      if (r.ret_type_id != 0L) {
        routine.createOrGetReturnArgument().dataType = usedType(r.ret_type_id)
      }
      // The full type list (including output arguments) is preferred over the input-only list;
      // with neither, the routine has no arguments.
      val types: LongArray = r.all_arg_types ?: r.in_arg_types ?: LongArray(0)
      val modes = r.arg_modes
      val names = r.arg_names
      // Input positions are those whose mode is 'i', 'b' or 'v'; a missing mode counts as 'i'.
      val inputs = (types.indices).filter { i -> modes.mode(i).let { it == 'i' || it == 'b' || it == 'v' } }
      val defaults = splitDefaults(r.arg_defaults)
      for (i in types.indices) {
        val mode = modes.mode(i)
        // Argument positions are 1-based.
        val arg = routine.arguments.createOrGetAt((i + 1).toShort())
        names?.getOrNull(i)?.takeIf { it.isNotEmpty() }?.let { arg.name = it }
        arg.setArgumentDirection(when (mode) {
          'o', 't' -> DasArgument.Direction.OUT
          'b' -> DasArgument.Direction.INOUT
          else -> DasArgument.Direction.IN
        })
        arg.setDataType(usedType(types[i]))
        // the defaults belong to the last input arguments
        val k = inputs.indexOf(i) - (inputs.size - defaults.size)
        if (k >= 0 && arg is com.intellij.database.model.postgres.PostgresModArgument) arg.setDefaultExpression(defaults[k])
      }
    }

    /**
     * A missing modes array, a missing element or an empty string all count as 'i'.
     */
    private fun Array<String>?.mode(i: Int): Char = this?.getOrNull(i)?.firstOrNull() ?: 'i'

    fun retrieveOperators() {
      reportRetrieving("operators")
      val ops = performQuery(queries.retrieveOperators)
      inSchemaDo(ModelModifier<BasicSchema> { sc ->
        val schema = sc as PostgresBaseModSchema
        for (o in ops) {
          // Every type id is mapped through usedTypes, so ids absent from it become UNKNOWN.
          val op = schema.operators.renew(o.op_id, o.op_name!!)
          op.setOperatorKind(PostgresOperatorKind.of(o.op_kind))
          op.setLeftType(usedType(o.arg_left_type_id))
          op.setRightType(usedType(o.arg_right_type_id))
          op.setResultType(usedType(o.arg_result_type_id))
          op.setCallRoutineName(o.func_main)
        }
        schema.operators.sort()
      })
    }

    // comments and sources

    fun retrieveDescriptions() {
      reportRetrieving("comments")
      val ds = performQuery(queries.retrieveDescriptions)
      inSchemaDo(PostgresIntrospectorBaseSchemaRetrieverRetrieveDescriptionsInlinedInSchemaClosure(this, ds))
    }

    fun retrieveViewSources() {
      // Without the sources flag, nothing is queried.
      if (!withSources) return
      reportRetrieving("view sources")
      val vs = performQuery(queries.retrieveViewSources)
      model.writeSources(PostgresIntrospectorBaseSchemaRetrieverRetrieveViewSourcesInlinedWriteSourcesClosure(this, vs))
    }

    /**
     * Null values and tables are ignored, and blank text clears the source. For example, view v1
     * with body " select 1; " gets the fixed text "CREATE VIEW v1 AS " followed by the original
     * text "select 1\n".
     */
    open fun processViewSource(view: PostgresBaseModLikeStoredTable?, sourceText: String?) {
      if (view !is PostgresBaseModView) return
      if (sourceText.isNullOrBlank()) {
        view.setSourceText(null)
        return
      }
      val prefix = "CREATE VIEW " + view.name.nameToScript() + " AS "
      view.setSourceText(SimpleCompositeText(prefix, CompositeText.Kind.FIXED_TEXT, sourceText.trim().removeSuffix(';') + "\n", CompositeText.Kind.ORIGINAL_TEXT))
    }

    fun retrieveFunSources() {
      // Without the sources flag, nothing is queried.
      if (!withSources) return
      reportRetrieving("routine sources")
      val fs = performQuery(queries.retrieveFunctionSources)
      model.writeSources(PostgresIntrospectorBaseSchemaRetrieverRetrieveFunSourcesInlinedWriteSourcesClosure(this, fs))
    }

    override fun reportRetrieving(what: String) {
      // The status names the schema and whether the pass is incremental or complete; the argument
      // is shown as the detail.
      updateStatus("Introspecting schema ${schema.name} (${if (mode.increment) "incrementally" else "completely"})", what)
    }
  }
}

/**
 * Splits the text of the default expressions of a routine ("1, 'a,b'::text, f(2, 3)") at the top-level commas.
 */
internal fun splitDefaults(text: String?): List<String> {
  // Null or blank text gives an empty list.
  if (text.isNullOrBlank()) return emptyList()
  val result = ArrayList<String>()
  var depth = 0
  var quote: Char? = null
  var start = 0
  for (i in text.indices) {
    val c = text[i]
    // Inside quotes only the same quote ends the quoted part, so commas and brackets there are
    // ignored. A doubled quote closes and reopens, so "'a''b', 2" gives ["'a''b'", "2"].
    if (quote != null) {
      if (c == quote) quote = null
      continue
    }
    when (c) {
      '\'', '"' -> quote = c
      '(', '[' -> depth++
      ')', ']' -> depth--
      ',' -> if (depth == 0) {
        result.add(text.substring(start, i).trim())
        start = i + 1
      }
    }
  }
  // The last piece is always added, so "1," gives ["1", ""].
  result.add(text.substring(start).trim())
  return result
}
