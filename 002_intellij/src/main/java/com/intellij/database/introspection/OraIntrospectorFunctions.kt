/*
 * Turns rows read from an Oracle catalog into elements of a mutable schema model and helps later
 * stages find and clean those elements. Synonym rows are renewed by id and name, and each touched
 * synonym family is re-sorted afterwards. Argument and data type rows become routine arguments
 * through makeDataType. Source rows become composite "CREATE …" texts on packages, types, routines
 * and views. Name lookups search several families in a fixed order. c2s quotes names for generated
 * scripts.
 */
package com.intellij.database.introspection

import com.intellij.database.model.DasArgument
import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.database.model.oracle.OraMatView
import com.intellij.database.model.oracle.OraModArgument
import com.intellij.database.model.oracle.OraModConstraint
import com.intellij.database.model.oracle.OraModLikeTable
import com.intellij.database.model.oracle.OraModModule
import com.intellij.database.model.oracle.OraModObjectType
import com.intellij.database.model.oracle.OraModPackage
import com.intellij.database.model.oracle.OraModRoot
import com.intellij.database.model.oracle.OraModRoutine
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModSchemaObject
import com.intellij.database.model.oracle.OraModSourceAware
import com.intellij.database.model.oracle.OraModSynonym
import com.intellij.database.model.oracle.OraModTrigger
import com.intellij.database.model.oracle.OraTable
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.scripting.CompositeText
import com.intellij.database.scripting.SimpleCompositeText

import gnu.trove.TLongHashSet

import java.util.Date
import java.util.regex.Pattern

import org.jetbrains.annotations.Contract

/**
 * The comparator makes membership case-insensitive, so "sys" and "Sys" also count as system
 * schemas.
 */
internal val SYSTEM_SCHEMAS = sortedSetOf(String.CASE_INSENSITIVE_ORDER, "SYS", "SYSTEM", "CTXSYS")

/**
 * "FU" and "PR" both map to the single routines family. Any other code throws instead of returning
 * null.
 */
internal fun majorFamilyOf(schema: OraModSchema, code: String): ModNamingIdentifyingFamily<out OraModSchemaObject> = when(code) {
  "CL" -> schema.clusters
  "FU" -> schema.routines
  "MA" -> schema.matViews
  "PA" -> schema.packages
  "PR" -> schema.routines
  "SE" -> schema.sequences
  "SY" -> schema.synonyms
  "TA" -> schema.tables
  "VI" -> schema.views
  "YB" -> schema.objectTypes
  "YC" -> schema.collectionTypes
  else -> throw IllegalArgumentException("Unknown object code: " + code)
}

/**
 * Rows whose synonym schema is not in the root are skipped silently. A HashSet gathers the touched
 * schemas, so each one is sorted once, after all its synonyms are renewed.
 */
internal fun processSynonyms(ss: List<OraIntroQueries.OneSynonym>, root: OraModRoot) {
  val affectedSchemas = HashSet<OraModSchema>()
  for (s in ss) {
    val schema = root.schemas[s.synonym_schema_name] as OraModSchema? ?: continue
    val synonym = schema.synonyms.renew(s.synonym_id, s.synonym_name) as OraModSynonym
    synonym.createdTimestamp = s.created_timestamp
    synonym.modifiedTimestamp = s.modified_timestamp
    synonym.targetSchemaName = s.origin_schema_name
    synonym.targetObjectName = s.origin_object_name
    affectedSchemas.add(schema)
  }
  for (schema in affectedSchemas) {
    schema.synonyms.sort()
  }
}

/**
 * The same identifier set is applied to every top-level family first. The nested loops then walk
 * clusters, tables, views and packages as those calls left them, so they visit only the remaining
 * parents' indices, triggers and bodies.
 */
