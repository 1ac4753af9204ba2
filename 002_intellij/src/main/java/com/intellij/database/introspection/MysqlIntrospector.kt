/*
 * Reads a MySQL server's catalog into the IDE's MySQL model. The schema list is queried and
 * applied through a root modification. Auto introspection then loads collations once and runs one
 * SchemaRetriever per schema. The retriever issues a fixed sequence of schema modifications, each
 * backed by a query on the shared transaction: tables, columns, indices, routines, parameters,
 * constraints, triggers, removal of obsolete children and, optionally, source texts. Elements are
 * matched by name with createOrGet. Existing children are marked sync-pending before a query, and
 * removeSyncPendingChildren runs after the steps that fill them.
 */
package com.intellij.database.introspection

import com.intellij.database.model.DasArgument
import com.intellij.database.model.DasRoutine
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicModNamedElement
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.families.ModFamily
import com.intellij.database.model.families.ModNamingFamily
import com.intellij.database.model.mysql.MysqlModArgument
import com.intellij.database.model.mysql.MysqlModLikeColumn
import com.intellij.database.model.mysql.MysqlModLikeTable
import com.intellij.database.model.mysql.MysqlModModel
import com.intellij.database.model.mysql.MysqlModRoot
import com.intellij.database.model.mysql.MysqlModRoutine
import com.intellij.database.model.mysql.MysqlModSchema
import com.intellij.database.model.mysql.MysqlModTable
import com.intellij.database.model.mysql.MysqlModTableColumn
import com.intellij.database.model.mysql.MysqlModTrigger
import com.intellij.database.model.mysql.MysqlModView
import com.intellij.database.model.mysql.MysqlSchema
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.model.properties.MysqlColumnKind
import com.intellij.database.scripting.CompositeText
import com.intellij.database.util.DbUtil
import com.intellij.openapi.util.text.StringUtil

import java.util.regex.Pattern
import java.sql.Connection
import java.sql.SQLException

import org.jetbrains.dekaf.Mysql
import org.jetbrains.dekaf.core.DBSession
import org.jetbrains.dekaf.core.DBTransaction
import org.jetbrains.dekaf.exceptions.DBException

/**
 * Pulls the token after "on update" out of a column's extra text, ignoring case; for
 * "DEFAULT_GENERATED on update CURRENT_TIMESTAMP", group 1 is CURRENT_TIMESTAMP.
 */
private val ON_UPDATE = Pattern.compile("(?i)on update (\\S+)")

/**
 * A single shared instance that getSequenceIdentity hands to every auto_increment table column.
 */
private val ourMysqlSequenceIdentity = SequenceIdentity.of(1L, null, 1L, null)

/**
 * Matches the trigger event name ignoring case; any value other than INSERT or DELETE, including
 * an unexpected one, becomes UPDATE.
 */
private fun getEvent(manipulation: String): TrigEvent {
  if ("INSERT".equals(manipulation, ignoreCase = true)) {
    return TrigEvent.INSERT
  }
  else if ("DELETE".equals(manipulation, ignoreCase = true)) {
    return TrigEvent.DELETE
  }
  else return TrigEvent.UPDATE
}

/**
 * Matches the routine type ignoring case; any value other than FUNCTION or PROCEDURE yields
 * Kind.NONE.
 */
private fun getType(type: String): DasRoutine.Kind {
  if ("FUNCTION".equals(type, ignoreCase = true)) {
    return DasRoutine.Kind.FUNCTION
  }
  else if ("PROCEDURE".equals(type, ignoreCase = true)) {
    return DasRoutine.Kind.PROCEDURE
  }
  else return DasRoutine.Kind.NONE
}

/**
 * Matches the parameter mode string ignoring case; only INOUT and OUT are recognized, and anything
 * else becomes IN.
 */
