/*
 * Declares the named SQL queries used to introspect a Sybase server, together with the row classes
 * their results fill. One shared instance is created at class load, and each query field is looked
 * up by name from a Scriptum bound to this class. Most queries return lists of row structs. Others
 * return a single timestamp, an integer-keyed sorted map, or rows of int arrays. Row classes link
 * through numeric ids, such as table ids and procedure positions, which carry the relations
 * between result sets.
 */
package com.intellij.database.introspection;

import java.sql.Timestamp;
import java.util.List;
import java.util.SortedMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

public final class SybaseIntroQueries {
  /**
   * Shared by all callers in the package and built when the class initializes.
   */
  static final SybaseIntroQueries QUERIES = new SybaseIntroQueries();

  /**
   * Declared before the query fields because initializers run top to bottom and every query below
   * reads it.
   */
  @NotNull
  private final Scriptum myScriptum = Scriptum.of(SybaseIntroQueries.class);

  /**
   * Returns one Timestamp rather than a list, as set by the single layout.
   */
  final SqlQuery<Timestamp> now = myScriptum.query("Now", Layouts.singleOf(Timestamp.class));
  final SqlQuery<List<LongIdName>> listDatabases = myScriptum.query("ListDatabases", Layouts.listOf(Layouts.structOf(LongIdName.class)));
  final SqlQuery<List<LongIdName>> listSchemas = myScriptum.query("ListSchemas", Layouts.listOf(Layouts.structOf(LongIdName.class)));
  /**
   * A SortedMap iterates in ascending Integer key order, whatever row order the server returns.
   */
  final SqlQuery<SortedMap<Integer, String>> retrieveSchemas = myScriptum.query("RetrieveSchemas", Layouts.sortedMapOf(Integer.class, String.class));
  final SqlQuery<List<OneMajorName>> retrieveMajorNames = myScriptum.query("RetrieveMajorNames", Layouts.listOf(Layouts.structOf(OneMajorName.class)));
  final SqlQuery<List<OneProcedure>> retrieveProcedures = myScriptum.query("RetrieveProcedures", Layouts.listOf(Layouts.structOf(OneProcedure.class)));
  final SqlQuery<List<OneColumnOrArgument>> retrieveColumnsAndArguments = myScriptum.query("RetrieveColumnsAndArguments", Layouts.listOf(Layouts.structOf(OneColumnOrArgument.class)));
  final SqlQuery<List<OneDefault>> retrieveDefaults = myScriptum.query("RetrieveDefaults", Layouts.listOf(Layouts.structOf(OneDefault.class)));
  final SqlQuery<List<OneIndex>> retrieveIndices = myScriptum.query("RetrieveIndices", Layouts.listOf(Layouts.structOf(OneIndex.class)));
  final SqlQuery<List<OneForeignKey>> retrieveForeignKeys = myScriptum.query("RetrieveForeignKeys", Layouts.listOf(Layouts.structOf(OneForeignKey.class)));
  /**
   * Each row arrives as an int array rather than a struct, so fields are matched by position, not
   * by name.
   */
  final SqlQuery<List<int[]>> retrieveForeignKeysWideColumnLists = myScriptum.query("RetrieveForeignKeysWideColumnLists", Layouts.listOf(Layouts.arrayOfInts()));
  final SqlQuery<List<OneCheck>> retrieveChecks = myScriptum.query("RetrieveChecks", Layouts.listOf(Layouts.structOf(OneCheck.class)));
  final SqlQuery<List<OneTrigger>> retrieveTriggers = myScriptum.query("RetrieveTriggers", Layouts.listOf(Layouts.structOf(OneTrigger.class)));
  final SqlQuery<List<OneSource>> retrieveSources = myScriptum.query("RetrieveSources", Layouts.listOf(Layouts.structOf(OneSource.class)));

  public static final class OneMajorName {
    int id;
    char type;
    String name;
    int state_nr;
  }

  public static final class OneProcedure {
    int id;
    short procedure_position;
  }

  /**
   * One row class covers both table columns and routine arguments. The id and procedure_position
   * fields identify the owner, and colid gives the position within it.
   */
  public static final class OneColumnOrArgument {
    int id;
    short procedure_position;
    short colid;
    String name;
    String type_name;
    int length;
    boolean variable;
    short prec;
    short scale;
    short bits1;
    short bits2;
  }

  public static final class OneDefault {
    int id;
    short position;
    String text;
  }

  /**
   * keys1 and keys2 are typed Object, so the driver's value is kept unconverted and the consumer
   * must cast it.
   */
  public static final class OneIndex {
    int id;
    short position;
    String name;
    short bits1;
    short bits2;
    Object keys1;
    Object keys2;
  }

  /**
   * Only four column-position fields exist, while involved_columns_count reports how many columns
   * the key actually has.
   */
  public static final class OneForeignKey {
    int source_constraint_id;
    int source_table_id;
    int target_table_id;
    short target_index_position;
    short involved_columns_count;
    String source_constraint_name;
    short column_position_1;
    short column_position_2;
    short column_position_3;
    short column_position_4;
  }

  public static final class OneCheck {
    int table_id;
    int constraint_id;
    String constraint_name;
    String definition;
    short column_position;
  }

  public static final class OneTrigger {
    int table_id;
    int trig_id;
    String trig_name;
    char event_code;
    char turn_code;
  }

  /**
   * Rows are identified by the pair of major and minor kind together with the pair of major and
   * minor id.
   */
  public static final class OneSource implements Cloneable {
    char major_kind;
    char minor_kind;
    int major_id;
    int minor_id;
    String text;
  }
}
