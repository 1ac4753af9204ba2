/*
 * Declares the named SQL queries used to introspect a SQLite database, each paired with a row
 * class whose fields receive the result columns. A single shared instance is built at class load.
 * Callers run its query fields and get back lists of these row objects. A static helper quotes
 * identifiers for embedding in SQL text.
 */
package com.intellij.database.introspection;

import java.util.List;

import org.jetbrains.dekaf.core.Layouts;
import org.jetbrains.dekaf.sql.Scriptum;
import org.jetbrains.dekaf.sql.SqlQuery;

public final class SqliteIntroQueries {
  /**
   * Created during class initialization, so every caller in the package shares this one instance
   * and its queries.
   */
  static final SqliteIntroQueries QUERIES = new SqliteIntroQueries();

  /**
   * Must stay declared above the query fields, because instance initializers run in textual order
   * and the queries read it while being built.
   */
  private final Scriptum myScriptum = Scriptum.of(SqliteIntroQueries.class);

  public static final class SchemaInfo {
    Integer seq;
    String name;
    String file;
  }
  final SqlQuery<List<SchemaInfo>> listSchemas =
    myScriptum.query("ListSchemas", Layouts.listOf(Layouts.structOf(SchemaInfo.class)));

  public static final class CollationInfo {
    Integer seq;
    String name;
  }
  final SqlQuery<List<CollationInfo>> listCollations =
    myScriptum.query("ListCollations", Layouts.listOf(Layouts.structOf(CollationInfo.class)));

  public static final class MajorInfo {
    String type;
    String name;
    String tbl_name;
    Integer rootpage;
  }
  final SqlQuery<List<MajorInfo>> retrieveMajors =
    myScriptum.query("RetrieveMajors", Layouts.listOf(Layouts.structOf(MajorInfo.class)));
  final SqlQuery<List<MajorInfo>> retrieveTempMajors =
    myScriptum.query("RetrieveTempMajors", Layouts.listOf(Layouts.structOf(MajorInfo.class)));

  public static final class SourceInfo {
    String type;
    String name;
    String tbl_name;
    Integer rootpage;
    String sql;
  }
  final SqlQuery<List<SourceInfo>> retrieveSources =
    myScriptum.query("RetrieveSources", Layouts.listOf(Layouts.structOf(SourceInfo.class)));
  final SqlQuery<List<SourceInfo>> retrieveTempSources =
    myScriptum.query("RetrieveTempSources", Layouts.listOf(Layouts.structOf(SourceInfo.class)));

  public static final class ColumnInfo {
    Integer cid;
    String name;
    String type;
    Integer notnull;
    String dflt_value;
    Integer pk;
  }
  final SqlQuery<List<ColumnInfo>> listColumns =
    myScriptum.query("ListColumns", Layouts.listOf(Layouts.structOf(ColumnInfo.class)));

  public static final class IndexInfo {
    Integer seq;
    String name;
    Integer unique;
    String origin;
    Integer partial;
  }
  final SqlQuery<List<IndexInfo>> listIndices =
    myScriptum.query("ListIndices", Layouts.listOf(Layouts.structOf(IndexInfo.class)));

  public static final class IndexColumnInfo {
    Integer seqno;
    Integer cid;
    String name;
    Integer desc;
    String coll;
    Integer key;
  }
  final SqlQuery<List<IndexColumnInfo>> listIndexColumns =
    myScriptum.query("listIndexColumns", Layouts.listOf(Layouts.structOf(IndexColumnInfo.class)));

  public static final class ForeignKeyInfo {
    Integer id;
    Integer seq;
    String table;
    String from;
    String to;
    String on_update;
    String on_delete;
    String match;
  }
  final SqlQuery<List<ForeignKeyInfo>> listForeignKeys =
    myScriptum.query("ListForeignKeys", Layouts.listOf(Layouts.structOf(ForeignKeyInfo.class)));

  /**
   * Wraps the text in double quotes and doubles any embedded quote, so a"b becomes "a""b". A null
   * argument throws NullPointerException.
   */
  public static String quote(String s) {
    return "\"" + s.replace("\"", "\"\"") + "\"";
  }
}
