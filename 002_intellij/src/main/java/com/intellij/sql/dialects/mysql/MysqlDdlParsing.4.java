package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;

public class MysqlDdlParsing {
  // CHECK LEFT_PAREN value_expression RIGHT_PAREN
  static boolean check_clause(PsiBuilder builder, int level) {
    // Every rule starts with recursion_guard_, which returns false once the nesting level passes
    // the utility's limit. Deeply nested input then fails the rule instead of overflowing the
    // stack.
    if (!recursion_guard_(builder, level, "check_clause")) return false;
    // This is a cheap lookahead. Without CHECK the rule fails before any marker is opened.
    if (!nextTokenIs(builder, MYSQL_CHECK)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1 means that once CHECK is consumed, a missing LEFT_PAREN is reported as an error rather
    // than making the whole clause fail.
    result = consumeTokens(builder, 1, MYSQL_CHECK, MYSQL_LEFT_PAREN);
    // From here on the clause is committed. The method returns true even if the rest is malformed,
    // so callers never backtrack past a started CHECK.
    pinned = result;
    result = result && report_error_(builder, MysqlExpressionParsing.value_expression(builder, level + 1));
    // RIGHT_PAREN is tried even when the expression failed. This lets the closing parenthesis
    // still be eaten during error recovery, and the final result also needs the expression to have
    // succeeded.
    result = pinned && consumeToken(builder, MYSQL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // Returning "result || pinned" marks a partial parse as consumed. Alternatives placed after
    // this rule will not be tried on the same tokens.
    return result || pinned;
  }

  // constraint_name check_clause
  public static boolean check_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "check_constraint_definition")) return false;
    // The "<constraint>" frame name is used in the "expected" error text. A constraint may start
    // with CONSTRAINT or go straight to CHECK.
    if (!nextTokenIs(builder, "<constraint>", MYSQL_CHECK, MYSQL_CONSTRAINT)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && check_clause(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // COLLATE collation_ref
  public static boolean collate_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "collate_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_COLLATE)) return false;
    boolean result, pinned;
    // Pinned right after COLLATE, so "COLLATE" with no collation is reported in place rather than
    // retried as another column option.
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLLATE_CLAUSE, null);
    result = consumeToken(builder, MYSQL_COLLATE);
    pinned = result;
    result = result && MysqlGeneratedParser.collation_ref(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // identifier
  public static boolean column_alias_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_alias_definition")) return false;
    boolean result;
    // With _COLLAPSE_ the alias node folds into its single child when it would wrap nothing but
    // that child.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, MYSQL_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    result = parseIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // list of column_alias_definition
  static boolean column_alias_list(PsiBuilder builder, int level) {
    return MysqlGeneratedParser.p_list(builder, level + 1, column_alias_definition_parser_);
  }

  static final Parser column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return column_alias_definition(builder, level + 1);
    }
  };

