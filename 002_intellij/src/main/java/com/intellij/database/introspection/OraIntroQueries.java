/*
 * Declares the Oracle introspection queries as fields of one shared instance, each pairing a named
 * query from a Scriptum bound to this class with a result layout. The layout fixes the result
 * shape: a list of row objects, one row mapped to an object, a single value, an existence flag, or
 * a whole column read into an array. The nested classes are field-only row holders that a struct
 * layout fills per result row, so their field names and types must match the columns of the
 * matching named query. Several results come in two named variants, such as Fast and Slow or Admin
 * and User, that share one result type so either can feed the same consumer.
 */
package com.intellij.database.introspection;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

import static org.jetbrains.dekaf.core.Layouts.arrayOf;
import static org.jetbrains.dekaf.core.Layouts.listOf;
import static org.jetbrains.dekaf.core.Layouts.oneOf;
import static org.jetbrains.dekaf.core.Layouts.rowOf;
import static org.jetbrains.dekaf.core.Layouts.singleOf;
import static org.jetbrains.dekaf.core.Layouts.structOf;

public final class OraIntroQueries {
  /**
   * Built at class load. The instance fields below are initialized during this constructor call,
   * so every query is resolved once and shared. The field is not final, so it can be reassigned.
   */
  static OraIntroQueries QUERIES = new OraIntroQueries();

  /**
   * Has to come before every query field that calls myScriptum.query: instance initializers run in
   * textual order, so a query field placed above this one would see null here.
   */
  @NotNull
  private final Scriptum myScriptum = Scriptum.of(OraIntroQueries.class);

  /**
   * The only query written inline as SQL text rather than taken from the scriptum by name.
   * rowOf(oneOf(Timestamp.class)) reads the single value of the single row as a Timestamp.
   */
  final SqlQuery<Timestamp> askForTimeNow = new SqlQuery<>("select sysdate from dual", rowOf(oneOf(Timestamp.class)));
  /**
   * rowOf(structOf(...)) maps just one row into one OneSessionInfo instead of collecting a list.
   */
  final SqlQuery<OneSessionInfo> retrieveSessionInfo = myScriptum.query("RetrieveSessionInfo", rowOf(structOf(OneSessionInfo.class)));

  /**
   * Layouts.existence() makes the result a Boolean that reports whether the query returned rows,
   * not any column values.
   */
  final SqlQuery<Boolean> checkBaseDictionariesAccess = myScriptum.query("CheckBaseDictionariesAccess", Layouts.existence());
  final SqlQuery<List<LongIdName>> retrieveAllSchemas = myScriptum.query("RetrieveAllSchemas", listOf(structOf(LongIdName.class)));

  /**
   * This query and retrievePublicSchemaInfo return the same one-row OneSchemaInfo shape, so either
   * result can be handled the same way.
   */
  final SqlQuery<OneSchemaInfo> retrieveSchemaInfo = myScriptum.query("RetrieveSchemaInfo", rowOf(structOf(OneSchemaInfo.class)));
  final SqlQuery<OneSchemaInfo> retrievePublicSchemaInfo = myScriptum.query("RetrievePublicSchemaInfo", rowOf(structOf(OneSchemaInfo.class)));

  /**
   * columnOf(String.class) reads one column of every row into a String array. The Fast and Slow
   * variants here return identical types.
   */
  final SqlQuery<String[]> retrieveAllMajorNamesFast = myScriptum.query("RetrieveAllMajorNamesFast", Layouts.columnOf(String.class));
  final SqlQuery<String[]> retrieveAllMajorNamesSlow = myScriptum.query("RetrieveAllMajorNamesSlow", Layouts.columnOf(String.class));
  /**
   * columnOfLongs reads one column of every row into a primitive long array, with no boxing per
   * value. This query and its Slow variant share the same layout and argument.
   */
  final SqlQuery<long[]> retrieveAllObjectIdentifiersFast = myScriptum.query("RetrieveAllObjectIdentifiersFast", Layouts.columnOfLongs(4000));
  final SqlQuery<long[]> retrieveAllObjectIdentifiersSlow = myScriptum.query("RetrieveAllObjectIdentifiersSlow", Layouts.columnOfLongs(4000));