internal fun dropUnexistentObjectsInSchema(schema: OraModSchema, identifiers: TLongHashSet) {
  dropUnexistentObjects(schema.sequences, identifiers)
  dropUnexistentObjects(schema.clusters, identifiers)
  dropUnexistentObjects(schema.tables, identifiers)
  dropUnexistentObjects(schema.matViews, identifiers)
  dropUnexistentObjects(schema.views, identifiers)
  dropUnexistentObjects(schema.packages, identifiers)
  dropUnexistentObjects(schema.objectTypes, identifiers)
  dropUnexistentObjects(schema.collectionTypes, identifiers)
  dropUnexistentObjects(schema.routines, identifiers)
  dropUnexistentObjects(schema.synonyms, identifiers)
  for(cluster in schema.clusters) dropUnexistentObjects(cluster.indices, identifiers)
  for(table in schema.tables) {
    dropUnexistentObjects(table.indices, identifiers)
    dropUnexistentObjects(table.triggers, identifiers)
  }
  for(view in schema.matViews) {
    dropUnexistentObjects(view.triggers, identifiers)
  }
  for(view in schema.views) dropUnexistentObjects(view.triggers, identifiers)
  for(pack in schema.packages) dropUnexistentObjects(pack.bodies, identifiers)
  for(ot in schema.objectTypes) dropUnexistentObjects(ot.bodies, identifiers)
}

internal fun OraModSchemaObject.setCreatedAndModifiedTimestamps(createdTimestamp: Date?, modifiedTimestamp: Date?) {
  this.createdTimestamp = createdTimestamp
  this.modifiedTimestamp = modifiedTimestamp
}

/**
 * The first match wins in this order: table, then materialized view, then view.
 */
internal fun OraModSchema.findTableOrViewByName(name: String): OraModLikeTable? {
  return (this.tables.get(name) ?: this.matViews.get(name) ?: this.views.get(name)) as OraModLikeTable?
}

/**
 * An object type shadows a package of the same name.
 */
internal fun OraModSchema.findModuleByName(name: String): OraModModule? {
  return (this.objectTypes.get(name) ?: this.packages.get(name)) as OraModModule?
}

/**
 * Key constraints are searched first, then foreign keys, then checks.
 */
internal fun OraTable.findModConstraint(name: String): OraModConstraint? {
  return (this.keys.get(name) ?: this.foreignKeys.get(name) ?: this.checks.get(name)) as OraModConstraint?
}

/**
 * Linear search over tables, then views, then materialized views. The first trigger with this name
 * is returned, and null if none matches. Note that views come before materialized views here,
 * unlike findTableOrViewByName.
 */
internal fun OraModSchema.findTrigger(triggerName: String): OraModTrigger? {
  for(table in tables) {
    val trigger = table.triggers.get(triggerName) as OraModTrigger?
    if (trigger != null) return trigger
  }
  for(view in views) {
    val trigger = view.triggers.get(triggerName) as OraModTrigger?
    if (trigger != null) return trigger
  }
  for(view in matViews) {
    val trigger = view.triggers.get(triggerName) as OraModTrigger?
    if (trigger != null) return trigger
  }
  return null
}

@Contract(pure = true)
internal fun unquoteNameIfPossible(name: String): String {
  val m = SIMPLE_QUOTED_NAME_PATTERN.matcher(name)
  return if (m.matches()) m.group(1) else name
}

internal fun makeArgument(
  schema: BasicSchema,
  routine: OraModRoutine,
  position: Short,
  argName: String?,
  argDirection: Char,
  dataTypeSchemaName: String?,
  dataTypeSpec: String?
) {
  // Not Direction.of, which gives IN for any unknown code: an unrecognised direction code is treated
  // as IN for a named argument and as the return value for an unnamed one.
  var dir: DasArgument.Direction? = DasArgument.Direction.values().find { it.code == Character.toUpperCase(argDirection) }
  // A code that matches no direction becomes IN when the argument has a name, e.g. 'X' with name
  // "P1" gives IN. With no name it falls through to RETURN below.
  if (dir == null && argName != null) {
    dir = DasArgument.Direction.IN
  }
  if (dir == null) {
    dir = DasArgument.Direction.RETURN
  }
  val argument: OraModArgument
  // The return argument is shared per routine, and its realName may be set to null.
  if (dir == DasArgument.Direction.RETURN) {
    argument = routine.createOrGetReturnArgument() as OraModArgument
    argument.realName = argName
  } else {
    // A non-return argument without a name is dropped, and no data type is made for it.
    if (argName == null) {
      return
    }
    // createOrGet by name means repeated rows for one argument update the same element.
    argument = routine.arguments.createOrGet(argName) as OraModArgument
    argument.position = position
    argument.argumentDirection = dir
  }
  val dataType = makeDataType(schema, dataTypeSchemaName, dataTypeSpec)
  argument.setDataType(dataType)
}

