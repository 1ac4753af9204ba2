/*
 * Introspection for database platforms whose model root holds several databases, each with its own
 * schemas. A full run lists and applies the databases and the schemas of the first one, then for
 * each chosen database runs a DatabaseRetriever, which lists and applies that database's schemas.
 * It then drives the schema retrievers in three passes (init, names, details) and finally calls
 * postProcessDatabase. Each database or schema step is wrapped so that a failure is reported to
 * errorSink and the loop goes on, while InterruptedException is rethrown to stop the run. All
 * model writes go through model.modify with a modifier on the root or on one database.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicMateDatabase
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicModMultiDatabaseRoot
import com.intellij.database.model.basic.BasicModSchema
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.util.containers.JBIterable
import org.jetbrains.dekaf.Rdbms
import org.jetbrains.dekaf.core.DBFacade
import org.jetbrains.dekaf.core.DBTransaction
import org.jetbrains.dekaf.core.InTransaction
import org.jetbrains.dekaf.exceptions.DBException

/**
 * The part of [BaseIntrospector][com.intellij.database.introspection.BaseIntrospector] dealing with platform where [BasicDatabase][com.intellij.database.model.basic.BasicDatabase] makes sense
 *
 * @param <MM>         base interface of model's dialect
 * @param <MR>         base interface of modifiable root
 * @param <D>          base interface of database
 * @param <S>          base interface of schema
 * @param <MD>         base interface of modifiable database
 * @param <MS>         base interface of modifiable schema
 */
