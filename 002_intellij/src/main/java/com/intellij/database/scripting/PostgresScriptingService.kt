/*
 * Builds PostgreSQL DDL scripts from the database model, extending the base Postgres scripting
 * service. The service lists the object kinds that may use "create or replace" and "if not
 * exists", installs PostgresNamingService in init, and hands creation to an inner generator. That
 * generator writes enum, domain and composite types, operators and domain checks itself, and
 * passes every other element to the base generator. Its overrides also change column, sequence,
 * trigger and table output: columns backed by a sequence become serial pseudo-types, and inherited
 * columns are dropped. Column, trigger and check generation share the generated set, which records
 * objects already written.
 */
package com.intellij.database.scripting

import com.intellij.database.model.DataType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.postgres.PostgresDatabase
import com.intellij.database.model.postgres.PostgresDefType
import com.intellij.database.model.postgres.PostgresDefTypeCheck
import com.intellij.database.model.postgres.PostgresModel
import com.intellij.database.model.postgres.ancestors
import com.intellij.database.model.postgres.callRoutine
import com.intellij.database.model.postgres.PostgresOperator
import com.intellij.database.model.postgres.PostgresSchema
import com.intellij.database.model.postgres.PostgresSequence
import com.intellij.database.model.postgres.PostgresTable
import com.intellij.database.model.postgres.PostgresTableColumn
import com.intellij.database.model.postgres.PostgresTrigger
import com.intellij.database.model.postgresbase.PostgresBaseRoutine
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.model.properties.PostgresDataTypeSubKind
import com.intellij.database.model.properties.PostgresVolatilityKind

