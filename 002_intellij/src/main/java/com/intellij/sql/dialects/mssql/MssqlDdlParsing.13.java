package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MssqlDdlParsing {
  public static boolean alter_workload_group_statement(PsiBuilder b, int l) {
    // Each nested call passes l + 1. The guard stops parsing once the depth limit is exceeded.
    if (!recursion_guard_(b, l, "alter_workload_group_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_WORKLOAD_GROUP_STATEMENT, null);
    // Pin 2: once ALTER WORKLOAD match, the statement is committed. A missing GROUP is reported as
    // an error and the rule does not backtrack.
    r = consumeTokens(b, 2, MSSQL_ALTER, MSSQL_WORKLOAD, MSSQL_GROUP);
    p = r;
    r = r && report_error_(b, alter_workload_group_statement_3(b, l + 1));
    // This call runs whenever the header matched, even if the target before it failed, so options
    // are still parsed after an error. Keeping "&& r" last keeps the call from being skipped.
    r = p && report_error_(b, alter_workload_group_statement_4(b, l + 1)) && r;
    r = p && alter_workload_group_statement_5(b, l + 1) && r;
    // With p set, a failed tail keeps its tokens and error marks inside this node instead of
    // rolling back, and "r || p" returns true.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'DEFAULT' | workload_group_reference
  private static boolean alter_workload_group_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_workload_group_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_DEFAULT);
    // DEFAULT is checked as a keyword before the reference parser gets the token.
    if (!r) r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_WORKLOAD_GROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // workload_with_options_clause?
  private static boolean alter_workload_group_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_workload_group_statement_4")) return false;
    // The clause is optional. Its result is ignored, and this step always succeeds.
    workload_with_options_clause(b, l + 1);
    return true;
  }

  // using_resource_pool_clause?
  private static boolean alter_workload_group_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_workload_group_statement_5")) return false;
    // Optional like the clause above; an absent USING part leaves r unchanged.
    using_resource_pool_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER XML SCHEMA COLLECTION xml_schema_collection_reference ADD string (parsed as injected XML)
  public static boolean alter_xml_schema_collection_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xml_schema_collection_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_XML_SCHEMA_COLLECTION_STATEMENT, null);
    // Pin 2: ALTER XML commits this statement, and later missing words become errors, not a
    // fallback.
    r = consumeTokens(b, 2, MSSQL_ALTER, MSSQL_XML, MSSQL_SCHEMA, MSSQL_COLLECTION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_XML_SCHEMA_COLLECTION_REFERENCE));
    r = p && report_error_(b, consumeToken(b, MSSQL_ADD)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // XML handling is the last step and runs only when the header pinned. If it fails, r is false,
    // but the statement node is still kept.
    r = p && injectXml(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'PASSWORD' '=' string_literal
  //                                  | 'DEFAULT_SCHEMA' '=' schema_reference
  //                                  | set_name_clause
  static boolean application_role_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "application_role_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that matches wins. Each failed one is rolled back by its own marker
    // before the next is tried.
    r = application_role_option_0(b, l + 1);
    if (!r) r = application_role_option_1(b, l + 1);
    if (!r) r = set_name_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'PASSWORD' '=' string_literal
  private static boolean application_role_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "application_role_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no commit point. "PASSWORD" without "=" and a string rolls back, so the next
    // alternatives still see the tokens.
    r = consumeTokens(b, 0, MSSQL_PASSWORD, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DEFAULT_SCHEMA' '=' schema_reference
  private static boolean application_role_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "application_role_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_DEFAULT_SCHEMA, MSSQL_OP_EQ);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'WITH' comma_list<application_role_option>
  static boolean application_role_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "application_role_with_options_clause")) return false;
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    // Pinned on WITH. An empty or bad option list is reported, but the clause is kept.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, MssqlDdlParsing.application_role_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Wraps application_role_option so comma_list can call it once per element. Depth grows by one
  // more level per element call.
  static final GeneratedParserUtilBase.Parser application_role_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDdlParsing.application_role_option(b, l + 1);
    }
  };

  /* ********************************************************** */
  // 'AS' any_query_expression
  public static boolean as_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_query_clause")) return false;
    if (!nextTokenIs(b, MSSQL_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, MSSQL_AS);
    p = r;
    // The pin is on AS. A missing or broken query after AS is reported inside this clause node.
    r = r && MssqlDmlParsing.any_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // assembly_file_source_definition | value_expression
  static boolean assembly_file_source(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assembly_file_source")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The definition is tried first because it also starts with value_expression. In the other
    // order, "x AS f" would stop after x and AS would never be read.
    r = assembly_file_source_definition(b, l + 1);
    if (!r) r = MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression AS logical_file_reference
  public static boolean assembly_file_source_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assembly_file_source_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ASSEMBLY_FILE_SOURCE_DEFINITION, "<assembly file source definition>");
    r = MssqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, MSSQL_AS);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_LOGICAL_FILE_REFERENCE);
    // The pin is false, so a definition that fails at AS rolls back fully and the plain
    // value_expression alternative can take over.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (WITH (CHECK | NOCHECK))? ADD comma_list<table_element>
  static boolean at_add_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_add_instruction")) return false;
    // Fast rejection: only ADD or WITH can start this rule, since the WITH prefix is optional.
    if (!nextTokenIs(b, "", MSSQL_ADD, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = at_add_instruction_0(b, l + 1);
    r = r && consumeToken(b, MSSQL_ADD);
    // The pin is set after ADD, not after WITH. "WITH CHECK" without ADD still rolls back and lets
    // other instructions try.
    p = r;
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, table_element_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH (CHECK | NOCHECK))?
  private static boolean at_add_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_add_instruction_0")) return false;
    at_add_instruction_0_0(b, l + 1);
    return true;
  }

  // WITH (CHECK | NOCHECK)
  private static boolean at_add_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_add_instruction_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_WITH);
    r = r && at_add_instruction_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHECK | NOCHECK
  private static boolean at_add_instruction_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_add_instruction_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CHECK);
    if (!r) r = consumeToken(b, MSSQL_NOCHECK);
    exit_section_(b, m, null, r);
    return r;
  }

  // Element parser used by comma_list in the ADD instruction. Each table element is parsed one
  // level deeper.
  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDdlParsing.table_element(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ALTER COLUMN column_short_reference (add_drop ... | type_element ...) (WITH LEFT_PAREN ONLINE OP_EQ on_off RIGHT_PAREN)?
  static boolean at_alter_column_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2: ALTER COLUMN commits the instruction. What follows is checked with error reporting.
    r = consumeTokens(b, 2, MSSQL_ALTER, MSSQL_COLUMN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && report_error_(b, at_alter_column_instruction_3(b, l + 1)) && r;
    r = p && at_alter_column_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // add_drop (...) | type_element collate_clause? (NULL | NOT NULL)? SPARSE?
  private static boolean at_alter_column_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // add_drop is pinned in its own rule, so once ADD or DROP matches, this returns true and the
    // type_element branch is never tried.
    r = at_alter_column_instruction_3_0(b, l + 1);
    if (!r) r = at_alter_column_instruction_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // add_drop (ROWGUIDCOL | PERSISTED | NOT FOR REPLICATION | SPARSE | HIDDEN | MASKED (WITH LEFT_PAREN FUNCTION OP_EQ string RIGHT_PAREN)?)
  private static boolean at_alter_column_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = add_drop(b, l + 1);
    p = r;
    r = r && at_alter_column_instruction_3_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROWGUIDCOL | PERSISTED | NOT FOR REPLICATION | SPARSE | HIDDEN | MASKED (WITH LEFT_PAREN FUNCTION OP_EQ string RIGHT_PAREN)?
  private static boolean at_alter_column_instruction_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ROWGUIDCOL);
    if (!r) r = consumeToken(b, MSSQL_PERSISTED);
    if (!r) r = parseTokens(b, 3, MSSQL_NOT, MSSQL_FOR, MSSQL_REPLICATION);
    if (!r) r = consumeToken(b, MSSQL_SPARSE);
    if (!r) r = consumeToken(b, MSSQL_HIDDEN);
    if (!r) r = at_alter_column_instruction_3_0_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MASKED (WITH LEFT_PAREN FUNCTION OP_EQ string RIGHT_PAREN)?
  private static boolean at_alter_column_instruction_3_0_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_3_0_1_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // MASKED alone is enough; the WITH part that follows is optional and always succeeds.
    r = consumeToken(b, MSSQL_MASKED);
    p = r;
    r = r && at_alter_column_instruction_3_0_1_5_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH LEFT_PAREN FUNCTION OP_EQ string RIGHT_PAREN)?
  private static boolean at_alter_column_instruction_3_0_1_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_3_0_1_5_1")) return false;
    at_alter_column_instruction_3_0_1_5_1_0(b, l + 1);
    return true;
  }

  // WITH LEFT_PAREN FUNCTION OP_EQ string RIGHT_PAREN
  private static boolean at_alter_column_instruction_3_0_1_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_3_0_1_5_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 4: after "WITH ( FUNCTION =", a missing string or closing parenthesis is reported rather
    // than undoing the whole WITH.
    r = consumeTokens(b, 4, MSSQL_WITH, MSSQL_LEFT_PAREN, MSSQL_FUNCTION, MSSQL_OP_EQ);
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element collate_clause? (NULL | NOT NULL)? SPARSE?
  private static boolean at_alter_column_instruction_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_3_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element(b, l + 1);
    p = r;
    r = r && report_error_(b, at_alter_column_instruction_3_1_1(b, l + 1));
    r = p && report_error_(b, at_alter_column_instruction_3_1_2(b, l + 1)) && r;
    r = p && at_alter_column_instruction_3_1_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // collate_clause?
  private static boolean at_alter_column_instruction_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_3_1_1")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // (NULL | NOT NULL)?
  private static boolean at_alter_column_instruction_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_3_1_2")) return false;
    at_alter_column_instruction_3_1_2_0(b, l + 1);
    return true;
  }

  // NULL | NOT NULL
  private static boolean at_alter_column_instruction_3_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_3_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NULL);
    // Tried only after plain NULL fails, so a lone NOT here must be followed by NULL.
    if (!r) r = parseTokens(b, 2, MSSQL_NOT, MSSQL_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // SPARSE?
  private static boolean at_alter_column_instruction_3_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_3_1_3")) return false;
    // Optional keyword; absence is not an error.
    consumeToken(b, MSSQL_SPARSE);
    return true;
  }

  // (WITH LEFT_PAREN ONLINE OP_EQ on_off RIGHT_PAREN)?
  private static boolean at_alter_column_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_4")) return false;
    at_alter_column_instruction_4_0(b, l + 1);
    return true;
  }

  // WITH LEFT_PAREN ONLINE OP_EQ on_off RIGHT_PAREN
  private static boolean at_alter_column_instruction_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "at_alter_column_instruction_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 4: after "WITH ( ONLINE =", a bad on_off value or a missing ")" is reported inside this
    // clause.
    r = consumeTokens(b, 4, MSSQL_WITH, MSSQL_LEFT_PAREN, MSSQL_ONLINE, MSSQL_OP_EQ);
    p = r;
    r = r && report_error_(b, on_off(b, l + 1));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // two leading parts, CONSTRAINT, then the remaining part
  static boolean at_check_constraint_instruction(PsiBuilder b, int l) {
    // There is no first-token check here. Every call runs the two leading parts, and nothing is
    // committed until CONSTRAINT is consumed.
    if (!recursion_guard_(b, l, "at_check_constraint_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = at_check_constraint_instruction_0(b, l + 1);
    r = r && at_check_constraint_instruction_1(b, l + 1);
    r = r && consumeToken(b, MSSQL_CONSTRAINT);
    // The pin is at CONSTRAINT, so failing the leading parts rolls back. Only the remaining part
    // reports errors.
    p = r;
    r = r && at_check_constraint_instruction_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
