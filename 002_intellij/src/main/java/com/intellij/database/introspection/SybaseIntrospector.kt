/*
 * Builds the Sybase part of the database model from catalog queries, one schema at a time.
 * Top-level helpers turn column rows into data types, look objects up by id, join source fragments
 * and refresh families. The introspector lists databases and schemas and creates a
 * SybaseSchemaRetriever for each schema. That retriever rewrites each query so #CAT names its
 * database. It then fills the schema in a fixed order: names, procedures when flagged, columns and
 * arguments, defaults, indices, foreign keys, checks, triggers and, if requested, sources.
 * Families are refreshed by flagging children sync-pending and then dropping those still flagged.
 */
package com.intellij.database.introspection

import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.sybase.SybaseDatabase
import com.intellij.database.model.sybase.SybaseModArgument
import com.intellij.database.model.sybase.SybaseModForeignKey
import com.intellij.database.model.sybase.SybaseModLikeTable
import com.intellij.database.model.sybase.SybaseModMajorObject
import com.intellij.database.model.sybase.SybaseModSchema
import com.intellij.database.model.sybase.SybaseModTable
import com.intellij.database.model.sybase.SybaseModTableColumn
import com.intellij.database.model.sybase.SybaseModTrigger
import com.intellij.openapi.diagnostic.Logger
import com.intellij.database.model.DasArgument
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.sybase.SybaseModDatabase
import com.intellij.database.model.sybase.SybaseModIndex
import com.intellij.database.model.sybase.SybaseModModel
import com.intellij.database.model.sybase.SybaseModRoot
import com.intellij.database.model.sybase.SybaseModRoutine
import com.intellij.database.model.sybase.SybaseSchema
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern
import org.jetbrains.dekaf.Sybase
import org.jetbrains.dekaf.core.DBTransaction
import org.jetbrains.dekaf.sql.SqlQuery

private val LOG = Logger.getInstance(BaseMultiDatabaseIntrospector::class.java)

private val COLUMN_BITS1_IDENTITY = 0x80.toShort()
private val COLUMN_BITS1_NULLABLE = 0x0008.toShort()
private val COLUMN_BITS2_COMPUTED = 0x0010.toShort()
private val COLUMN_BITS2_OUTPUT = 0x0002.toShort()

private val INDEX_BITS1_PRIMARY = 0x0800.toShort()
private val INDEX_BITS1_CLUSTERED = 0x0010.toShort()
private val INDEX_BITS1_UNIQUE = 0x0002.toShort()
private val INDEX_BITS2_NAME_SURROGATE = 8.toShort()
private val INDEX_BITS2_KEY = 2.toShort()

private val EXACT_LENGTH_TYPES = setOf("char", "binary", "float", "numeric", "nchar", "decimal")
private val TYPE_SUBSTITUTION = mapOf("usmallint" to "unsigned smallint",
                                      "uint" to "unsigned int",
                                      "ubigint" to "unsigned bigint")

/**
 * The current database is addressed as plain dbo and any other as [name].dbo, so a non-current
 * database sales gives [sales].dbo.
 */
internal fun catalogPrefix(database: SybaseDatabase): String = if (database.isCurrent) "dbo" else "[${database.name}].dbo"

internal val ourSybaseIdentity = SequenceIdentity.of(1L, null, 1L, null)

/**
 * True only for a name that ends with _id and has something before it: fk_123 with id 123 is true,
 * while _123 alone is false and null is false.
 */
internal fun detectSurrogateName(name: String?, id: Int): Boolean = name != null && name.length > ("_$id").length && name.endsWith("_$id")

/**
 * Float of length 8 becomes 22 and float of length 4 becomes 15; any other type or length comes
 * back unchanged.
 */
private fun fixFloatPrecision(type_name: String?, length: Int): Int = if (type_name == "float" && length == 8) 22 else if (type_name == "float" && length == 4) 15 else length

/**
 * A null type name yields DataType.UNKNOWN, and so does any exception from DataTypeFactory, which
 * is logged first.
 */
