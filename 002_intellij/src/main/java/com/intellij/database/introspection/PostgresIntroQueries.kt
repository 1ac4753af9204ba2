/*
 * Holds the Postgres introspection queries, each taken by name from the given scriptum when the
 * object is built and paired with a dekaf layout that shapes its result: a list of row objects,
 * one row, a single value, a column of longs or a map. The nested classes are those row shapes,
 * and their public fields carry result columns. This class only builds query objects and never
 * runs one itself.
 */
package com.intellij.database.introspection

import java.sql.Timestamp
import kotlin.jvm.JvmField
import org.jetbrains.dekaf.core.Layouts
import org.jetbrains.dekaf.core.Layouts.columnOfLongs
import org.jetbrains.dekaf.core.Layouts.hashMapOf
import org.jetbrains.dekaf.core.Layouts.listOf
import org.jetbrains.dekaf.core.Layouts.singleOf
import org.jetbrains.dekaf.core.Layouts.structOf
import org.jetbrains.dekaf.sql.Scriptum
import org.jetbrains.dekaf.sql.SqlQuery

/**
 * Every query is a val set during construction, so one instance keeps a fixed set of query objects
 * for the scriptum it was given.
 */
class PostgresIntroQueries(scriptum: Scriptum) {

  // non-session

  val listDatabases =
      scriptum.query("ListDatabases", Layouts.listOf<LongIdName>(Layouts.structOf<LongIdName>(LongIdName::class.java)))
  /**
   * Schemas come back in the same LongIdName row shape that listDatabases uses.
   */
  val listSchemas =
      scriptum.query("ListSchemas", Layouts.listOf<LongIdName>(Layouts.structOf<LongIdName>(LongIdName::class.java)))

  /**
   * rowOf, unlike listOf, shapes the result as a single CurrentSessionInfo instead of a list.
   */
  val queryCurrentSessionInfo = scriptum.query("QuerySessionCurrentInfo",
                                                          Layouts.rowOf<CurrentSessionInfo>(Layouts.structOf<CurrentSessionInfo>(
                                                              CurrentSessionInfo::class.java)))
  /**
   * singleOf yields one Timestamp value, not a row object.
   */
  val now = scriptum.query("Now", singleOf<Timestamp>(Timestamp::class.java))

  val retrieveSchemas =
      scriptum.query("RetrieveSchemas", listOf<OneSchema>(structOf<OneSchema>(OneSchema::class.java)))
  @JvmField val countSchemaStateNumber: SqlQuery<Long> = scriptum.query("CountSchemaStateNumber", singleOf<Long>(Long::class.java))

  /**
   * columnOfLongs yields one column of long values, not row objects; the 10000 here differs from
   * the 10 given to listReferencingSchemas.
   */
  val listExistentClasses =
      scriptum.query("ListExistentClasses", columnOfLongs(10000)) // QUERY be checked

  val retrieveSequences =
      scriptum.query("RetrieveSequences", listOf<OneSequence>(structOf<OneSequence>(OneSequence::class.java)))
  val retrieveDataTypes =
      scriptum.query("RetrieveDataTypes", listOf<OneDataType>(structOf<OneDataType>(OneDataType::class.java)))
  val retrieveDataTypeChecks = scriptum.query("RetrieveDataTypeChecks",
                                                            listOf<OneDataTypeCheck>(
                                                                structOf<OneDataTypeCheck>(OneDataTypeCheck::class.java)))
  val retrieveTables =
      scriptum.query("RetrieveTables", listOf<OneTable>(structOf<OneTable>(OneTable::class.java)))

  val retrieveStructAttributes = scriptum.query("RetrieveStructAttributes",
                                                              listOf<OneStructAttribute>(
                                                                  structOf<OneStructAttribute>(OneStructAttribute::class.java)))
  /**
   * hashMapOf shapes the result as a map from Long keys to String arrays, with one array per key.
   */
  val retrieveEnumLabels =
      scriptum.query("RetrieveEnumLabels", hashMapOf<Long, Array<String>>(Long::class.java, Array<String>::class.java))

