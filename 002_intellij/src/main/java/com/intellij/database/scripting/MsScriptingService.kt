/*
 * Generates SQL Server DDL scripts from a model of SQL Server objects, adding T-SQL specifics to
 * the shared scripting base. The inner generator sends each element by type to builders for alias
 * types, table types, triggers and source-aware objects, and hands anything else to the base
 * generator. Every statement is written inside a coding block that appends to the shared builder.
 * Column, key and index texts add identity clauses and clustered or nonclustered words. Table and
 * column comments become MS_Description extended properties on the current schema.
 */
package com.intellij.database.scripting

import com.intellij.database.model.isClustering
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import com.intellij.database.model.basic.BasicLikeTable
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.mssql.MsAliasType
import com.intellij.database.model.mssql.MsDatabase
import com.intellij.database.model.mssql.MsIndex
import com.intellij.database.model.mssql.MsKey
import com.intellij.database.model.mssql.MsLikeTable
import com.intellij.database.model.mssql.MsModel
import com.intellij.database.model.mssql.MsSchema
import com.intellij.database.model.mssql.MsSourceAware
import com.intellij.database.model.mssql.MsTableType
import com.intellij.database.model.mssql.MsTrigger

import java.math.BigInteger

class MsScriptingService(model: MsModel, database: MsDatabase) :
  TsqlScriptingService<MsModel, MsDatabase, MsSchema>(model, database) {
  object VERSION : PerObjectVersion()

  override fun getDefaultPrimitiveSizes(): Map<String, SizeAndScale> = mapOf(
    "BIT" to sizeAndScale1,
    "BOOLEAN" to sizeAndScale1,
    "CHAR" to sizeAndScale1
  )

  override fun createCreatingGenerator(task: ScriptingTask): CodeGenerator {
    return MsCreatingGenerator(task)
  }

  /**
   * True only when the column has a data type named timestamp that is not custom; a null column or
   * a missing data type gives false.
   */
  override fun isNullExplicit(column: BasicColumn?): Boolean {
    val dataType = column?.dataType
    return dataType != null && dataType.typeName == "timestamp" && !dataType.custom
  }

  private inner class MsCreatingGenerator(task: ScriptingTask) : CreatingGenerator(task) {
    override fun generateElement(element: BasicElement) {
      // The branches are tested in order, so an element that matches more than one takes the first
      // branch that fits.
      when {
        element is MsAliasType -> generateAliasType(element)
        element is MsTableType -> generateTableType(element)
        element is MsTrigger -> generateTrigger(element)
        element is MsSourceAware -> generateSourceAwareElement(element, true)
        else -> super.generateElement(element)
      }
    }

    private fun generateAliasType(aliasType: MsAliasType) {
      val name = currentScopeName(aliasType)
      val type = aliasType.dataType.specification
      // With the type spec varchar(10), the statement reads "create type <name> from varchar(10)",
      // and " not null" is appended when the alias type is not nullable.
      var statement = "create type $name from $type"
      if (aliasType.isNotNull) {
        statement += " not null"
      }
      coding {
        builder.append(statement)
      }
    }

    private fun generateTableType(tableType: MsTableType) {
      val name = currentScopeName(tableType)
      coding(ScriptContext.IN_TABLE) {
        builder.append("create type $name as table")
        builder.append("(")
        builder.indent {
          with(builder) {
            // With no columns the parentheses would be empty, so a SQL comment line goes between
            // them.
            if (tableType.columns.isEmpty()) {
              append("-- the table type ${tableType.name} has no columns")
            }
          }
          tableType.columns.forEach { column ->
            processElement(column)
          }
          // Keys and checks already in generated are skipped so the same constraint is not written
          // twice.
          tableType.keys.forEach { key ->
            if (!generated.contains(key)) {
              processElement(key)
            }
          }
          tableType.checks.forEach { check ->
            if (!generated.contains(check)) {
              processElement(check)
            }
          }
        }
        // Removes the comma after the last member so the list can be closed with ")".
        builder.removeSuffixFromTheLastLine(',')
        builder.append(")")
      }
    }

    override fun getSingleColumnElements(column: BasicColumn): Iterable<BasicElement> {
      return super.getSingleColumnElements(column)
    }

    override fun makeColumnSpecification(column: BasicColumn): String? {
      // A non-custom timestamp column named timestamp gets only its nullability, with no type
      // text.
      return if (column.name == "timestamp" && column.dataType.typeName == "timestamp" && !column.dataType.custom) {
        if (column.isNotNull) "not null" else "null"
      } else {
        var s = super.makeColumnSpecification(column)
        val q = column.sequenceIdentity
        if (q != null) {
          // Min 1 and increment 1 give " identity"; min 100 and increment 5 give " identity(100,
          // 5)".
          val identityClause =
            if (q.min == BigInteger.ONE && q.increment == BigInteger.ONE) " identity"
            else " identity(${q.min}, ${q.increment})"
          s += identityClause
        }
        s
      }
    }

    override fun makeKeyWord(key: BasicKey): String {
      return if (key is MsKey) {
        // SQL Server makes a primary key clustered and a unique key nonclustered by default, so
        // only the other choice is written out.
        if (key.isPrimary) {
          if (key.isClustering) "primary key" else "primary key nonclustered"
        } else {
          if (key.isClustering) "unique clustered" else "unique"
        }
      } else super.makeKeyWord(key)
    }

    override fun makeIndexWord(index: BasicIndex): String {
      val i = index as MsIndex
      return when {
        i.isUnique -> {
          val table = i.table
          // The index behind the primary key follows the primary key default and spells out only
          // nonclustered; other unique indexes spell out clustered.
          val primary = table?.primaryKey?.underlyingIndexName == i.name
          when {
            primary -> if (i.isClustering) "unique index" else "unique nonclustered index"
            else -> if (i.isClustering) "unique clustered index" else "unique index"
          }
        }
        i.isClustering -> "clustered index"
        else -> "index"
      }
    }

    override fun generateTableComment(table: BasicLikeTable) {
      table.name.quoteNameAsString()?.let { name ->
        table.comment?.quoteNameAsString()?.let { comment ->
          val tableWord = when (table.kind) {
            ObjectKind.TABLE -> "TABLE"
            ObjectKind.VIEW -> "VIEW"
            else -> return
          }
          // The script puts the current schema into @sn and adds the comment as the MS_Description
          // property; the N prefix makes each quoted literal Unicode.
          val s = """
              |declare @sn nvarchar(30)
              |set @sn = schema_name()
              |execute sp_addextendedproperty N'MS_Description', N$comment, N'SCHEMA', @sn, N'$tableWord', N$name
              """.trimMargin()
          coding {
            builder.append(s)
          }
        }
      }
    }

    override fun generateColumnComment(column: BasicColumn) {
      // If the table name, the column name or the comment is null, nothing is written.
      column.table?.realName?.quoteNameAsString()?.let { tableName ->
        column.realName?.quoteNameAsString()?.let { columnName ->
          column.comment?.quoteNameAsString()?.let { comment ->
            val tableWord = when (column.table!!.kind) {
              ObjectKind.TABLE -> "TABLE"
              ObjectKind.VIEW -> "VIEW"
              else -> return
            }
            val s = """
              |declare @sn nvarchar(30)
              |set @sn = schema_name()
              |execute sp_addextendedproperty N'MS_Description', N$comment, N'SCHEMA', @sn, N'$tableWord', N$tableName, N'COLUMN', N$columnName
              """.trimMargin()
            coding {
              builder.append(s)
            }
          }
        }
      }
    }

    private fun generateTrigger(trigger: MsTrigger) {
      if (trigger.isEncrypted) {
        generateEncryptedTrigger(trigger)
      } else {
        generateSourceAwareUsingSources(trigger)
      }
      // The disable statement follows the create statement, so the trigger already exists when it
      // is disabled.
      if (trigger.isDisabled) {
        generateDisableTrigger(trigger)
      }
    }

    /**
     * An encrypted trigger has no readable source, so only its header is rebuilt and the body is a
     * placeholder select.
     */
    private fun generateEncryptedTrigger(trigger: MsTrigger) {
      coding {
        builder.append("create trigger ${currentScopeName(trigger)}")
        builder.indent {
          // Uses the raw table name when the trigger has no table object.
          val s = trigger.table?.let { currentScopeName(it) } ?: trigger.tableName
          builder.append("on $s")
          builder.append("with encryption")
          builder.append("for ${trigger.events.joinToString(", ")}")
        }
        builder.append("as")
        builder.append("select null -- the original source text was encrypted")
      }
    }

    override fun generateDisableTrigger(trigger: BasicTrigger) {
      val triggerName = currentScopeName(trigger)
      val tableName = currentScopeName(trigger.table as MsLikeTable)
      coding {
        builder.append("disable trigger $triggerName on $tableName")
      }
    }

    override fun generateSourceAwareUsingSources(element: BasicSourceAware) {
      when {
        // Only encrypted triggers produce output here; any other encrypted source-aware element
        // produces nothing.
        element is MsSourceAware && element.isEncrypted -> {
          when (element) {
            is MsTrigger -> generateEncryptedTrigger(element)
          }
        }
        else -> super.generateSourceAwareUsingSources(element)
      }
    }

    /**
     * Doubles each single quote and wraps the text in single quotes, so it's becomes 'it''s'.
     */
    fun String.quoteNameAsString(): String {
      return "'${replace("'", "''")}'"
    }
  }
}