  /**
   * Both synonym queries read into OneSynonym, so a change to that class affects both results.
   */
  final SqlQuery<List<OneSynonym>> retrieveAllSynonyms = myScriptum.query("RetrieveAllSynonyms", listOf(structOf(OneSynonym.class)));
  final SqlQuery<List<OneSynonym>> retrieveFragmentSynonyms = myScriptum.query("RetrieveFragmentSynonyms", listOf(structOf(OneSynonym.class)));

  /**
   * Both fragment id lists come back as String arrays of a single column.
   */
  final SqlQuery<String[]> listFragmentRegularIds = myScriptum.query("ListFragmentRegularIds", Layouts.columnOf(String.class));
  final SqlQuery<String[]> listFragmentTypeIds = myScriptum.query("ListFragmentTypeIds", Layouts.columnOf(String.class));

  final SqlQuery<List<OneSequence>> retrieveSequences = myScriptum.query("RetrieveSequences", listOf(structOf(OneSequence.class)));

  final SqlQuery<List<OneObjectType>> retrieveObjectTypes = myScriptum.query("RetrieveObjectTypes", listOf(structOf(OneObjectType.class)));
  final SqlQuery<List<OneCollectionType>> retrieveCollectionTypes = myScriptum.query("RetrieveCollectionTypes", listOf(structOf(OneCollectionType.class)));
  final SqlQuery<List<OneObjectTypeAttribute>> retrieveObjectTypeAttributes = myScriptum.query("RetrieveObjectTypeAttributes", listOf(structOf(OneObjectTypeAttribute.class)));

  /**
   * The two cluster queries share the OneCluster row type.
   */
  final SqlQuery<List<OneCluster>> retrieveClusters = myScriptum.query("RetrieveClusters", listOf(structOf(OneCluster.class)));
  final SqlQuery<List<OneCluster>> retrieveClustersWhenNoPermissions = myScriptum.query("RetrieveClustersWhenNoPermissions", listOf(structOf(OneCluster.class)));

  final SqlQuery<List<OneTable>> retrieveTables = myScriptum.query("RetrieveTables", listOf(structOf(OneTable.class)));
  final SqlQuery<List<OneMatLog>> retrieveMatLogs = myScriptum.query("RetrieveMatLogs", listOf(structOf(OneMatLog.class)));
  final SqlQuery<List<OneMatView>> retrieveMatViews = myScriptum.query("RetrieveMatViews", listOf(structOf(OneMatView.class)));
  final SqlQuery<List<OneView>> retrieveViews = myScriptum.query("RetrieveViews", listOf(structOf(OneView.class)));
  final SqlQuery<List<OneColumn>> retrieveColumns = myScriptum.query("RetrieveColumns", listOf(structOf(OneColumn.class)));
  /**
   * Default expressions are fetched here separately from retrieveColumns, and are matched to
   * columns through the table and column names in OneColumnDefault.
   */
  final SqlQuery<List<OneColumnDefault>> retrieveColumnDefaults = myScriptum.query("RetrieveColumnDefaults",
                                                                                   listOf(structOf(OneColumnDefault.class)));
  /**
   * The Fast and User variants of cluster indices share OneClusterIndex, and the Admin and User
   * variants below share OneTableClusterColumn, so a caller can switch variants without changing
   * how it consumes rows.
   */
  final SqlQuery<List<OneClusterIndex>> retrieveClusterIndicesFast = myScriptum.query("RetrieveClusterIndicesFast",
                                                                                      listOf(structOf(OneClusterIndex.class)));
  final SqlQuery<List<OneClusterIndex>> retrieveClusterIndicesUser = myScriptum.query("RetrieveClusterIndicesUser",
                                                                                      listOf(structOf(OneClusterIndex.class)));
  final SqlQuery<List<OneTableClusterColumn>> retrieveTableClusterColumnsAdmin = myScriptum.query("RetrieveTableClusterColumnsAdmin",
                                                                                                 listOf(structOf(OneTableClusterColumn.class)));
  final SqlQuery<List<OneTableClusterColumn>> retrieveTableClusterColumnsUser = myScriptum.query("RetrieveTableClusterColumnsUser",
                                                                                                listOf(structOf(OneTableClusterColumn.class)));
  final SqlQuery<List<OneIndex>> retrieveIndices = myScriptum.query("RetrieveIndices", listOf(structOf(OneIndex.class)));
  /**
   * Index columns and index expressions both read into OneIndexItem, so one consumer can handle
   * both lists.
   */
  final SqlQuery<List<OneIndexItem>> retrieveIndicesColumns = myScriptum.query("RetrieveIndicesColumns", listOf(structOf(OneIndexItem.class)));
  final SqlQuery<List<OneIndexItem>> retrieveIndicesExpressions =
    myScriptum.query("RetrieveIndicesExpressions", listOf(structOf(OneIndexItem.class)));