  val retrieveColumns =
      scriptum.query("RetrieveColumns", listOf<OneColumn>(structOf<OneColumn>(OneColumn::class.java)))
  val retrieveIndices =
      scriptum.query("RetrieveIndices", listOf<OneIndex>(structOf<OneIndex>(OneIndex::class.java)))
  val retrieveConstraints =
      scriptum.query("RetrieveConstraints", listOf<OneConstraint>(structOf<OneConstraint>(OneConstraint::class.java)))

  /**
   * This uses the same map layout as retrieveEnumLabels, but each Long key maps to a single
   * String.
   */
  val retrieveUsedArgumentTypes =
      scriptum.query("RetrieveUsedArgumentTypes", hashMapOf<Long, String>(Long::class.java, String::class.java))
  val retrieveRoutines =
      scriptum.query("RetrieveRoutines", listOf<OneRoutine>(structOf<OneRoutine>(OneRoutine::class.java)))
  val retrieveOperators =
      scriptum.query("RetrieveOperators", listOf<OneOperator>(structOf<OneOperator>(OneOperator::class.java)))

  val retrieveRules =
      scriptum.query("RetrieveRules", listOf<OneRule>(structOf<OneRule>(OneRule::class.java)))
  val retrieveTriggers =
      scriptum.query("RetrieveTriggers", listOf<OneTrigger>(structOf<OneTrigger>(OneTrigger::class.java)))

  /**
   * Descriptions share the Char kind plus Long id pattern with the source rows below, and each
   * query has its own row class.
   */
  val retrieveDescriptions = scriptum.query("RetrieveDescriptions",
                                                        listOf<OneDescription>(structOf<OneDescription>(OneDescription::class.java)))

  val retrieveViewSources = scriptum.query("RetrieveViewSources",
                                                        listOf<OneViewSource>(structOf<OneViewSource>(OneViewSource::class.java)))
  val retrieveRuleSources = scriptum.query("RetrieveRuleSources",
                                                        listOf<OneRuleSource>(structOf<OneRuleSource>(OneRuleSource::class.java)))
  val retrieveFunctionSources = scriptum.query("RetrieveFunctionSources",
                                                        listOf<OneFunctionSource>(structOf<OneFunctionSource>(OneFunctionSource::class.java)))

  /**
   * This is the only other columnOfLongs query, with 10 where listExistentClasses passes 10000.
   */
  val listReferencingSchemas = scriptum.query("ListReferencingSchemas", columnOfLongs(10)) // Actually ListLongs

  /**
   * All three fields start null and stay null unless the layout sets them, so readers must allow
   * for null.
   */
  class CurrentSessionInfo {
    // @JvmField makes each var a plain public Java field with no getter or setter, and the same
    // holds in every row class here.
    @JvmField var current_database: String? = null
    @JvmField var current_schema: String? = null
    @JvmField var current_timestamp: Timestamp? = null
  }

  class OneDescription {
    /**
     * Char fields start as a space, so a kind that was never set reads as ' ', not a letter.
     */
    @JvmField var table_kind: Char = ' '
    @JvmField var table_id: Long = 0
    /**
     * Positions are Short, unlike the Long ids, and so are limited to -32768..32767.
     */
    @JvmField var column_position: Short = 0
    @JvmField var description: String? = null
  }

  class OneViewSource {
    @JvmField var view_kind: Char = ' '
    @JvmField var view_id: Long = 0
    @JvmField var source_text: String? = null
  }

  class OneRuleSource {
    @JvmField var table_kind: Char = ' '
    @JvmField var table_id: Long = 0
    @JvmField var rule_id: Long = 0
    @JvmField var source_text: String? = null
  }

  class OneFunctionSource {
    /**
     * All three text parts are nullable Strings that default to null.
     */
    @JvmField var id: Long = 0
    @JvmField var arguments_def: String? = null
    @JvmField var result_def: String? = null
    @JvmField var source_text: String? = null
  }

