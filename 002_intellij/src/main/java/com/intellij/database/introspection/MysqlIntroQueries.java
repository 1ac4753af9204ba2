/*
 * Declares the named MySQL introspection queries, each bound to the plain row class its results
 * are read into. One shared instance holds every query, and each query is looked up by name from a
 * Scriptum created for this class. The nested classes are field-only holders: a struct layout
 * fills one object per result row, so field names and types must stay in step with the columns
 * each named query returns. Scalar queries skip a row class and yield a single value.
 */
package com.intellij.database.introspection;

import java.util.List;

import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

import static org.jetbrains.dekaf.core.Layouts.listOf;
import static org.jetbrains.dekaf.core.Layouts.oneOf;
import static org.jetbrains.dekaf.core.Layouts.rowOf;
import static org.jetbrains.dekaf.core.Layouts.structOf;

public final class MysqlIntroQueries {
  /**
   * Created when the class is first loaded. Because the instance fields below are initialized
   * during this constructor call, every query is resolved once and then shared by all users of
   * QUERIES.
   */
  static final MysqlIntroQueries QUERIES = new MysqlIntroQueries();
  /**
   * Must be declared before the query fields: instance initializers run in textual order, so
   * moving it below them would leave myScriptum null when they call query().
   */
  private final Scriptum myScriptum = Scriptum.of(MysqlIntroQueries.class);

  /**
   * listOf(structOf(X)) turns each result row into one X and collects them in a List, which is
   * empty when the query returns no rows.
   */
  final SqlQuery<List<Collation>> queryCollations = myScriptum.query("RetrieveCollations", listOf(structOf(Collation.class)));
  final SqlQuery<List<Schema>> querySchemas = myScriptum.query("ListSchemas", listOf(structOf(Schema.class)));
  final SqlQuery<List<Table>> queryTablesAndViews = myScriptum.query("RetrieveTablesAndViewsInfo", listOf(structOf(Table.class)));
  final SqlQuery<List<Index>> queryIndices = myScriptum.query("RetrieveIndicesInfo", listOf(structOf(Index.class)));
  final SqlQuery<List<Constraint>> queryConstraints = myScriptum.query("RetrieveConstraintsInfo", listOf(structOf(Constraint.class)));
  /**
   * This query and queryRoutines both read into the Routine row class, so a change to Routine
   * affects the rows of both.
   */
  final SqlQuery<List<Routine>> queryRoutineSources = myScriptum.query("RetrieveRoutinesSources", listOf(structOf(Routine.class)));
  final SqlQuery<List<Routine>> queryRoutines = myScriptum.query("RetrieveRoutinesInfo", listOf(structOf(Routine.class)));
  /**
   * rowOf(oneOf(String.class)) reads one value from one row rather than a list, so the result is a
   * single String.
   */
  final SqlQuery<String> parametersTableExists = myScriptum.query("ParametersTableExists", rowOf(oneOf(String.class)));
  final SqlQuery<List<Parameter>> queryRoutineParams = myScriptum.query("RetrieveRoutineParamsInfo", listOf(structOf(Parameter.class)));
  final SqlQuery<List<Column>> queryColumns = myScriptum.query("RetrieveTableColumnsInfo", listOf(structOf(Column.class)));
  final SqlQuery<List<View>> queryViews = myScriptum.query("RetrieveViewsInfo", listOf(structOf(View.class)));
  /**
   * This query and queryTriggerSources share the Trigger row class.
   */
  final SqlQuery<List<Trigger>> queryTriggers = myScriptum.query("RetrieveTriggersInfo", listOf(structOf(Trigger.class)));
  final SqlQuery<List<Trigger>> queryTriggerSources = myScriptum.query("RetrieveTriggersSources", listOf(structOf(Trigger.class)));

  public static final class Collation {
    String collation_name;
    String character_set_name;
    boolean is_default;
  }

  public static final class Schema {
    String schema_name;
    String default_collation_name;
  }

  public static final class Table {
    String table_name;
    String table_type;
    String table_comment;
    String engine;
    String table_collation;
  }

  public static final class Index {
    String table_name;
    String index_name;
    String column_names;
    boolean non_unique;
  }

  public static final class Constraint {
    String constraint_name;
    String table_name;
    String constraint_type;
    String column_names;
    String referenced_table_schema;
    String referenced_table_name;
    String ref_column_names;
    String match_option;
    String update_rule;
    String delete_rule;
  }

  public static final class Routine {
    String specific_name;
    String routine_type;
    String routine_definition;
    String routine_comment;
    String dtd_identifier;
  }

  public static final class Parameter {
    String specific_name;
    short ordinal_position;
    String parameter_name;
    String parameter_mode;
    String dtd_identifier;
  }

  public static final class Column {
    /**
     * A short, so ordinal positions above 32767 would not fit.
     */
    short ordinal_position;
    String column_name;
    String column_type;
    String column_default;
    String generation_expression;
    String table_name;
    String column_comment;
    /**
     * Kept as a String rather than a boolean, so the raw text value of the column is carried
     * through unchanged.
     */
    String is_nullable;
    String extra;
    String collation_name;
  }

  public static final class View {
    String table_name;
    String view_definition;
  }

  public static final class Trigger {
    String trigger_name;
    String event_manipulation;
    String event_object_table;
    String action_statement;
    String action_timing;
  }
}
