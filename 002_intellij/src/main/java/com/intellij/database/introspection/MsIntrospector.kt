/*
 * Reads a SQL Server model from the sys catalog views and builds it. The introspector detects the
 * server type and session state, lists databases and schemas, and creates MsSchemaRetriever
 * instances for schemas. A retriever replaces each query's #CAT placeholder by way of
 * catalogPrefix. It then reads types, columns, indices, keys, checks, foreign keys, arguments,
 * triggers, synonyms, comments and sources in a fixed order, and applies each result through
 * model.modify with a closure. Databases with foreign keys left without a referenced key are
 * recorded, and postProcessDatabase resolves those keys again. The top-level helpers turn catalog
 * values into model values such as data types, trigger events, normalized expressions and
 * surrogate-name flags.
 */
package com.intellij.database.introspection

import com.google.common.collect.ImmutableSet
import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.mssql.MsDatabase
import com.intellij.database.model.mssql.MsKey
import com.intellij.database.model.mssql.MsModCustomType
import com.intellij.database.model.mssql.MsModLikeMajorTable
import com.intellij.database.model.mssql.MsModLikeTable
import com.intellij.database.model.mssql.MsModSchema
import com.intellij.database.model.mssql.MsModSchemaObject
import com.intellij.database.model.mssql.MsModSourceAware
import com.intellij.database.model.mssql.MsTable
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.MsServerType
import java.util.Date
import java.util.EnumSet
import java.util.regex.Pattern
import kotlin.experimental.and
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot
import com.intellij.database.model.mssql.MsModDatabase
import com.intellij.database.model.mssql.MsModIndex
import com.intellij.database.model.mssql.MsModModel
import com.intellij.database.model.mssql.MsModRoot
import com.intellij.database.model.mssql.MsSchema
import gnu.trove.TIntHashSet
import gnu.trove.TLongHashSet
import java.sql.Timestamp
import java.util.concurrent.atomic.AtomicReference
import org.jetbrains.dekaf.Mssql
import org.jetbrains.dekaf.core.DBTransaction
import org.jetbrains.dekaf.sql.SqlQuery
import org.jetbrains.dekaf.util.StringOperator

/**
 * Matches a parenthesized number such as "(0)" or "(1.5)" that does not follow a name or a closing bracket.
 */
private val MuffledWords: Pattern = Pattern.compile("(?<![\\w\\]])\\(\\d+(\\.\\d+)?\\)", Pattern.CASE_INSENSITIVE)

/**
 * Finds or makes the model type for a catalog type id in three steps. A type with that id is
 * renamed. Otherwise a type with that name but a stored id of 0 takes the id. Otherwise a new type
 * gets both the id and the name. The first two steps clear the sync-pending mark, and the new type
 * is returned without that call. Example: id 257 named Phone, with a stored Phone of id 0, reuses
 * that Phone and sets its id to 257.
 */
internal fun <T : MsModCustomType> renewType(family: ModNamingFamily<out T>, typeId: Int, name: String): T {

  val type = family.find { it.getTypeId() == typeId }

  if (type != null) {
    type.setName(name)
    type.resetSyncPending()
    return type
  }

  val newType = family[name]

  if (newType != null && newType.getTypeId() == 0) {
    newType.setTypeId(typeId)
    newType.resetSyncPending()
    return newType
  }

  family.createNewOne().let {
    it.setTypeId(typeId)
    it.setName(name)
    return it
  }
}

/**
 * Int ids are widened to Long so both overloads share one lookup.
 */
internal fun MsModSchema.findLikeTableById(id: Int): MsModLikeTable? = findLikeTableById(id.toLong())

/**
 * Tables and views are searched before table types, so a major table wins when the same id is
 * found in both.
 */
internal fun MsModSchema.findLikeTableById(id: Long): MsModLikeTable? = findLikeMajorTableById(id) ?: tableTypes.getByObjectId(id)

/**
 * Tables come first, then views; the result is null when neither has the id.
 */
internal fun MsModSchema.findLikeMajorTableById(id: Long): MsModLikeMajorTable? = tables.getByObjectId(id) ?: views.getByObjectId(id)

internal fun MsModSchema.findMajorSourceAwareById(id: Long): MsModSourceAware? = views.getByObjectId(id) ?: routines.getByObjectId(id)

/**
 * Returns the first key whose column names match under areColNames, or null when none does.
 */
internal fun MsTable.findKeyByColumns(names: List<String>): MsKey? = keys.find { it.areColNames(names) }

