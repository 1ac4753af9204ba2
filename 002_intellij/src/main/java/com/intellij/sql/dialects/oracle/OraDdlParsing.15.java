package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.oracle.OracleElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Parser rules for Oracle DDL statements.
 */
public class OraDdlParsing {

  /**
   * Shared shape of the pinned DROP rules: the leading keywords are the pin, so once they match,
   * the rule returns true even if the name after them is missing. The caller then stops trying
   * other DROP alternatives, and the broken statement still gets this element type with the error
   * recorded inside it. Before the pin is reached, a false result rolls the section back and
   * consumes nothing.
   */
  public static boolean drop_context_statement(PsiBuilder builder, int level) {
    // recursion_guard_ fails the rule once level passes the depth limit, which is why every nested
    // call below passes level + 1.
    if (!recursion_guard_(builder, level, "drop_context_statement")) return false;
    // The first token is checked before a section is opened, so input not starting with DROP is
    // rejected without creating a marker.
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_CONTEXT_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_CONTEXT);
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, Extra.ORA_NAMESPACE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_database_link_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_database_link_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_DATABASE_LINK_STATEMENT, null);
    boolean result = consumeToken(builder, ORA_DROP);
    // PUBLIC is optional, so both DROP DATABASE LINK and DROP PUBLIC DATABASE LINK reach the pin.
    result = result && drop_database_link_statement_1(builder, level + 1);
    // The pin sits after LINK, not after DATABASE. Plain DROP DATABASE fails here without pinning,
    // so the section rolls back and the input stays available to drop_database_statement.
    result = result && consumeTokens(builder, 2, ORA_DATABASE, ORA_LINK);
    boolean pinned = result; // pin = 4
    result = result && parseReference(builder, level + 1, Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ PUBLIC ]
  private static boolean drop_database_link_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_database_link_statement_1")) return false;
    // A failed consumeToken consumes nothing, and the helper returns true either way, which is
    // what makes the keyword optional.
    consumeToken(builder, ORA_PUBLIC);
    return true;
  }

  public static boolean drop_database_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_database_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    // No pin here: on failure the section rolls back. Given DROP DATABASE LINK x, this rule still
    // succeeds after two tokens and leaves LINK x unparsed, so it only sees whole statements when
    // drop_database_link_statement has been tried first.
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_DATABASE);
    exit_section_(builder, marker, ORA_DROP_DATABASE_STATEMENT, result);
    return result;
  }

  public static boolean drop_dimension_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_dimension_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_DIMENSION_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_DIMENSION);
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, Extra.ORA_DIMENSION_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_directory_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_directory_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_DIRECTORY_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_DIRECTORY);
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_diskgroup_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_diskgroup_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_DISKGROUP_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_DISKGROUP);
    boolean pinned = result; // pin = 2
    // report_error_ records a missing name but keeps result false without stopping, so the
    // trailing clause is still parsed, as in DROP DISKGROUP INCLUDING CONTENTS.
    result = result && report_error_(builder, parseReference(builder, level + 1, Extra.ORA_DISKGROUP_REFERENCE));
    // pinned comes first and result last so the optional clause is parsed even after the name
    // failed. Putting result first would skip it and leave those tokens unconsumed.
    result = pinned && drop_diskgroup_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ FORCE INCLUDING CONTENTS | ( INCLUDING | EXCLUDING ) CONTENTS ]
  private static boolean drop_diskgroup_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_diskgroup_statement_3")) return false;
    // The clause is optional: its result is ignored and a failed attempt consumes nothing.
    drop_diskgroup_statement_3_0(builder, level + 1);
    return true;
  }

  // FORCE INCLUDING CONTENTS | ( INCLUDING | EXCLUDING ) CONTENTS
  private static boolean drop_diskgroup_statement_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_diskgroup_statement_3_0")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // The FORCE form is tried first. With pin 0, parseTokens takes all three tokens or none, so
    // INCLUDING CONTENTS alone still falls through to the second branch. FORCE EXCLUDING CONTENTS
    // matches neither branch and leaves FORCE unconsumed.
    boolean result = parseTokens(builder, 0, ORA_FORCE, ORA_INCLUDING, ORA_CONTENTS);
    if (!result) {
      result = drop_diskgroup_statement_3_0_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ( INCLUDING | EXCLUDING ) CONTENTS
  private static boolean drop_diskgroup_statement_3_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_diskgroup_statement_3_0_1")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result = drop_diskgroup_statement_3_0_1_0(builder, level + 1);
    result = result && consumeToken(builder, ORA_CONTENTS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // INCLUDING | EXCLUDING
  private static boolean drop_diskgroup_statement_3_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_diskgroup_statement_3_0_1_0")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_INCLUDING);
    if (!result) {
      result = consumeToken(builder, ORA_EXCLUDING);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean drop_edition_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_edition_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_EDITION_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_EDITION);
    boolean pinned = result; // pin = 2
    // A missing edition name is reported, but CASCADE after it is still consumed.
    result = result && report_error_(builder, parseReference(builder, level + 1, Extra.ORA_EDITION_REFERENCE));
    result = pinned && drop_edition_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ CASCADE ]
  private static boolean drop_edition_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_edition_statement_3")) return false;
    consumeToken(builder, ORA_CASCADE);
    return true;
  }

  public static boolean drop_flashback_archive_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_flashback_archive_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_FLASHBACK_ARCHIVE_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_FLASHBACK, ORA_ARCHIVE);
    boolean pinned = result; // pin = 3
    result = result && parseReference(builder, level + 1, Extra.ORA_FLASHBACK_ARCHIVE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_function_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_function_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_FUNCTION_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_FUNCTION);
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_index_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_index_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_INDEX_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_INDEX);
    boolean pinned = result; // pin = 2
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // ONLINE is tried before FORCE, so only that order is consumed. In DROP INDEX i FORCE ONLINE,
    // the trailing ONLINE is left over.
    result = pinned && report_error_(builder, drop_index_statement_3(builder, level + 1)) && result;
    result = pinned && drop_index_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ ONLINE ]
  private static boolean drop_index_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_index_statement_3")) return false;
    consumeToken(builder, ORA_ONLINE);
    return true;
  }

  // [ FORCE ]
  private static boolean drop_index_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_index_statement_4")) return false;
    consumeToken(builder, ORA_FORCE);
    return true;
  }

  public static boolean drop_indextype_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_indextype_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_INDEXTYPE_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_INDEXTYPE);
    boolean pinned = result; // pin = 2
    result = result && report_error_(builder, parseReference(builder, level + 1, Extra.ORA_INDEXTYPE_REFERENCE));
    result = pinned && drop_indextype_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ FORCE ]
  private static boolean drop_indextype_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_indextype_statement_3")) return false;
    consumeToken(builder, ORA_FORCE);
    return true;
  }

  public static boolean drop_java_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_java_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_JAVA_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_JAVA);
    boolean pinned = result; // pin = 2
    // The SOURCE, CLASS or RESOURCE keyword is required but goes through report_error_. DROP JAVA
    // foo therefore reports the missing kind and still parses foo as the object name.
    result = result && report_error_(builder, drop_java_statement_2(builder, level + 1));
    result = pinned && OraPlParsing.object_name(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SOURCE | CLASS | RESOURCE
  private static boolean drop_java_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_java_statement_2")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_SOURCE);
    if (!result) {
      result = consumeToken(builder, ORA_CLASS);
    }
    if (!result) {
      result = consumeToken(builder, ORA_RESOURCE);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean drop_library_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_library_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_LIBRARY_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_LIBRARY);
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, Extra.ORA_LIBRARY_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean drop_materialized_view_log_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_materialized_view_log_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_MATERIALIZED_VIEW_LOG_STATEMENT, null);
    boolean result = consumeToken(builder, ORA_DROP);
    result = result && drop_materialized_view_log_statement_1(builder, level + 1);
    // The pin counts the four-word helper as one element. The rule commits only after DROP
    // MATERIALIZED VIEW LOG ON has fully matched.
    boolean pinned = result; // pin = 2
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // MATERIALIZED VIEW LOG ON
  private static boolean drop_materialized_view_log_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_materialized_view_log_statement_1")) return false;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Either all four keywords match or the section rolls back. DROP MATERIALIZED VIEW v therefore
    // fails here without pinning and stays available to drop_materialized_view_statement.
    boolean result = consumeTokens(builder, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG, ORA_ON);
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean drop_materialized_view_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_materialized_view_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_MATERIALIZED_VIEW_STATEMENT, null);
    // Pinned after VIEW, so DROP MATERIALIZED VIEW with no name still yields this element type
    // with an error.
    boolean result = consumeTokens(builder, 3, ORA_DROP, ORA_MATERIALIZED, ORA_VIEW);
    boolean pinned = result; // pin = 3
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE));
    result = pinned && drop_materialized_view_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ PRESERVE TABLE ]
  private static boolean drop_materialized_view_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_materialized_view_statement_4")) return false;
    // Both words or neither: a lone PRESERVE is left unconsumed, and the helper still returns
    // true.
    parseTokens(builder, 0, ORA_PRESERVE, ORA_TABLE);
    return true;
  }

  public static boolean drop_operator_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_operator_statement")) return false;
    if (!nextTokenIs(builder, ORA_DROP)) return false;
    PsiBuilder.Marker marker = enter_section_(builder, level, 0, ORA_DROP_OPERATOR_STATEMENT, null);
    boolean result = consumeTokens(builder, 2, ORA_DROP, ORA_OPERATOR);
    boolean pinned = result; // pin = 2
    result = result && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE));
    result = pinned && drop_operator_statement_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ FORCE ]
  private static boolean drop_operator_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "drop_operator_statement_3")) return false;
    consumeToken(builder, ORA_FORCE);
    return true;
  }

}