internal fun makeDataType(type_name: String?, length: Int, precision: Short, scale: Short, variable: Boolean): DataType {
  if (type_name == null) {
    return DataType.UNKNOWN
  }

  val p: Int
  val s: Int
  val u: LengthUnit
  // Because && binds before ||, there is no size when length and precision are both 0, or when a
  // non-variable type is outside EXACT_LENGTH_TYPES: int of length 4 gives p = -1 and unit NONE.
  if (length == 0 && precision.toInt() == 0 || !variable && !EXACT_LENGTH_TYPES.contains(type_name)) {
    p = -1
    s = 0
    u = LengthUnit.NONE
  }
  else if (precision.toInt() > 0) {
    p = precision.toInt()
    s = scale.toInt()
    u = LengthUnit.DIGIT
  }
  else {
    p = fixFloatPrecision(type_name, length)
    s = 0
    u = if (length > 0) LengthUnit.BYTE else LengthUnit.NONE
  }

  try {
    // uint reaches the factory as unsigned int; names absent from TYPE_SUBSTITUTION pass through
    // as they are.
    val ts = TYPE_SUBSTITUTION[type_name] ?: type_name
    return DataTypeFactory.of(null, ts, p, s, u, null, false, false)
  }
  catch (e: Exception) {
    LOG.warn(String.format("Failed to handle data type %s with length %d precision %d scale %d", type_name, length, precision, scale))
    return DataType.UNKNOWN
  }
}

// Reads a little-endian 16-bit value starting at the given offset.
fun peek16(array: ByteArray, offset: Int): Short = ((array[offset].toInt() and 0xff) or ((array[offset + 1].toInt() and 0xff) shl 8)).toShort()

/**
 * Positions are resolved against the key's own table. A position with no column, or a column
 * without a real name, is dropped, so the list can be shorter than the positions.
 */
internal fun assignForeignKeyColumns(foreignKey: SybaseModForeignKey, columnPositions: ShortArray) {
  val table: SybaseModTable = foreignKey.table
  foreignKey.colNames = columnPositions.toList()
    .mapNotNull { p -> table.columns.getByNaturalPosition(p.toInt()) as SybaseModTableColumn? }
    .mapNotNull { c -> c.realName }
}

/**
 * Tables are searched first, then views, functions and procedure groups; the first match wins, and
 * null means no family holds the id.
 */
internal fun SybaseModSchema.findObjectById(objectId: Int): SybaseModMajorObject? =
  tables.getByObjectId(objectId) as SybaseModMajorObject? ?:
  views.getByObjectId(objectId) as SybaseModMajorObject? ?:
  functions.getByObjectId(objectId) as SybaseModMajorObject? ?:
  procedureGroups.getByObjectId(objectId) as SybaseModMajorObject?

internal fun SybaseModSchema.findForeignKeyById(objectId: Int): SybaseModForeignKey? {
  return tables.asSequence()
    .flatMap { it.foreignKeys.asSequence() }
    .find { it.objectId == objectId.toLong() }
}

/**
 * Only the codes T and V are understood; any other code, or an id missing from that family, gives
 * null.
 */
internal fun SybaseModSchema.findTableOrView(code: Char, id: Int): SybaseModLikeTable? {
  return when (code) {
    'T' -> tables.getByObjectId(id) as SybaseModLikeTable?
    'V' -> views.getByObjectId(id) as SybaseModLikeTable?
    else -> null
  }
}

/**
 * An existing argument of that name is reused and its sync-pending flag is reset, so finish keeps
 * it. Otherwise a new one is created, and a null name becomes an empty string.
 */
internal fun ModFamily<out SybaseModArgument>.createOrGetByName(name: String?): SybaseModArgument {
  return find { it.name == name }?.apply { resetSyncPending() } ?: createNewOne().apply { setName(name.orEmpty()) }
}

/**
 * If either part is null the other is returned, so two nulls give null. A part that is only a
 * block comment is separated by a newline from a following CREATE text; all other parts are glued
 * directly, because consecutive rows of one source continue each other.
 */
internal fun joinSourceTextParts(text1: String?, text2: String?) = when {
  text1 == null -> text2
  text2 == null -> text1
  else -> if (text1.matches(SYBASE_INTERNAL_REMARK_PATTERN) && text2.startsWith("CREATE"))
      "$text1\n$text2"
    else
      "$text1$text2"
}

/**
 * A null event changes nothing. Otherwise the event is added once, replacing events with a new
 * set, so repeated rows for one trigger do not duplicate it.
 */
internal fun SybaseModTrigger.addEvent(event: TrigEvent?) {
  event ?: return
  val e = events
  if (e.isEmpty()) {
    events = setOf(event)
  }
  else if (!e.contains(event)) {
    events = e + event
  }
}

/**
 * Children still marked sync-pending, meaning they were not renewed or reset during this pass, are
 * removed before the remaining ones are sorted.
 */
internal fun ModFamily<out BasicModElement>.finish() {
  removeSyncPendingChildren()
  sort()
}

