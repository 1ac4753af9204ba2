/*
 * Generates MySQL DDL scripts on top of the shared scripting service. The inner generator
 * overrides how columns, tables, routines, views and triggers are written. It puts comments,
 * engine, charset and collation straight into each create statement, which is why the separate
 * table and column comment hooks write nothing. The outer service sets MySQL naming once base
 * initialisation is done. It also supplies default type widths, so a declared size equal to the
 * default can be left out, with unsigned small integer types judged one narrower.
 */
package com.intellij.database.scripting

import com.intellij.database.model.DataType
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicArgument
import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.mysql.MysqlCollation
import com.intellij.database.model.mysql.MysqlModel
import com.intellij.database.model.mysql.MysqlRoot
import com.intellij.database.model.mysql.MysqlRoutine
import com.intellij.database.model.mysql.MysqlSchema
import com.intellij.database.model.mysql.MysqlTable
import com.intellij.database.model.mysql.MysqlTableColumn
import com.intellij.database.model.mysql.MysqlTrigger
import com.intellij.database.model.mysql.MysqlView
import com.intellij.database.model.properties.MysqlColumnKind

class MysqlScriptingService(model: MysqlModel) : AbstractScriptingService<MysqlModel, MysqlRoot, MysqlSchema>(model, model.root) {
  internal inner class MysqlCreatingGenerator(task: ScriptingTask) : CreatingGenerator(task) {

    override fun getSingleColumnElements(column: BasicColumn): Iterable<BasicElement> =
      column.getTable()?.getDbChildren(BasicKey::class.java, null)?.filter(SingleColumnKeyCondition(this, column)) ?: emptySet()

    override fun makeNormalColumnSpecification(column: BasicColumn): String? {
      var javaPart = super.makeNormalColumnSpecification(column)
      // A null base specification is passed through so no suffix is appended to it.
      if (javaPart == null) return null
      if (column.getSequenceIdentity() != null) {
        javaPart += " auto_increment"
      }
      if (column is MysqlTableColumn) {
        if (column.getOnUpdate() != null) javaPart += " on update ${column.getOnUpdate()}"
        val collation = column.collation
        // When the collation is the default one for its charset, only "charset" is written; an
        // unknown or non-default collation is written as "collate" instead.
        val charSet = defaultCollationForCharset(model, collation)
        when {
          charSet != null -> javaPart += " charset ${naming.nameToScript(charSet)}"
          collation != null -> javaPart += " collate ${naming.nameToScript(collation)}"
        }
      }
      return javaPart
    }

    override fun generateElement(element: BasicElement) {
      when (element) {
        is MysqlView -> generateView(element)
        is MysqlRoutine -> generateRoutine(element)
        else -> super.generateElement(element)
      }
    }

    private fun argDataType(arg: BasicArgument?) = if (arg == null) "/*none*/" else script(arg.dataType)

    override fun makeTableHeaderFooter(table: BasicTable): HeaderFooter {
      val hf = super.makeTableHeaderFooter(table)
      val footer = StringBuilder()
      table.comment?.let { footer.append(" comment ${it.sqlString}") }
      if (table is MysqlTable) {
        val engine = table.engine
        if (engine != null) footer.append(" engine=${naming.nameToScript(engine)}")
        val collation = table.collation
        val charSet = defaultCollationForCharset(model, collation)
        when {
          charSet != null -> footer.append(" charset=${naming.nameToScript(charSet)}")
          collation != null -> footer.append(" collate=${naming.nameToScript(collation)}")
        }
      }
      // Each footer part begins with a space, so substring(1) drops the first one, e.g. "
      // engine=x" becomes "engine=x"; a non-empty footer replaces the base footer but keeps its
      // header.
      return if (footer.isEmpty()) hf else HeaderFooter(hf.header, footer.substring(1))
    }

    private fun findCollation(model: BasicModel?, name: String?): MysqlCollation? {
      // Null when the name or model is null, the root is not a MysqlRoot, or the name is not in
      // the root's collation map.
      return name?.let { (model?.getRoot() as? MysqlRoot)?.getCollations()?.get(it) }
    }

    private fun defaultCollationForCharset(model: BasicModel?, name: String?): String? {
      // Only an explicit true flag counts, so a null defaultForCharset returns null and the caller
      // falls back to "collate".
      return findCollation(model, name)?.let { if (it.defaultForCharset == true) it.charset else null }
    }

    override fun makeComputedColumnSpecification(column: BasicColumn): String? {
      if (column !is MysqlTableColumn) return super.makeComputedColumnSpecification(column)
      // The column default holds the generation expression; "stored" is added only for
      // GENERATED_STORED, and any other kind gets no keyword.
      var res = "${script(column.dataType)} as (${column.getDefault()})"
      if (column.columnKind == MysqlColumnKind.GENERATED_STORED) res += " stored"
      return res
    }

    override fun makeColumnDefinition(column: BasicColumn): String? {
      // Comments are added here, inline, so generateColumnComment stays empty.
      var definition = super.makeColumnDefinition(column)
      val columnComment = column.comment
      if (columnComment != null) {
        definition += " comment ${columnComment.sqlString}"
      }
      return definition
    }

    private fun generateRoutine(routine: MysqlRoutine) {
      // A routine counts as a function exactly when it has a return argument.
      val isFunction = routine.returnArgument != null

      // Return and result arguments are left out of the list; a direction prefix is written only
      // for procedures.
      val params = routine.arguments.filter {
        !it.argumentDirection.isReturnOrResult
      }.joinToString {
        (if (isFunction) "" else "${it.argumentDirection.name} ") + "${naming.nameToScript(it.name)} ${script(it.dataType)}"
      }

      val routineType = if (isFunction) "function" else "procedure"
      val returns = if (isFunction) " returns ${argDataType(routine.returnArgument)}" else ""
      val comment = routine.comment?.let { " comment ${it.sqlString}" } ?: ""
      coding {
        builder.append("create $routineType ${currentScopeName(routine)} ($params)$returns$comment")
        // The stored source text is appended right after the header, with no separator added.
        builder.append(routine.sourceText?.content)
      }
    }

    override fun generateTrigger(trigger: BasicTrigger) {
      if (trigger !is MysqlTrigger) return super.generateTrigger(trigger)

      // Only the first event is scripted, and first() throws when the events collection is empty.
      val event = trigger.events.first().name
      // Any turn other than BEFORE_ROW is written as "after".
      val turn = if (trigger.turn == TrigTurn.BEFORE_ROW) "before" else "after"
      coding {
        // The raw string keeps its line breaks and indentation in the generated script.
        builder.append("""create trigger ${currentScopeName(trigger)}
             $turn $event on ${trigger.getTable()?.let { currentScopeName(it) }}
             for each row""")
        builder.append(trigger.sourceText?.content)
      }
    }

    private fun generateView(view: MysqlView) {
      coding {
        builder.append("create view ${currentScopeName(view)} as ")
        builder.append(view.sourceText?.content)
      }
    }

    override fun generateTableComment(table: BasicLikeTable) {
      // The table comment is emitted inline in the table footer.
    }

    override fun generateColumnComment(column: BasicColumn) {
      // The column comment is emitted inline in the column definition.
    }
  }

