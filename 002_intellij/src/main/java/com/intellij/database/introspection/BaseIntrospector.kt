/*
 * Serves as the base for database introspectors, holding one model, a database facade and a
 * case-insensitive parameter map. Before any introspect call, init must supply or create the model
 * and attachToDB must supply the connection. Each public introspect entry point opens a
 * transaction on the facade and hands it to a subclass hook. Queries are rewritten by a
 * preprocessor that resolves named parameters before they run, and their timings are logged at
 * debug level. Inner retriever classes keep their own parameter copy, and SchemaRetriever drives a
 * schema through a preliminary phase and a main phase, choosing full or incremental mode from
 * stored timestamps.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.DBIntrospectionOptions.SourceLoading.NO_SOURCES
import com.intellij.database.introspection.DBIntrospectionOptions.SourceLoading.USER_SOURCES
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicNamedElement
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.impl.ModelFactory
import com.intellij.database.queryRewriting.CommonPreprocessor
import com.intellij.database.queryRewriting.Evaluator
import com.intellij.database.queryRewriting.MapEvaluator
import com.intellij.database.util.Case
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.PairConsumer

import java.sql.Timestamp
import java.util.TreeMap

import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.core.ConnectionInfo
import org.jetbrains.dekaf.core.DBFacade
import org.jetbrains.dekaf.core.DBSession
import org.jetbrains.dekaf.core.DBTransaction
import org.jetbrains.dekaf.core.InTransaction
import org.jetbrains.dekaf.core.InTransactionNoResult
import org.jetbrains.dekaf.exceptions.DBException
import org.jetbrains.dekaf.sql.SqlQuery
import org.jetbrains.dekaf.util.Version

abstract class BaseIntrospector<MM : BasicModModel, MR : BasicModRoot, S : BasicSchema, MS : BasicSchema>
protected constructor(
  val rdbms: Rdbms,
  protected val modModelClass: Class<MM>,
  protected val modRootClass: Class<MR>,
  val modSchemaClass: Class<MS>
) : DBIntrospector {
  /**
   * handleErrors reports caught failures here; callers may replace the sink.
   */
  override var errorSink: PairConsumer<String, Throwable> = BaseIntrospectorErrorSinkClosure
  internal var modelFactory: ModelFactory? = null
  /**
   * Read once per instance, at construction, from a JVM system property.
   */
  protected val myConsiderSystemSchemasReinstrospection: Boolean = stringToBoolean(System.getProperty("dbe.always.reintrospect.system.schemas"))
  protected val log = Logger.getInstance(javaClass)!!

  /**
   * Throws until init has run, so subclasses must not touch the model from their constructors.
   */
  override val model: MM get() {
    return myModel ?: throw IllegalStateException("The introspector is not initialized yet: model is not created")
  }
  protected var myModel: MM? = null
    private set

  final override var options: DBIntrospectionOptions = DEFAULT_OPTIONS
  final override var progressIndicator: ProgressIndicator? = null
  protected var dbFacade: DBFacade? = null
    private set
  var serverVersion: Version = Version.ZERO
    private set
  protected var driverVersion: Version = Version.ZERO
    private set
  @JvmField
  protected val queryParameters: MutableMap<String, Any> = TreeMap(String.CASE_INSENSITIVE_ORDER)
  @JvmField
  protected val preprocessor = CommonPreprocessor(true, MapEvaluator(queryParameters))

  /**
   * True only after both init and attachToDB; detachFromDB makes it false again while keeping the
   * model.
   */
  protected val initialized: Boolean get() = myModel != null && dbFacade != null

  /**
   * Allowed once per instance; a second call fails the check with IllegalStateException. A passed
   * model whose class is not assignable to modModelClass is ignored and a new one is created, so
   * the caller must not assume its model is reused.
   */
  override fun init(model: BasicModModel?) {
    check(myModel == null) { "${javaClass.simpleName} is already initialized" }
    if (model != null && modelCanBeAccepted(model)) {
      myModel = model as MM
    } else {
      myModel = createNewModel()
    }
    initModelRelatedState()
  }

  private fun castModel(model: BasicModModel?): MM = model as MM

  protected open fun modelCanBeAccepted(model: BasicModModel): Boolean {
    return modModelClass.isAssignableFrom(model.javaClass)
  }

  protected open fun initModelRelatedState() {}

  /**
   * The assert runs only with JVM assertions enabled. Re-attaching first detaches, so versions are
   * reset before the new connection's values are read, and initConnectionRelatedState runs after
   * they are set.
   */
  override fun attachToDB(db: DBFacade) {
    assert(db.rdbms() == rdbms) { "${javaClass.simpleName} expects a connection to $rdbms but got to ${db.rdbms()} that is not good" }
    if (dbFacade != null) detachFromDB()
    dbFacade = db
    db.connectionInfo.let {
      this.serverVersion = it.serverVersion
      this.driverVersion = it.driverVersion
    }
    initConnectionRelatedState()
  }

  protected open fun initConnectionRelatedState() {}

  /**
   * Clears connection state only; the model and query parameters are kept for a later attach.
   */
  override fun detachFromDB() {
    dbFacade = null
    serverVersion = Version.ZERO
    driverVersion = Version.ZERO
  }

  protected val dbConnectionInfo: ConnectionInfo get() = dbFacade?.connectionInfo ?: throw IllegalStateException("Not attached to DB facade")

  /**
   * Requires modelFactory to be set before init whenever no acceptable model is passed; otherwise
   * init fails here.
   */
  protected open fun createNewModel(): MM {
    modelFactory?.createModel(rdbms, modModelClass)?.let { return it as MM }
    throw IllegalStateException("Model Factory is not specified")
  }

  /**
   * The unit overload below needs its own JvmName because both lambdas erase to the same JVM
   * function type.
   */
  protected fun <T> inSession(block: (DBSession) -> T): T = (dbFacade ?: throw IllegalStateException("Not attached to DB facade")).inSession(BaseIntrospectorInSessionResultClosure(block)) as T

  @JvmName("inSessionUnit")
  protected fun inSession(block: (DBSession) -> Unit) = (dbFacade ?: throw IllegalStateException("Not attached to DB facade")).inSession(BaseIntrospectorInSessionClosure(block))

  protected fun <T> inTransaction(block: (DBTransaction) -> T): T = (dbFacade ?: throw IllegalStateException("Not attached to DB facade")).inTransaction(BaseIntrospectorInTransactionResultClosure(block)) as T

  @JvmName("inTransactionUnit")
  protected fun inTransaction(block: (DBTransaction) -> Unit) = (dbFacade ?: throw IllegalStateException("Not attached to DB facade")).inTransaction(BaseIntrospectorInTransactionClosure(block))

  /**
   * Passing null removes the key, so a later rewrite finds no value for that name.
   */
  protected fun setQueryParameter(name: String, value: Any?) {
    if (value != null) queryParameters[name] = value else queryParameters.remove(name)
  }

  /**
   * Opens a separate transaction on the facade for every call; use the overload that takes a
   * transaction to run several queries together.
   */
  protected fun <R> performQuery(query: SqlQuery<R>): R {
    val preprocessedQuery = query.rewrite(preprocessor)
    return (dbFacade ?: throw IllegalStateException("Not attached to DB facade")).inTransaction(InTransaction { tran ->
      performTheQuery(tran, preprocessedQuery, preprocessor.bindableParameters)
    })
  }

  protected fun <R> performQuery(transaction: DBTransaction, query: SqlQuery<R>): R {
    val preprocessedQuery = query.rewrite(preprocessor)
    return performTheQuery(transaction, preprocessedQuery, preprocessor.bindableParameters)
  }

  /**
   * displayName must be non-null or the !! throws. Only DBException gets a timing log before being
   * rethrown; other exceptions propagate without one.
   */
  private fun <R> performTheQuery(transaction: DBTransaction, query: SqlQuery<R>, parameters: Array<out Any?>? = null): R {
    val queryDisplayName = query.displayName!!
    log.debug("Query $queryDisplayName started")
    val queryRunner = transaction.query(query)
    if (parameters != null) {
      queryRunner.withParams(*parameters)
    }
    val time1 = System.currentTimeMillis()
    try {
      return queryRunner.run().also {
        logQueryDebugInfo(time1, queryDisplayName)
      }
    } catch (e: DBException) {
      logQueryDebugInfo(time1, queryDisplayName, e)
      throw e
    }
  }

  /**
   * Elapsed time is given in seconds, e.g. start 10000 ms and end 11500 ms log "completed in 1.5
   * s.".
   */
  private fun logQueryDebugInfo(time1: Long, queryDisplayName: String?, e: Exception? = null) {
    val time2 = System.currentTimeMillis()
    val delta = (time2 - time1) / 1e3
    val message = when (e) {
      null -> "Query $queryDisplayName completed in $delta s."
      is DBException -> "Query $queryDisplayName failed in $delta s. with DB exception: ${e.message}"
      else -> "Query $queryDisplayName failed in $delta s. with exception ${e.javaClass.simpleName}: ${e.message}"
    }
    log.debug(message)
  }

  /**
   * Incremental work needs a previous introspection timestamp and, unless sources are not loaded
   * at all, stored sources matching that timestamp.
   */
  protected open fun isPossibleToIntrospectSchemaIncrementally(schema: S): Boolean {
    return schema.introspectionTimestamp != null && (options.sources == NO_SOURCES || whetherSourcesActual(schema))
  }

  /**
   * Compares the stored sources version with the last introspection time in milliseconds, e.g.
   * 5000 and 5000 give true, while 5000 and 6000 give false.
   */
  protected open fun whetherSourcesActual(schema: S): Boolean = model.getSchemaSourcesVersion(schema) == schema.introspectionTimestamp?.time


  /**
   * Zero namespaces yield an empty list, not null, for introspectAutoInTran.
   */
  override fun introspectAuto(vararg namespaces: BasicNamespace) {
    check(initialized) { "Introspector is not initialized yet." }
    // The fold only copies the array into a list while asserting that each namespace belongs to
    // this model.
    val theNamespaces = namespaces.fold(ArrayList<BasicNamespace>(namespaces.size)) { list, ns ->
      assert(ns.model === model) { "Namespaces must be from this model" }
      list.apply { add(ns) } }
    (dbFacade ?: throw IllegalStateException("Not attached to DB facade")).inTransaction { tran ->
      introspectAutoInTran(tran, theNamespaces)
    }
  }

  protected abstract fun introspectAutoInTran(tran: DBTransaction, namespaces: Collection<BasicNamespace>?)


  override fun introspectNamespaces() {
    check(initialized) { "Introspector is not initialized yet." }
    (dbFacade ?: throw IllegalStateException("Not attached to DB facade")).inTransaction { tran ->
      introspectNamespacesInTran(tran)
    }
  }

  protected abstract fun introspectNamespacesInTran(tran: DBTransaction)


  override fun introspectSessionState() {
    check(initialized) { "Introspector is not initialized yet." }
    (dbFacade ?: throw IllegalStateException("Not attached to DB facade")).inTransaction { tran ->
      introspectSessionState(tran)
    }
  }

  protected open fun introspectSessionState(tran: DBTransaction) {}


  /**
   * Does nothing by default; subclasses that support fragments override it.
   */
  override fun introspectFragment(namespace: BasicNamespace, withSources: Boolean, objectKind: ObjectKind, vararg objectNames: String) {}

  /**
   * Runs derefAll on every modifiable schema inside a single modify call on the model root.
   */
  protected fun postIntrospectionProcess() {
    model.modify(BasicModRoot::class.java, object: ModelModifier<BasicModRoot> {
      override fun perform(r: BasicModRoot) {
        postIntrospectionProcessWithModel(r)
      }
    })
  }

  /**
   * Schemas that are not BasicModSchema are skipped silently.
   */
  protected fun postIntrospectionProcessWithModel(root: BasicModRoot) {
    for (schema in root.allSchemas) {
      (schema as? BasicModSchema)?.derefAll()
    }
  }

  /**
   * checkCanceled throws when the user cancels, which makes status updates the points where a long
   * introspection can stop. Details are lower-cased and then capitalized, so "TABLES OF X" shows
   * as "Tables of x".
   */
  protected fun updateStatus(status: String, details: String) {
    log.debug("Working on: $status ($details)")
    progressIndicator?.checkCanceled()
    progressIndicator?.text = status
    progressIndicator?.text2 = StringUtil.capitalize(Case.LOWER.apply(details))
  }

  protected fun updateDetails(details: String) {
    progressIndicator?.checkCanceled()
    progressIndicator?.text2 = StringUtil.capitalize(Case.LOWER.apply(details))
  }

  protected fun writeSources(r: () -> Unit) = model.writeSources(BaseIntrospectorWriteSourcesClosure(r))

  /**
   * InterruptedException is rethrown, while every other Exception is reported to errorSink and
   * swallowed, so the caller continues with its next operation. NPEs are additionally logged as
   * errors.
   */
  protected fun handleErrors(operationName: String, operation: () -> Unit) {
    try {
      operation()
    }
    catch (ie: InterruptedException) { throw ie }
    catch (d: DBException) {
      val message = "Error encountered when performing $operationName: ${d.message}"
      errorSink.consume(message, d)
    }
    catch (npe: NullPointerException) {
      val message = "NPE encountered when performing $operationName"
      errorSink.consume(message, npe)
      log.error(message, npe)
    }
    catch (e: Exception) {
      val message = "Unexpected error (${e.javaClass.simpleName}) encountered when performing $operationName: ${e.message}"
      errorSink.consume(message, e)
    }
  }

  abstract inner class DatabaseRetriever protected constructor(transaction: DBTransaction) : AbstractRetriever(transaction) {}

  /**
   * Inner class, so it reads the enclosing introspector's model, options and status methods. Its
   * lateinit fields mean init must run before process or any query.
   */
  abstract inner class AbstractRetriever(val transaction: DBTransaction) : Evaluator {
    val model: MM = this@BaseIntrospector.model
    protected lateinit var queryParameters: MutableMap<String, Any>
      private set
    protected lateinit var preprocessor: CommonPreprocessor
      private set

    // retriever parameters start as a copy of the introspector-wide ones
    open fun init() {
      // A fresh map on each call means repeated init drops values set earlier. The preprocessor
      // evaluates names through this retriever, so lookups hit this map rather than the
      // introspector's.
      queryParameters = TreeMap(String.CASE_INSENSITIVE_ORDER)
      preprocessor = CommonPreprocessor(true, this)
      queryParameters.putAll(this@BaseIntrospector.queryParameters)
      prepareParameters()
    }

    protected open fun prepareParameters() {
    }

    /**
     * The root is cast to MR without a check.
     */
    protected fun inModel(modifier: (MR) -> Unit) = model.modify(modRootClass, BaseIntrospectorAbstractRetrieverInModelClosure { modifier(it as MR) })

    abstract fun process()

    protected fun setQueryParameter(name: String, value: Any?) {
      if (value != null) {
        queryParameters[name] = value
      } else {
        queryParameters.remove(name)
      }
    }

    /**
     * Lookup is case-insensitive; an unknown name returns null.
     */
    override fun evaluate(expression: String): Any? {
      return queryParameters[expression]
    }

    /**
     * Uses this retriever's transaction and parameter map, unlike the enclosing performQuery,
     * which opens a new transaction.
     */
    protected fun <R> performQuery(query: SqlQuery<R>): R {
      val preprocessedQuery = query.rewrite(preprocessor)
      return performTheQuery(transaction, preprocessedQuery, preprocessor.bindableParameters)
    }

    protected open fun reportRetrieving(what: String) {
      updateStatus("Introspecting database", what)
    }
  }

  abstract inner class SchemaRetriever : AbstractRetriever {
    val schema: S
    val database: BasicDatabase
    val mode: IntrospectionMode
    var withSources = false
    protected var fragmentKind: ObjectKind = ObjectKind.NONE
    var fragmentNames: Array<String> = emptyArray()
    protected var sourcesSince = AGES_AGO
    var introspectionBeginTimestamp: Timestamp? = null
    var fromTimestamp = AGES_AGO



    /**
     * A schema with children whose stored state allows incremental work gets INCREMENT. An empty
     * schema gets FULL even if it has a timestamp.
     */
    constructor(transaction: DBTransaction, schema: S) : this(transaction, schema, if (schema.hasChildren() && isPossibleToIntrospectSchemaIncrementally(schema)) IntrospectionMode.INCREMENT else IntrospectionMode.FULL) {}

    constructor(transaction: DBTransaction, schema: S, mode: IntrospectionMode) : super(transaction) {
      this.schema = schema
      // A schema outside any database is rejected with IllegalArgumentException.
      database = schema.database ?: throw IllegalArgumentException("The schema to introspect must be in a database")
      this.mode = mode
      // Relies on the declaration order of SourceLoading, so every level from USER_SOURCES upward
      // loads sources.
      withSources = options.sources >= USER_SOURCES
      val lastIntrospectionTimestamp = schema.introspectionTimestamp
      // Only increment mode starts from the last introspection time; every other mode, and a
      // missing timestamp, start from AGES_AGO.
      fromTimestamp = if (mode.increment && lastIntrospectionTimestamp != null) Timestamp(lastIntrospectionTimestamp.time) else AGES_AGO
      val existentSourcesVersion = model.getSchemaSourcesVersion(schema)
      // A stored version of 5000 in increment mode gives sourcesSince = Timestamp(5000); null or 0
      // gives AGES_AGO.
      sourcesSince = if (mode.increment) {
        if ((existentSourcesVersion ?: 0L) > 0) {
          Timestamp(existentSourcesVersion!!)
        } else {
          AGES_AGO
        }
      } else AGES_AGO
    }

    /**
     * Re-copies the introspector-wide parameters and then overrides the schema keys. SCHEMA_ID is
     * removed when objectId equals Long.MIN_VALUE, and the mode code is set to true as a flag for
     * queries.
     */
    override fun prepareParameters() {
      super.prepareParameters()
      queryParameters.putAll(this@BaseIntrospector.queryParameters)
      setQueryParameter("SCHEMA_NAME", (schema as? BasicNamedElement)?.realName)
      setQueryParameter("SCHEMA_ID", (schema as? BasicIdentifiedElement)?.objectId.takeIf { it != Long.MIN_VALUE })
      setQueryParameter(mode.code, true)
      setQueryParameter("SINCE", fromTimestamp)
    }

    fun inSchema(modifier: (MS) -> Unit) = model.modify(schema, modSchemaClass, BaseIntrospectorSchemaRetrieverInSchemaClosure { modifier(it as MS) })

    override fun process() {
      processPreliminaryPhase()
      processMainPhase()
    }

    /**
     * Fragment mode skips this phase entirely, leaving existing schema content untouched.
     */
    fun processPreliminaryPhase() {
      if (mode.fragment) return

      analyzeBriefInfo()
      // Increment mode inspects what is already in the model. Full mode wipes the schema first and
      // then rebuilds names from scratch.
      if (mode.increment) {
        analyzeCurrentContent()
      } else {
        clearSchema()
        retrieveMajorNames()
      }
    }

    fun processMainPhase() {
      retrieveMainContent()
      finishSchema()
    }

    protected open fun analyzeBriefInfo() {}

    protected open fun analyzeCurrentContent() {}

    protected open fun retrieveMajorNames() {}

    protected open fun retrieveMainContent() {}

    /**
     * Stores introspectionBeginTimestamp as the sources version. If it was never set, 0 is stored,
     * and the next retriever then falls back to sourcesSince = AGES_AGO.
     */
    protected open fun finishSchema() {
      if (withSources && mode != IntrospectionMode.FRAGMENT) {
        model.setSchemaSourcesVersion(schema, introspectionBeginTimestamp?.time ?: 0L)
      }
    }

    /**
     * Resetting the sources version to null together with the content keeps stale sources from
     * being treated as current.
     */
    protected open fun clearSchema() {
      model.modify(schema, BasicModSchema::class.java, BaseIntrospectorSchemaRetrieverClearSchemaClosure)
      model.setSchemaSourcesVersion(schema, null)
    }

    /**
     * Both work overloads are deprecated in favour of inModel and inSchema.
     */
    @Deprecated(replaceWith = ReplaceWith("inSchema"), message = "use inModel,inSchema instead")
    protected open fun work(runnable: Runnable) = model.modify(BasicModRoot::class.java, BaseIntrospectorSchemaRetrieverWorkClosure(runnable))

    @Deprecated(replaceWith = ReplaceWith("inSchema"), message = "use inModel,inSchema instead")
    protected fun work(block: InTransactionNoResult) = model.modify(BasicModRoot::class.java, BaseIntrospectorSchemaRetrieverWorkClosure2(this, block))
  }


}