internal fun makeDataType(
  thisSchema: BasicSchema, typeSchemaName: String?, typeName: String?,
  precision: Int = -1, scale: Int = 0,
  unitsCode: Char = '\u0000'
): DataType {
  if (typeName == null) return DataType.UNKNOWN
  // A spec with a parenthesis already carries its size and is parsed whole. The schema, precision,
  // scale and units arguments are then ignored.
  if (typeName.contains("(")) {
    return DataTypeFactory.of(typeName)
  }
  // Any schema name marks the type as user-defined, even if the name matches a built-in type.
  val customType = typeSchemaName != null
  val simple = SimpleDataTypes.contains(typeName) && !customType
  // Explicit units are flagged only for CHAR, VARCHAR and VARCHAR2 measured in characters ('C').
  val explicitUnits = ExplicitUnitDataTypes.contains(typeName) && unitsCode == 'C' && !customType
  val units: LengthUnit? = when(unitsCode) {
    'B' -> LengthUnit.BYTE
    'C' -> LengthUnit.CHAR
    'D' -> LengthUnit.DIGIT
    else -> null
  }
  val explicitSchemaName = when {
    // The schema prefix is left out when it is this schema's own name or PUBLIC.
    customType -> if (thisSchema.realName == typeSchemaName || typeSchemaName == "PUBLIC") null else typeSchemaName
    else -> null
  }
  val starSize = DataTypeStarSize[typeName]
  // the maximal precision of the type is shown as unlimited
  val p = if (starSize != null && precision == starSize.toInt()) Int.MAX_VALUE - 1 else precision
  // Custom types get no size or units. Simple types drop precision and scale (-1, -1) but keep
  // units.
  return when {
    customType -> DataTypeFactory.of(explicitSchemaName, typeName, -1,  0,    null, null, false, true)
    simple     -> DataTypeFactory.of(null,           typeName, -1, -1,    units, null, false, false)
    else       -> DataTypeFactory.of(null,           typeName, p,   scale, units, null, explicitUnits, false)
  }
}

/**
 * Type names must match exactly, including case and the inner space of "LONG RAW".
 */
private val SimpleDataTypes = setOf("INTEGER", "BINARY_INTEGER", "BINARY_FLOAT", "BINARY_DOUBLE", "DATE", "TIME", "ROWID", "UROWID", "CLOB", "BLOB", "LONG", "LONG RAW", "BFILE")
private val ExplicitUnitDataTypes = setOf("CHAR", "VARCHAR", "VARCHAR2")
private val DataTypeStarSize = mapOf("NUMBER" to 38, "FLOAT" to 126)

/**
 * Empty text or an unlisted type returns before any element is created. Bodies are created under
 * their package or object type, which is created first if absent.
 */
internal fun OraModSchema.applySources(type: String, name: String, sourceText: String) {
  if (sourceText.isEmpty()) return
  val obj = when(type) {
    "FUNCTION"     -> this.routines.createOrGet(name)
    "TYPE BODY" -> (this.objectTypes.createOrGet(name) as OraModObjectType).bodies.createOrGet()
    "PACKAGE" -> this.packages.createOrGet(name)
    "TYPE" -> this.objectTypes.createOrGet(name)
    "PACKAGE BODY" -> (this.packages.createOrGet(name) as OraModPackage).bodies.createOrGet()
    "PROCEDURE" ->  this.routines.createOrGet(name)
    else           -> return
  } as OraModSourceAware
  applyStoredProgramSources(obj, sourceText)
}