  final SqlQuery<List<OneKey>> retrieveKeys = myScriptum.query("RetrieveKeys", listOf(structOf(OneKey.class)));
  /**
   * The Fast and Slow foreign-key variants return the same OneForeignKey rows.
   */
  final SqlQuery<List<OneForeignKey>> retrieveForeignKeysFast =
    myScriptum.query("RetrieveForeignKeysFast", listOf(structOf(OneForeignKey.class)));
  final SqlQuery<List<OneForeignKey>> retrieveForeignKeysSlow =
    myScriptum.query("RetrieveForeignKeysSlow", listOf(structOf(OneForeignKey.class)));
  final SqlQuery<List<OneCheck>> retrieveChecks = myScriptum.query("RetrieveChecks", listOf(structOf(OneCheck.class)));
  final SqlQuery<List<OneConstraintColumn>> retrieveConstraintColumns =
    myScriptum.query("RetrieveConstraintColumns", listOf(structOf(OneConstraintColumn.class)));

  final SqlQuery<List<OneTrigger>> retrieveTriggers = myScriptum.query("RetrieveTriggers", listOf(structOf(OneTrigger.class)));
  /**
   * arrayOf(3, String.class) reads each row as a String array of three columns instead of a row
   * object, so consumers must index by position.
   */
  final SqlQuery<List<String[]>> retrieveTriggerUpdateColumns =
    myScriptum.query("RetrieveTriggerUpdateColumns", listOf(arrayOf(3, String.class)));

  final SqlQuery<List<OnePackage>> retrievePackages = myScriptum.query("RetrievePackages", listOf(structOf(OnePackage.class)));
  final SqlQuery<List<OneInnerRoutine>> retrieveInnerRoutines =
    myScriptum.query("RetrieveInnerRoutines", listOf(structOf(OneInnerRoutine.class)));
  final SqlQuery<List<OneInnerRoutineArgument>> retrieveInnerRoutineArguments =
    myScriptum.query("RetrieveInnerRoutineArguments", listOf(structOf(OneInnerRoutineArgument.class)));
  final SqlQuery<List<OneSingleRoutine>> retrieveSingleRoutines =
    myScriptum.query("RetrieveSingleRoutines", listOf(structOf(OneSingleRoutine.class)));
  final SqlQuery<List<OneSingleRoutineArgument>> retrieveSingleRoutineArguments =
    myScriptum.query("RetrieveSingleRoutineArguments", listOf(structOf(OneSingleRoutineArgument.class)));
  /**
   * singleOf(Long.class) reads one value into a boxed Long, which, unlike a long, can also carry
   * null.
   */
  final SqlQuery<Long> calculateCommentsHash = myScriptum.query("CalculateCommentsHash", singleOf(Long.class));
  final SqlQuery<List<OneComment>> retrieveComments = myScriptum.query("RetrieveComments", listOf(structOf(OneComment.class)));
  /**
   * The Fast and Slow dependency variants return the same OneDependency rows.
   */
  final SqlQuery<List<OneDependency>> retrieveDependenciesFast =
    myScriptum.query("RetrieveDependenciesFast", listOf(structOf(OneDependency.class)));
  final SqlQuery<List<OneDependency>> retrieveDependenciesSlow =
    myScriptum.query("RetrieveDependenciesSlow", listOf(structOf(OneDependency.class)));
  final SqlQuery<List<OneViewSource>> retrieveViewSources = myScriptum.query("RetrieveViewSources", listOf(structOf(OneViewSource.class)));
  final SqlQuery<List<OneTriggerSource>> retrieveTriggerSources =
    myScriptum.query("RetrieveTriggerSources", listOf(structOf(OneTriggerSource.class)));
  final SqlQuery<List<OneSrcLine>> retrieveSources = myScriptum.query("RetrieveSources", listOf(structOf(OneSrcLine.class)));
  final SqlQuery<List<OneObfuscatedSrc>> listObfuscatedSources =
    myScriptum.query("ListObfuscatedSources", listOf(structOf(OneObfuscatedSrc.class)));
  /**
   * Like the object identifier queries, these read one column into a long array. The Fast and Slow
   * variants share the same layout and argument.
   */
  final SqlQuery<long[]> listInvalidObjectsFast = myScriptum.query("ListInvalidObjectsFast", Layouts.columnOfLongs(1000));
  final SqlQuery<long[]> listInvalidObjectsSlow = myScriptum.query("ListInvalidObjectsSlow", Layouts.columnOfLongs(1000));
  final SqlQuery<List<OneError>> retrieveErrors = myScriptum.query("RetrieveErrors", listOf(structOf(OneError.class)));