internal fun normalizePredicateExpression(expression: String?) = normalizeExpression(expression)

/**
 * Trims the expression, strips one pair of enclosing parentheses
 * and unwraps parenthesized numeric literals.
 */
internal fun normalizeExpression(expression: String?): String? {

  // Null, empty and all-whitespace input all return null.
  if (expression == null || expression.isEmpty()) return null

  var exp = expression.trim { it <= ' ' }

  if (exp.isEmpty()) return null

  val n = exp.length

  // Only one outer pair is stripped, and only when something lies between them, so "((0))" becomes
  // "(0)" here and the loop below turns it into "0".
  if (n > 2 && exp[0] == '(' && exp[n - 1] == ')') {
    exp = exp.substring(1, n - 1).trim { it <= ' ' }
  }

  var m = MuffledWords.matcher(exp)

  // Each pass removes one matched pair and builds a new matcher for the shorter string, since the
  // old matcher indexes the text before the change. The lookbehind leaves call arguments such as
  // foo(1) or [c](1) alone. Example: a+((2)) becomes a+(2), then a+2.
  while (exp.length >= 3 && m.find()) {
    val p1 = m.start()
    val p2 = m.end()
    exp = (exp.substring(0, p1) + exp.substring(p1 + 1, p2 - 1) + exp.substring(p2)).trim { it <= ' ' }
    m = MuffledWords.matcher(exp)
  }

  return exp
}

/**
 * These type kinds select the rows of calculateCustomTypesCheckSums in processCustomTypes.
 */
private const val ALIAS_TYPE_KIND: Byte = 1

private const val TABLE_TYPE_KIND: Byte = 2

/**
 * Bit 1 is INSERT, bit 2 is UPDATE and bit 4 is DELETE; other bits are ignored. Example: 5 gives
 * INSERT and DELETE, and 0 gives an empty set.
 */
internal fun unpackEvents(e: Byte): MutableSet<TrigEvent> {

  val events = EnumSet.noneOf(TrigEvent::class.java)

  if (e and 1 != 0.toByte()) events += TrigEvent.INSERT
  if (e and 2 != 0.toByte()) events += TrigEvent.UPDATE
  if (e and 4 != 0.toByte()) events += TrigEvent.DELETE

  return events
}

internal fun MsModSchemaObject.setCreatedAndModifiedTimestamps(createdTimestamp: Date?, modifiedTimestamp: Date?) {
  setCreatedTimestamp(createdTimestamp)
  setModifiedTimestamp(modifiedTimestamp)
}

/**
 * The catalog is qualified with the database name only on a standalone server and only for a
 * database other than the current one. Azure, unknown and a missing root all use plain sys.
 * Example: a non-current Sales database on a standalone server gives [Sales].sys.
 */
internal fun catalogPrefix(database: MsDatabase): String {

  val serverType = database.root?.serverType ?: MsServerType.UNKNOWN

  return when (serverType) {
    MsServerType.STANDALONE -> if (database.isCurrent) "sys" else "[${database.name}].sys"
    else                    -> "sys"
  }
}

/**
 * Matches two word characters, 2 to 18 non-space characters, a double underscore and 8 to 16 hex
 * digits, with optional surrounding whitespace and ignoring case. Example: PK__Orders__1A2B3C4D
 * matches, while Orders does not.
 */
private val MS_SURROGATE_NAME_PATTERN = Pattern.compile("^\\s*\\w{2}\\S{2,18}__[\\dA-F]{8,16}\\s*$", Pattern.CASE_INSENSITIVE)

internal fun detectSurrogateName(name: String?): Boolean {
  if (name == null) return false

  return MS_SURROGATE_NAME_PATTERN.matcher(name).matches()
}

/**
 * Names in this set keep their length, precision or scale in the model type; any other name
 * reaches the factory bare.
 */
private val VARIABLE_TYPES = ImmutableSet.of("decimal", "numeric", "varbinary", "varchar", "binary", "char", "nvarchar", "nchar")

/**
 * A positive precision wins, so decimal(18,2) keeps both numbers. Otherwise decimal, numeric and
 * binary use max_length, or become a bare type when it is 0 or less. The char types and varbinary
 * take a CHAR length: -1 maps to Int.MAX_VALUE, and n-types halve the byte count, so nvarchar with
 * max_length 100 gives length 50.
 */
