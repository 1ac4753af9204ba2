/*
 * Generates SQLite DDL by specializing the generic scripting service's creating generator. Virtual
 * tables get their own statement builder, and keys, checks, index columns, column specifications
 * and table footers gain SQLite clauses such as collate, on conflict and without rowid. Key
 * generation shares the generator's generated set and postponed map: a key whose explicitly named
 * underlying index is not yet in generated is recorded under that index, and its generation stops
 * with AbortException. A separate Function1 class reads the key's index through an AtomicReference
 * to script each column.
 */
package com.intellij.database.scripting

import com.intellij.database.model.DataType
import com.intellij.database.model.getUnderlyingIndex
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicCheck
import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.properties.CascadeRule
import com.intellij.database.model.properties.SqliteOnConflictAlgorithm
import com.intellij.database.model.sqlite.SqliteCheck
import com.intellij.database.model.sqlite.SqliteIndex
import com.intellij.database.model.sqlite.SqliteKey
import com.intellij.database.model.sqlite.SqliteModel
import com.intellij.database.model.sqlite.SqliteRoot
import com.intellij.database.model.sqlite.SqliteSchema
import com.intellij.database.model.sqlite.SqliteTable
import com.intellij.database.model.sqlite.SqliteTableColumn
import com.intellij.database.model.sqlite.SqliteVirtualTable
import com.intellij.openapi.util.text.StringUtil
import java.util.concurrent.atomic.AtomicReference