internal fun getDirection(mode: String): DasArgument.Direction {
  if ("INOUT".equals(mode, ignoreCase = true)) {
    return DasArgument.Direction.INOUT
  }
  else if ("OUT".equals(mode, ignoreCase = true)) {
    return DasArgument.Direction.OUT
  }
  else return DasArgument.Direction.IN
}

/**
 * Maps the numeric COLUMN_TYPE read from JDBC procedure-column metadata: 4 gives OUT, 2 gives
 * INOUT, and every other code falls back to IN.
 */
internal fun getDirection(id: Int): DasArgument.Direction {
  if (id == 4) {
    return DasArgument.Direction.OUT
  }
  else if (id == 2) {
    return DasArgument.Direction.INOUT
  }
  else return DasArgument.Direction.IN
}

class MysqlIntrospector : BaseSingleDatabaseIntrospector<MysqlModModel, MysqlModRoot, MysqlSchema, MysqlModSchema> {

  constructor() : super(Mysql.RDBMS, MysqlModModel::class.java, MysqlModRoot::class.java, MysqlModSchema::class.java)

  object VERSION : PerObjectVersion()

  /**
   * Always false, so every schema is reread in full; this matches the fixed "completely" mode
   * shown by progress().
   */
  override fun isPossibleToIntrospectSchemaIncrementally(schema: MysqlSchema) = false

  /**
   * Runs a lambda on the root inside model.modify by wrapping it in
   * MysqlIntrospectorWorkWithModelClosure.
   */
  private fun workWithModel(modifier: (MysqlModRoot) -> Unit) {
    model.modify(MysqlModRoot::class.java, MysqlIntrospectorWorkWithModelClosure(modifier))
  }

  /**
   * Runs the base initialization first, then writes the server's version parameters into
   * queryParameters through setMajorMinorVersionParameters.
   */
  override fun initConnectionRelatedState() {
    super.initConnectionRelatedState()
    setMajorMinorVersionParameters(serverVersion, 5, 5..7, queryParameters)
  }

  /**
   * Runs the schema query on the caller's transaction, whereas retrieveAndApplySchemas opens its
   * own.
   */
  override fun introspectNamespacesInTran(tran: DBTransaction) {
    val newSchemas: List<MysqlIntroQueries.Schema> = tran.query(MysqlIntroQueries.QUERIES.querySchemas).run()
    applySchemas(newSchemas)
  }

  override fun retrieveAndApplySchemas() {
    // error() throws IllegalStateException when no facade is attached. The query runs in its own
    // transaction, and the model changes only after that transaction returns.
    val facade = dbFacade ?: error("Not attached to DB facade")
    val newSchemas: List<MysqlIntroQueries.Schema> =
      facade.inTransaction(MysqlIntrospectorRetrieveAndApplySchemasInlinedInTransactionClosure())
    applySchemas(newSchemas)
  }


  /**
   * Applies the whole schema list in one root modification; the closure decides which schema
   * becomes current and visible.
   */
  private fun applySchemas(newSchemas: List<MysqlIntroQueries.Schema>) {
    model.modify(MysqlModRoot::class.java, MysqlIntrospectorApplySchemasInlinedWorkWithModelClosure(newSchemas))
  }

  override fun introspectSchemasAuto(tran: DBTransaction, schemas: List<MysqlSchema>) {

    // Collations are kept on the root, not per schema, so they are loaded once per call, before
    // the per-schema loop.
    retrieveCollations(tran)

    // Each schema is isolated: introspectOneSchema reports its own failures, so the loop moves on
    // to the next schema.
    for (schema in schemas) {
      introspectOneSchema(tran, schema)
    }

  }

  private fun retrieveCollations(tran: DBTransaction) {
    val collations: List<MysqlIntroQueries.Collation> = tran.query(MysqlIntroQueries.QUERIES.queryCollations).run()
    model.modify(MysqlIntrospectorRetrieveCollationsClosure(collations))
  }

