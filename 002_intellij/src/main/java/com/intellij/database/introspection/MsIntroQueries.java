/*
 * Holds the named SQL queries used for introspection, together with the row classes their results
 * are read into. Each query is looked up by name in myScriptum and paired with a Layouts shape:
 * one value, one row, a list of rows, or a column of primitive numbers. The connection queries
 * return server and session info, databases, schemas and the ids of existing objects and indices.
 * The schema queries return types, objects, columns, indices, keys, constraints, foreign keys,
 * arguments, triggers, synonyms, descriptions and source text. QUERIES is the shared instance
 * built when the class is initialized.
 */
package com.intellij.database.introspection;

import java.sql.Timestamp;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

@SuppressWarnings({"unused", "NonFinalFieldInWeirdObject"})
public final class MsIntroQueries {
  // Every query is an instance field, so this single object carries the whole query set.
  static final MsIntroQueries QUERIES = new MsIntroQueries();

  // Must stay above the query fields. Instance initializers run in source order and each query
  // initializer reads myScriptum, so moving it lower would leave it null when those initializers
  // run.
  @NotNull
  private final Scriptum myScriptum = Scriptum.of(MsIntroQueries.class);

  //
  // CONNECTION INFO
  //

  final SqlQuery<String> queryServerInfo = myScriptum.query("QueryServerInfo", Layouts.singleOf(String.class));

  // Row shape for the session query; Layouts.rowOf makes that query yield one such object instead
  // of a list.
  public static final class CurrentSessionInfo {
    boolean is_azure;
    int db_id;
    String db_name;
    int schema_id;
    String schema_name;
    String collation_name;
  }

  final SqlQuery<CurrentSessionInfo> queryCurrentSessionInfo =
    myScriptum.query("QueryCurrentSessionInfo", Layouts.rowOf(Layouts.structOf(CurrentSessionInfo.class)));

  // Databases and schemas share the LongIdName row shape.
  final SqlQuery<List<LongIdName>> listDatabases =
    myScriptum.query("ListDatabases", Layouts.listOf(Layouts.structOf(LongIdName.class)));

  final SqlQuery<List<LongIdName>> listSchemas =
    myScriptum.query("ListSchemas", Layouts.listOf(Layouts.structOf(LongIdName.class)));

  // This query and the next return bare id columns as int and long arrays rather than row objects.
  final SqlQuery<int[]> listExistentObjects = myScriptum.query("ListExistentObjects", Layouts.columnOfInts(4096));

  final SqlQuery<long[]> listExistentIndices = myScriptum.query("ListExistentIndices", Layouts.columnOfLongs(4096));

  //
  // SCHEMA
  //

  public static final class OneCustomTypesCheckSum {
    byte type_kind;
    long check_sum;
  }

  final SqlQuery<List<OneCustomTypesCheckSum>> calculateCustomTypesCheckSums =
    myScriptum.query("CalculateCustomTypesCheckSums", Layouts.listOf(Layouts.structOf(OneCustomTypesCheckSum.class)));

  // Each nested row class is the struct that Layouts.structOf builds for a result row, so renaming
  // or retyping one of its fields changes the layout that query's rows are read into.
  public static final class OneAliasType {
    int type_id;
    String name;
    String base_name;
    int max_length;
    int precision;
    byte scale;
    boolean is_nullable;
  }

  final SqlQuery<List<OneAliasType>> retrieveAliasTypes =
    myScriptum.query("RetrieveAliasTypes", Layouts.listOf(Layouts.structOf(OneAliasType.class)));

  public static final class OneTableType {
    int type_id;
    int object_id;
    String name;
    Timestamp create_date;
    Timestamp modify_date;
  }

  final SqlQuery<List<OneTableType>> retrieveTableTypes =
    myScriptum.query("RetrieveTableTypes", Layouts.listOf(Layouts.structOf(OneTableType.class)));

  public static final class OneObject {
    int object_id;
    String name;
    String type;
    Timestamp create_date;
    Timestamp modify_date;
    boolean is_ms_shipped;
  }

  final SqlQuery<List<OneObject>> retrieveObjects =
    myScriptum.query("RetrieveObjects", Layouts.listOf(Layouts.structOf(OneObject.class)));

  public static final class OneColumn {
    int object_id;
    short column_position;
    String name;
    String type_name;
    int max_length;
    int precision;
    byte scale;
    String collation_name;
    boolean is_nullable;
    boolean is_computed;

    /**
     * These are boxed Long rather than long, so they can hold null, which primitive fields cannot.
     */
    Long identity_seed_value;
    Long identity_increment_value;
    Long identity_last_value;

    String default_expression;
  }

  final SqlQuery<List<OneColumn>> retrieveColumns =
    myScriptum.query("RetrieveColumns", Layouts.listOf(Layouts.structOf(OneColumn.class)));

  // Each type-level query reuses the row class of its table counterpart (columns, indices, index
  // columns, keys, check constraints), so changing that class affects both queries.
  final SqlQuery<List<OneColumn>> retrieveTypeColumns =
    myScriptum.query("RetrieveTypeColumns", Layouts.listOf(Layouts.structOf(OneColumn.class)));

  public static final class OneIndex {
    int object_id;
    short position;
    String name;
    byte type;
    boolean is_unique;
    boolean is_disabled;
  }

  final SqlQuery<List<OneIndex>> retrieveIndices =
    myScriptum.query("RetrieveIndices", Layouts.listOf(Layouts.structOf(OneIndex.class)));

  final SqlQuery<List<OneIndex>> retrieveTypeIndices =
    myScriptum.query("RetrieveTypeIndices", Layouts.listOf(Layouts.structOf(OneIndex.class)));