class PostgresScriptingService(model: PostgresModel, database: PostgresDatabase)
  : PostgresBaseScriptingService<PostgresModel, PostgresDatabase, PostgresSchema>(model, database) {

  override val supportsCreateOrReplace: Set<ObjectKind> =
    setOf(ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.RULE)

  override val supportsCreateIfNotExists: Set<ObjectKind> = setOf(ObjectKind.TABLE, ObjectKind.INDEX)

  override fun createCreatingGenerator(task: ScriptingTask): CodeGenerator = PgCreatingGenerator(task)

  override fun init() {
    super.init()
    // Set after super.init(), so PostgresNamingService replaces any naming the base init assigns;
    // every nameToScript call below goes through it.
    naming = PostgresNamingService
  }

  object VERSION: PerObjectVersion()

  inner class PgCreatingGenerator(task: ScriptingTask): PgBaseCreatingGenerator(task) {

    override fun generateElement(element: BasicElement): Unit = when (element) {
      is PostgresDefType -> generateDefType(element)
      is PostgresOperator -> generateOperator(element)
      is PostgresDefTypeCheck -> generatePostgresDefTypeCheck(element)
      else -> super.generateElement(element)
    }

    /**
     * VOLATILE is PostgreSQL's default volatility, so it yields null and no keyword is written. A
     * null kind also yields null, and STABLE yields "stable".
     */
    override fun getVolatilityKind(f: PostgresBaseRoutine): String? =
      if (f.volatilityKind == PostgresVolatilityKind.VOLATILE) null else f.volatilityKind?.name?.lowercase()

    override fun generateSequence(sequence: BasicSequence) {
      // we don't make explicit sequences that own inline serial types (it's the case for columns, created in tables)
      if (!(sequence is PostgresSequence && sequence.isBelongsToColumn)) {
        super.generateSequence(sequence)
      }
    }

    override fun makeTableHeaderFooter(table: BasicTable): HeaderFooter {
      val hf = super.makeTableHeaderFooter(table)
      val t = table as? PostgresTable
      // With ancestors, only the footer is replaced and the base header is kept. Two ancestors
      // give "inherits (x, y)", each entry formatted by the closure and joined with the default ",
      // ".
      if (t != null && t.ancestorIds.isNotEmpty()) {
        val ancestors: String = t.ancestors
          .joinToString(transform = PostgresScriptingServicePgCreatingGeneratorMakeTableHeaderFooterFooterClosure(this))
        val footer = "inherits (${ancestors})"
        return HeaderFooter(hf.header, footer)
      }
      else {
        return hf
      }
    }

    override fun generateColumn(column: BasicColumn) {
      // we don't make explicit inherited columns
      if (column is PostgresTableColumn && column.isInherited) {
        // Returns before super.generateColumn, so an inherited column also records no sequence in
        // generated.
        return
      }
      super.generateColumn(column)
      // remember that inline serial sequences mustn't be generated explicitly
      if (column is PostgresTableColumn && column.sequenceName != null) {
        // The sequence is looked up by name in the column's own schema. If the schema or the
        // sequence is missing, nothing is recorded.
        column.schema?.sequences?.get(column.sequenceName!!)?.let {
          generated += it
        }
      }
    }

    override fun makeNormalColumnSpecification(column: BasicColumn): String? {
      if (column is PostgresTableColumn && column.sequenceName != null) {
        return makeSerialColumnSpecification(column)
      }
      else {
        return super.makeNormalColumnSpecification(column)
      }
    }

    private fun makeSerialColumnSpecification(column: PostgresTableColumn): String {
      val dt = column.dataType
      return buildString {
        // The prefix is taken from the type name. "bigint" gives "bigserial", "smallint" gives
        // "smallserial", and "integer" gives plain "serial". Only not null is appended, because
        // the serial type supplies the default itself.
        val prefix = if (dt.typeName.startsWith("small")) "small" else if (dt.typeName.startsWith("big")) "big" else ""
        append("$prefix" + "serial")
        if (column.isNotNull) append(" not null")
      }
    }

    override fun generateTrigger(trigger: BasicTrigger) {
      if (trigger is PostgresTrigger) {
        generatePostgresTrigger(trigger)
      }
      else if (trigger is BasicSourceAware) {
        generateUnspecificSourceAwareElement(trigger)
      }
    }

    private fun generatePostgresTrigger(trigger: PostgresTrigger) {
      // A trigger with no resolvable routine produces no output. So does a trigger with no table,
      // or one whose table has no scope name.
      val routine = trigger.callRoutine ?: return
      if (task != ScriptingTask.CREATE_EXACT) {
        // For tasks other than CREATE_EXACT, the routine is processed before the trigger text, so
        // the function is scripted ahead of the trigger that calls it. This happens when the
        // routine is in deck or is not yet in generated.
        if (routine in deck || routine !in generated) {
          process(routine)
        }
      }
      val triggerName = currentScopeName(trigger)
      val tableName = currentScopeName(trigger.table ?: return) ?: return
      val functionName = currentScopeName(routine)
      coding(block = PostgresScriptingServicePgCreatingGeneratorGeneratePostgresTriggerClosure(this, triggerName, trigger, tableName, functionName))
    }

    override fun makeCascadeRuleKeyword(rule: CascadeRule?): String? {
      // null and no_action both return null, so no clause is written and PostgreSQL's default of
      // no action applies.
      return if (rule == null || rule == CascadeRule.no_action) null else rule.keyWord
    }

    private fun generateDefType(dt: PostgresDefType) {
      // Subkinds other than enum, domain and composite produce no script.
      when (dt.subKind) {
        PostgresDataTypeSubKind.ENUM -> generateEnum(dt)
        PostgresDataTypeSubKind.DOMAIN -> generateDomain(dt)
        PostgresDataTypeSubKind.COMPOSITE -> generateComposite(dt)
        else -> {}
      }
    }

    private fun generateEnum(e: PostgresDefType) {
      val name = currentScopeName(e)
      // Each label is wrapped in single quotes and joined with ", ". Labels a and b give "create
      // type n as enum ('a', 'b')".
      val labels = e.labels.joinToString { "'$it'" }
      val cmd = "create type $name as enum ($labels)"
      coding { builder.append(cmd) }
    }

    private fun generateDomain(d: PostgresDefType) {
      val name = currentScopeName(d)
      val def = d.definition
      val cmd = "create domain $name as $def${if (d.isNotNull) " not null" else ""}"
      coding {
        builder.append(cmd)
        // The default and each check are written as indented lines under the create domain
        // statement. Each check goes through generatePostgresDefTypeCheck, which also adds it to
        // generated.
        coding(indent = true) {
          d.defaultExpression?.let {
            builder.append("default $it")
          }
          d.checks.forEach {
            generatePostgresDefTypeCheck(it)
          }
        }
      }
    }

    private fun generateComposite(struct: PostgresDefType) {
      coding {
        builder.append("create type ${currentScopeName(struct)} as")
        builder.append("(")
        builder.indent()
        for (a in struct.attributes) {
          val n = naming.nameToScript(a.name)
          val t = a.dataType
          builder.append("$n ${t},")
        }
        // Each attribute line ends with a comma, so the comma on the last line is removed before
        // the closing parenthesis.
        builder.removeSuffixFromTheLastLine(',')
        builder.unindent()
        builder.append(")")
      }
    }

    private fun generateOperator(op: PostgresOperator) {
      val props = ArrayList<String>(4)

      // procedure
      if (op.callRoutineName != null) {
        props += "procedure = " + naming.nameToScript(op.callRoutineName!!)
      }
      // An operand whose type is DataType.UNKNOWN is left out, so a one-sided operator gets only
      // leftarg or only rightarg. A binary one gives "create operator + (procedure = f, leftarg =
      // int, rightarg = int)".
      if (op.leftType != DataType.UNKNOWN) {
        props += "leftarg = " + op.leftType.specification
      }
      if (op.rightType != DataType.UNKNOWN) {
        props += "rightarg = " + op.rightType.specification
      }
      val specification: String = props.joinToString(", ")
      val cmd = "create operator ${op.name} (${specification})"
      coding { builder.append(cmd) }
    }

    fun generatePostgresDefTypeCheck(check: PostgresDefTypeCheck) {
      val name = check.naturalName?.let { naming.nameToScript(it) }
      // A check without a predicate writes nothing and is not added to generated. A check without
      // a natural name gets no "constraint" prefix.
      val predicate = check.predicate ?: return
      val txt = (name?.let { "constraint $name " } ?: "") + "check $predicate"
      coding { builder.append(txt) }
      generated += check
    }
  }
}