  // FIRST | AFTER column_reference
  public static boolean column_anchor_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_anchor_clause")) return false;
    if (!nextTokenIs(builder, "<column anchor clause>", MYSQL_AFTER, MYSQL_FIRST)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_ANCHOR_CLAUSE, "<column anchor clause>");
    result = consumeToken(builder, MYSQL_FIRST);
    if (!result) result = column_anchor_clause_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // AFTER column_reference
  private static boolean column_anchor_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_anchor_clause_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_AFTER);
    result = result && parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &CHECK check_clause
  public static boolean column_check_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_check_constraint_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_CHECK)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    result = check_clause(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // meta_column_definition with an identifier as the column name
  public static boolean column_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_DEFINITION, "<column definition>");
    result = meta_column_definition(builder, level + 1, column_definition_0_0_parser_);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /**
   * The column name is passed as a parser object so meta_column_definition can be reused with a
   * different name rule.
   */
  static final Parser column_definition_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return parseIdentifier(builder, level + 1);
    }
  };

  // column_definition_tail_0 | column_definition_tail_1
  static boolean column_definition_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The generated-column form must be tried first. A plain option list accepts zero options and
    // would always succeed, so tail_1 would swallow input meant for tail_0.
    result = column_definition_tail_0(builder, level + 1);
    if (!result) result = column_definition_tail_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // column_definition_tail_0_0 LEFT_PAREN value_expression RIGHT_PAREN column_definition_tail_0_4
  private static boolean column_definition_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = column_definition_tail_0_0(builder, level + 1);
    // The rule is pinned as soon as GENERATED ALWAYS AS or a bare AS is seen. Errors in the
    // parenthesised expression are then reported here and the rule still counts as matched.
    pinned = result; // pin = 1
    result = result && report_error_(builder, consumeToken(builder, MYSQL_LEFT_PAREN));
    result = pinned && report_error_(builder, MysqlExpressionParsing.value_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, MYSQL_RIGHT_PAREN)) && result;
    // Trailing generation options are parsed even after earlier errors, so VIRTUAL, STORED, etc.
    // still get nodes during recovery.
    result = pinned && column_definition_tail_0_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // column_definition_tail_0_0_0 | AS
  private static boolean column_definition_tail_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_0_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = column_definition_tail_0_0_0(builder, level + 1);
    // A bare AS is accepted as the short form of GENERATED ALWAYS AS.
    if (!result) result = consumeToken(builder, MYSQL_AS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // column_definition_tail_0_0_0_0 AS
  private static boolean column_definition_tail_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_0_0_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = column_definition_tail_0_0_0_0(builder, level + 1);
    // After GENERATED ALWAYS the branch is committed. A missing AS becomes an error instead of
    // falling through to the bare-AS alternative.
    pinned = result; // pin = 1
    result = result && consumeToken(builder, MYSQL_AS);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // GENERATED ALWAYS
  private static boolean column_definition_tail_0_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_0_0_0_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1 reports a missing ALWAYS after GENERATED rather than failing quietly.
    result = consumeTokens(builder, 1, MYSQL_GENERATED, MYSQL_ALWAYS);
    pinned = result; // pin = 1
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // column_gen_option*
  private static boolean column_definition_tail_0_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_0_4")) return false;
    // This loop accepts zero or more options. Zero options still returns true.
    while (true) {
      int pos = current_position_(builder);
      if (!column_gen_option(builder, level + 1)) break;
      // empty_element_parsed_guard_ stops the loop when an iteration succeeded without advancing,
      // which would otherwise loop forever.
      if (!empty_element_parsed_guard_(builder, "column_definition_tail_0_4", pos)) break;
    }
    return true;
  }

  // column_option*
  private static boolean column_definition_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_1")) return false;
    while (true) {
      int pos = current_position_(builder);
      if (!column_option(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "column_definition_tail_1", pos)) break;
    }
    return true;
  }

  // &REFERENCES foreign_key_references_clause
  public static boolean column_foreign_key_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_foreign_key_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_REFERENCES)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    result = foreign_key_references_clause(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // COLUMN_FORMAT (FIXED | DYNAMIC | DEFAULT)
  public static boolean column_format_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_format_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_COLUMN_FORMAT)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_FORMAT_CLAUSE, null);
    result = consumeToken(builder, MYSQL_COLUMN_FORMAT);
    pinned = result;
    result = result && column_format_clause_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // FIXED | DYNAMIC | DEFAULT
  private static boolean column_format_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_format_clause_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_FIXED);
    if (!result) result = consumeToken(builder, MYSQL_DYNAMIC);
    if (!result) result = consumeToken(builder, MYSQL_DEFAULT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (VIRTUAL | STORED) | column_nullable_constraint_definition | column_not_null_constraint_definition | column_unique_constraint_definition | column_primary_key_definition | comment_clause
  static boolean column_gen_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_gen_option")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_VIRTUAL);
    if (!result) result = consumeToken(builder, MYSQL_STORED);
    if (!result) result = column_nullable_constraint_definition(builder, level + 1);
    if (!result) result = column_not_null_constraint_definition(builder, level + 1);
    if (!result) result = column_unique_constraint_definition(builder, level + 1);
    if (!result) result = column_primary_key_definition(builder, level + 1);
    if (!result) result = comment_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // AUTO_INCREMENT
  public static boolean column_generated_as_identity_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_generated_as_identity_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_AUTO_INCREMENT)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_AUTO_INCREMENT);
    // The node type is given only at exit, so the identity node is created only when
    // AUTO_INCREMENT was actually consumed.
    exit_section_(builder, marker, MYSQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, result);
    return result;
  }

  // !(CONSTRAINT|KEY|INDEX) constraint_name_condition
  static boolean column_name_condition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_name_condition")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = column_name_condition_0(builder, level + 1);
    result = result && constraint_name_condition(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !(CONSTRAINT|KEY|INDEX)
  private static boolean column_name_condition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_name_condition_0")) return false;
    boolean result;
    // _NOT_ makes this a negative lookahead. It consumes no tokens whether it succeeds or fails,
    // and it only rejects CONSTRAINT, KEY or INDEX as a column name start.
    Marker marker = enter_section_(builder, level, _NOT_);
    result = !column_name_condition_0_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // CONSTRAINT|KEY|INDEX
  private static boolean column_name_condition_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_name_condition_0_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The fast variant is enough here because the consumed tokens are rolled back by the predicate
    // anyway.
    result = consumeTokenFast(builder, MYSQL_CONSTRAINT);
    if (!result) result = consumeTokenFast(builder, MYSQL_KEY);
    if (!result) result = consumeTokenFast(builder, MYSQL_INDEX);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &NOT NOT NULL
  public static boolean column_not_null_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_NOT)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    // Pin 2 applies after both NOT and NULL, so "NOT" followed by anything else fails without
    // leaving a node.
    result = consumeTokens(builder, 2, MYSQL_NOT, MYSQL_NULL);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // &NULL NULL
  public static boolean column_nullable_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_NULL)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    result = consumeToken(builder, MYSQL_NULL);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // column_generated_as_identity_clause | default_clause | column_nullable_constraint_definition | column_not_null_constraint_definition | column_unique_constraint_definition | column_primary_key_definition | column_check_constraint_definition | comment_clause | collate_clause | column_format_clause | column_foreign_key_definition | extra_timestamp_option | storage_option
  static boolean column_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_option")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = column_generated_as_identity_clause(builder, level + 1);
    if (!result) result = default_clause(builder, level + 1);
    if (!result) result = column_nullable_constraint_definition(builder, level + 1);
    if (!result) result = column_not_null_constraint_definition(builder, level + 1);
    if (!result) result = column_unique_constraint_definition(builder, level + 1);
    if (!result) result = column_primary_key_definition(builder, level + 1);
    if (!result) result = column_check_constraint_definition(builder, level + 1);
    if (!result) result = comment_clause(builder, level + 1);
    if (!result) result = collate_clause(builder, level + 1);
    if (!result) result = column_format_clause(builder, level + 1);
    if (!result) result = column_foreign_key_definition(builder, level + 1);
    if (!result) result = extra_timestamp_option(builder, level + 1);
    if (!result) result = storage_option(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // PRIMARY KEY | KEY
  public static boolean column_primary_key_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_primary_key_definition")) return false;
    if (!nextTokenIs(builder, "<constraint>", MYSQL_KEY, MYSQL_PRIMARY)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    // PRIMARY KEY is tried first. The bare KEY branch also covers input where PRIMARY is not
    // present, and both forms produce the same node type.
    result = parseTokens(builder, 0, MYSQL_PRIMARY, MYSQL_KEY);
    if (!result) result = consumeToken(builder, MYSQL_KEY);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // UNIQUE column_unique_constraint_definition_1
  public static boolean column_unique_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_UNIQUE)) return false;
    boolean result;
    // A column-level UNIQUE produces an index-definition node, the same type used for table-level
    // indexes, not a dedicated column constraint type.
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_INDEX_DEFINITION, "<constraint>");
    result = consumeToken(builder, MYSQL_UNIQUE);
    result = result && column_unique_constraint_definition_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

}