  public static final class OneIndexColumn {
    int object_id;
    short index_position;
    String name;
    boolean is_desc;
  }

  final SqlQuery<List<OneIndexColumn>> retrieveIndexColumns =
    myScriptum.query("RetrieveIndexColumns", Layouts.listOf(Layouts.structOf(OneIndexColumn.class)));

  final SqlQuery<List<OneIndexColumn>> retrieveTypeIndexColumns =
    myScriptum.query("RetrieveTypeIndexColumns", Layouts.listOf(Layouts.structOf(OneIndexColumn.class)));

  // OneKey, OneCheckConstraints, OneForeignKey and OneTrigger point to their owner through
  // table_id plus an id of their own, whereas OneObject, OneColumn and OneIndex carry object_id.
  public static final class OneKey {
    int table_id;
    int key_id;
    short index_position;
    String name;
    boolean is_primary;
    boolean is_system_named;
    Timestamp create_date;
    Timestamp modify_date;
  }

  final SqlQuery<List<OneKey>> retrieveKeys =
    myScriptum.query("RetrieveKeys", Layouts.listOf(Layouts.structOf(OneKey.class)));

  final SqlQuery<List<OneKey>> retrieveTypeKeys =
    myScriptum.query("RetrieveTypeKeys", Layouts.listOf(Layouts.structOf(OneKey.class)));

  public static final class OneCheckConstraints {
    int table_id;
    int constraint_id;
    String name;
    boolean is_system_named;
    String column_name;
    String definition;
    Timestamp create_date;
    Timestamp modify_date;
  }

  final SqlQuery<List<OneCheckConstraints>> retrieveCheckConstraints =
    myScriptum.query("RetrieveCheckConstraints", Layouts.listOf(Layouts.structOf(OneCheckConstraints.class)));

  final SqlQuery<List<OneCheckConstraints>> retrieveTypeCheckConstraints =
    myScriptum.query("RetrieveTypeCheckConstraints", Layouts.listOf(Layouts.structOf(OneCheckConstraints.class)));

  // Ids here are long, while several other row classes, such as OneObject and OneColumn, hold ids
  // as int.
  public static final class OneForeignKey {
    long table_id;
    long constraint_id;
    String name;
    boolean is_system_named;
    boolean is_disabled;
    long referenced_schema_id;
    long referenced_object_id;
    String referenced_object_name;
    int key_index_id;
    byte update_referential_action;
    byte delete_referential_action;
    Timestamp create_date;
    Timestamp modify_date;
  }

  final SqlQuery<List<OneForeignKey>> retrieveForeignKeys =
    myScriptum.query("RetrieveForeignKeys", Layouts.listOf(Layouts.structOf(OneForeignKey.class)));

  // Its only id is constraint_id, a long like OneForeignKey.constraint_id; both sides of the
  // reference are given by column name.
  public static final class OneForeignKeyColumn {
    long constraint_id;
    String domestic_column_name;
    String reference_column_name;
  }

  final SqlQuery<List<OneForeignKeyColumn>> retrieveForeignKeyColumns =
    myScriptum.query("RetrieveForeignKeyColumns", Layouts.listOf(Layouts.structOf(OneForeignKeyColumn.class)));

  public static final class OneArguments {
    int object_id;
    short position;
    String name;
    String type_name;
    int max_length;
    int precision;
    byte scale;
    boolean is_output;
    boolean is_cursor_ref;
    boolean has_default_value;
  }

  final SqlQuery<List<OneArguments>> retrieveArguments =
    myScriptum.query("RetrieveArguments", Layouts.listOf(Layouts.structOf(OneArguments.class)));

  // The three event fields are raw bytes; this class does not decode them.
  public static final class OneTrigger {
    long table_id;
    long trigger_id;
    String name;
    byte events;
    byte first_events;
    byte last_events;
    boolean is_instead_of_trigger;
    boolean is_not_for_replication;
    boolean is_disabled;
    boolean encrypted;
    Timestamp create_date;
    Timestamp modify_date;
  }

  final SqlQuery<List<OneTrigger>> retrieveTriggers =
    myScriptum.query("RetrieveTriggers", Layouts.listOf(Layouts.structOf(OneTrigger.class)));

  // The origin is held both as separate database, schema and object names and as origin_id, next
  // to base_object_name.
  public static final class OneSynonym {
    long object_id;
    String name;
    Timestamp create_date;
    Timestamp modify_date;
    String origin_db_name;
    String origin_schema_name;
    String origin_object_name;
    long origin_id;
    String base_object_name;
  }

  final SqlQuery<List<OneSynonym>> retrieveSynonyms =
    myScriptum.query("RetrieveSynonyms", Layouts.listOf(Layouts.structOf(OneSynonym.class)));

  // Descriptions are keyed by object_id together with item_position.
  public static final class OneDescription {
    int object_id;
    short item_position;
    String description;
  }

  final SqlQuery<List<OneDescription>> retrieveDescriptions =
    myScriptum.query("RetrieveDescriptions", Layouts.listOf(Layouts.structOf(OneDescription.class)));

  // Source rows carry both parent_id and object_id, and is_trigger marks trigger text.
  public static final class OneSource {
    long parent_id;
    long object_id;
    boolean is_trigger;
    String text;
  }

  // Like every query field, this one is created while QUERIES is being constructed, not on first
  // use.
  final SqlQuery<List<OneSource>> retrieveSources =
    myScriptum.query("RetrieveSources", Layouts.listOf(Layouts.structOf(OneSource.class)));
}