  class OneSchema {
    /**
     * The name is nullable, while schema_id is a primitive Long that reads 0 when never set.
     */
    @JvmField var schema_name: String? = null
    @JvmField var schema_id: Long = 0
    /**
     * State numbers are Long values that default to 0, as in the other row classes that have them.
     */
    @JvmField var schema_state_number: Long = 0
    @JvmField var owner_name: String? = null
    @JvmField var description: String? = null
  }

  class OneSequence {
    @JvmField var sequence_id: Long = 0
    @JvmField var sequence_state_number: Long = 0
    @JvmField var sequence_name: String? = null
    @JvmField var sequence_params: String? = null
  }

  class OneDataType {
    @JvmField var type_id: Long = 0
    @JvmField var type_state_number: Long = 0
    @JvmField var type_name: String? = null
    @JvmField var type_sub_kind: Char = ' '
    @JvmField var type_category: Char = ' '
    /**
     * class_id is a nullable boxed Long, unlike base_type_id, so a missing class id stays null
     * instead of reading as 0.
     */
    @JvmField var class_id: Long? = null
    @JvmField var base_type_id: Long = 0
    @JvmField var type_def: String? = null
    @JvmField var default_expression: String? = null
    /**
     * Booleans start false.
     */
    @JvmField var mandatory: Boolean = false
  }

  class OneDataTypeCheck {
    @JvmField var type_id: Long = 0
    @JvmField var constraint_id: Long = 0
    @JvmField var constraint_state_number: Long = 0
    @JvmField var constraint_name: String? = null
    @JvmField var predicate: String? = null
  }

  class OneTable {
    @JvmField var table_kind: Char = ' '
    @JvmField var table_name: String? = null
    @JvmField var table_id: Long = 0
    @JvmField var table_state_number: Long = 0
    @JvmField var table_with_oids: Boolean = false
    @JvmField var tablespace_id: Long = 0
    @JvmField var options: String? = null
    /**
     * Ancestors and successors are each a single String, not a collection.
     */
    @JvmField var ancestors: String? = null
    @JvmField var successors: String? = null
    /**
     * dist_style is an Int that defaults to 0.
     */
    @JvmField var dist_style: Int = 0
    /**
     * bckp is the only field in these row classes that defaults to true, while every other Boolean
     * starts false.
     */
    @JvmField var bckp = true
  }

  class OneStructAttribute {
    @JvmField var type_id: Long = 0
    /**
     * The attribute position is a Short, as column_position is in OneColumn and OneDescription.
     */
    @JvmField var att_position: Short = 0
    @JvmField var att_name: String? = null
    @JvmField var att_type: String? = null
  }

  class OneColumn {
    @JvmField var table_id: Long = 0
    @JvmField var column_position: Short = 0
    @JvmField var column_name: String? = null
    @JvmField var column_state_number: Long = 0
    /**
     * type_mod is an Int, while dimensions_number below is a Short.
     */
    @JvmField var type_mod: Int = 0
    @JvmField var dimensions_number: Short = 0
    @JvmField var type_spec: String? = null
    @JvmField var mandatory: Boolean = false
    @JvmField var sequence: String? = null
    @JvmField var column_default_expression: String? = null
    @JvmField var column_is_inherited: Boolean = false
    @JvmField var column_is_dropped: Boolean = false
    @JvmField var encoding: String? = null
    /**
     * sortkeyord is an Int that defaults to 0, and distkey defaults to false.
     */
    @JvmField var sortkeyord: Int = 0
    @JvmField var distkey: Boolean = false
  }

