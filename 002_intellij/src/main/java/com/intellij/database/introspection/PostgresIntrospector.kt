/*
 * Turns text values from the Postgres catalog queries into model values: arrays of ids, trigger
 * event bits, sequence parameter tuples, one-letter foreign key actions and quoted names.
 * PostgresIntrospector plugs into the shared base introspector, and its inner schema retriever
 * overrides base hooks to fill Postgres-only properties. These are materialized views kept next to
 * tables, inheritance ids, column sequences, data type subcategories and checks, key
 * deferrability, underlying indices and table checks. Each retrieve method reports progress, runs
 * one query from the shared QUERIES and hands the rows to a closure through inSchemaDo, or through
 * model.writeSources for rule sources. Order matters: processDataType clears checks, and
 * retrieveDataTypes reads them again only after the base pass.
 */
package com.intellij.database.introspection

import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.postgres.PostgresModMatView
import com.intellij.database.model.postgres.PostgresModSequence
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.scripting.CompositeText
import com.intellij.database.scripting.SimpleCompositeText
import com.intellij.openapi.diagnostic.Logger
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgres.PostgresModDatabase
import com.intellij.database.model.postgres.PostgresModDefType
import com.intellij.database.model.postgres.PostgresModLikeStoredTable
import com.intellij.database.model.postgres.PostgresModModel
import com.intellij.database.model.postgres.PostgresModRoot
import com.intellij.database.model.postgres.PostgresModSchema
import com.intellij.database.model.postgres.PostgresModTable
import com.intellij.database.model.postgres.PostgresModTableColumn
import com.intellij.database.model.postgresbase.PostgresBaseModDefType
import com.intellij.database.model.postgresbase.PostgresBaseModKey
import com.intellij.database.model.postgresbase.PostgresBaseModLikeColumn
import com.intellij.database.model.postgresbase.PostgresBaseModLikeStoredTable
import com.intellij.database.model.postgresbase.PostgresBaseModSchema
import com.intellij.database.model.postgresbase.PostgresBaseModTable
import com.intellij.database.model.postgresbase.PostgresBaseSchema
import com.intellij.database.model.properties.PostgresDataTypeSubCategory
import com.intellij.database.model.postgres.PostgresModKey
import gnu.trove.TLongHashSet
import java.math.BigInteger
import java.util.EnumSet
import java.util.TreeSet
import org.jetbrains.dekaf.Postgres
import org.jetbrains.dekaf.core.DBTransaction
import org.jetbrains.dekaf.sql.Scriptum

/**
 * Used by assignSequenceParams to report strings it could not apply.
 */
private val LOG = Logger.getInstance(PostgresIntrospector::class.java)

/**
 * The relation kind code for a materialized view, compared with table_kind and with the kind
 * passed to getTableOrView.
 */
private const val REL_MAT_VIEW = 'm'

/**
 * Returns ids from the same text that parseListOfLongs reads. Zero and one element get compact
 * immutable sets, and larger lists become a TreeSet, which sorts them and drops duplicates.
 */
internal fun parseSmallSetOfLongs(str: String): Set<Long> {
  val list = parseListOfLongs(str)
  return when (list.size) {
    0 -> emptySet()
    1 -> setOf(list.first())
    else -> TreeSet(list)
  }
}

/**
 * Converts each trimmed, non-empty element from parseArrayOfStrings to a Long. An element that
 * toLong rejects is skipped rather than failing the whole list.
 */
internal fun parseListOfLongs(str: String): List<Long> {
  val i_array = parseArrayOfStrings(str)

  val i_n: Int = i_array.length
  if (i_n == 0) return emptyList()

  val result = ArrayList<Long>(i_n)
  for (i in i_array) {
    try {
      val s = i.trim()
      if (s.isNotEmpty()) {
        result.add(s.toLong())
      }
    }
    catch (_: NumberFormatException) {
    }
  }
  // Sizes zero and one are returned as immutable lists; longer lists are returned as the mutable
  // ArrayList built above.
  return when (result.size) {
    0 -> emptyList()
    1 -> listOf(result.first())
    else -> result
  }
}

/**
 * Tests three bits of the low byte: 4 means INSERT, 8 means DELETE and 16 means UPDATE. For
 * example, bits 20 (4 + 16) give {INSERT, UPDATE}, and every other bit is ignored.
 */