private val SYBASE_INTERNAL_REMARK_PATTERN = Pattern.compile("^/\\*[^/]+?\\*/\\s*$")


/**
 * Native introspector of Sybase ASE (15 and later) over the system tables of each database (sysobjects, syscolumns,
 * sysindexes, sysreferences, sysconstraints, syscomments). Tables of another database than the current one are read
 * through the `[db].dbo` prefix (the `#CAT` placeholder of the queries).
 */
class SybaseIntrospector : BaseMultiDatabaseIntrospector<SybaseModModel, SybaseModRoot, SybaseDatabase, SybaseSchema, SybaseModDatabase, SybaseModSchema>(
  Sybase.RDBMS, SybaseModModel::class.java, SybaseModRoot::class.java, SybaseModDatabase::class.java, SybaseModSchema::class.java) {

  object VERSION : PerObjectVersion()

  private val queries: SybaseIntroQueries get() = SybaseIntroQueries.QUERIES

  /** The schemas are synchronized family by family, so a pass over a known schema simply reads it again. */
  override fun isPossibleToIntrospectSchemaIncrementally(schema: SybaseSchema) = false

  // Without a database name nothing is marked, because SessionBriefInfoModelModifier would throw
  // on its non-null assertion.
  override fun introspectSessionState(tran: DBTransaction) {
    val info = dbConnectionInfo
    if (info.databaseName == null) return
    model.modify(modRootClass, SessionBriefInfoModelModifier(info))
  }

  override fun listDatabases(tran: DBTransaction): List<LongIdName> = performQuery(tran, queries.listDatabases)

  // The #CAT placeholder is rewritten to the given database's [name].dbo, so the schema list comes
  // from that database.
  override fun listSchemas(tran: DBTransaction, database: BasicDatabase): List<LongIdName> =
    performQuery(tran, queries.listSchemas.rewrite(CatalogNameOperator(database)))

  override fun createDatabaseRetriever(tran: DBTransaction, database: SybaseDatabase): DatabaseRetriever =
    object : DatabaseRetriever(tran, database) {
      override fun listSchemas(): List<LongIdName> = listSchemas(transaction, database)
    }

  override fun createSchemaRetriever(tran: DBTransaction, schema: SybaseSchema): SchemaRetriever = SybaseSchemaRetriever(tran, schema)

  inner class SybaseSchemaRetriever(tran: DBTransaction, schema: SybaseSchema) : SchemaRetriever(tran, schema) {
    /** Whether the schema has procedure groups, whose member procedures are read then. */
    @JvmField var wasProcedures: Boolean = false

    private val catalog = CatalogNameOperator(database)

    override fun prepareParameters() {
      super.prepareParameters()
      // The query parameter CAT gets catalogPrefix, which is plain dbo for the current database;
      // the #CAT text rewrite done by query always uses the bracketed form.
      setQueryParameter("CAT", catalogPrefix(database as SybaseDatabase))
    }

    // Every query of this retriever goes through this rewrite before it runs.
    private fun <R> query(q: SqlQuery<R>): R = performQuery(q.rewrite(catalog))

    override fun analyzeBriefInfo() {
      introspectionBeginTimestamp = query(queries.now)
    }

    override fun retrieveMajorNames() {
      reportRetrieving("objects")
      val ms = query(queries.retrieveMajorNames)
      inSchema { s -> SybaseIntrospectorSybaseSchemaRetrieverRetrieveMajorNamesInlinedInSchemaClosure(this, ms).perform(s) }
    }

    // Columns are loaded before indices and foreign keys. peekIndexColumns and
    // assignForeignKeyColumns look key columns up by natural position and skip any position that
    // has no column.
    override fun retrieveMainContent() {
      if (wasProcedures) {
        val ps = query(queries.retrieveProcedures)
        inSchema { s -> SybaseIntrospectorSybaseSchemaRetrieverRetrieveProceduresInlinedInSchemaClosure(ps).perform(s) }
      }
      reportRetrieving("columns and arguments")
      val cas = query(queries.retrieveColumnsAndArguments)
      inSchema { s -> SybaseIntrospectorSybaseSchemaRetrieverRetrieveColumnsAndArgumentsInlinedInSchemaClosure(this, cas).perform(s) }
      val ds = query(queries.retrieveDefaults)
      inSchema { s -> SybaseIntrospectorSybaseSchemaRetrieverRetrieveDefaultsInlinedInSchemaClosure(ds).perform(s) }
      reportRetrieving("indices and keys")
      val inds = query(queries.retrieveIndices)
      inSchema { s -> SybaseIntrospectorSybaseSchemaRetrieverRetrieveIndicesAndKeysInlinedInSchemaClosure(this, inds).perform(s) }
      reportRetrieving("foreign keys")
      val fks = query(queries.retrieveForeignKeys)
      // The first foreign-key pass may set wides to true; only then is the wide column-list query
      // run and applied by the second pass. The third pass always runs.
      val wides = AtomicReference<Boolean?>(false)
      inSchema { s -> SybaseIntrospectorSybaseSchemaRetrieverRetrieveForeignKeysInlinedInSchemaClosure(fks, wides).perform(s) }
      if (wides.get() == true) {
        val wfks = query(queries.retrieveForeignKeysWideColumnLists)
        inSchema { s -> SybaseIntrospectorSybaseSchemaRetrieverRetrieveForeignKeysInlinedInSchemaClosure2(wfks).perform(s) }
      }
      inSchema { s -> SybaseIntrospectorSybaseSchemaRetrieverRetrieveForeignKeysInlinedInSchemaClosure3().perform(s) }
      reportRetrieving("checks")
      val cs = query(queries.retrieveChecks)
      inSchema { s -> SybaseIntrospectorSybaseSchemaRetrieverRetrieveCheckConstraintsInlinedInSchemaClosure(cs).perform(s) }
      reportRetrieving("triggers")
      val ts = query(queries.retrieveTriggers)
      inSchema { s -> TriggerModelModifier(ts).perform(s) }
      if (withSources) retrieveSources()
    }

    /** A long source comes in several rows (syscomments.colid order); the rows of one object are joined. */
    private fun retrieveSources() {
      reportRetrieving("sources")
      val rows = query(queries.retrieveSources)
      // group gets SourceKeyEquality to decide which rows form one source, SrcTextFactory to start
      // a text and SourceTextAppender to add each further row; null results are dropped.
      val texts = rows.group(SourceKeyEquality, SrcTextFactory, SourceTextAppender).filterNotNull()
      model.writeSources(SybaseIntrospectorSybaseSchemaRetrieverRetrieveSourcesInlinedWriteSourcesClosure(this, texts))
    }

    override fun finishSchema() {
      super.finishSchema()
      inSchema { s -> SybaseIntrospectorSybaseSchemaRetrieverFinishSchemaInlinedInSchemaClosure(this).perform(s) }
    }

    /**
     * A row of syscolumns for a routine: colid 0 (or no name) is the returned value, an output parameter has the
     * output bit.
     */
    fun addRoutineArgument(routine: BasicModRoutine, ca: SybaseIntroQueries.OneColumnOrArgument, dataType: DataType) {
      val arguments = (routine as SybaseModRoutine).arguments
      // A colid of 0 or a missing name marks the returned value, which gets only the data type.
      // For example, a row with colid 2 named p and the output bit set becomes OUT argument p at
      // position 2.
      if (ca.colid.toInt() == 0 || ca.name.isNullOrEmpty()) {
        routine.createOrGetReturnArgument().setDataType(dataType)
        return
      }
      val argument = arguments.createOrGetByName(ca.name)
      argument.setPosition(ca.colid)
      argument.setDataType(dataType)
      argument.setArgumentDirection(if ((ca.bits2.toInt() and COLUMN_BITS2_OUTPUT.toInt()) != 0) DasArgument.Direction.OUT else DasArgument.Direction.IN)
    }

    /**
     * The key descriptor of sysindexes (keys1 followed by keys2) as the queries give it: the column ids of the index
     * keys, two bytes each (low byte first), ended by a zero or the end of the bytes; a negative id is a descending key.
     */
    fun peekIndexColumns(index: SybaseModIndex, keys: ByteArray) {
      val table = index.table
      val names = ArrayList<String>()
      val reverse = LinkedHashSet<String>()
      var offset = 0
      // Only whole two-byte ids are read, so an odd trailing byte is ignored.
      while (offset + 1 < keys.size) {
        // Example: the bytes 01 00 FD FF 00 00 give column 1 ascending, then -3 so column 3
        // descending, and then 0 stops the loop.
        val colid = peek16(keys, offset).toInt()
        offset += 2
        if (colid == 0) break
        // offset has already moved on, so an unknown position is skipped without looping forever.
        val column = table.columns.getByNaturalPosition(Math.abs(colid)) ?: continue
        names.add(column.name)
        if (colid < 0) reverse.add(column.name)
      }
      index.setColNames(names)
      index.setReverseColNames(reverse)
    }
  }
}