  class OneIndex {
    @JvmField var table_id: Long = 0
    @JvmField var table_kind: Char = ' '
    @JvmField var index_name: String? = null
    @JvmField var index_id: Long = 0
    @JvmField var is_unique: Boolean = false
    @JvmField var is_primary: Boolean = false
    /**
     * Column positions, operators and options each come as one String, not an array, unlike the
     * arrays in OneRoutine.
     */
    @JvmField var column_positions: String? = null
    @JvmField var column_operators: String? = null
    @JvmField var column_options: String? = null
    @JvmField var condition: String? = null
    @JvmField var expressions: String? = null
  }

  class OneConstraint {
    @JvmField var table_id: Long = 0
    @JvmField var con_id: Long = 0
    @JvmField var con_name: String? = null
    @JvmField var table_kind: Char = ' '
    @JvmField var con_kind: Char = ' '
    @JvmField var con_columns: String? = null
    /**
     * index_id reads 0 when never set, because it is a primitive Long.
     */
    @JvmField var index_id: Long = 0

    // foreign key
    @JvmField var ref_table_id: Long = 0
    /**
     * Deferral flags default to false, as they do in OneTrigger.
     */
    @JvmField var is_deferrable: Boolean = false
    @JvmField var is_init_deferred: Boolean = false
    @JvmField var ref_columns: String? = null // foreign table columns
    /**
     * Update and delete actions are Char codes that start as a space.
     */
    @JvmField var on_update: Char = ' '
    @JvmField var on_delete: Char = ' '
    @JvmField var con_expression: String? = null
  }

  class OneRoutine {
    @JvmField var r_name: String? = null
    @JvmField var r_id: Long = 0
    @JvmField var r_state_number: Long = 0
    @JvmField var lang: String? = null
    /**
     * Name and mode arrays are nullable and start null, not as empty arrays.
     */
    @JvmField var arg_names: Array<String>? = null
    @JvmField var arg_modes: Array<String>? = null
    /**
     * Argument type ids use primitive LongArray, unlike the boxed String arrays above.
     */
    @JvmField var in_arg_types: LongArray? = null
    @JvmField var all_arg_types: LongArray? = null
    @JvmField var arg_defaults: String? = null
    /**
     * The variadic id and the return type id default to 0.
     */
    @JvmField var arg_variadic_id: Long = 0
    @JvmField var ret_type_id: Long = 0
    @JvmField var ret_set: Boolean = false
    @JvmField var is_aggregate: Boolean = false
    @JvmField var is_window: Boolean = false
    /**
     * volatile_kind starts as a space, like every Char field here.
     */
    @JvmField var volatile_kind: Char = ' '
  }

  class OneOperator {
    @JvmField var op_id: Long = 0
    @JvmField var op_name: String? = null
    @JvmField var op_kind: Char = ' '
    @JvmField var arg_left_type_id: Long = 0
    @JvmField var arg_right_type_id: Long = 0
    @JvmField var arg_result_type_id: Long = 0
    /**
     * func_main is a nullable String, while the argument and result type ids are Longs that
     * default to 0.
     */
    @JvmField var func_main: String? = null
  }

  class OneRule {
    @JvmField var table_id: Long = 0
    @JvmField var rule_id: Long = 0
    @JvmField var rule_state_number: Long = 0
    @JvmField var rule_name: String? = null
    /**
     * The event code and fire mode are Chars that default to a space.
     */
    @JvmField var rule_event_code: Char = ' '
    @JvmField var rule_fire_mode: Char = ' '
    @JvmField var rule_is_instead: Boolean = false
  }

  class OneTrigger {
    @JvmField var table_id: Long = 0
    @JvmField var trigger_id: Long = 0
    @JvmField var trigger_state_number: Long = 0
    @JvmField var trigger_name: String? = null
    @JvmField var function_id: Long = 0
    /**
     * bits is a signed Byte, so it holds only -128..127.
     */
    @JvmField var bits: Byte = 0
    @JvmField var is_deferrable: Boolean = false
    @JvmField var is_init_deferred: Boolean = false
    /**
     * The fire mode is a Char that starts as a space, like rule_fire_mode in OneRule.
     */
    @JvmField var trigger_fire_mode: Char = ' '
  }
}
