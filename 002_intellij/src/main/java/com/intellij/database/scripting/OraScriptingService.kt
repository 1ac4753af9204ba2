/*
 * Generates Oracle DDL scripts from a database model by specializing the shared scripting service.
 * Data types are rendered by script(). The creating generator sends each model element to an
 * Oracle-specific method and passes anything else to the base generator. Each method builds a
 * statement string with phrase and currentScopeName, then emits it through coding with a closure.
 * Views, packages, bodies, routines and triggers are written from their original source text, not
 * rebuilt from model properties. Objects emitted as a side effect, such as cluster indices and
 * materialized-view log tables, are added to generated next to the element that produced them.
 */
package com.intellij.database.scripting

import com.intellij.database.model.ClusterType
import com.intellij.database.model.DataType
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicMatView
import com.intellij.database.model.basic.BasicSequence
import com.intellij.database.model.basic.BasicSynonym
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.oracle.OraBody
import com.intellij.database.model.oracle.OraCluster
import com.intellij.database.model.oracle.OraClusterIndex
import com.intellij.database.model.oracle.OraCollectionType
import com.intellij.database.model.oracle.OraMatLog
import com.intellij.database.model.oracle.OraMatView
import com.intellij.database.model.oracle.OraModel
import com.intellij.database.model.oracle.OraModule
import com.intellij.database.model.oracle.OraRoot
import com.intellij.database.model.oracle.OraSchema
import com.intellij.database.model.oracle.OraSequence
import com.intellij.database.model.oracle.OraSingleRoutine
import com.intellij.database.model.oracle.OraSourceAware
import com.intellij.database.model.oracle.OraTable
import com.intellij.database.model.oracle.OraTableColumn
import com.intellij.database.model.oracle.OraTrigger
import com.intellij.database.model.oracle.OraView
import com.intellij.database.model.properties.OraMatViewRefreshMethod
import com.intellij.database.model.properties.TableOrganization

class OraScriptingService(model: OraModel) : AbstractScriptingService<OraModel, OraRoot, OraSchema>(model, model.root) {
  override val statementDelimiter: String get() = "/"

  /**
   * The first matching case wins. For example, CHAR of size 1 with no explicit size unit renders
   * as bare "CHAR". VARCHAR2(10) becomes VARCHAR(10) only for non-custom types when the
   * VARCHAR2_TO_VARCHAR option is on. Otherwise the full specification is used.
   */
  override fun script(d: DataType): String {
    return when {
      // With this precision, zero scale and a non-custom type, only the type name is written,
      // dropping precision and scale.
      d.precision == Int.MAX_VALUE - 1 && d.scale == 0 && !d.custom -> d.typeName
      d.size == 1 && d.typeName == "CHAR" && !d.sizeUnitExplicit && !d.custom -> d.typeName
      // Types owned by PUBLIC are written by name alone, with no schema qualifier or size.
      d.schemaName == "PUBLIC" -> d.typeName // public type case
      // replace substitutes every occurrence of "VARCHAR2" in the specification text.
      d.typeName == "VARCHAR2" && !d.custom && options[VARCHAR2_TO_VARCHAR] -> d.specification.replace("VARCHAR2", "VARCHAR")
      else -> d.specification
    }
  }

  object VERSION : PerObjectVersion()

  override fun createCreatingGenerator(task: ScriptingTask): CodeGenerator = OraCreatingGenerator(task)

  override fun createRefreshingGenerator(task: ScriptingTask): CodeGenerator = OraRefreshMatViewGenerator(task)

  override val supportsCreateOrReplace: Set<ObjectKind> =
    setOf(
      ObjectKind.VIEW,
      ObjectKind.OBJECT_TYPE, ObjectKind.PACKAGE, ObjectKind.BODY,
      ObjectKind.ROUTINE, ObjectKind.TRIGGER,
    )

  /**
   * naming is set after the base initialization, so the generators use OraNamingService.
   */
  override fun init() {
    super.init()
    naming = OraNamingService
  }

  internal inner class OraRefreshMatViewGenerator(task: ScriptingTask) : RefreshMatViewGenerator(task) {
    override fun generateRefreshMatView(view: BasicMatView) {
      // The cast throws if a non-Oracle materialized view reaches this generator.
      view as OraMatView
      // Both REFRESH_FAST and REFRESH_FORCE map to "force". Every other value, including null,
      // gives "complete".
      val method = when (view.refreshMethod) {
        OraMatViewRefreshMethod.REFRESH_FAST, OraMatViewRefreshMethod.REFRESH_FORCE -> "force"
        else -> "complete"
      }
      coding { OraScriptingServiceOraRefreshMatViewGeneratorGenerateRefreshMatViewClosure(this, view, method)() }
    }
  }