  public static final class OneSessionInfo {
    String current_schema;
    String current_user;
    String database_name;
  }

  /**
   * Its timestamps use java.sql.Timestamp, while most other row classes here use java.util.Date.
   */
  public static final class OneSchemaInfo {
    long user_id;
    Timestamp created_timestamp;
    Timestamp modified_timestamp;
  }

  public static final class OneSynonym {
    String synonym_schema_name;
    long synonym_id;
    String synonym_name;
    Date created_timestamp;
    Date modified_timestamp;
    String origin_db_link;
    String origin_schema_name;
    String origin_object_name;
  }

  /**
   * min_value, max_value and last_number are BigDecimal, so values wider than a long still fit.
   * cache_size is a boxed Integer, which can hold null, where the primitive fields cannot.
   */
  public static final class OneSequence {
    String sequence_name;
    BigDecimal min_value;
    BigDecimal max_value;
    long increment_by;
    boolean cycle_flag;
    boolean order_flag;
    Integer cache_size;
    BigDecimal last_number;
    long object_id;
    boolean generated;
    Date created_timestamp;
    Date modified_timestamp;
  }

  public static final class OneObjectType {
    String type_name;
    String supertype_schema_name;
    String supertype_name;
    boolean is_incomplete;
    boolean is_final;
    boolean is_instantiable;
    long object_id;
    Date created_timestamp;
    Date modified_timestamp;
    long body_object_id;
    Date body_created_timestamp;
    Date body_modified_timestamp;
  }

  /**
   * collection_kind and data_size_units are single-character codes kept as chars exactly as the
   * query returns them.
   */
  public static final class OneCollectionType {
    long object_id;
    String type_name;
    char collection_kind;
    String data_type_schema_name;
    String data_type;
    int data_size;
    int data_scale;
    char data_size_units;
    int upper_bound;
    Date created_timestamp;
    Date modified_timestamp;
  }

  public static final class OneObjectTypeAttribute {
    String type_name;
    short position;
    String attr_name;
    String data_type_schema;
    String data_type;
    int data_size;
    int data_scale;
    char data_size_units;
  }

  /**
   * type_code is a char code taken as returned. hash_cardinality and block_size are primitive
   * ints, so they cannot carry null.
   */
  public static final class OneCluster {
    long id;
    char type_code;
    boolean single_table;
    int block_size;
    int hash_cardinality;
    String hash_expression;
    String tablespace_name;
    String decompiled_text;
  }

  /**
   * organization_kind is a single-character code, and the boolean flags are filled column by
   * column from the row.
   */
  public static final class OneTable {
    String table_name;
    long object_id;
    char organization_kind;
    boolean has_mat_log;
    boolean is_mat_log;
    boolean is_mat_view;
    boolean is_temp;
    boolean is_temp_preserved;
    boolean surrogate;
    String master_table_name;
    String row_type_schema_name;
    String row_type_name;
    String cluster_name;
    Date created_timestamp;
    Date modified_timestamp;
  }

  public static final class OneMatLog {
    String table_name;
    String log_name;
    boolean with_rowid;
    boolean with_object_id;
    boolean with_primary_key;
    boolean with_sequence;
    boolean with_new_values;
  }

  public static final class OneMatView {
    String view_name;
    long object_id;
    boolean prebuilt;
    boolean modifiable;
    char refresh_method;
    char refresh_mode;
    boolean is_invalid;
    Date created_timestamp;
    Date modified_timestamp;
  }

  public static final class OneView {
    String view_name;
    long object_id;
    boolean modifiable;
    boolean is_invalid;
    Date created_timestamp;
    Date modified_timestamp;
  }

  /**
   * major_kind and major_id together identify the object that owns the column, so one OneColumn
   * list can cover columns of different kinds of owners.
   */
  public static final class OneColumn {
    char major_kind;
    long major_id;
    short column_position;
    String column_name;
    String data_type_schema_name;
    String data_type;
    int data_size;
    int data_scale;
    char data_size_units;
    boolean mandatory;
    boolean identity_column;
    boolean default_on_null;
    boolean has_default_expression;
  }