class SqliteScriptingService(model: SqliteModel)
  : AbstractScriptingService<SqliteModel, SqliteRoot, SqliteSchema>(model, model.root) {

  internal override fun init() {
    // The assignment comes after super.init(), so the SQLite naming service is the one in effect
    // for later nameToScript calls.
    super.init()
    naming = SqliteNamingService
  }

  override fun createCreatingGenerator(task: ScriptingTask): CodeGenerator = SqliteCreatingGenerator(task)

  override fun script(d: DataType): String {
    // An unknown type scripts as an empty string, and the trim() in makeNormalColumnSpecification
    // then drops the leading space, so such a NOT NULL column becomes just "not null".
    if (d === DataType.UNKNOWN) return ""
    return super.script(d)
  }

  inner class SqliteCreatingGenerator(task: ScriptingTask) : CreatingGenerator(task) {
    override fun generateElement(element: BasicElement) {
      if (element is SqliteVirtualTable) {
        generateVirtualTable(element)
      } else {
        super.generateElement(element)
      }
    }

    private fun generateVirtualTable(table: SqliteVirtualTable) {
      coding {
        val name = currentScopeName(table)
        val module = table.module
        // A comma follows each argument, and the comma after the last one is removed, so exactly
        // one comma separates each pair of arguments.
        builder.append("create virtual table $name using $module(")
        for (argument in table.arguments) {
          builder.append(argument, CompositeText.Kind.FIXED_TEXT)
          builder.addSuffixToTheListLine(',')
        }
        builder.removeSuffixFromTheLastLine(',')
        builder.append(")")
      }
    }

    override fun generateKey(key: BasicKey) {
      if (key !is SqliteKey) {
        super.generateKey(key)
        return
      }

      val w = if (key.isPrimary) "primary key" else "unique"

      // The AtomicReference is a mutable holder shared with the closure object, which reads the
      // index back through getIndex().
      val index = AtomicReference<BasicIndex?>(null)
      if (key.underlyingIndexName != null) {
        index.set(key.table?.indices?.find { it.name == key.underlyingIndexName })
      }
      // The index is dropped when its column count differs, so a two-column key is never scripted
      // from a one-column index.
      if (index.get() != null && index.get()!!.colNames.size != key.colNames.size) {
        index.set(null)
      }

      // An index counts as explicit only when it has a natural name that differs from the key's
      // own name.
      val indexIsExplicit = index.get() != null && index.get()!!.naturalName != null && index.get()!!.name != key.name

      if (indexIsExplicit && index.get()!! !in generated) {
        postponed.putValue(index.get(), key)
        throw AbortException()
      }
      coding { SqliteScriptingServiceSqliteCreatingGeneratorGenerateKeyClosure2(this, key, w, index).invoke() }
      // Records the index used in generated, the same set checked above before postponing.
      index.get()?.let(generated::add)
    }

    override fun makeCascadeRuleKeyword(rule: CascadeRule?): String? {
      // Null and no_action both yield no keyword.
      return if (rule == null || rule === CascadeRule.no_action) null else rule.keyWord
    }

    override fun generateCheck(check: BasicCheck) {
      super.generateCheck(check)
      if (check is SqliteCheck && check.onConflict != null) {
        coding {
          builder.append(generateOnConflict(check.onConflict!!))
        }
      }
    }

    override fun scriptIndexColumn(index: BasicIndex, column: String): String {
      if (index !is SqliteIndex) {
        return super.scriptIndexColumn(index, column)
      }
      if (column.isEmpty()) return "???"
      val descendants = index.reverseColNames
      val dirs = !descendants.isEmpty()
      var s = if (column[0] == '\u001b') column.substring(1, column.length) else naming.nameToScript(column)
      val collation = index.columnCollations.getOrNull(index.colNames.indexOf(column))
      if (StringUtil.isNotEmpty(collation)) {
        s += " collate $collation"
      }
      if (dirs) {
        s += if (descendants.contains(column)) " desc" else " asc"
      }
      return s
    }

    /**
     * Clauses follow in a fixed order: type, collate, default, not null or null, then on conflict.
     */
    override fun makeNormalColumnSpecification(column: BasicColumn): String? {
      if (column !is SqliteTableColumn) {
        return super.makeNormalColumnSpecification(column)
      }
      val dataType = column.dataType
      var specification = script(dataType)
      if (column.collation != null) {
        specification += " collate " + naming.nameToScript(column.collation!!)
      }
      if (column.defaultExpression != null) specification += " default " + column.defaultExpression
      if (column.isNotNull) specification += " not null"
      val onNullConflict = column.onNullConflict
      // "null" is written only for a nullable column, and only when a conflict clause follows or
      // isNullExplicit(null) asks for it. For example, an onNullConflict whose toString is REPLACE
      // gives "null on conflict replace".
      if (!column.isNotNull && (onNullConflict != null || isNullExplicit(null))) specification += " null"
      if (onNullConflict != null) specification += " " + generateOnConflict(onNullConflict)
      return specification.trim()
    }

    fun generateOnConflict(onNullConflict: SqliteOnConflictAlgorithm): String {
      return "on conflict " + onNullConflict.toString().toLowerCase()
    }

    fun shouldAddAutoIncToKey(key: BasicKey): Boolean {
      // Returns true only for a single-column primary key whose column is autoincrement. A missing
      // table or column gives false.
      if (key.isPrimary && key.colNames.size == 1) {
        val first = key.table?.columns?.get(key.colNames.first())
        if (first?.isAutoInc ?: false) {
          return true
        }
      }
      return false
    }

    override fun canGenerateElementRightNow(element: BasicElement): Boolean {
      if (!super.canGenerateElementRightNow(element)) return false
      // A single-column SQLite key whose underlying index has the same column count is ready now
      // only if that index has no collation or a single empty one. Any other element falls through
      // to true after the base check.
      if (element is SqliteKey && element.colNames.size == 1) {
        val index = element.getUnderlyingIndex() as SqliteIndex?
        if (index != null && index.colNames.size == element.colNames.size) {
          val collations = index.columnCollations
          return collations.isEmpty() || collations.size == 1 && StringUtil.isEmpty(collations[0])
        }
      }

      return true
    }

    override fun makeTableHeaderFooter(table: BasicTable): HeaderFooter {
      var hf = super.makeTableHeaderFooter(table)
      if (table is SqliteTable && table.isWithoutRowId) {
        // Keeps the base header and replaces the footer with "without rowid".
        hf = HeaderFooter(hf.header, "without rowid")
      }
      return hf
    }
  }

  object VERSION : PerObjectVersion()
}