abstract class BaseMultiDatabaseIntrospector<MM : BasicModModel, MR : BasicModMultiDatabaseRoot, D : BasicDatabase, S : BasicSchema, MD : BasicModDatabase, MS : BasicModSchema>(
  rdbms: Rdbms,
  modModelClass: Class<MM>, modRootClass: Class<MR>, protected val modDatabaseClass: Class<MD>,
  modSchemaClass: Class<MS>
) : BaseIntrospector<MM, MR, S, MS>(rdbms, modModelClass, modRootClass, modSchemaClass) {

  /**
   * Throws ClassCastException if the model's root is not a BasicMultiDatabaseRoot.
   */
  protected val modelRoot: BasicMultiDatabaseRoot get() = model.root as BasicMultiDatabaseRoot

  /**
   * An empty database list returns before any model modification. Schemas are listed only for the
   * database that comes first in the listing order.
   */
  override fun introspectNamespacesInTran(tran: DBTransaction) {
    val dbs: List<LongIdName> = listDatabases(tran)
    if (dbs.isEmpty()) {
      return
    }
    applyDatabases(dbs)

    // we only introspect schemas of the first database
    val firstDatabaseName = dbs.first().name!!
    // The lookup runs after applyDatabases, so it sees the model as just modified. If no database
    // has that name, no schemas are listed.
    val database = modelRoot.databases[firstDatabaseName] as BasicMateDatabase?
    if (database != null) {
      val ss = listSchemas(tran, database)
      applySchemas(database, ss)
    }
  }

  protected fun applyDatabases(dbs: List<LongIdName>) {
    model.modify(modRootClass, ApplyDatabasesModifier(dbs))
  }

  /**
   * With arguments, schemas are refreshed for each given database. With none, only the root's
   * current database is refreshed, and nothing happens if there is no current database. Each
   * refresh opens its own transaction through listSchemas(database).
   */
  override fun introspectDatabaseSchemas(vararg databases: BasicDatabase) {
    if (databases.isNotEmpty()) {
      for (database in databases) {
        retrieveAndApplyOneDatabaseSchemas(database)
      }
    }
    else {
      val currentDatabase = this.model.root.currentDatabase ?: return
      retrieveAndApplyOneDatabaseSchemas(currentDatabase)
    }
  }

  private fun retrieveAndApplyOneDatabaseSchemas(database: BasicDatabase) {
    // Checked only when JVM assertions are enabled; otherwise a database from another model goes
    // on to listing and modification.
    assert(database.dbParent == this.model.root) { "Alien database." }
    val scs: List<LongIdName> = listSchemas(database)
    applySchemas(database, scs)
  }

  private fun applySchemas(db: BasicDatabase, ss: List<LongIdName>) {
    model.modify(db, modDatabaseClass, ApplySchemasModifier(ss))
  }

  /**
   * An empty namespaces collection counts as not explicit and triggers the full path, the same as
   * null. On the explicit path the database list is not refreshed; only BasicDatabase entries
   * among the namespaces are taken, mapped through DatabaseIdentity.
   */
  override fun introspectAutoInTran(tran: DBTransaction, namespaces: Collection<BasicNamespace>?) {
    val explicit = namespaces != null && !namespaces.isEmpty()
    val databasesToIntrospect: JBIterable<D>
    if (explicit) {
      databasesToIntrospect = JBIterable.from(namespaces)
        .filter(BasicDatabase::class.java)
        .map(DatabaseIdentity) as JBIterable<D>
    }
    else {
      introspectNamespacesInTran(tran)
      databasesToIntrospect = JBIterable.from((model.root as BasicMultiDatabaseRoot).databases)
        .filter(VisibleMateDatabaseFilter)
        .map(MateDatabaseToDatabase) as JBIterable<D>
    }

    // The JBIterable chains are lazy, so databasesToIntrospect is walked again at the flatten
    // below and at the postProcessDatabase loop. On the non-explicit path each walk re-reads the
    // root's databases, so it sees any model changes made in between.
    introspectDatabases(tran, databasesToIntrospect)

    val schemasToIntrospect: MutableList<BasicSchema> = ArrayList<BasicSchema>()
    if (explicit) {
      // Schemas named directly are kept even if not visible, while schemas reached through
      // explicit databases pass VisibleSchemaFilter. A schema named both ways is added twice,
      // because the list does no de-duplication.
      val schemasExplicit = namespaces!!.filterIsInstance<BasicSchema>()
      val schemasFromDatabases = databasesToIntrospect
        .flatten(DatabaseToSchemas)
        .filter(VisibleSchemaFilter)
      schemasToIntrospect.addAll(schemasExplicit)
      schemasToIntrospect.addAll(schemasFromDatabases as Iterable<S>)
    }
    else {
      val schemasFromDatabases = databasesToIntrospect
        .flatten(DatabaseToSchemaFamily)
        .filter(VisibleSchemaCheck)
      schemasToIntrospect.addAll(schemasFromDatabases as Iterable<S>)
    }
    introspectSchemas(tran, schemasToIntrospect as Collection<S>)
    // postProcessDatabase runs only after the schema phases of every selected schema have been
    // attempted.
    for (d in databasesToIntrospect) {
      postProcessDatabase(d)
    }
  }

  /**
   * Each database is initialised and processed in its own try, so one failing database does not
   * stop the others. DBException and other exceptions are only passed to errorSink, while an NPE
   * is also logged as an error.
   */
  protected fun introspectDatabases(tran: DBTransaction, databasesToIntrospect: Iterable<D>) {
    for (database in databasesToIntrospect) {
      val operationName = "Introspect database " + database.name
      try {
        val retr: BaseMultiDatabaseIntrospector<MM, MR, D, S, MD, MS>.DatabaseRetriever = this.createDatabaseRetriever(tran, database)
        retr.init()
        retr.process()
      }
      catch (i: InterruptedException) {
        throw i
      }
      catch (d: DBException) {
        val message = "Error encountered when performing " + operationName + ": " + d.message
        errorSink.consume(message, d)
      }
      catch (npe: NullPointerException) {
        val message = "NPE encountered when performing $operationName"
        errorSink.consume(message, npe)
        log.error(message, npe)
      }
      catch (e: Exception) {
        val message =
          "Unexpected error (" + e.javaClass.simpleName + ") encountered when performing " + operationName + ": " + e.message
        errorSink.consume(message, e)
      }
    }
  }

  /**
   * Runs in three passes over the schemas. Every retriever is first created and initialised, and
   * only those that initialise without error are kept for the later passes. Every kept retriever
   * then finishes the names phase before any of them starts the details phase. A retriever whose
   * names phase fails still runs the details phase.
   */
  protected fun introspectSchemas(tran: DBTransaction, schemasToIntrospect: Collection<S>) {
    val retrievers: MutableList<BaseIntrospector<MM, MR, S, MS>.SchemaRetriever> =
      ArrayList<BaseIntrospector<MM, MR, S, MS>.SchemaRetriever>(schemasToIntrospect.size)
    for (schema in schemasToIntrospect) {
      val database = schema.database
      // A schema without a database yields the text "null" in the operation name.
      val initOperation = "Initialize retriever for database " + (if (database != null) database.name else null) +
                          " schema " + schema.name
      try {
        val schemaRetriever: BaseIntrospector<MM, MR, S, MS>.SchemaRetriever = createSchemaRetriever(tran, schema)
        schemaRetriever.init()
        retrievers.add(schemaRetriever)
      }
      catch (i: InterruptedException) {
        throw i
      }
      catch (d: DBException) {
        val message = "Error encountered when performing " + initOperation + ": " + d.message
        errorSink.consume(message, d)
      }
      catch (npe: NullPointerException) {
        val message = "NPE encountered when performing $initOperation"
        errorSink.consume(message, npe)
        log.error(message, npe)
      }
      catch (e: Exception) {
        val message =
          "Unexpected error (" + e.javaClass.simpleName + ") encountered when performing " + initOperation + ": " + e.message
        errorSink.consume(message, e)
      }
    }
    for (retriever in retrievers) {
      val operationNamePhase1 =
        "Introspect database " + retriever.database.name + " schema " + retriever.schema.name + " (names)"
      try {
        retriever.processPreliminaryPhase()
      }
      catch (i: InterruptedException) {
        throw i
      }
      catch (d: DBException) {
        val message = "Error encountered when performing " + operationNamePhase1 + ": " + d.message
        errorSink.consume(message, d)
      }
      catch (npe: NullPointerException) {
        val message = "NPE encountered when performing $operationNamePhase1"
        errorSink.consume(message, npe)
        log.error(message, npe)
      }
      catch (e: Exception) {
        val message =
          "Unexpected error (" + e.javaClass.simpleName + ") encountered when performing " + operationNamePhase1 + ": " + e.message
        errorSink.consume(message, e)
      }
    }
    for (retriever in retrievers) {
      val operationNamePhase2 =
        "Introspect database " + retriever.database.name + " schema " + retriever.schema.name + " (details)"
      try {
        retriever.processMainPhase()
      }
      catch (i: InterruptedException) {
        throw i
      }
      catch (d: DBException) {
        val message = "Error encountered when performing " + operationNamePhase2 + ": " + d.message
        errorSink.consume(message, d)
      }
      catch (npe: NullPointerException) {
        val message = "NPE encountered when performing $operationNamePhase2"
        errorSink.consume(message, npe)
        log.error(message, npe)
      }
      catch (e: Exception) {
        val message =
          "Unexpected error (" + e.javaClass.simpleName + ") encountered when performing " + operationNamePhase2 + ": " + e.message
        errorSink.consume(message, e)
      }
    }
  }

  protected abstract fun createDatabaseRetriever(tran: DBTransaction, database: D):
    BaseMultiDatabaseIntrospector<MM, MR, D, S, MD, MS>.DatabaseRetriever

  protected abstract fun createSchemaRetriever(tran: DBTransaction, schema: S): BaseIntrospector<MM, MR, S, MS>.SchemaRetriever

  protected abstract fun listDatabases(tran: DBTransaction): List<LongIdName>

  /**
   * Opens a fresh transaction on dbFacade for callers that are not already inside one, such as
   * introspectDatabaseSchemas. Throws IllegalStateException when no facade is attached.
   */
  protected fun listSchemas(database: BasicDatabase): List<LongIdName> {
    val facade: DBFacade? = dbFacade
    if (facade == null) {
      throw IllegalStateException("Not attached to DB facade")
    }
    return facade.inTransaction(InTransaction { tran: DBTransaction -> listSchemas(tran, database) })
  }

  protected abstract fun listSchemas(tran: DBTransaction, database: BasicDatabase): List<LongIdName>

  /**
   * No-op by default; subclasses may override it.
   */
  protected open fun retrieveSessionBriefInfo(tran: DBTransaction) {}

  /**
   * Wraps the lambda into a root-level model modification. The cast to MR is unchecked, so a root
   * of another type fails only when the lambda uses it.
   */
  protected fun inModel(modifier: (MR) -> Unit) {
    model.modify(modRootClass, InModelModifier { modifier(it as MR) })
  }

  /**
   * Hook called once per introspected database after all schema phases; empty by default.
   */
  protected open fun postProcessDatabase(database: D) {
  }

  /**
   * [com.intellij.database.introspection.BaseIntrospector.DatabaseRetriever] for multi-database DBs
   *
   *
   * To use subclass, please implement following methods:
   * [listSchemas]
   */
  abstract inner class DatabaseRetriever(transaction: DBTransaction, protected val database: D) :
    BaseIntrospector<MM, MR, S, MS>.DatabaseRetriever(transaction) {

    /**
     * Base initialisation runs before prepareParameters, so parameter preparation can rely on
     * whatever super.init sets up.
     */
    override fun init() {
      super.init()
      prepareParameters()
    }

    /**
     * Database-level processing consists only of refreshing the schema list; schema contents are
     * handled by the schema retrievers.
     */
    override fun process() {
      retrieveSchemas()
    }

    private fun retrieveSchemas() {
      val scs: List<LongIdName> = listSchemas()
      applySchemas(scs)
    }

    protected abstract fun listSchemas(): List<LongIdName>

    /**
     * Syncs the database's schema family with the listing. All existing schemas are marked
     * sync-pending, each listed schema is renewed by id and name, and removeSyncPendingChildren
     * then drops those still marked pending. The change is applied on the root class, with the
     * database reached through root.mod.
     */
    private fun applySchemas(scs: List<LongIdName>) {
      model.modify(modRootClass, object : ModelModifier<BasicModMultiDatabaseRoot> {
        override fun perform(root: BasicModMultiDatabaseRoot) {
          val db = root.mod(database as BasicDatabase)
          val schemas = db.schemas
          if (schemas is ModNamingIdentifyingFamily<*>) {
            // The emptiness check is taken before marking and renewing. Only the first listed
            // schema is set current, and it is made visible only when the family was empty
            // beforehand. For example, a first run listing [a, b] makes a current and visible; a
            // later run makes a current again but leaves its visibility as it was.
            val empty = schemas.isEmpty()
            var first = true
            schemas.markChildrenAsSyncPending()
            for (sc in scs) {
              val s = schemas.renew(sc.id, sc.name) as BasicModSchema
              if (first) {
                first = false
                s.setCurrent(true)
                if (empty) {
                  s.setVisible(true)
                }
              }
            }
            schemas.removeSyncPendingChildren()
          }
          else {
            // Thrown inside model.modify when the schema family is not a
            // ModNamingIdentifyingFamily, so no schemas are applied.
            throw IllegalStateException("Cannot apply schemas to " + schemas.javaClass.simpleName)
          }
        }
      })
    }
  }
}
