/*
 * Introspects an Oracle database into the model, inside transactions. initConnectionRelatedState
 * runs first and probes the DBA_ views; the resulting myFast flag picks the fast or slow variant
 * of many later queries in every retriever. introspectSchemasAuto reads the object names of all
 * given schemas with one database retriever, then runs one OraSchemaRetriever per schema, while
 * introspectFragment runs a single retriever in FRAGMENT mode for named objects. An
 * OraSchemaRetriever runs a fixed sequence of labelled steps, handing each query result to a
 * modifier that edits the model; its affected sets and flags carry state from earlier steps to
 * later ones.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ClusterType
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.database.model.oracle.OraModCluster
import com.intellij.database.model.oracle.OraModIndex
import com.intellij.database.model.oracle.OraModLikeTable
import com.intellij.database.model.oracle.OraModModel
import com.intellij.database.model.oracle.OraModRoot
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModSchemaObject
import com.intellij.database.model.oracle.OraModTable
import com.intellij.database.model.oracle.OraSchema
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.scripting.CompositeText
import com.intellij.util.containers.JBIterable
import gnu.trove.TLongHashSet
import java.math.BigDecimal
import java.math.BigInteger
import java.sql.Timestamp
import java.util.concurrent.atomic.AtomicReference
import org.jetbrains.dekaf.Oracle
import org.jetbrains.dekaf.core.DBTransaction
import org.jetbrains.dekaf.sql.SqlQuery

/**
 * Collects column names (or other texts) per key in the order of arrival.
 */
class StringListAggregator : CollectionAggregator<String, String, List<String>>({ ArrayList() })

/**
 * Compared with the absolute value in adjustBigIntegerForSequence, so the bound applies to
 * negative values as well as positive ones.
 */
private val MAX_SEQUENCE_VALUE = BigDecimal("1E27")

/**
 * Native Oracle introspector (9i and later) over the data dictionary. The dictionary is read through the DBA_ views when
 * they are accessible ("fast"), else through the ALL_ views ("slow"). The names of all objects of the visible schemas are
 * read at once by a database retriever; each schema is then read by an [OraSchemaRetriever], completely the first time and
 * by the objects modified since the last pass later on.
 */