  /**
   * An InterruptedException is rethrown so that it stops the whole loop. A DBException, a
   * NullPointerException or any other Exception is reported to errorSink along with the operation
   * name, and an NPE is also logged as an error.
   */
  private fun introspectOneSchema(tran: DBTransaction, schema: MysqlSchema) {
    val operationName = "Introspect schema " + schema.name
    try {
      val retriever = SchemaRetriever(tran, schema)
      retriever.init()
      retriever.retrieve()
    }
    catch (ie: InterruptedException) {
      throw ie
    }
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
      val message = "Unexpected error (" + e.javaClass.simpleName + ") encountered when performing $operationName: ${e.message}"
      errorSink.consume(message, e)
    }
  }

  /**
   * Turns a raw column default into a single-quoted literal. Single quotes are doubled first, then
   * the text passes through StringUtil.escapeStringCharacters and is wrapped in quotes; SUB and
   * NUL characters are then written as \Z and \0. For example, it's becomes 'it''s'.
   */
  private fun quote(def: String): String {
    val simpleEscaped = def.replace("'", "''")
    return ("'" + StringUtil.escapeStringCharacters(simpleEscaped.length, simpleEscaped, null, true, false, StringBuilder()) + "'")
      .replace("\u001A", "\\Z").replace("\u0000", "\\0")
  }

  inner class SchemaRetriever(tran: DBTransaction, schema: MysqlSchema) : BaseIntrospector<MysqlModModel, MysqlModRoot, MysqlSchema, MysqlModSchema>.SchemaRetriever(tran, schema) {
    /**
     * Exposes the enclosing introspector so that the sources closure can reach model.writeSources.
     */
    val introspector: MysqlIntrospector get() = this@MysqlIntrospector

    /**
     * The mode text is fixed at "completely" because incremental introspection is switched off.
     */
    private fun progress(what: String) {
      val mode = "completely"
      updateStatus(String.format("Introspecting schema %s (%s)", schema.name, mode), what)
    }

    /**
     * The order matters. Tables come first, because retrieveTables marks every child family of
     * each table and view as sync-pending. Columns follow and drop the columns that were not
     * returned. Indices precede constraints so a UNIQUE constraint can reuse an existing index,
     * and routines precede their parameters. removeObsolete comes after every filling step, so
     * pending children are dropped only at that point.
     */
    internal fun retrieve() {
      model.modify(schema, modSchemaClass, MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure(this))
      model.modify(schema, modSchemaClass, MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure2(this))
      // For information_schema only tables and columns are read; every later step, including
      // removeObsolete and sources, is skipped.
      if (schema.name.equals("information_schema", ignoreCase = true)) {
        return
      }
      model.modify(schema, modSchemaClass, MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure3(this))
      model.modify(schema, modSchemaClass, MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure4(this))
      model.modify(schema, modSchemaClass, MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure5(this))
      model.modify(schema, modSchemaClass, MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure6(this))
      model.modify(schema, modSchemaClass, MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure7(this))
      model.modify(schema, modSchemaClass, MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure8(this))
      // Source texts are fetched last, and only when withSources is set.
      if (withSources) {
        model.modify(schema, modSchemaClass, MysqlIntrospectorSchemaRetrieverRetrieveInlinedInSchemaClosure9(this))
      }
    }

    /**
     * A row whose table_type contains VIEW goes to views and every other row goes to tables.
     * SYSTEM anywhere in the type, ignoring case, sets the system flag, so "SYSTEM VIEW" gives a
     * system view. Each found element has all its child families marked sync-pending here; later
     * steps rely on this to drop stale columns, indices, keys and triggers.
     */
    internal fun retrieveTables(schema: MysqlModSchema) {
      progress("tables and views")
      schema.tables.markChildrenAsSyncPending()
      schema.views.markChildrenAsSyncPending()

      val ts: List<MysqlIntroQueries.Table> = transaction.query(MysqlIntroQueries.QUERIES.queryTablesAndViews).withParams(this@SchemaRetriever.schema.name).run()
      for (t in ts) {
        val type = t.table_type
        val isView = StringUtil.contains(type, "VIEW")
        val ta: ModNamingFamily<*> = if (isView) schema.views else schema.tables
        val o = ta.createOrGet(t.table_name) as MysqlModLikeTable
        o.families.forEach { fam ->
          (fam as ModFamily<*>).markChildrenAsSyncPending()
        }
        o.setSystem(StringUtil.containsIgnoreCase(type, "SYSTEM"))
        o.comment = StringUtil.nullize(t.table_comment)
        if (o is MysqlModTable) {
          o.setEngine(DbUtil.intern2(t.engine))
          var collation = t.table_collation
          // A table collation equal to the schema default is stored as null, so only differing
          // collations are kept; utf8mb4_general_ci in a schema with that same default yields
          // null.
          if (collation == schema.collation) {
            collation = null
          }
          o.collation = DbUtil.intern2(collation)
        }
      }
      schema.tables.removeSyncPendingChildren()
      schema.views.removeSyncPendingChildren()
      schema.tables.sort()
      schema.views.sort()
    }

    /**
     * Drops the sync-pending children from every child family of every table, view and routine;
     * these are the children that retrieveTables or retrieveRoutines marked and no later step
     * recreated.
     */
    internal fun removeObsolete(schema: MysqlModSchema) {
      removeSyncPendingChildren(schema.tables)
      removeSyncPendingChildren(schema.views)
      removeSyncPendingChildren(schema.routines)
    }

    /**
     * Collects all the families first and then clears the pending children of each one; the
     * elements of the given family themselves are kept.
     */
    private fun removeSyncPendingChildren(family: ModNamingFamily<out BasicModNamedElement>) {
      val destination: MutableList<ModFamily<*>> = ArrayList()
      for (element in family) {
        destination.addAll(element.families)
      }

      destination.forEach { fam ->
        fam.removeSyncPendingChildren()
      }
    }

    /**
     * Rows for names that are not in schema.tables, such as views, are skipped. column_names holds
     * one column per line, so "a\nb" gives columns a and b, and null is treated as empty text.
     * non_unique is inverted to set the unique flag.
     */
    internal fun retrieveIndices(schema: MysqlModSchema) {
      progress("indices")
      val schemaName = schema.name
      val indices: List<MysqlIntroQueries.Index> = transaction.query(MysqlIntroQueries.QUERIES.queryIndices).withParams(schemaName, schemaName).run()
      for (i in indices) {
        val table = schema.tables.get(i.table_name) as MysqlModTable?
        if (table == null) {
          continue
        }
        val index = table.indices.createOrGet(i.index_name)
        index.setUnique(!i.non_unique)
        val ss = StringUtil.splitByLines(StringUtil.notNullize(i.column_names))
        index.setColNames(*ss)
      }
    }

    /**
     * Lowercases the rule before matching; any other value, such as RESTRICT or NO ACTION, becomes
     * no_action.
     */
    private fun asCascadeRule(s: String): CascadeRule {
      return when (s.toLowerCase()) {
        "set default" -> CascadeRule.set_default
        "cascade" -> CascadeRule.cascade
        "set null" -> CascadeRule.set_null
        else -> CascadeRule.no_action
      }
    }

    /**
     * Rows for unknown tables are skipped, and so are types other than PRIMARY KEY, FOREIGN KEY
     * and UNIQUE. Column lists arrive one name per line, as in retrieveIndices.
     */
    internal fun retrieveTableConstraints(schema: MysqlModSchema) {
      progress("table constraints")
      val affectedTables = HashSet<BasicTable>()
      val schemaName = schema.name
      val constraints: List<MysqlIntroQueries.Constraint> = transaction.query(MysqlIntroQueries.QUERIES.queryConstraints).withParams(schemaName, schemaName, schemaName).run()
      for (c in constraints) {
        val table = schema.tables.get(c.table_name) as MysqlModTable?
        if (table == null) {
          continue
        }
        affectedTables.add(table)
        val columnNames = StringUtil.splitByLines(StringUtil.notNullize(c.column_names))
        // With false, a whitespace-only name is kept; only a null or empty name becomes null and
        // skips the row.
        val s = DbUtil.intern2(StringUtil.nullize(c.constraint_name, false))
        if (s == null) {
          continue
        }
        val name = s
        if (c.constraint_type == "PRIMARY KEY") {
          val pk = table.keys.createOrGet(name)
          pk.setPrimary(true)
          pk.colNames = columnNames.toList()
          // Only a key named exactly PRIMARY is flagged as having a surrogate name.
          pk.isNameSurrogate = name == "PRIMARY"
        }
        else if (c.constraint_type == "FOREIGN KEY") {
          val refColNames = StringUtil.splitByLines(StringUtil.notNullize(c.ref_column_names))
          val fk = table.foreignKeys.createOrGet(name)
          fk.colNames = columnNames.toList()
          fk.refSchemaName = c.referenced_table_schema
          fk.refTableName = c.referenced_table_name
          fk.refColNames = refColNames.toList()
          fk.onUpdate = asCascadeRule(c.update_rule)
          fk.onDelete = asCascadeRule(c.delete_rule)
        }
        else if (c.constraint_type == "UNIQUE") {
          val key = table.keys.createOrGet(name)
          key.colNames = columnNames.toList()
          // If retrieveIndices, which runs earlier, already created an index with this name, that
          // index is kept unchanged; otherwise a unique index over the key's columns is created.
          var index = table.indices.get(name)
          if (index == null) {
            index = table.indices.createOrGet(name)
            index.setUnique(true)
            index.colNames = columnNames.toList()
          }
          key.underlyingIndexName = name
        }
      }

      // Only tables that received at least one constraint row get their key lists re-sorted.
      for (table in affectedTables) {
        if (table !is MysqlModTable) {
          continue
        }
        table.keys.sort()
        table.foreignKeys.sort()
      }
    }

    /**
     * Routines are keyed by specific_name. Each found routine's child families are marked
     * sync-pending, so arguments that parameter retrieval does not reread are removed later by
     * removeObsolete. Functions also get a return argument typed from dtd_identifier; no return
     * argument is created here for procedures.
     */
    internal fun retrieveRoutines(schema: MysqlModSchema) {
      progress("routines")
      schema.routines.markChildrenAsSyncPending()
      val routines: List<MysqlIntroQueries.Routine> = transaction.query(MysqlIntroQueries.QUERIES.queryRoutines).withParams(schema.name).run()
      for (r in routines) {
        val routine: MysqlModRoutine = schema.routines.createOrGet(r.specific_name) as MysqlModRoutine
        routine.families.forEach { fam ->
          (fam as ModFamily<*>).markChildrenAsSyncPending()
        }
        val type = getType(r.routine_type)
        routine.routineKind = type
        if (type == DasRoutine.Kind.FUNCTION) {
          val returnArgument = routine.createOrGetReturnArgument()
          returnArgument.dataType = DataTypeFactory.of(r.dtd_identifier)
        }
        routine.comment = StringUtil.nullize(r.routine_comment)
      }
      schema.routines.removeSyncPendingChildren()
      schema.routines.sort()
    }

    // without the parameters table, the arguments are read from the JDBC metadata
    internal fun retrieveRoutineParameters(schema: MysqlModSchema) {
      progress("routine parameters")
      // Only nullness is tested: any non-null result selects the information_schema path.
      val pte: String? = transaction.query(MysqlIntroQueries.QUERIES.parametersTableExists).run()
      if (pte != null) {
        retrieveRoutineParametersFromInformationSchema(schema)
      }
      else {
        retrieveRoutineParametersFromMetaData(schema)
      }
    }

    /**
     * Each row creates or updates one argument by parameter_name on the routine keyed by
     * specific_name, setting its position, its type from dtd_identifier and its direction from the
     * mode string.
     */
    private fun retrieveRoutineParametersFromInformationSchema(schema: MysqlModSchema) {
      val parameters: List<MysqlIntroQueries.Parameter> = transaction.query(MysqlIntroQueries.QUERIES.queryRoutineParams).withParams(schema.name).run()
      for (p in parameters) {
        val routine: MysqlModRoutine = schema.routines.createOrGet(p.specific_name) as MysqlModRoutine
        val arg = routine.arguments.createOrGet(p.parameter_name)
        arg.position = p.ordinal_position
        arg.dataType = DataTypeFactory.of(p.dtd_identifier)
        arg.argumentDirection = getDirection(p.parameter_mode)
      }
    }

    private fun retrieveRoutineParametersFromMetaData(schema: MysqlModSchema) {
      // The JDBC Connection is reachable only when the transaction is a DBSession that offers the
      // jdbc-connection service; otherwise the method returns without reading anything.
      val factory = if (transaction is DBSession) (transaction as DBSession).getSpecificService(Connection::class.java, "jdbc-connection") else return
      if (factory == null) return
      val connection = factory
      // Any SQLException while reading the metadata is swallowed, and arguments read before the
      // failure stay in the model.
      try {
        val metaData = connection.metaData
        // Passes the schema name as the catalog argument and null for the schema, procedure and
        // column patterns, so every routine in that catalog is listed.
        val c = metaData.getProcedureColumns(schema.name, null, null, null)
        while (c.next()) {
          val name = c.getString("COLUMN_NAME")
          // Rows with a blank column name are skipped, so unnamed entries never become arguments.
          if (StringUtil.isEmptyOrSpaces(name)) {
            continue
          }
          val routine: MysqlModRoutine = schema.routines.createOrGet(c.getString("PROCEDURE_NAME")) as MysqlModRoutine

          val arg = routine.arguments.createOrGet(name) as MysqlModArgument

          val typeName = c.getString("TYPE_NAME")
          val precision = c.getInt("PRECISION")
          val length = c.getInt("LENGTH")
          val charOctetLength = c.getInt("CHAR_OCTET_LENGTH")
          // LENGTH is used only when CHAR_OCTET_LENGTH and PRECISION are both zero or negative;
          // otherwise the larger of the two wins. For example, octet 0, precision 10, length 4
          // gives 10, and octet 0, precision 0, length 4 gives 4.
          val size =
            if (charOctetLength <= 0 && precision <= 0)
              length
            else
              Math.max(charOctetLength, precision)
          val scale = c.getInt("SCALE")
          arg.dataType = DataTypeFactory.of(null, typeName, size, scale, null, null, false, false)
          arg.argumentDirection = getDirection(c.getShort("COLUMN_TYPE").toInt())
        }
      }
      catch (ignored: SQLException) {
      }

    }

    /**
     * A column goes to the table of that name or, failing that, to the view; rows matching neither
     * are skipped. Columns are not marked here: the method relies on retrieveTables having marked
     * them, and after the loop it drops the columns that were not returned and sorts every column
     * list.
     */
    internal fun retrieveColumns(schema: MysqlModSchema) {
      progress("table columns")
      // The preprocessor gets this schema's name before queryColumns is rewritten with it.
      preprocessor.setFreeParameters(schema.name)
      val columns: List<MysqlIntroQueries.Column> = transaction.query(MysqlIntroQueries.QUERIES.queryColumns.rewrite(preprocessor)).withParams(schema.name).run()
      for (c in columns) {
        val tableName = c.table_name
        val table = schema.tables.get(tableName) as MysqlModTable?
        val o = table ?: schema.views.get(tableName)
        val tableLike = o as MysqlModLikeTable?
        if (tableLike == null) {
          continue
        }
        val column = tableLike.columns.createOrGet(c.column_name) as MysqlModLikeColumn

        column.position = c.ordinal_position
        // Any is_nullable value other than exactly YES marks the column NOT NULL.
        column.setNotNull(c.is_nullable != "YES")
        // dataType must be set before getDefaultExpression below, which reads its typeName.
        column.dataType = DataTypeFactory.of(c.column_type)
        column.comment = StringUtil.nullize(c.column_comment)

        if (column is MysqlModTableColumn) {
          column.columnKind = getColumnKind(c.extra)
          column.onUpdate = getOnUpdate(c.extra)
          // The effective default is the table's collation, or the schema's when the table has
          // none. A column collation equal to it is cleared in the row itself before storing, so
          // only overriding collations are kept.
          var defaultCollation = column.table.collation
          if (defaultCollation == null) {
            defaultCollation = column.table.schema.collation
          }
          if (defaultCollation == c.collation_name) {
            c.collation_name = null
          }
          column.collation = DbUtil.intern2(c.collation_name)
        }
        column.defaultExpression = getDefaultExpression(column, c)
        column.sequenceIdentity = getSequenceIdentity(c, column)
      }
      // Pending columns are removed from every table and view, including those that got no rows
      // from this query.
      for (table in schema.tables) {
        (table as MysqlModTable).columns.removeSyncPendingChildren()
        table.columns.sort()
      }
      for (view in schema.views) {
        (view as MysqlModView).columns.removeSyncPendingChildren()
        view.columns.sort()
      }
    }

    /**
     * Returns null when extra is null or has no "on update" clause.
     */
    private fun getOnUpdate(extra: String?): String? {
      if (extra == null) {
        return null
      }
      val matcher = ON_UPDATE.matcher(extra)
      if (!matcher.find()) {
        return null
      }
      return matcher.group(1)
    }

    /**
     * Matches case-sensitively against the extra text. "VIRTUAL GENERATED" and "STORED GENERATED"
     * select the generated kinds; anything else, including null, gives NORMAL.
     */
    private fun getColumnKind(extra: String?): MysqlColumnKind {
      if (extra == null) {
        return MysqlColumnKind.NORMAL
      }
      if (extra.contains("VIRTUAL GENERATED")) {
        return MysqlColumnKind.GENERATED_VIRTUAL
      }
      if (extra.contains("STORED GENERATED")) {
        return MysqlColumnKind.GENERATED_STORED
      }
      return MysqlColumnKind.NORMAL
    }

    /**
     * Only an extra equal to auto_increment (ignoring case) on a table column yields the shared
     * identity; view columns and extras with any further text get null.
     */
    private fun getSequenceIdentity(c: MysqlIntroQueries.Column, column: MysqlModLikeColumn): SequenceIdentity? {
      if (c.extra.equals("auto_increment", ignoreCase = true) && column is MysqlModTableColumn) {
        return ourMysqlSequenceIdentity
      }
      return null
    }

    /**
     * A non-empty generation expression wins: backspace characters in it first become the two
     * characters \b, and on server 8 or newer the result is then unescaped. Otherwise only table
     * columns with a non-null column_default get a value. That value is returned as is for
     * computed columns, bit columns and CURRENT_TIMESTAMP defaults on datetime or timestamp types;
     * in every other case it is quoted, so abc on a varchar column gives 'abc'.
     */
    private fun getDefaultExpression(column: MysqlModLikeColumn, c: MysqlIntroQueries.Column): String? {
      val gen = c.generation_expression?.replace("\b", "\\b")
      if (StringUtil.isNotEmpty(gen)) {
        return if (serverVersion.isOrGreater(8)) unescape(gen!!) else gen
      }
      val def: String? = c.column_default
      if (def == null || column !is MysqlModTableColumn) {
        return null
      }
      val typeName = column.dataType.typeName
      val noQuote =
        column.isComputed
        || typeName.equals("bit", ignoreCase = true)
        || def.startsWith("CURRENT_TIMESTAMP") && (typeName.startsWith("datetime") ||
                                                   typeName.startsWith("timestamp"))
      return if (noQuote) def else quote(def)
    }

    /**
     * Drops the backslash before a quote or before another backslash and keeps every other escape
     * pair intact; a lone trailing backslash is copied as is. For example, a\'b\\c\n becomes
     * a'b\c\n.
     */
    private fun unescape(str: String): String {
      val buf = StringBuilder()
      val last = str.length - 1
      var i = 0
      while (i <= last) {
        var ch = str[i]
        if (ch == '\\' && i != last) {
          ch = str[++i]
          if (ch != '\'' && ch != '\\') {
            buf.append('\\')
          }
        }
        buf.append(ch)
        ++i
      }
      return buf.toString()
    }

    internal fun retrieveViewSources(schema: MysqlModSchema) {
      progress("view sources")
      val views: List<MysqlIntroQueries.View> = transaction.query(MysqlIntroQueries.QUERIES.queryViews).withParams(schema.name).run()
      for (t in views) {
        val viewText = StringUtil.nullize(t.view_definition, true) ?: continue
        val view = schema.views.createOrGet(t.table_name) as MysqlModView
        view.sourceText = viewText.toCompositeText(CompositeText.Kind.DECOMPILED_TEXT) as CompositeText
      }
    }

    /**
     * Routines are keyed by specific_name, as in retrieveRoutines, and blank definitions are
     * skipped.
     */
    internal fun retrieveRoutineSources(schema: MysqlModSchema) {
      progress("routine sources")
      val routines: List<MysqlIntroQueries.Routine> = transaction.query(MysqlIntroQueries.QUERIES.queryRoutineSources).withParams(schema.name).run()
      for (r in routines) {
        val routineText = StringUtil.nullize(r.routine_definition, true) ?: continue
        val routine = schema.routines.createOrGet(r.specific_name) as MysqlModRoutine
        routine.sourceText = routineText.toCompositeText(CompositeText.Kind.ORIGINAL_TEXT) as CompositeText
      }
    }

    /**
     * The owning table is found, or created, by event_object_table; a trigger with a blank action
     * statement gets no source.
     */
    internal fun retrieveTriggerSources(schema: MysqlModSchema) {
      progress("trigger sources")
      val triggers: List<MysqlIntroQueries.Trigger> = transaction.query(MysqlIntroQueries.QUERIES.queryTriggerSources).withParams(schema.name).run()
      for (t in triggers) {
        val triggerText = StringUtil.nullize(t.action_statement, true) ?: continue
        val table = schema.tables.createOrGet(t.event_object_table) as MysqlModTable
        val trigger = table.triggers.createOrGet(t.trigger_name) as MysqlModTrigger
        trigger.sourceText = triggerText.toCompositeText(CompositeText.Kind.ORIGINAL_TEXT) as CompositeText
      }
    }

    /**
     * A timing of "before", ignoring case, gives BEFORE_ROW, and any other value gives AFTER_ROW.
     * Each trigger gets exactly one event from getEvent. Triggers that no longer exist are dropped
     * by removeObsolete, because retrieveTables marked them pending.
     */
    internal fun retrieveTriggers(schema: MysqlModSchema) {
      progress("triggers")
      val triggers: List<MysqlIntroQueries.Trigger> = transaction.query(MysqlIntroQueries.QUERIES.queryTriggers).withParams(schema.name).run()
      for (t in triggers) {
        val table = schema.tables.createOrGet(t.event_object_table) as MysqlModTable
        val trigger = table.triggers.createOrGet(t.trigger_name) as MysqlModTrigger
        trigger.turn = if (t.action_timing.equals("before", ignoreCase = true)) TrigTurn.BEFORE_ROW else TrigTurn.AFTER_ROW
        trigger.events = setOf(
          getEvent(t.event_manipulation)
        )
      }
    }
  }
}