  object VERSION : PerObjectVersion()

  override fun createCreatingGenerator(task: ScriptingTask): CodeGenerator = MysqlCreatingGenerator(task)

  override fun init() {
    super.init()
    /**
     * Assigned after super.init(), so this naming service is the one in place once init returns.
     */
    naming = MysqlNamingService
  }

  protected override fun getDefaultPrimitiveSizes(): Map<String, SizeAndScale> = defaultPrimitiveSizes

  /**
   * Every column gets an explicit null or not null clause.
   */
  override fun isNullExplicit(column: BasicColumn?) = true

  override fun isDefaultSize(d: DataType): Boolean =
    if (d.suffix?.contains("unsigned") == true && d.typeName in influencedByUnsigned) {
      // For "int unsigned" with size 10, the int default is 11 and 10 + 1 == 11, so with equal
      // scales the size counts as default; a type with no default entry is never default here.
      getDefaultPrimitiveSizes()[d.typeName].let { default -> default != null && d.size + 1 == default.size && d.scale == default.scale }
    }
    else super.isDefaultSize(d)

  /**
   * These types get the one-narrower default when unsigned; bigint is absent, so unsigned bigint
   * goes to the base check.
   */
  val influencedByUnsigned = setOf("tinyint", "smallint", "mediumint", "int")

  /**
   * Default widths by type name, read through getDefaultPrimitiveSizes by isDefaultSize.
   */
  private val defaultPrimitiveSizes: Map<String, SizeAndScale> = mapOf(
    "char" to SizeAndScale(1),
    "boolean" to SizeAndScale(1),
    "bit" to SizeAndScale(1),
    "tinyint" to SizeAndScale(4),
    "smallint" to SizeAndScale(5),
    "mediumint" to SizeAndScale(9),
    "int" to SizeAndScale(11),
    "bigint" to SizeAndScale(20),
    "decimal" to SizeAndScale(10),
    "year" to SizeAndScale(4)
  )
}