class OraIntrospector : BaseSingleDatabaseIntrospector<OraModModel, OraModRoot, OraSchema, OraModSchema>(
  Oracle.RDBMS, OraModModel::class.java, OraModRoot::class.java, OraModSchema::class.java) {

  object VERSION : PerObjectVersion()

  // Every access returns the shared OraIntroQueries.QUERIES instance; no queries are built per
  // introspector.
  val queries: OraIntroQueries get() = OraIntroQueries.QUERIES

  /** Whether the DBA_ dictionary views can be read. */
  private var myFast: Boolean = false

  // Must run before any retriever, because it sets the version and fast/slow query parameters and
  // the myFast flag that the retrievers read.
  override fun initConnectionRelatedState() {
    super.initConnectionRelatedState()
    setMajorVersionParameters(serverVersion, 9, queryParameters)
    // Any exception from the access check, not only a failed result, leaves the introspector on
    // the slow ALL_ views.
    myFast = try {
      performQuery(queries.checkBaseDictionariesAccess)
    }
    catch (e: Exception) {
      false
    }
    // Runs after myFast is set, so the query parameters agree with the flag that the retrievers
    // test in code.
    setOracleFastSlowModeParameters(myFast, queryParameters)
  }

  override fun introspectNamespacesInTran(tran: DBTransaction) {
    // The schema list is applied to the root in one modify call, so all schemas are replaced or
    // updated together.
    val scs = performQuery(tran, queries.retrieveAllSchemas)
    model.modify(OraModRoot::class.java, OraIntrospectorApplySchemasClosure(scs))
  }

  override fun retrieveAndApplySchemas() {
    val facade = dbFacade ?: error("Not attached to DB facade")
    // Wraps the namespace pass in its own transaction; without a facade it throws
    // IllegalStateException instead of doing nothing.
    facade.inTransaction(org.jetbrains.dekaf.core.InTransactionNoResult { tran -> introspectNamespacesInTran(tran) })
  }

  override fun introspectSessionState(tran: DBTransaction) {
    // A null session info leaves the model untouched.
    val info = performQuery(tran, queries.retrieveSessionInfo) ?: return
    model.modify(OraModRoot::class.java, OraIntrospectorIntrospectSessionStateClosure(info))
  }

  override fun introspectSchemasAuto(tran: DBTransaction, schemas: List<OraSchema>) {
    // the names of the objects of all schemas first, so references between the schemas resolve
    val incremental = schemas.all { it.introspectionTimestamp != null }
    handleErrors("retrieve object names") {
      val retriever = if (incremental) OraDatabaseIncRetriever(tran, schemas) else OraDatabaseFirstRetriever(tran, schemas)
      retriever.init()
      retriever.process()
    }
    // Each schema gets its own retriever and its own handleErrors call, so its failure is reported
    // under its own schema name.
    for (schema in schemas) {
      handleErrors("introspect schema ${schema.name}") {
        val retriever = OraSchemaRetriever(tran, schema)
        retriever.init()
        retriever.process()
      }
    }
  }

  override fun introspectFragment(namespace: com.intellij.database.model.basic.BasicNamespace, withSources: Boolean, objectKind: ObjectKind, vararg objectNames: String) {
    check(initialized) { "Introspector is not initialized yet." }
    // A namespace that is not an OraSchema returns silently, without opening a transaction.
    val schema = namespace as? OraSchema ?: return
    (dbFacade ?: error("Not attached to DB facade")).inTransaction(org.jetbrains.dekaf.core.InTransactionNoResult { tran ->
      val retriever = OraSchemaRetriever(tran, schema, IntrospectionMode.FRAGMENT, objectNames.toList().toTypedArray(), withSources)
      retriever.init()
      retriever.process()
    })
  }

  /**
   * Creates the objects named by the items: each item is "schema<delimiter>code<delimiter>name<delimiter>id" where the code
   * selects the family ([majorFamilyOf]); items of unknown schemas are skipped.
   */
  fun processNames(items: Array<String>, schemas: ModNamingIdentifyingFamily<out OraModSchema>, fragment: Boolean) {
    val touched = HashSet<ModFamily<*>>()
    for (item in items) {
      // An item such as "HR<d>T<d>EMP<d>42" splits into schema HR, code T, name EMP and id 42;
      // parts beyond the fourth are ignored.
      val parts = item.split(delim)
      if (parts.size < 4) continue
      val schema = schemas[parts[0]] ?: continue
      // A code that majorFamilyOf rejects with IllegalArgumentException skips the item, as do an
      // unknown schema and a non-numeric id.
      val family = try { majorFamilyOf(schema, parts[1]) } catch (e: IllegalArgumentException) { continue }
      val id = parts[3].toLongOrNull() ?: continue
      // In a fragment pass an id already present in the family is kept as it is, so only objects
      // missing from the model are created.
      if (fragment && family.getByObjectId(id) != null) continue
      family.renew(id, parts[2])
      touched.add(family)
    }
    // Each touched family is sorted once after all items, not once per item.
    touched.forEach { it.sort() }
  }

  /** Reads the names of the objects of the schemas into the model for the first time. */
  inner class OraDatabaseFirstRetriever(tran: DBTransaction, val schemas: List<OraSchema>) : DatabaseRetriever(tran) {
    val introspector: OraIntrospector get() = this@OraIntrospector

    override fun prepareParameters() {
      setQueryParameter("SCHEMA_NAMES", schemas.map(OraDatabaseFirstRetrieverSchemaName::apply))
      setQueryParameter("SCHEMA_IDS", schemas.map(OraDatabaseFirstRetrieverSchemaObjectId::apply))
    }

    override fun process() {
      reportRetrieving("object names")
      // Names are read for all the schemas named in SCHEMA_NAMES and SCHEMA_IDS, then applied to
      // the whole root model.
      val items = performQuery(if (myFast) queries.retrieveAllMajorNamesFast else queries.retrieveAllMajorNamesSlow)
      model.modify(BasicModRoot::class.java, OraDatabaseFirstRetrieverOrdinaryNamesModifier(this, items))
      val ss = performQuery(queries.retrieveAllSynonyms)
      model.modify(BasicModRoot::class.java, OraDatabaseFirstRetrieverSynonymsModifier(ss))
    }
  }

  /** Brings the names of the objects of the schemas up to date: drops the objects gone, adds the new ones. */
  inner class OraDatabaseIncRetriever(tran: DBTransaction, val schemas: List<OraSchema>) : DatabaseRetriever(tran) {
    val introspector: OraIntrospector get() = this@OraIntrospector

    override fun prepareParameters() {
      setQueryParameter("SCHEMA_NAMES", schemas.map(OraDatabaseIncRetrieverSchemaName::apply))
      setQueryParameter("SCHEMA_IDS", schemas.map(OraDatabaseIncRetrieverSchemaObjectId::apply))
    }

    override fun process() {
      reportRetrieving("object names")
      val ids = performQuery(if (myFast) queries.retrieveAllObjectIdentifiersFast else queries.retrieveAllObjectIdentifiersSlow)
      // The ids still present go into a set, and the dropped-stuff modifier runs before the name
      // steps. This order means objects gone from the database are removed before new names are
      // added.
      model.modify(BasicModRoot::class.java, OraDatabaseIncRetrieverDroppedStuffModifier(this, TLongHashSet(ids)))
      model.modify(BasicModRoot::class.java, OraDatabaseIncRetrieverOrdinaryNamesStep(this))
      model.modify(BasicModRoot::class.java, OraDatabaseIncRetrieverSynonymsStep(this))
    }

    fun retrieveAllOrdinaryNames(root: OraModRoot) {
      val items = performQuery(if (myFast) queries.retrieveAllMajorNamesFast else queries.retrieveAllMajorNamesSlow)
      // Passes fragment = true, so ids already in the model keep their objects and only new ids
      // are created.
      processNames(items, root.schemas, true)
    }

    fun retrieveAllSynonyms(root: OraModRoot) {
      processSynonyms(performQuery(queries.retrieveAllSynonyms), root)
    }
  }

  inner class OraSchemaRetriever : SchemaRetriever {
    val introspector: OraIntrospector get() = this@OraIntrospector
    val owner: OraIntrospector get() = this@OraIntrospector

    /**
     * These sets are filled while the steps of retrieveMainContent run and are read by later
     * steps; LinkedHashSet keeps the order of arrival and drops repeats.
     */
    val affectedDepObjects: MutableSet<BasicModSourceAware> = LinkedHashSet()
    val affectedTables: MutableSet<OraModTable> = LinkedHashSet()
    val affectedClusters: MutableSet<OraModCluster> = LinkedHashSet()
    val tablesToReorderDetails: MutableSet<OraModLikeTable> = LinkedHashSet()
    val affectedModuleSpecs: MutableSet<Any> = LinkedHashSet()
    val affectedModuleBodies: MutableSet<Any> = LinkedHashSet()
    val affectedSingleRoutines: MutableSet<Any> = LinkedHashSet()
    val affectedInnerRoutines: MutableSet<Any> = LinkedHashSet()
    /**
     * When true, the tables step also reads materialized view logs.
     */
    @JvmField var affectsMatLogs: Boolean = false
    @JvmField var affectsMatViews: Boolean = false
    /**
     * Only ever switches from false to true through setHaveDefaults; when true, the columns step
     * reads column defaults.
     */
    private var myHaveDefaults = false

    constructor(tran: DBTransaction, schema: OraSchema) : super(tran, schema)

    /**
     * The fragment constructor: names restrict the queries through FRAGMENT_NAMES, and withSources
     * decides whether the sources step runs.
     */
    constructor(tran: DBTransaction, schema: OraSchema, mode: IntrospectionMode, names: Array<String>, withSources: Boolean)
      : super(tran, schema, mode) {
      fragmentNames = names
      this.withSources = withSources
    }

    override fun prepareParameters() {
      super.prepareParameters()
      setQueryParameter("SCHEMA_NAMES", listOf(schema.name))
      setQueryParameter("SCHEMA_IDS", listOf((schema as OraSchema).objectId))
      // Null outside FRAGMENT mode, so the queries can tell a fragment pass from a whole-schema
      // pass.
      setQueryParameter("FRAGMENT_NAMES", if (mode.fragment) fragmentNames.toList() else null)
      setQueryParameter("SOURCES_SINCE", sourcesSince)
    }

    fun setHaveDefaults(haveDefaults: Boolean) {
      // Once one caller passes true, later false values cannot reset it.
      myHaveDefaults = myHaveDefaults || haveDefaults
    }

    private fun <R> query(q: SqlQuery<R>): R = performQuery(q)

    /**
     * Edits only this retriever's schema, typed as the model's schema class.
     */
    private fun apply(modifier: ModelModifier<BasicSchema>) = model.modify(schema, modSchemaClass, modifier)

    override fun analyzeBriefInfo() {
      // The server time is taken before anything is read; finishSchema later stores it as the
      // start of this pass.
      introspectionBeginTimestamp = query(queries.askForTimeNow)
      // The PUBLIC schema has its own info query; a null result leaves the schema unchanged.
      val info = query(if (schema.name == "PUBLIC") queries.retrievePublicSchemaInfo else queries.retrieveSchemaInfo)
      if (info != null) apply(OraIntrospectorOraSchemaRetrieverRetrieveSchemaInfoInlinedInSchemaClosure(info))
    }

    override fun clearSchema() {
      apply(OraSchemaRetrieverClearModifier(this))
    }

    override fun analyzeCurrentContent() {
      // The ids listed now are the ones that remain; the modifier compares them with the model to
      // remove objects no longer in the schema.
      val ids = query(if (owner.myFast) queries.retrieveAllObjectIdentifiersFast else queries.retrieveAllObjectIdentifiersSlow)
      apply(OraSchemaRetrieverDroppedStuffModifier(TLongHashSet(ids)))
    }

    override fun retrieveMajorNames() {
      val items = query(if (owner.myFast) queries.retrieveAllMajorNamesFast else queries.retrieveAllMajorNamesSlow)
      // Uses fragment = false, so names of existing ids are renewed too, not only new ones.
      model.modify(OraModRoot::class.java, ModelModifier<OraModRoot> { root -> processNames(items, root.schemas, false) })
    }

    /**
     * Step order matters: clusters come before tables, which read cluster columns; tables and
     * views come before columns, indices, constraints and triggers; inner routines before their
     * arguments. Reordering table details runs after all steps, and sources run last.
     */
    override fun retrieveMainContent() {
      if (mode.fragment) {
        // In a fragment pass, the ids of the named regular objects and types are read first, so
        // the named objects exist in the model before the steps fill them.
        val items = query(queries.listFragmentRegularIds) + query(queries.listFragmentTypeIds)
        model.modify(OraModRoot::class.java, OraIntrospectorOraSchemaRetrieverRetrieveFragmentNewObjectNamesClosure(this, items))
      }
      step("sequences") { apply(OraIntrospectorOraSchemaRetrieverRetrieveSequencesInlinedInSchemaClosure(this, query(queries.retrieveSequences))) }
      step("object types") {
        apply(OraIntrospectorOraSchemaRetrieverRetrieveObjectTypesInlinedInSchemaClosure(this, query(queries.retrieveObjectTypes)))
        apply(OraIntrospectorOraSchemaRetrieverRetrieveCollectionTypesInlinedInSchemaClosure(query(queries.retrieveCollectionTypes)))
        apply(OraIntrospectorOraSchemaRetrieverRetrieveObjectTypeAttributesInlinedInSchemaClosure(query(queries.retrieveObjectTypeAttributes)))
      }
      step("clusters") {
        // When reading clusters raises a DBException, the step falls back to the query used when
        // permissions are missing rather than failing.
        val cs = AtomicReference<List<OraIntroQueries.OneCluster>?>(
          try { query(queries.retrieveClusters) } catch (e: org.jetbrains.dekaf.exceptions.DBException) { query(queries.retrieveClustersWhenNoPermissions) })
        apply(OraIntrospectorOraSchemaRetrieverRetrieveClustersInlinedInSchemaClosure(this, cs))
        // Cluster indices come from the admin view in fast mode and from the user view otherwise.
        val cis = query(if (owner.myFast) queries.retrieveClusterIndicesFast else queries.retrieveClusterIndicesUser)
        apply(OraIntrospectorOraSchemaRetrieverRetrieveClusterIndicesInlinedInSchemaClosure(this, cis))
      }
      step("tables") {
        apply(OraIntrospectorOraSchemaRetrieverRetrieveTablesInlinedInSchemaClosure(this, query(queries.retrieveTables)))
        val tcc = query(if (owner.myFast) queries.retrieveTableClusterColumnsAdmin else queries.retrieveTableClusterColumnsUser)
        val agg = StringListAggregator()
        // Groups cluster column names by table name, in the order the query returns them.
        for (c in tcc) agg.add(c.table_name, c.column_name)
        apply(OraIntrospectorOraSchemaRetrieverRetrieveTableClusterColumnsInlinedInSchemaClosure(agg))
        if (affectsMatLogs) apply(OraIntrospectorOraSchemaRetrieverRetrieveMatLogsInlinedInSchemaClosure(query(queries.retrieveMatLogs)))
      }
      step("views") {
        apply(OraIntrospectorOraSchemaRetrieverRetrieveMatViewsInlinedInSchemaClosure(this, query(queries.retrieveMatViews)))
        apply(OraIntrospectorOraSchemaRetrieverRetrieveViewsInlinedInSchemaClosure(this, query(queries.retrieveViews)))
      }
      step("columns") {
        val affected = HashSet<com.intellij.database.model.oracle.OraLikeTable>()
        apply(OraIntrospectorOraSchemaRetrieverRetrieveColumnsInlinedInSchemaClosure(this, query(queries.retrieveColumns), affected))
        // Only tables and views that are OraModLikeTable are queued for detail reordering; the
        // rest of the affected set is dropped.
        tablesToReorderDetails.addAll(affected.filterIsInstance<OraModLikeTable>())
        if (myHaveDefaults) apply(OraIntrospectorOraSchemaRetrieverRetrieveColumnDefaultsInlinedInSchemaClosure(query(queries.retrieveColumnDefaults)))
      }
      step("indices") {
        apply(OraIntrospectorOraSchemaRetrieverRetrieveIndicesInlinedInSchemaClosure(this, query(queries.retrieveIndices)))
        val items = StringListAggregator()
        for (i in query(queries.retrieveIndicesColumns) + query(queries.retrieveIndicesExpressions)) {
          // Key is table and index joined by delim; a descending item gets a leading '-', which
          // applyIndexingItems strips again and records as reverse.
          items.add(i.table_name + delim + i.index_name, (if (i.direction == 'D') "-" else "") + i.item)
        }
        apply(OraIntrospectorOraSchemaRetrieverRetrieveIndicesColumnsInlinedInSchemaClosure(this, items))
      }
      step("constraints") {
        apply(OraIntrospectorOraSchemaRetrieverRetrieveKeysInlinedInSchemaClosure(query(queries.retrieveKeys)))
        apply(OraIntrospectorOraSchemaRetrieverRetrieveForeignKeysInlinedInSchemaClosure(
          query(if (owner.myFast) queries.retrieveForeignKeysFast else queries.retrieveForeignKeysSlow)))
        apply(OraSchemaRetrieverChecksModifier(query(queries.retrieveChecks)))
        val agg = StringListAggregator()
        for (c in query(queries.retrieveConstraintColumns)) agg.add(c.table_name + delim + c.constraint_name, c.column_name)
        apply(OraIntrospectorOraSchemaRetrieverRetrieveConstraintColumnsInlinedInSchemaClosure(this, agg))
      }
      step("triggers") {
        val tables = HashSet<OraModLikeTable>()
        // The triggers closure sets this flag when some trigger needs update columns; only then is
        // the extra query run.
        val updateColumns = AtomicReference<Boolean?>(false)
        apply(OraIntrospectorOraSchemaRetrieverRetrieveTriggersInlinedInSchemaClosure(this, query(queries.retrieveTriggers), updateColumns, tables))
        if (updateColumns.get() == true) {
          val agg = StringListAggregator()
          // Each row holds table, trigger and column: the first two form the key, the third is the
          // collected column.
          for (row in query(queries.retrieveTriggerUpdateColumns)) agg.add(row[0] + delim + row[1], row[2])
          apply(OraIntrospectorOraSchemaRetrieverRetrieveTriggersInlinedInSchemaClosure2(agg))
        }
        apply(OraIntrospectorOraSchemaRetrieverRetrieveTriggersInlinedInSchemaClosure3(tables))
      }
      step("routines") {
        apply(OraIntrospectorOraSchemaRetrieverRetrievePackagesInlinedInSchemaClosure(this, query(queries.retrievePackages)))
        apply(OraIntrospectorOraSchemaRetrieverRetrieveInnerRoutinesInlinedInSchemaClosure(this, query(queries.retrieveInnerRoutines)))
        // Filters affectedInnerRoutines as it stands after the inner routines closure above, which
        // receives this retriever, and keeps only OraModRoutine entries.
        val inner = affectedInnerRoutines.filterIsInstance<com.intellij.database.model.oracle.OraModRoutine>()
        apply(OraIntrospectorOraSchemaRetrieverRetrieveInnerRoutinesArgumentsInlinedInSchemaClosure(inner, query(queries.retrieveInnerRoutineArguments)))
        apply(OraSchemaRetrieverAdjustInnerRoutinesModifier(this))
        apply(OraIntrospectorOraSchemaRetrieverRetrieveSingleRoutinesInlinedInSchemaClosure(this, query(queries.retrieveSingleRoutines)))
        apply(OraIntrospectorOraSchemaRetrieverRetrieveSingleRoutinesArgumentsInlinedInSchemaClosure(this, query(queries.retrieveSingleRoutineArguments)))
      }
      step("comments") {
        // A null hash counts as 0. With 0 the comments closure runs without query data; otherwise
        // comments are read only in a fragment pass or when the hash differs from the schema's
        // stored commentsHash.
        val hash = query(queries.calculateCommentsHash) ?: 0L
        if (hash == 0L) apply(OraIntrospectorOraSchemaRetrieverRetrieveCommentsInlinedInSchemaClosure())
        else if (mode.fragment || hash != (schema as OraSchema).commentsHash) {
          apply(OraIntrospectorOraSchemaRetrieverRetrieveCommentsInlinedInSchemaClosure2(this, hash, query(queries.retrieveComments)))
        }
      }
      step("dependencies") {
        val deps = query(if (owner.myFast) queries.retrieveDependenciesFast else queries.retrieveDependenciesSlow)
        val g = LinkedHashMap<Number, MutableSet<Long>>()
        // Builds a graph from object id to the ids it references, one LinkedHashSet per object, so
        // repeated references collapse and the order of arrival is kept.
        for (d in deps) g.getOrPut(d.object_id) { LinkedHashSet() }.add(d.referenced_id)
        apply(OraIntrospectorOraSchemaRetrieverRetrieveDependenciesInlinedInSchemaClosure(g))
      }
      step("errors") {
        // Invalid flags are set from this set for every source-aware object, and error texts are
        // read only when at least one object is invalid.
        val invalids = TLongHashSet(query(if (owner.myFast) queries.listInvalidObjectsFast else queries.listInvalidObjectsSlow))
        apply(OraIntrospectorOraSchemaRetrieverRetrieveErrorsInlinedInSchemaClosure(this, invalids))
        if (!invalids.isEmpty) apply(OraIntrospectorOraSchemaRetrieverRetrieveErrorsInlinedInSchemaClosure2(query(queries.retrieveErrors)))
      }
      if (mode.fragment) {
        // Only a fragment pass reads synonyms here, applying them to the root model rather than to
        // the schema.
        step("synonyms") { model.modify(BasicModRoot::class.java, OraIntrospectorOraSchemaRetrieverRetrieveSynonymsInlinedInModelClosure(query(queries.retrieveFragmentSynonyms))) }
      }
      // Runs after all steps, so it sees every table that the column step queued.
      apply(OraSchemaRetrieverReorderDetailsModifier(this))
      if (withSources) step("sources") { retrieveSources() }
    }

    /**
     * Each step reports its label as status, then runs under handleErrors with a message that
     * names the schema and the step.
     */
    private fun step(what: String, block: () -> Unit) {
      reportRetrieving(what)
      handleErrors("introspect schema ${schema.name} ($what)", block)
    }

    private fun retrieveSources() {
      val views = query(queries.retrieveViewSources)
      val triggers = query(queries.retrieveTriggerSources)
      val lines = query(queries.retrieveSources)
      val obfuscated = query(queries.listObfuscatedSources)
      // All four lists are read first and handed to a single writeSources call.
      model.writeSources(OraIntrospectorOraSchemaRetrieverRetrieveSourcesInlinedWriteSourcesClosure(this, views, triggers, lines, obfuscated))
    }

    override fun finishSchema() {
      super.finishSchema()
      // Falls back to the current client time when analyzeBriefInfo left no start timestamp.
      val begin = introspectionBeginTimestamp ?: Timestamp(System.currentTimeMillis())
      // Only whole-schema passes record the start time through this closure; a fragment pass
      // leaves it as it was.
      if (!mode.fragment) apply(OraIntrospectorOraSchemaRetrieverRetrieveEntireSchemaInlinedInSchemaClosure(begin))
    }

    /** The tables and views touched by this pass: named ones in a fragment pass, else all. */
    fun seanceRelatedTablesAndViews(schema: OraModSchema): JBIterable<OraModLikeTable> {
      // Outside a fragment pass, all tables, materialized views and views are returned, in that
      // order.
      if (!mode.fragment) {
        return JBIterable.empty<OraModLikeTable>().append(schema.tables).append(schema.matViews).append(schema.views)
      }
      return JBIterable.empty<OraModLikeTable>()
        .append(JBIterable.from(schema.tables).filter(OraIntrospectorOraSchemaRetrieverSeanceRelatedTablesAndViewsClosure(this)))
        .append(JBIterable.from(schema.matViews).filter(OraIntrospectorOraSchemaRetrieverSeanceRelatedTablesAndViewsClosure2(this)))
        .append(JBIterable.from(schema.views).filter(OraIntrospectorOraSchemaRetrieverSeanceRelatedTablesAndViewsClosure3(this)))
    }

    /** Sets the invalid flag of each source-aware object of the family from the set of invalid object ids. */
    fun updateInvalidStatus(family: ModFamily<*>, invalids: TLongHashSet) {
      for (o in family) {
        // Objects that are not OraModSourceAware are skipped, so their invalid flag is never
        // touched.
        if (o is com.intellij.database.model.oracle.OraModSourceAware) o.setInvalid(invalids.contains(o.objectId))
      }
    }

    /** Sequence bounds beyond 10^27 are Oracle's "no limit" and are left out. */
    fun adjustBigIntegerForSequence(value: BigDecimal?): BigInteger? =
      if (value == null || value.abs() >= MAX_SEQUENCE_VALUE) null else value.toBigInteger()

    /** The trigger turn of the code of the query: 1/2 before/after statement, 3/4 before/after each row, 5 instead of. */
    fun trigTurnOf(code: Short): TrigTurn? = when (code.toInt()) {
      // Any code other than 1 to 5 yields null.
      1 -> TrigTurn.BEFORE_STMT
      2 -> TrigTurn.AFTER_STMT
      3 -> TrigTurn.BEFORE_ROW
      4 -> TrigTurn.AFTER_ROW
      5 -> TrigTurn.INSTEAD_OF
      else -> null
    }

    /**
     * The cluster's type, sizes and columns; the columns come from the decompiled CREATE CLUSTER text, one
     * `"NAME" type [SORT]` a line.
     */
    fun applyClusterInfo(cluster: OraModCluster, c: OraIntroQueries.OneCluster) {
      // Any type code other than 'H', including an unexpected one, gives INDEX.
      cluster.setClusterType(if (c.type_code == 'H') ClusterType.HASH else ClusterType.INDEX)
      cluster.setSingleTable(c.single_table)
      cluster.setBlockSize(c.block_size)
      cluster.setHashCardinality(c.hash_cardinality)
      cluster.setHashExpression(c.hash_expression)
      cluster.setTablespaceName(c.tablespace_name)
      // Without a definition text, the columns are left exactly as they were.
      val text = c.decompiled_text ?: return
      // The text is split on '\n', and each line passes through the trimmer and both filters
      // before matching; lines that still fail the pattern are skipped below.
      val lines = JBIterable.of(*text.split('\n').toTypedArray())
        .map(ClusterColumnTrimmer)
        .filter(ClusterColumnQuotedCondition)
        .filter(ClusterColumnNotStorageOrPctfreeCondition)
      // Marking before the loop and removing after it must stay paired around the loop; columns
      // are created or reused by name inside it.
      cluster.columns.markChildrenAsSyncPending()
      // Pre-increment makes positions 1-based: the first matched column gets 1, the next 2.
      var position: Short = 0
      for (line in lines) {
        val m = CLUSTER_DECOMPILED_COLUMN_PATTERN.matcher(line)
        if (!m.matches()) continue
        // Doubled quotes inside the quoted name become single quotes.
        val column = cluster.columns.createOrGet(m.group(1).replace("\"\"", "\""))
        column.setPosition(++position)
        column.setDataType(DataTypeFactory.of(m.group(3)))
        // An absent fourth group means the column is not sorted.
        column.setSorted(m.group(4) != null)
      }
      cluster.columns.removeSyncPendingChildren()
    }

    /** The items of an index: column names (a leading '-' marks a descending one) or expressions. */
    fun applyIndexingItems(table: OraModTable, index: OraModIndex, items: List<String>) {
      val names = ArrayList<String>(items.size)
      val reverse = LinkedHashSet<String>()
      for (item in items) {
        // For items ["A", "-B"], names becomes [A, B] and reverse becomes {B}, each name first
        // stripped of '-' and then unquoted where possible.
        val name = unquoteNameIfPossible(item.removePrefix("-"))
        names.add(name)
        if (item.startsWith("-")) reverse.add(name)
      }
      index.setColNames(names)
      index.setReverseColNames(reverse)
    }

    override fun reportRetrieving(what: String) {
      // The label carries the mode in lower case, e.g. "Introspecting schema HR (increment)".
      updateStatus("Introspecting schema ${schema.name} (${mode.code.lowercase()})", what)
    }
  }
}