  public static final class OneColumnDefault {
    String table_name;
    String column_name;
    String default_expression;
  }

  public static final class OneClusterIndex {
    String cluster_name;
    String index_name;
    long index_id;
    String tablespace_name;
    Date created_timestamp;
    Date modified_timestamp;
  }

  public static final class OneTableClusterColumn {
    String table_name;
    String column_name;
  }

  public static final class OneIndex {
    String table_name;
    String index_name;
    boolean uniqueness;
    boolean clustering;
    boolean function_based;
    boolean bitmap;
    boolean surrogate;
    long object_id;
    String tablespace_name;
    Date created_timestamp;
    Date modified_timestamp;
  }

  /**
   * column_position orders the items inside one index. item holds either a column or an
   * expression, depending on which of the two queries filled it.
   */
  public static final class OneIndexItem {
    String table_name;
    String index_schema_name;
    String index_name;
    short column_position;
    char direction;
    String item;
  }

  public static final class OneKey {
    String table_name;
    String constraint_name;
    boolean is_surrogate_name;
    boolean is_pk;
    boolean is_deferrable;
    boolean is_initially_deferred;
    String index_schema_name;
    String index_name;
    Date modified_timestamp;
  }

  /**
   * Carries ids as well as names for both sides (table_id and ref_schema_id alongside the name
   * fields). cascade_rule is a single-character code.
   */
  public static final class OneForeignKey {
    long table_id;
    String table_name;
    String constraint_name;
    boolean is_surrogate_name;
    long ref_schema_id;
    String ref_schema_name;
    String ref_table_name;
    String ref_key_name;
    char cascade_rule;
    boolean is_deferrable;
    boolean is_initially_deferred;
    Date modified_timestamp;
  }

  public static final class OneCheck {
    String table_name;
    String constraint_name;
    boolean is_surrogate_name;
    String predicate;
    boolean is_deferrable;
    boolean is_initially_deferred;
    Date modified_timestamp;
  }

  public static final class OneConstraintColumn {
    String table_name;
    String constraint_name;
    short column_position;
    String column_name;
  }

  /**
   * has_on_update_columns pairs with retrieveTriggerUpdateColumns, whose three-string rows list
   * those columns separately.
   */
  public static final class OneTrigger {
    String table_name;
    String trigger_name;
    long trigger_id;
    short turn;
    String events;
    boolean has_on_update_columns;
    String referencing_names;
    String condition;
    String action_type;
    Date created_timestamp;
    Date modified_timestamp;
  }

  public static final class OnePackage {
    long object_id;
    String package_name;
    boolean is_body;
    boolean is_invalid;
    Date created_timestamp;
    Date modified_timestamp;
  }

  public static final class OneInnerRoutine {
    char module_kind;
    String module_name;
    String routine_name;
    boolean is_deterministic;
  }

  public static final class OneInnerRoutineArgument {
    String package_name;
    String routine_name;
    String arg_name;
    short position;
    char arg_direction;
    String data_type_schema_name;
    String data_type;
  }

  public static final class OneSingleRoutine {
    String name;
    char kind;
    boolean is_invalid;
    long object_id;
    boolean is_deterministic;
    Date created_timestamp;
    Date modified_timestamp;
  }

  public static final class OneSingleRoutineArgument {
    String routine_name;
    String arg_name;
    short position;
    char arg_direction;
    String data_type_schema_name;
    String data_type;
  }

  public static final class OneComment {
    String table_name;
    String column_name;
    String comments;
  }

  /**
   * Each row is one edge between two objects, identified by their numeric ids rather than by
   * names.
   */
  public static final class OneDependency {
    long object_id;
    long referenced_id;
  }

  public static final class OneViewSource {
    String view_name;
    String text;
  }

  public static final class OneTriggerSource {
    String table_name;
    String trigger_name;
    String trigger_body;
  }

  /**
   * type and name identify the object. Each row carries text, so one object's source may span
   * several rows.
   */
  public static final class OneSrcLine {
    String type;
    String name;
    String text;
  }

  public static final class OneObfuscatedSrc {
    String type;
    String name;
  }

  /**
   * line and position are primitive ints, and is_body separates the body from the spec of the same
   * name.
   */
  public static final class OneError {
    String name;
    char type_code;
    boolean is_body;
    int line;
    int position;
    String message;
  }
}