private fun applyStoredProgramSources(obj: OraModSourceAware, text: String?) {
  if (text != null && !text.isEmpty()) {
    obj.sourceText = SimpleCompositeText("CREATE ", CompositeText.Kind.FIXED_TEXT, text, CompositeText.Kind.ORIGINAL_TEXT)
  } else {
    obj.sourceText = null
  }
  obj.setObfuscated(false)
}

internal fun applyViewSources(view: BasicModSourceAware, text: String?) {
  if (text != null && !text.isEmpty()) {
    // For a prebuilt materialized view named emp_v, the prefix is `CREATE MATERIALIZED VIEW
    // "emp_v" ON PREBUILT TABLE AS `. The 160 is only the builder's starting capacity.
    val b = StringBuilder(160 + text.length)
    b.append("CREATE ")
    if (view is OraMatView) b.append("MATERIALIZED VIEW ") else b.append("VIEW ")
    b.append(view.name.c2s())
    if (view is OraMatView && view.isPrebuilt) {
      b.append(" ON PREBUILT TABLE")
    }
    b.append(" AS ")
    val s = b.toString()
    view.sourceText = SimpleCompositeText(s, CompositeText.Kind.FIXED_TEXT, text, CompositeText.Kind.ORIGINAL_TEXT)
  } else {
    view.setSourceText(null)
  }
}

// Quotes the name unless it is written the same way in the catalog and in a script
fun String.c2s(): String {
  // Scans left to right and stops at the first character that fails. "EMP_1" is returned as is,
  // "1EMP" is quoted because of the leading digit, and `my"x` becomes `"my""x"`.
  val n = length
  var ok = true
  var p = 0
  while (p < n) {
    val c = this[p]
    val atBegin = (p == 0)
    ok = c.isSameForCatalogAndScript(atBegin)
    if (!ok) break
    p += 1
  }
  if (ok) return this
  return "\"" + replace("\"", "\"\"") + '"'
}

private inline fun Char.isSameForCatalogAndScript(atBegin: Boolean): Boolean {
  // isUpperCase is Unicode-aware, so non-Latin capitals pass too. Any lowercase letter forces
  // quoting.
  return this.isUpperCase() || this in '0'..'9' && !atBegin || this == '_' || this == '#' || this == '$'
}

fun doNoting() {}

private val SIMPLE_QUOTED_NAME_PATTERN = Pattern.compile("^\\s*\"([^\"]*)\"\\s*$")
/**
 * Matches a condition such as `"COL" IS NOT NULL`.
 */
internal val AUTO_NOT_NULL_CHECK_PATTERN = Pattern.compile("\".+\" IS NOT NULL")
/**
 * SYS_ followed by word characters, ending in digits and then optional dollar signs, e.g.
 * SYS_C0012.
 */
internal val SURROGATE_NAME_PATTERN = Pattern.compile("^SYS_\\w*\\d+\\$*$")
/**
 * Group 1 is the quoted column name (doubled quotes allowed), group 3 the type, group 4 an
 * optional SORT and group 5 the trailing comma or parenthesis.
 */
internal val CLUSTER_DECOMPILED_COLUMN_PATTERN = Pattern.compile("^\"(([^\"]*?|\"\")+)\"\\s+(.*?)(\\s+SORT)?(\\s*[,)])$")
/**
 * Matches, for example, SYS_NC00005$.
 */
internal val INDEX_EXPRESSION_STUB_PATTERN = Pattern.compile("^SYS_NC\\d+.\$")
/**
 * One or more literal dollar signs, then an underscore and digits, e.g. ISEQ$$_12345.
 */
internal val SEQUENCE_SURROGATE_NAME_PATTERN = Pattern.compile("^ISEQ\\\$+_\\d+$")

private val MAT_LOG_SURROGATE_COLUMN_NAMES = setOf("M_ROW\$\$", "SEQUENCE\$\$", "SNAPTIME\$\$", "DMLTYPE\$\$", "OLD_NEW\$\$", "CHANGE_VECTOR\$\$", "XID\$\$")
const val delim: Char = '\uFFFF'