internal fun makeTrigEvents(bits: Byte): Set<TrigEvent> {
  val eventSet: MutableSet<TrigEvent> = EnumSet.noneOf(TrigEvent::class.java)
  if ((bits.toInt() and 0xff and 4) != 0) eventSet.add(TrigEvent.INSERT)
  if ((bits.toInt() and 0xff and 8) != 0) eventSet.add(TrigEvent.DELETE)
  if ((bits.toInt() and 0xff and 16) != 0) eventSet.add(TrigEvent.UPDATE)
  return eventSet
}

/**
 * Matches a parenthesized tuple of four unsigned integers followed by one t/f letter, for example
 * "(5,1,100,1,f)". A minus sign does not match \d, so a tuple with a negative number falls to the
 * debug branch below.
 */
private val SEQUENCE_PARAMS_PATTERN: java.util.regex.Pattern = java.util.regex.Pattern.compile("\\((\\d+),(\\d+),(\\d+),(\\d+),([FfTt])\\)")

/**
 * Equal to Long.MAX_VALUE; a maximum with this value is treated as the default and stored as null.
 */
private val SEQUENCE_DEFAULT_MAX: BigInteger = BigInteger("9223372036854775807")

/**
 * Groups 1 to 4 are the last value, minimum, maximum and increment, and each one equal to its
 * default (1, 1, Long.MAX_VALUE, 1) becomes null. For example, "(5,1,100,1,t)" gives last 5, min
 * null, max 100, increment null and cycled true.
 */
internal fun assignSequenceParams(sequence: PostgresModSequence, sequenceParams: String) {
  val m = SEQUENCE_PARAMS_PATTERN.matcher(sequenceParams)
  if (m.find()) {
    try {
      val last_value: BigInteger? = makeBigInteger(m.group(1), BigInteger.ONE)
      val min_value: BigInteger? = makeBigInteger(m.group(2), BigInteger.ONE)
      val max_value: BigInteger? = makeBigInteger(m.group(3), SEQUENCE_DEFAULT_MAX)
      val increment: BigInteger? = makeBigInteger(m.group(4), BigInteger.ONE)
      // Group 5 is exactly one of F, f, T or t, so this is true only for T or t.
      val cycled: Boolean = m.group(5).lowercase().contains("t")

      sequence.setSequenceIdentity(SequenceIdentity.of(min_value, last_value, increment, max_value))
      sequence.setCycled(cycled)
    }
    catch (ex: Exception) {
      // Any exception is logged together with the input and then swallowed, so it never propagates
      // to the caller. If the identity setter throws, the cycled flag is left untouched.
      LOG.info("Unexpected exception when assigning Postgres sequence parameters. The parameters string: " + sequenceParams +
               ". " + "Exception message: " + ex.message, ex)
    }
  }
  else {
    LOG.debug("Unexpected format of the Postgres sequence parameters string: $sequenceParams")
  }
}

/**
 * Returns null both for null input and for a value equal to implicitAssumption, so only
 * non-default values reach the model. Text that is not a number makes BigInteger throw, which the
 * caller catches.
 */
private fun makeBigInteger(stringValue: String?, implicitAssumption: BigInteger): BigInteger? {
  if (stringValue == null) return null

  val result = BigInteger(stringValue)

  return if (result == implicitAssumption) null else result
}

/**
 * Stores the source as a fixed prefix "CREATE MATERIALIZED VIEW <name> AS " followed by the
 * original query body. Null or empty text clears the source instead.
 */
internal fun PostgresModMatView.applySourceText(sourceText: String?) {
  if (!sourceText.isNullOrEmpty()) {
    val prefix = "CREATE MATERIALIZED VIEW " + this.name.nameToScript() + " AS "
    var sourceText = sourceText.trim()
    // Only one trailing semicolon is removed, and a single newline then ends the body.
    sourceText = sourceText.removeSuffix(';') + "\n"
    this.setSourceText(
      SimpleCompositeText(
        prefix, CompositeText.Kind.FIXED_TEXT, sourceText, CompositeText.Kind.ORIGINAL_TEXT
      )
    )
  }
  else {
    setSourceText(null)
  }
}

internal fun cascadeRule(c: Char): CascadeRule {
  when (c) {
    'r' -> return CascadeRule.restrict
    'c' -> return CascadeRule.cascade
    'n' -> return CascadeRule.set_null
    'd' -> return CascadeRule.set_default
    else -> return CascadeRule.no_action
  }
}

/**
 * Removes one pair of surrounding double quotes and turns each doubled quote inside into a single
 * one, so "a""b" in quotes becomes a"b. Text shorter than two characters, or not quoted at both
 * ends, is returned unchanged.
 */
