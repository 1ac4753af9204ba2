/*
 * Builds DDL script text for a basic model by feeding schemas or objects into a dialect-aware
 * DdlBuilder that writes into a shared buffer. Each append records a markup boundary at the new
 * buffer length, so getScript can split the text into typed fragments. Objects that carry source
 * text are copied fragment by fragment with their own kinds. Database and current schema are
 * tracked together, and changing one can update the other. Output accumulates across makeScript
 * calls until clearScript empties the buffer and the markup together.
 */
package com.intellij.database.scripting

import com.intellij.database.dataSource.srcStorage.PersistentMarkup
import com.intellij.database.dialects.DatabaseDialects
import com.intellij.database.introspection.GenericIntrospectorLegacyModelUtils
import com.intellij.database.model.DasObject
import com.intellij.database.model.currentSchema
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicMultiDatabaseRoot
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicRoot
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.basic.BasicScriptable
import com.intellij.database.model.basic.BasicSourceAware
import com.intellij.database.util.CharOut
import com.intellij.database.util.DdlBuilder
import com.intellij.util.Function
import com.intellij.util.containers.FactoryMap
import org.jetbrains.dekaf.Rdbms

internal class LegacyScriptingService(
  val model: BasicModel,
  database: BasicDatabase?
) : ScriptingService {
  override var options: ScriptingOptions = DefaultScriptingOptions

  private fun getAnyDatabase(root: BasicRoot): BasicDatabase? {
    return when (root) {
      is BasicDatabase -> root
      is BasicMultiDatabaseRoot -> {
        // A multi-database root without a current database falls back to its first database, or to
        // null if it has none.
        root.currentDatabase ?: root.databases.firstOrNull()
      }
      else -> root.currentDatabase
    }
  }

  override fun useDatabase(database: BasicDatabase) {
    // The current schema is reset to the new database's current schema only when the database
    // actually changes.
    if (this.database != database) {
      this.database = database
      currentSchema = database.currentSchema
    }
  }

  override fun assumeCurrentSchema(schema: BasicSchema?) {
    if (currentSchema != schema) {
      currentSchema = schema
      // A null schema clears the current schema but keeps the database. A non-null schema moves
      // the database to the schema's parent, and the cast requires that parent to be a
      // BasicDatabase.
      if (schema != null) {
        database = schema.dbParent as BasicDatabase
      }
    }
  }

  object VERSIONS {
    /**
     * Every key, null included, maps to PerObjectVersion.DEFAULT, which the factory supplies on
     * lookup.
     */
    val map: Map<Rdbms?, PerObjectVersion> = FactoryMap.createMap<Rdbms?, PerObjectVersion>(Function {
      PerObjectVersion.DEFAULT
    })

    operator fun get(key: Rdbms?): PerObjectVersion? = map.get(key)
  }

  private val markupBuilder: PersistentMarkup.Builder = PersistentMarkup.Builder()
  private val buffer = StringBuilder(4096)

  val builder: DdlBuilder = object : DdlBuilder(object : CharOut() {
    override fun append(seq: CharSequence): CharOut {
      buffer.append(seq)
      // Records the buffer end after this append, so each entry marks where a plain-text run
      // stops.
      markupBuilder.add(CompositeText.Kind.PLAIN_TEXT, buffer.length)
      return this
    }

    override fun length() = buffer.length.toLong()

    override fun <T : Any?> tryCast(clazz: Class<T>?): T? = null
  }) {
    override fun element(element: DasObject): DdlBuilder {
      // Objects without source text go through normal DDL generation, while objects with source
      // text are copied verbatim, keeping each fragment's kind.
      val src = (element as? BasicSourceAware)?.sourceText ?: return super.element(element)
      for (f in src.fragments) {
        buffer.append(f.text)
        markupBuilder.add(f.kind, buffer.length)
      }
      return this
    }
  }

  /**
   * Properties initialize in declaration order, so builder already exists here. A model whose
   * RDBMS has no family or no dialect fails construction at this point.
   */
  init {
    val rdbms = model.rdbms
    val family = GenericIntrospectorLegacyModelUtils.findFamily(rdbms) ?: throw IllegalStateException("No Family for RDBMS $rdbms")
    val dialect = DatabaseDialects.findByFamily(family) ?: throw IllegalStateException("No Dialect for DB Family $family")
    builder.withDialect(dialect)
  }

  /**
   * Uses the given database, else one taken from the model root; construction fails if both are
   * null.
   */
  override var database: BasicDatabase = database
    ?: getAnyDatabase(model.root)
    ?: throw IllegalStateException("Model ($model) has no databases")
    private set
  /**
   * Declared after database, so it reads the database that was already resolved.
   */
  override var currentSchema: BasicSchema? = this.database.currentSchema
    private set

  override fun makeScript(task: ScriptingTask, schema: BasicSchema?) {
    // A null schema adds nothing to the script.
    if (schema == null) return
    builder.withCasing(schema)
    builder.element(schema)
  }

  override fun makeScript(task: ScriptingTask, schemata: List<BasicSchema>) {
    for (s in schemata) {
      makeScript(task, s)
    }
  }

  override fun makeScript(task: ScriptingTask, objects: Collection<BasicScriptable>, recursive: Boolean) {
    val schema = currentSchema
    // Casing comes from the current schema, or from the database when no schema is set.
    builder.withCasing(schema ?: database)
    for (o in objects) {
      builder.element(o)
    }
  }

  override fun getScriptStatements(): Array<String> = TODO("not implemented yet")
  override fun getScriptText(): String = buffer.toString()
  /**
   * The recorded offsets index into buffer, so the built script pairs the text with its fragment
   * boundaries.
   */
  override fun getScript(): CompositeText = markupBuilder.build(buffer)

  override fun clearScript() {
    // Buffer and markup are cleared together, so no recorded offset points past the text.
    buffer.delete(0, buffer.length)
    markupBuilder.clear()
  }
}