internal fun makeDataType(type_name: String?, max_length: Int, precision: Int, scale: Byte): DataType {

  if (type_name == null) return DataType.UNKNOWN

  if (type_name !in VARIABLE_TYPES) return DataTypeFactory.of(type_name)

  if (precision > 0) return DataTypeFactory.of(null as String?, type_name, precision, scale.toInt(), null, null, false, false)

  if (type_name != "char" && type_name != "nchar" && type_name != "varchar" && type_name != "nvarchar" && type_name != "varbinary") {
    return if (max_length > 0) DataTypeFactory.of(null as String?, type_name, max_length, scale.toInt(), null, null, false, false) else DataTypeFactory.of(type_name)
  }

  val national = type_name[0] == 'n'
  val length = if (max_length == -1) Int.MAX_VALUE else if (national) max_length shr 1 else max_length

  return DataTypeFactory.of(null as String?, type_name, length, 0, LengthUnit.CHAR, null, false, false)
}


/**
 * Native introspector of Microsoft SQL Server (2005 and later) and Azure SQL over the sys catalog views of each
 * database. An incremental pass reads the objects modified since the last one and drops the objects and indices gone.
 */
class MsIntrospector : BaseMultiDatabaseIntrospector<MsModModel, MsModRoot, MsDatabase, MsSchema, MsModDatabase, MsModSchema>(
  Mssql.RDBMS, MsModModel::class.java, MsModRoot::class.java, MsModDatabase::class.java, MsModSchema::class.java) {

  object VERSION : PerObjectVersion()

  /**
   * Each access returns the shared MsIntroQueries.QUERIES instance.
   */
  val myQueries: MsIntroQueries get() = MsIntroQueries.QUERIES

  /** Databases where a foreign key points to a key not known yet; they are resolved again at the end. */
  val databasesToReResolveForeignKeys: MutableSet<BasicDatabase> = LinkedHashSet()

  /**
   * The server counts as Azure when its info text contains "Azure" in any case; a null result
   * counts as standalone. catalogPrefix reads this root value, so it is stored before the base
   * pass runs. The session state read afterwards sets it again from is_azure when session info
   * comes back.
   */
  override fun introspectNamespacesInTran(tran: DBTransaction) {
    val serverInfo = performQuery(tran, myQueries.queryServerInfo)
    val serverType = if (serverInfo != null && serverInfo.contains("Azure", ignoreCase = true)) MsServerType.AZURE else MsServerType.STANDALONE
    model.modify(modRootClass, MsIntrospectorGetServerTypeInlinedInModelClosure(serverType))
    super.introspectNamespacesInTran(tran)
    introspectSessionState(tran)
  }

  override fun introspectSessionState(tran: DBTransaction) {
    // When no session info comes back, the model is left unchanged.
    val info = performQuery(tran, myQueries.queryCurrentSessionInfo) ?: return
    model.modify(modRootClass, MsIntrospectorRetrieveSessionBriefInfoInlinedInModelClosure(info))
  }

  override fun listDatabases(tran: DBTransaction): List<LongIdName> = performQuery(tran, myQueries.listDatabases)

  /**
   * Unlike catalogPrefix, this path always qualifies #CAT with the database name, whatever the
   * server type.
   */
  override fun listSchemas(tran: DBTransaction, database: BasicDatabase): List<LongIdName> =
    performQuery(tran, myQueries.listSchemas.rewrite(MsIntrospectorListSchemasClosure(database)))

  /**
   * The anonymous retriever routes schema listing to the two-argument listSchemas, using its own
   * transaction and database.
   */
  override fun createDatabaseRetriever(tran: DBTransaction, database: MsDatabase): DatabaseRetriever =
    object : DatabaseRetriever(tran, database) {
      override fun listSchemas(): List<LongIdName> = listSchemas(transaction, database)
    }

  override fun createSchemaRetriever(tran: DBTransaction, schema: MsSchema): SchemaRetriever = MsSchemaRetriever(tran, schema)

  override fun postProcessDatabase(database: MsDatabase) {
    // remove returns true only when the database was recorded, so foreign keys are re-resolved
    // once per recording and the entry is cleared at the same time.
    if (databasesToReResolveForeignKeys.remove(database)) {
      model.modify(database, MsModDatabase::class.java, MsIntrospectorPostProcessDatabaseClosure)
    }
  }

  /**
   * Reads one schema. Its queries run on the retriever's transaction after #CAT rewriting, and
   * several closures receive this retriever to reach its state and the introspector.
   */
  inner class MsSchemaRetriever(tran: DBTransaction, schema: MsSchema) : SchemaRetriever(tran, schema) {
    val introspector: MsIntrospector get() = this@MsIntrospector

    /** Routines and table-like objects renewed in this pass. */
    val myTouchedRoutines: MutableSet<Any> = LinkedHashSet()
    val myTouchedTables: MutableSet<MsModLikeTable> = LinkedHashSet()

    val schemaId: Long get() = (schema as MsSchema).objectId

    /** Points the queries at the catalog views of the schema's database. */
    val rewriter: StringOperator = StringOperator { it.replace("#CAT", catalogPrefix(database as MsDatabase)) }

    /**
     * Every retriever query passes through here, so #CAT is replaced before execution.
     */
    private fun <R> query(q: SqlQuery<R>): R = performQuery(q.rewrite(rewriter))

    override fun analyzeBriefInfo() {
      introspectionBeginTimestamp = Timestamp(System.currentTimeMillis())
    }

    override fun analyzeCurrentContent() {
      // The object ids still present and the index keys still present are applied in two separate
      // model.modify calls.
      val objectIds = TIntHashSet(query(myQueries.listExistentObjects))
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverAnalyzeCurrentContentInlinedInSchemaClosure(this, objectIds))
      val indices = TLongHashSet(query(myQueries.listExistentIndices))
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverAnalyzeCurrentContentInlinedInSchemaClosure2(this, indices))
    }

    fun removeUnexistentSchemaObjects(schema: MsModSchema, existentObjectIds: TIntHashSet) {
      // Every family is checked against the same id set, so an id present anywhere keeps an object
      // with that id in each family.
      dropUnexistentObjects(schema.tables, existentObjectIds)
      dropUnexistentObjects(schema.views, existentObjectIds)
      dropUnexistentObjects(schema.routines, existentObjectIds)
      dropUnexistentObjects(schema.synonyms, existentObjectIds)
      dropUnexistentObjects(schema.tableTypes, existentObjectIds)
    }

    /** An index is known by its table id and index id, combined as table id * 65536 + index id. */
    fun removeUnexistentIndices(schema: MsModSchema, existentIndicesCombies: TLongHashSet) {
      for (table in schema.tables) {
        // Example: index position 2 of table 5 is kept only if 327682 (5 * 65536 + 2) is in the
        // set. The gone indices are collected first, so the index list is not changed while it is
        // filtered, and are then dropped from last to first.
        val gone = table.indices.filter { !existentIndicesCombies.contains(table.objectId * 65536 + it.position) }
        for (i in gone.indices.reversed()) gone[i].drop()
      }
    }

    override fun retrieveMajorNames() {
      reportRetrieving("objects")
      // Three flags starting at false are passed to the closure along with the rows.
      val os = query(myQueries.retrieveObjects)
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverRetrieveMajorObjectsInlinedInSchemaClosure(
        this, os, AtomicReference(false), AtomicReference(false), AtomicReference(false)))
    }

    override fun retrieveMainContent() {
      // In increment mode retrieveMajorNames runs here again, ahead of every other step.
      if (mode.increment) retrieveMajorNames()
      processCustomTypes()
      processColumns()
      processIndices()
      processKeys()
      processCheckConstraints()
      // Foreign keys are read after indices and keys; those whose referenced key is not known yet
      // are handled through databasesToReResolveForeignKeys.
      retrieveForeignKeys()
      retrieveArguments()
      retrieveTriggers()
      retrieveSynonyms()
      retrieveDescriptions()
      // Sources are read only when withSources is set.
      if (withSources) retrieveSources()
    }

    /** Alias types and table types are read again only when their check sum changed. */
    private fun processCustomTypes() {
      reportRetrieving("types")
      // A kind missing from the sums counts as 0. For each kind, a sum of 0 runs the closure
      // without rows, and a sum equal to the stored one skips the query. Any other sum reads the
      // rows, applies them and stores the sum, so an unchanged next pass skips them. Example: a
      // stored 7 and a new 7 read nothing, while a new 9 reads the rows and stores 9.
      val sums = query(myQueries.calculateCustomTypesCheckSums)
      val aliasSum = sums.firstOrNull { it.type_kind == ALIAS_TYPE_KIND }?.check_sum ?: 0L
      val tableTypeSum = sums.firstOrNull { it.type_kind == TABLE_TYPE_KIND }?.check_sum ?: 0L
      val msSchema = schema as com.intellij.database.model.mssql.MsSchema
      if (aliasSum == 0L) {
        model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverProcessAliasTypesInlinedInSchemaClosure())
      }
      else if (aliasSum != msSchema.aliasTypesCheckSum) {
        val rows = query(myQueries.retrieveAliasTypes)
        model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverProcessAliasTypesInlinedInSchemaClosure2(rows))
        inSchema { it.setAliasTypesCheckSum(aliasSum) }
      }
      if (tableTypeSum == 0L) {
        model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverProcessTableTypesInlinedInSchemaClosure())
      }
      else if (tableTypeSum != msSchema.tableTypesCheckSum) {
        val rows = query(myQueries.retrieveTableTypes)
        model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverProcessTableTypesInlinedInSchemaClosure2(rows))
        inSchema { it.setTableTypesCheckSum(tableTypeSum) }
      }
    }

    private fun processColumns() {
      reportRetrieving("columns")
      val affected = HashSet<MsModLikeTable>()
      // Table columns and table-type columns reach one closure as a single list.
      val cols = query(myQueries.retrieveColumns) + query(myQueries.retrieveTypeColumns)
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverProcessColumnsInlinedInSchemaClosure(cols, affected))
    }

    private fun processIndices() {
      reportRetrieving("indices")
      val indexMap = HashMap<MsMinorIdentity, MsModIndex>()
      // indexMap is shared by both closures and links each (object id, index position) to its
      // model index, so the column pass can find the indices made in the first pass.
      val inds = query(myQueries.retrieveIndices) + query(myQueries.retrieveTypeIndices)
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverProcessIndicesInlinedInSchemaClosure(inds, indexMap))
      val cols = CollectionAggregator<MsMinorIdentity, String, List<String>>(MsIntrospectorMsSchemaRetrieverProcessIndicesCols1Closure)
      val descCols = CollectionAggregator<MsMinorIdentity, String, Set<String>>(MsIntrospectorMsSchemaRetrieverProcessIndicesCols2Closure)
      // Column names are grouped per index key. Descending columns also go to a second aggregator,
      // so direction can be looked up by name.
      for (ic in query(myQueries.retrieveIndexColumns) + query(myQueries.retrieveTypeIndexColumns)) {
        val key = MsMinorIdentity(ic.object_id, ic.index_position)
        cols.add(key, ic.name)
        if (ic.is_desc) descCols.add(key, ic.name)
      }
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverProcessIndicesInlinedInSchemaClosure2(cols, indexMap, descCols))
    }

    private fun processKeys() {
      reportRetrieving("keys")
      // Rows for tables and for table types are combined before they are applied.
      val ks = query(myQueries.retrieveKeys) + query(myQueries.retrieveTypeKeys)
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverProcessKeysInlinedInSchemaClosure(ks))
    }

    private fun processCheckConstraints() {
      reportRetrieving("checks")
      // Rows for tables and for table types are combined before they are applied.
      val cs = query(myQueries.retrieveCheckConstraints) + query(myQueries.retrieveTypeCheckConstraints)
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverProcessCheckConstraintsInlinedInSchemaClosure(cs))
    }

    private fun retrieveForeignKeys() {
      reportRetrieving("foreign keys")
      val fks = query(myQueries.retrieveForeignKeys)
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverRetrieveForeignKeysInlinedInSchemaClosure(this, fks))
    }

    private fun retrieveArguments() {
      reportRetrieving("arguments")
      val args = query(myQueries.retrieveArguments)
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverRetrieveArgumentsInlinedInSchemaClosure(this, args, AtomicReference(false)))
    }

    private fun retrieveTriggers() {
      reportRetrieving("triggers")
      val ts = query(myQueries.retrieveTriggers)
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverRetrieveTriggersInlinedInSchemaClosure(ts))
    }

    private fun retrieveSynonyms() {
      reportRetrieving("synonyms")
      val ss = query(myQueries.retrieveSynonyms)
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverRetrieveSynonymsInlinedInSchemaClosure(ss))
    }

    private fun retrieveDescriptions() {
      reportRetrieving("comments")
      val ds = query(myQueries.retrieveDescriptions)
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverRetrieveDescriptionInlinedInSchemaClosure(ds))
    }

    private fun retrieveSources() {
      reportRetrieving("sources")
      val ss = query(myQueries.retrieveSources)
      // Sources are written through model.writeSources rather than model.modify.
      model.writeSources(MsIntrospectorMsSchemaRetrieverRetrieveSourcesInlinedWriteSourcesClosure(this, ss))
    }

    override fun finishSchema() {
      // The base finish runs first, then a schema closure that receives this retriever.
      super.finishSchema()
      model.modify(schema, modSchemaClass, MsIntrospectorMsSchemaRetrieverFinishSchemaInlinedInSchemaClosure(this))
    }
  }
}