  internal inner class OraCreatingGenerator(task: ScriptingTask) : CreatingGenerator(task) {
    override fun generateElement(element: BasicElement) {
      // Branches are tested in order, so OraMatView is matched before OraView. Unmatched elements
      // fall through to the base generator.
      when (element) {
        is OraCluster -> generateCluster(element)
        is OraClusterIndex -> generateClusterIndex(element)
        is OraCollectionType -> generateCollectionType(element)
        is OraModule -> generateModule(element)
        is OraBody -> generateBody(element)
        is OraSingleRoutine -> generateSingleRoutine(element)
        is OraMatLog -> generateMatLog(element)
        is OraMatView -> generateMatView(element)
        is OraView -> generateView(element)

        else -> super.generateElement(element)
      }
    }

    /**
     * Oracle options are appended after the base parameters. For example, an ordered sequence with
     * cacheSize 20 adds "order" then "cache 20". A cacheSize of 0 adds neither "cache" nor
     * "nocache".
     */
    override fun gatherSequenceIdentityParameters(sequence: BasicSequence, parameters: MutableList<String>) {
      super.gatherSequenceIdentityParameters(sequence, parameters)
      if (sequence !is OraSequence) return
      if (sequence.isOrdered) parameters.add("order")
      if (sequence.isCycled) parameters.add("cycle")
      if (sequence.cacheSize > 0) parameters.add("cache ${sequence.cacheSize}")
      if (sequence.cacheSize < 0) parameters.add("nocache")
    }

    override fun generateTable(table: BasicTable) {
      // Tables with a row-type object name are object tables and go to generateObjectTable. All
      // others use the base path.
      if (table !is OraTable || table.getRowTypeObjectName() == null) super.generateTable(table)
      else generateObjectTable(table)
    }

    private fun generateObjectTable(table: OraTable) {
      // The type's schema prefix is kept only when it differs from the table's schema. A table in
      // HR of type HR.T yields "of T", while type APP.T yields "of APP.T".
      val schemaName = table.getRowTypeSchemaName().takeIf { it != table.schemaName }
      val name = table.getRowTypeObjectName()!!
      val n = if (schemaName == null) naming.nameToScript(name)
              else naming.nameToScript(schemaName) + '.' + naming.nameToScript(name)
      val s = phrase("create table", ifNotExists(ObjectKind.TABLE), currentScopeName(table), "of", n)!!
      coding { OraScriptingServiceOraCreatingGeneratorGenerateObjectTableClosure(this, s)() }
    }

    /**
     * Only one footer is chosen. Cluster membership beats index organization, which beats
     * temporary. Only the temporary case changes the header, e.g. "create global temporary table
     * X" with "on commit preserve rows" when rows are preserved.
     */
    override fun makeTableHeaderFooter(table: BasicTable): HeaderFooter {
      table as OraTable
      val name = currentScopeName(table)
      var header = phrase("create table", ifNotExists(table.kind), name)!!
      var footer: String? = null
      if (table.clusterName != null)
        footer = "\tcluster " + naming.nameToScript(table.clusterName!!) +
                 " (" + table.clusterColNames.joinToString(transform = AbstractScriptingServiceScrClosure(this@OraScriptingService)) + ")"
      else if (table.organization == TableOrganization.INDEX)
        footer = "\torganization index"
      else if (table.isTemporary) {
        header = phrase("create global temporary table", ifNotExists(table.kind), name)!!
        footer = if (!table.isTemporaryPreserve) "\ton commit delete rows" else "\ton commit preserve rows"
      }
      return HeaderFooter(header, footer)
    }

    override fun makeColumnSpecification(column: BasicColumn): String? {
      var s = super.makeColumnSpecification(column)
      // For identity columns, the identity clause is appended to the base specification. A
      // default-on-null column whose sequence is ordered yields " generated by default on null as
      // identity (order)". The parentheses are omitted when no parameters were gathered.
      if (column is OraTableColumn && column.isAutoInc) {
        var x = if (column.isDefaultOnNull) " generated by default on null as identity" else " generated as identity"
        val parameters = ArrayList<String>()
        column.sequenceIdentity?.let { gatherSequenceIdentityParameters(it, parameters) }
        if (!parameters.isEmpty()) x += " (" + parameters.joinToString(" ") + ")"
        s += x
      }
      return s
    }

    private fun generateCluster(cluster: OraCluster) {
      val name = currentScopeName(cluster)
      // The cluster statement is emitted before its index, so the index script follows the cluster
      // it depends on.
      coding { OraScriptingServiceOraCreatingGeneratorGenerateClusterClosure(this, name, cluster)() }
      val index = cluster.indices.get()
      if (index != null) generateClusterIndex(index)
    }

    private fun generateClusterIndex(index: OraClusterIndex) {
      // An index without a cluster produces nothing and is not added to generated.
      val cluster = index.cluster ?: return
      val cn = currentScopeName(cluster)
      val idn = currentScopeName(index)
      // Only INDEX clusters get a statement. For other cluster types nothing is emitted, but the
      // index is still added to generated.
      when (cluster.clusterType) {
        ClusterType.INDEX -> coding { OraScriptingServiceOraCreatingGeneratorGenerateClusterIndexClosure(this, idn, cn)() }
        else -> {}
      }
      generated.add(index)
    }


    fun generateCollectionType(col: OraCollectionType) {
      val name = currentScopeName(col)
      val n = col.upperBound
      val d = script(col.elementType)
      // A varray needs isArray and a positive upper bound. For example, upperBound 10 over NUMBER
      // gives "is varray(10) of NUMBER". Arrays with bound 0 are scripted as nested tables.
      val s = if (col.isArray && n > 0)
        phrase(createOrReplace(col.kind), "type", name, "is varray($n) of $d")!!
      else
        phrase(createOrReplace(col.kind), "type", name, "as table of", d)!!
      coding { OraScriptingServiceOraCreatingGeneratorGenerateCollectionTypeClosure(this, s)() }
    }

    override fun generateTrigger(trigger: BasicTrigger) {
      trigger as OraTrigger
      val triggerName = currentScopeName(trigger)
      // Without original source text, no trigger script is emitted at all.
      trigger.getOriginalSourceText()?.let { text ->
        val tab = trigger.table as? OraTable ?: return coding { OraScriptingServiceOraCreatingGeneratorGenerateTriggerClosure(this, triggerName)() }
        val tableName = currentScopeName(tab)
        coding { OraScriptingServiceOraCreatingGeneratorGenerateTriggerClosure2(this, triggerName, trigger, tableName, text)() }
      }
    }

    fun generateMatLog(ml: OraMatLog) {
      // Both the master table and its realName must be present. Otherwise the log is skipped
      // silently.
      val masterTable = ml.table ?: return
      val masterName = masterTable.realName ?: return
      val withOptions = ml.withOptions()
      coding { OraScriptingServiceOraCreatingGeneratorGenerateMatLogClosure(this, masterName, withOptions, ml)() }
      // The log table is looked up by the log's own name in the master's schema and added to
      // generated when found.
      val logTable = masterTable.schema?.tables?.get(ml.name)
      if (logTable != null) generated.add(logTable)
    }

    fun generateMatView(view: OraMatView) {
      val name = currentScopeName(view)
      // Only the ORIGINAL_TEXT part of the source is scripted. Without it, nothing is emitted.
      view.getSourceText()?.first(CompositeText.Kind.ORIGINAL_TEXT)?.let { coding { OraScriptingServiceOraCreatingGeneratorGenerateMatViewClosure(this, view, name, it)() } }
    }

    fun generateView(view: OraView) {
      val name = currentScopeName(view)
      view.getSourceText()?.first(CompositeText.Kind.ORIGINAL_TEXT)?.let { coding { OraScriptingServiceOraCreatingGeneratorGenerateViewClosure(this, view, name, it)() } }
    }

    fun generateModule(module: OraModule) {
      generateSimpleSourceAwareObject(module)
      // The body is processed right after the specification, so it appears after the spec in the
      // script.
      module.bodies.get()?.let { process(it) }
    }

    fun generateBody(body: OraBody) {
      generateSimpleSourceAwareObject(body)
    }

    fun generateSingleRoutine(routine: OraSingleRoutine) {
      generateSimpleSourceAwareObject(routine)
    }

    private fun generateSimpleSourceAwareObject(obj: OraSourceAware) {
      obj.getSourceText()?.first(CompositeText.Kind.ORIGINAL_TEXT)?.let { coding { OraScriptingServiceOraCreatingGeneratorGenerateSimpleSourceAwareObjectClosure(this, obj, it)() } }
    }

    override fun generateSynonym(synonym: BasicSynonym) {
      // Synonyms whose schema name is exactly "PUBLIC" take the public-synonym path.
      if (synonym.schemaName == "PUBLIC") generatePublicSynonym(synonym)
      else super.generateSynonym(synonym)
    }

    private fun generatePublicSynonym(synonym: BasicSynonym) {
      val targetSpec = makeSynonymTargetSpec(synonym)
      val name = currentScopeName(synonym)
      // When the target cannot be resolved, a SQL comment line is emitted in place of a statement.
      val s = if (targetSpec != null) phrase(createOrReplace(ObjectKind.SYNONYM), "public synonym", name, "for", targetSpec)!!
      else "-- unknown what the public synonym $name references on :("
      coding { OraScriptingServiceOraCreatingGeneratorGeneratePublicSynonymClosure(this, s)() }
    }
  }
}
