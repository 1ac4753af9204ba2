package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {

  /**
   * These parsers are reused as callbacks for comma_list and p_list, and each adds one nesting
   * level the way direct calls do.
   */
  static final Parser alter_foreign_table_statement_action_parser_ = (builder, level) -> alter_foreign_table_statement_action(builder, level + 1);

  static final Parser index_storage_parameter_assignment_parser_ = (builder, level) -> index_storage_parameter_assignment(builder, level + 1);

  static final Parser index_storage_parameter_parser_ = (builder, level) -> index_storage_parameter(builder, level + 1);

  // ALL | USER | trigger_reference
  private static boolean alter_foreign_table_statement_action_4_2(PsiBuilder builder, int level) {
    // Ends this rule with false once nesting is too deep, so deeply nested input cannot overflow
    // the stack.
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_4_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, PG_ALL);
    if (!result) result = consumeToken(builder, PG_USER);
    if (!result) result = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    // A failed alternative rolls the builder back to the marker, so each next alternative starts
    // from the same token. The first match wins, so reordering changes which reading ALL or USER
    // gets if a trigger reference could also accept them.
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ENABLE ([REPLICA | ALWAYS] TRIGGER trigger_reference)
  private static boolean alter_foreign_table_statement_action_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_5")) return false;
    boolean result;
    boolean pinned;
    // Passing the level and _NONE_ lets exit_section_ handle pinned failures: it reports the error
    // and keeps the partial input instead of rolling it back.
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, PG_ENABLE);
    pinned = result;
    result = result && alter_foreign_table_statement_action_5_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Once ENABLE has matched, the rule returns true even if the trigger part failed, so callers
    // do not backtrack; the error stays inside this section.
    return result || pinned;
  }

  // [REPLICA | ALWAYS] TRIGGER trigger_reference
  private static boolean alter_foreign_table_statement_action_5_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_5_1")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = alter_foreign_table_statement_action_5_1_0(builder, level + 1);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // REPLICA TRIGGER | ALWAYS TRIGGER | TRIGGER
  private static boolean alter_foreign_table_statement_action_5_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_5_1_0")) return false;
    Marker marker = enter_section_(builder);
    // Both keywords must match for this alternative; if they do not, the section rolls back and
    // the next form is tried.
    boolean result = parseTokens(builder, 1, PG_REPLICA, PG_TRIGGER);
    if (!result) result = parseTokens(builder, 1, PG_ALWAYS, PG_TRIGGER);
    if (!result) result = consumeToken(builder, PG_TRIGGER);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SET (WITH | WITHOUT) OIDS
  private static boolean alter_foreign_table_statement_action_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_6")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, PG_SET);
    pinned = result;
    // The report_error_ wrapper records a missing WITH/WITHOUT but lets the pinned rule go on to
    // the remaining tokens.
    result = result && report_error_(builder, alter_foreign_table_statement_action_6_1(builder, level + 1));
    // The token test comes before "&& result" so OIDS is still consumed after a failed
    // WITH/WITHOUT once SET has pinned; parsing resumes at OIDS instead of leaving it for the
    // caller.
    result = pinned && consumeToken(builder, PG_OIDS) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // WITH | WITHOUT
  private static boolean alter_foreign_table_statement_action_6_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_6_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, PG_WITH);
    if (!result) result = consumeToken(builder, PG_WITHOUT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (INHERIT | NO INHERIT) table_reference
  private static boolean alter_foreign_table_statement_action_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_7")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = alter_foreign_table_statement_action_7_0(builder, level + 1);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // INHERIT | NO INHERIT
  private static boolean alter_foreign_table_statement_action_7_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_foreign_table_statement_action_7_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, PG_INHERIT);
    if (!result) result = parseTokens(builder, 1, PG_NO, PG_INHERIT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // alter_foreign_table_statement_action [, ...]
  static boolean alter_foreign_table_statement_list(PsiBuilder builder, int level) {
    // Parses one or more actions separated by commas, each through the shared action parser.
    return PgGeneratedParser.comma_list(builder, level + 1, alter_foreign_table_statement_action_parser_);
  }

  /* ********************************************************** */
  // SET SCHEMA new | action + [RESTRICT] | RENAME TO new | OWNER TO owner
  static boolean alter_function_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_function_instruction")) return false;
    Marker marker = enter_section_(builder);
    // Alternatives are tried in this order and the first match wins, so a clause whose leading
    // keyword another alternative could also accept must stay ahead of it.
    boolean result = set_schema_clause(builder, level + 1);
    if (!result) result = alter_function_instruction_1(builder, level + 1);
    if (!result) result = rename_to_clause(builder, level + 1);
    if (!result) result = owner_to_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // action + [RESTRICT]
  private static boolean alter_function_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_function_instruction_1")) return false;
    Marker marker = enter_section_(builder, level, _NONE_);
    boolean result = alter_function_instruction_1_0(builder, level + 1);
    boolean pinned = result;
    result = result && alter_function_instruction_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // action +
  private static boolean alter_function_instruction_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_function_instruction_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = function_action(builder, level + 1);
    while (result) {
      int position = current_position_(builder);
      // The guard ends the loop when function_action reports success without consuming any token;
      // without it such a match would repeat forever at the same position.
      if (!function_action(builder, level + 1) || !empty_element_parsed_guard_(builder, "alter_function_instruction_1_0", position)) break;
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  //[RESTRICT]
  private static boolean alter_function_instruction_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_function_instruction_1_1")) return false;
    // RESTRICT is optional, so this always succeeds. The success of alter_function_instruction_1
    // therefore depends only on at least one action matching.
    consumeToken(builder, PG_RESTRICT);
    return true;
  }

  /* ********************************************************** */
  // ALTER FUNCTION function_with_prototype alter_function_instruction
  public static boolean alter_function_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_function_statement")) return false;
    // Fast reject: every statement in this class starts with ALTER, so other input fails before
    // any marker is created.
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    // The element type given here is applied when the section exits, so the whole statement
    // becomes one ALTER FUNCTION node, also when it is only partly parsed after pinning.
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_FUNCTION_STATEMENT, null);
    // The statement commits only after both ALTER and FUNCTION, so ALTER followed by another
    // keyword can still be tried as a different ALTER statement.
    result = consumeTokens(builder, 2, PG_ALTER, PG_FUNCTION);
    pinned = result;
    result = result && report_error_(builder, function_with_prototype(builder, level + 1));
    // Runs even when the prototype failed, because the rule is pinned; a bad prototype then still
    // lets the instruction be parsed and checked.
    result = pinned && alter_function_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ADD USER user_ref_list | DROP USER user_ref_list | RENAME TO new
  static boolean alter_group_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_group_instruction")) return false;
    Marker marker = enter_section_(builder);
    boolean result = alter_group_instruction_0(builder, level + 1);
    if (!result) result = alter_group_instruction_1(builder, level + 1);
    if (!result) result = rename_to_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ADD USER user_ref_list
  private static boolean alter_group_instruction_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_group_instruction_0")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeTokens(builder, 2, PG_ADD, PG_USER);
    pinned = result;
    result = result && user_ref_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DROP USER user_ref_list
  private static boolean alter_group_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_group_instruction_1")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeTokens(builder, 2, PG_DROP, PG_USER);
    pinned = result;
    result = result && user_ref_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ALTER GROUP PG_GROUP_REFERENCE alter_group_instruction
  public static boolean alter_group_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_group_statement")) return false;
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_GROUP_STATEMENT, null);
    result = consumeTokens(builder, 2, PG_ALTER, PG_GROUP);
    pinned = result;
    // A missing group reference is reported but does not stop the parse of the following ADD, DROP
    // or RENAME clause.
    result = result && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE));
    result = pinned && alter_group_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // RENAME TO new_name | SET (TABLESPACE tablespace | storage parameter assignments) | RESET storage parameters
  static boolean alter_index_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_instruction")) return false;
    Marker marker = enter_section_(builder);
    boolean result = rename_to_clause(builder, level + 1);
    if (!result) result = alter_index_instruction_1(builder, level + 1);
    if (!result) result = alter_index_instruction_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // SET (TABLESPACE tablespace | storage parameter assignments)
  private static boolean alter_index_instruction_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_instruction_1")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, PG_SET);
    pinned = result;
    result = result && alter_index_instruction_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // TABLESPACE tablespace | storage parameter assignments
  private static boolean alter_index_instruction_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_instruction_1_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = alter_index_instruction_1_1_0(builder, level + 1);
    // The parameter assignment list is tried only after TABLESPACE has failed and rolled back.
    if (!result) result = PgGeneratedParser.p_list(builder, level + 1, index_storage_parameter_assignment_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // TABLESPACE tablespace
  private static boolean alter_index_instruction_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_instruction_1_1_0")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, PG_TABLESPACE);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // RESET storage parameters
  private static boolean alter_index_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_instruction_2")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, PG_RESET);
    pinned = result;
    // RESET takes parameter names only, so it uses the name parser, not the assignment parser used
    // after SET.
    result = result && PgGeneratedParser.p_list(builder, level + 1, index_storage_parameter_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ALTER INDEX [IF EXISTS] index alter_index_instruction
  public static boolean alter_index_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_statement")) return false;
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_INDEX_STATEMENT, null);
    result = consumeTokens(builder, 2, PG_ALTER, PG_INDEX);
    pinned = result;
    // IF EXISTS is optional and its rule always returns true, so report_error_ never records an
    // error here.
    result = result && report_error_(builder, alter_index_statement_2(builder, level + 1));
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE)) && result;
    result = pinned && alter_index_instruction(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [IF EXISTS]
  private static boolean alter_index_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_index_statement_2")) return false;
    // Its result is ignored: a missing IF EXISTS is not an error.
    if_exists_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER [PROCEDURAL] LANGUAGE PG_LANGUAGE_REFERENCE (RENAME TO new_name | OWNER TO new_owner)
  public static boolean alter_language_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_language_statement")) return false;
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_LANGUAGE_STATEMENT, null);
    result = consumeToken(builder, PG_ALTER);
    result = result && alter_language_statement_1(builder, level + 1);
    result = result && consumeToken(builder, PG_LANGUAGE);
    // Pinning waits until LANGUAGE, so a bare ALTER, or ALTER PROCEDURAL without LANGUAGE, still
    // fails here and rolls back, leaving the input for other ALTER statements.
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE));
    result = pinned && alter_language_statement_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [PROCEDURAL]
  private static boolean alter_language_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_language_statement_1")) return false;
    consumeToken(builder, PG_PROCEDURAL);
    return true;
  }

  // RENAME TO new_name | OWNER TO new_owner
  private static boolean alter_language_statement_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_language_statement_4")) return false;
    Marker marker = enter_section_(builder);
    boolean result = rename_to_clause(builder, level + 1);
    if (!result) result = owner_to_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ALTER LARGE OBJECT oid OWNER TO owner
  public static boolean alter_large_object_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_large_object_statement")) return false;
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_LARGE_OBJECT_STATEMENT, null);
    // Three tokens make up the keyword prefix, and pinned is set only if consumeTokens reports
    // success for them.
    result = consumeTokens(builder, 2, PG_ALTER, PG_LARGE, PG_OBJECT);
    pinned = result;
    // The large object is identified by a numeric literal parsed as a number, not by a reference.
    result = result && report_error_(builder, parseNumber(builder, level + 1));
    result = pinned && owner_to_clause(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ALTER OPERATOR CLASS PG_OPERATOR_CLASS_REFERENCE USING index_method (RENAME TO new_name | OWNER TO new_owner | SET SCHEMA new_schema)
  public static boolean alter_operator_class_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_operator_class_statement")) return false;
    if (!nextTokenIs(builder, PG_ALTER)) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_, PG_ALTER_OPERATOR_CLASS_STATEMENT, null);
    result = consumeTokens(builder, 3, PG_ALTER, PG_OPERATOR, PG_CLASS);
    pinned = result;
    result = result && report_error_(builder, parseReference(builder, level + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE));
    // Each later step is wrapped in report_error_, so a missing USING or index method is reported
    // and parsing still continues to the final clause.
    result = pinned && report_error_(builder, consumeToken(builder, PG_USING)) && result;
    result = pinned && report_error_(builder, index_method(builder, level + 1)) && result;
    result = pinned && alter_operator_class_statement_6(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // RENAME TO new_name | OWNER TO new_owner | SET SCHEMA new_schema
  private static boolean alter_operator_class_statement_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_operator_class_statement_6")) return false;
    Marker marker = enter_section_(builder);
    boolean result = rename_to_clause(builder, level + 1);
    if (!result) result = owner_to_clause(builder, level + 1);
    if (!result) result = set_schema_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

}