internal fun String.unquoteSingleName(): String {
  val n = this.length
  if (n >= 2 && this[0] == '\"' && this[n - 1] == '\"') {
    val cut = this.substring(1, n - 1)

    return cut.replace("\"\"", "\"")
  }
  return this
}


/**
 * Native PostgreSQL introspector (server 9 and later): the common pg_catalog part plus sequences, enum labels,
 * domain checks, indices, table checks, rules, triggers and materialized views.
 */
class PostgresIntrospector : PostgresIntrospectorBase(Postgres.RDBMS, PostgresModModel::class.java, PostgresModRoot::class.java,
                                                      PostgresModDatabase::class.java, PostgresModSchema::class.java) {

  object VERSION : PerObjectVersion()

  override val queries: PostgresIntroQueries get() = QUERIES

  override fun createSchemaRetriever(tran: DBTransaction, schema: PostgresBaseSchema): SchemaRetriever<*> = MySchemaRetriever(tran, schema)

  inner class MySchemaRetriever(tran: DBTransaction, schema: PostgresBaseSchema) : SchemaRetriever<PostgresModSchema>(tran, schema) {

    // The six extra steps are appended after the base class's steps, in the order listed.
    override fun steps(): MutableList<IntroStep> = super.steps().apply {
      add(PostgresIntrospectorMySchemaRetrieverStepsClosure(this@MySchemaRetriever))
      add(PostgresIntrospectorMySchemaRetrieverStepsClosure2(this@MySchemaRetriever))
      add(PostgresIntrospectorMySchemaRetrieverStepsClosure3(this@MySchemaRetriever))
      add(PostgresIntrospectorMySchemaRetrieverStepsClosure4(this@MySchemaRetriever))
      add(PostgresIntrospectorMySchemaRetrieverStepsClosure5(this@MySchemaRetriever))
      add(PostgresIntrospectorMySchemaRetrieverStepsClosure6(this@MySchemaRetriever))
    }

    override fun removeDroppedClasses(existentIds: TLongHashSet, schema: PostgresModSchema) {
      super.removeDroppedClasses(existentIds, schema)
      // Sequences and materialized views whose ids are missing from existentIds are dropped as
      // well.
      removeDroppedChildren(existentIds, schema.sequences, schema.matViews)
    }

    override fun renewTableOrView(schema: PostgresBaseModSchema, t: PostgresIntroQueries.OneTable): PostgresBaseModLikeStoredTable? {
      // Only materialized view rows are handled here. They are renewed by id and name in
      // schema.matViews, so table_name must be non-null or the !! throws.
      if (t.table_kind != REL_MAT_VIEW) return super.renewTableOrView(schema, t)
      val matView = (schema as PostgresModSchema).matViews
        .renew(t.table_id, t.table_name!!, PostgresIntrospectorBaseSchemaRetrieverRenewTableOrViewClosure(this, schema))
      matView.stateNumber = t.table_state_number
      return matView
    }

    // Only plain Postgres tables get these properties. Ancestors keep their query order as a list,
    // while successors become a set, and null text is parsed as empty.
    override fun processTable(table: PostgresBaseModLikeStoredTable, t: PostgresIntroQueries.OneTable) {
      if (table !is PostgresModTable) return
      table.setWithOids(t.table_with_oids)
      table.setAncestorIds(parseListOfLongs(t.ancestors ?: ""))
      table.setSuccessorIds(parseSmallSetOfLongs(t.successors ?: ""))
    }

    override fun getTableOrView(schema: PostgresBaseModSchema, kind: Char, id: Long): PostgresModLikeStoredTable? {
      val pgSchema = schema as PostgresModSchema
      return when (kind) {
        REL_MAT_VIEW -> pgSchema.matViews.getByObjectId(id)
        // The base lookup is tried first, then matViews, so an id of any kind can still resolve to
        // a materialized view.
        REL_ANY -> super.getTableOrView(schema, kind, id) as PostgresModLikeStoredTable? ?: pgSchema.matViews.getByObjectId(id)
        else -> super.getTableOrView(schema, kind, id) as PostgresModLikeStoredTable?
      }
    }

    override fun processColumn(column: PostgresBaseModLikeColumn, c: PostgresIntroQueries.OneColumn) {
      // Only Postgres table columns record inheritance and their sequence name; other columns are
      // left as they are.
      if (column !is PostgresModTableColumn) return
      column.setInherited(c.column_is_inherited)
      column.setSequenceName(c.sequence)
    }

    override fun processDataType(dataType: PostgresBaseModDefType, dt: PostgresIntroQueries.OneDataType, schema: PostgresBaseModSchema) {
      super.processDataType(dataType, dt, schema)
      if (dataType !is PostgresModDefType) return
      dataType.setSubCategory(PostgresDataTypeSubCategory.of(dt.type_category))
      // the checks are read again just below, the labels by the enum labels step
      dataType.checks.clear()
    }

    // Checks are read after the base pass so that those cleared in processDataType are filled
    // again.
    override fun retrieveDataTypes() {
      super.retrieveDataTypes()
      val dcs = performQuery(queries.retrieveDataTypeChecks)
      inSchemaDo(PostgresIntrospectorMySchemaRetrieverRetrieveDataTypesInlinedInSchemaClosure(dcs))
    }

    override fun processKey(key: PostgresBaseModKey, table: PostgresBaseModTable, con: PostgresIntroQueries.OneConstraint) {
      super.processKey(key, table, con)
      if (key is PostgresModKey) {
        key.setDeferrable(con.is_deferrable)
        key.setInitiallyDeferred(con.is_init_deferred)
      }
      // An index_id of 0 means there is no underlying index. The name resolves only if that index
      // is already in table.indices; otherwise null is set.
      if (table is PostgresModTable && con.index_id != 0L) {
        key.setUnderlyingIndexName(table.indices.getByObjectId(con.index_id)?.name)
      }
    }

    override fun processCheck(table: PostgresBaseModTable, con: PostgresIntroQueries.OneConstraint) {
      if (table !is PostgresModTable) return
      // con_name must be non-null for a check constraint, and its columns are resolved against the
      // table's columns.
      val check = table.checks.renew(con.con_id, con.con_name!!)
      check.setPredicate(con.con_expression)
      check.setColNames(peekColNames(con.con_columns, "check ${con.con_name} columns", table.columns))
      check.setDeferrable(con.is_deferrable)
      check.setInitiallyDeferred(con.is_init_deferred)
    }

    override fun sortConstraints(table: PostgresBaseModTable) {
      super.sortConstraints(table)
      // Checks are sorted separately because the base class sorts only its own constraint lists.
      if (table is PostgresModTable) table.checks.sort()
    }

    override fun processViewSource(view: PostgresBaseModLikeStoredTable?, sourceText: String?) {
      // Materialized views get the CREATE MATERIALIZED VIEW form from applySourceText, while other
      // views keep the base handling.
      if (view is PostgresModMatView) view.applySourceText(sourceText)
      else super.processViewSource(view, sourceText)
    }

    // Each retrieve method runs a single query for the whole schema and passes its rows to a
    // closure applied through inSchemaDo.
    fun retrieveSequences() {
      reportRetrieving("sequences")
      val sqs = performQuery(queries.retrieveSequences)
      inSchemaDo(PostgresIntrospectorMySchemaRetrieverRetrieveSequencesInlinedInSchemaClosure(sqs))
    }

    fun retrieveEnumLabels() {
      reportRetrieving("enum labels")
      val els = performQuery(queries.retrieveEnumLabels)
      inSchemaDo(PostgresIntrospectorMySchemaRetrieverRetrieveEnumLabelsInlinedInSchemaClosure(els))
    }

    fun retrieveIndices() {
      reportRetrieving("indices")
      val inds = performQuery(queries.retrieveIndices)
      inSchemaDo(PostgresIntrospectorMySchemaRetrieverRetrieveIndicesInlinedInSchemaClosure(this, inds))
    }

    fun retrieveRules() {
      reportRetrieving("rules")
      val rs = performQuery(queries.retrieveRules)
      inSchemaDo(PostgresIntrospectorMySchemaRetrieverRetrieveRulesInlinedInSchemaClosure(this, rs))
    }

    fun retrieveTriggers() {
      reportRetrieving("triggers")
      val ts = performQuery(queries.retrieveTriggers)
      inSchemaDo(PostgresIntrospectorMySchemaRetrieverRetrieveTriggersInlinedInSchemaClosure(ts))
    }

    fun retrieveRulesSources() {
      // Rule sources are read only when withSources is set, and they are written through
      // model.writeSources instead of inSchemaDo.
      if (!withSources) return
      reportRetrieving("rule sources")
      val rs = performQuery(queries.retrieveRuleSources)
      model.writeSources(PostgresIntrospectorMySchemaRetrieverRetrieveRulesSourcesInlinedWriteSourcesClosure(this, rs))
    }
  }

  companion object {
    /** The queries of PostgresIntroQueries.sql, read once. */
    val QUERIES: PostgresIntroQueries by lazy { PostgresIntroQueries(Scriptum.of(PostgresIntroQueries::class.java)) }
  }
}
