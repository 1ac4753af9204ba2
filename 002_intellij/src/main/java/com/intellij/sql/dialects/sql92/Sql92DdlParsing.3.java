package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Rule methods that parse SQL-92 data definition statements such as CREATE statements,
 * DEFAULT clauses and cursor declarations.
 */
public class Sql92DdlParsing {
  /**
   * Accepts the pad attribute as either NO PAD or PAD SPACE. A lone PAD fails unless followed by
   * SPACE.
   */
  private static boolean create_collation_statement_7_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_collation_statement_7_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseTokens(b, 0, Sql92Types.SQL92_NO, Sql92Types.SQL92_PAD);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Sql92Types.SQL92_PAD, Sql92Types.SQL92_SPACE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    <create domain statement> ::= CREATE DOMAIN <domain name> [ AS ] <type> <domain option>*
  */
  public static boolean create_domain_statement(PsiBuilder b, int l) {
    // Every rule first checks the nesting level l, and each call passes l + 1 to the rules it
    // invokes. Deeply nested input fails here instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_domain_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CREATE)) return false;
    boolean r, p;
    // Pinned after the domain name (pin = 3). From then on the rule reports true even if later
    // parts fail, so create_statement does not go on to try the remaining CREATE alternatives.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Sql92Types.SQL92_CREATE_DOMAIN_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CREATE, Sql92Types.SQL92_DOMAIN);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    p = r; // pin = 3
    // Only this first part after the pin is gated on r. Each later step uses "p && ... && r" so it
    // is still attempted after an earlier part failed, and every missing part gets its own error.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_domain_statement_3(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    // The domain option loop always succeeds, so it is not wrapped in report_error_.
    r = p && create_domain_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

	/**
	 * AS is optional, so the result of consumeToken is ignored.
	 */
	private static boolean create_domain_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_domain_statement_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_AS);
    return true;
  }

  private static boolean create_domain_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_domain_statement_5")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!domain_option(b, l + 1)) break;
      // Stops when an iteration consumed no tokens, so an option rule that succeeds on empty input
      // cannot loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_domain_statement_5", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /*
    <create module statement> ::= <module name clause> <language clause> <module authorization clause> <temporary table definition>* <module contents>*
  */
  public static boolean create_module_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_module_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_MODULE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = module_name_clause(b, l + 1);
    r = r && language_clause(b, l + 1);
    r = r && module_authorization_clause(b, l + 1);
    r = r && create_module_statement_3(b, l + 1);
    r = r && create_module_statement_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, Sql92Types.SQL92_CREATE_MODULE_STATEMENT, r);
    return r;
  }

  private static boolean create_module_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_module_statement_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!temporary_table_definition(b, l + 1)) break;
      // Ends the loop if a temporary table definition matched without consuming input.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_module_statement_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean create_module_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_module_statement_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!module_contents(b, l + 1)) break;
      // Ends the loop if module contents matched without consuming input.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_module_statement_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /*
    <create schema statement> ::= CREATE SCHEMA <schema name clause> [ DEFAULT <character set clause> ] <schema element>*
  */
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CREATE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CREATE, Sql92Types.SQL92_SCHEMA);
    r = r && schema_name_clause(b, l + 1);
    r = r && create_schema_statement_3(b, l + 1);
    r = r && create_schema_statement_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, Sql92Types.SQL92_CREATE_SCHEMA_STATEMENT, r);
    return r;
  }

  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_3")) return false;
    // DEFAULT must be followed by a character set clause. A lone DEFAULT fails this section, and
    // the schema statement continues without it.
    create_schema_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean create_schema_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DEFAULT);
    r = r && character_set_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!schema_element(b, l + 1)) break;
      // Ends the loop if a schema element matched without consuming input.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /*
    <create statement> ::= <create schema statement> | <create table statement> | <create view statement> | <create domain statement> | <create character set statement> | <create collation statement> | <create transaction statement> | <create assertion statement> | <create module statement>
  */
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    // Every alternative below starts with CREATE except create_module_statement, which starts with
    // MODULE. Both tokens must be accepted here, or module statements are never reached.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<create statement>", Sql92Types.SQL92_CREATE, Sql92Types.SQL92_MODULE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, Sql92Types.SQL92_CREATE_STATEMENT, "<create statement>");
    // Each alternative is tried from the same CREATE token and must leave the builder unchanged
    // when it fails. A pinned alternative returns true once it passes its pin. Order therefore
    // matters only before a pin point, and after it the matched alternative keeps any errors.
    r = create_schema_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_domain_statement(b, l + 1);
    if (!r) r = create_character_set_statement(b, l + 1);
    if (!r) r = create_collation_statement(b, l + 1);
    if (!r) r = create_transaction_statement(b, l + 1);
    if (!r) r = create_assertion_statement(b, l + 1);
    if (!r) r = create_module_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
    <create table statement> ::= CREATE [ <table scope> ] TABLE <table name> <table element list> [ <on commit definition> ]
  */
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Sql92Types.SQL92_CREATE_TABLE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CREATE);
    r = r && create_table_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_TABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Pinned only after CREATE [GLOBAL|LOCAL TEMPORARY] TABLE and the table name. A bare CREATE
    // that fails earlier falls through to the next create alternative.
    p = r; // pin = 4
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element_list(b, l + 1));
    r = p && create_table_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

	private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_1")) return false;
    create_table_statement_1_0(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both the scope word and TEMPORARY are needed. If TEMPORARY is missing, this section fails
    // and the optional wrapper still returns true, so TABLE is expected right after CREATE.
    r = global_local(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_TEMPORARY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_table_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_5")) return false;
    create_table_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_5_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_ON, Sql92Types.SQL92_COMMIT);
    r = r && create_table_statement_5_0_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_ROWS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

	private static boolean create_table_statement_5_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_5_0_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_PRESERVE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    <create transaction statement> ::= CREATE TRANSLATION <translation name> FOR <source character set> TO <target character set> FROM <translation specification>
  */
  public static boolean create_transaction_statement(PsiBuilder b, int l) {
    // Parses CREATE TRANSLATION, not a transaction statement. The element type keeps the name used
    // here.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_transaction_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Sql92Types.SQL92_CREATE_TRANSACTION_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CREATE, Sql92Types.SQL92_TRANSLATION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE);
    // Pinned after the translation name. FOR, the source charset, TO, the target charset and FROM
    // are each reported separately if missing.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_FOR));
    // The source and target charsets are both parsed as SQL_CHARSET_REFERENCE. Their position
    // relative to TO tells them apart.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_TO)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_FROM)) && r;
    r = p && translation_specification(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
    <create view statement> ::= CREATE VIEW <view name> [ <view column list> ] <view query clause> [ WITH [ CASCADED | LOCAL ] CHECK OPTION ]
  */
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Sql92Types.SQL92_CREATE_VIEW_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CREATE, Sql92Types.SQL92_VIEW);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    // Pinned after the view name. A missing query clause becomes an error inside this view element
    // instead of a failure of the whole rule.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, create_view_statement_3(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, view_query_clause(b, l + 1)) && r;
    r = p && create_view_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The column list is optional. Its result is ignored so that its absence never fails the view.
   */
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_3")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

	private static boolean create_view_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_5")) return false;
    create_view_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_5_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_WITH);
    // CASCADED or LOCAL may be omitted, which leaves WITH CHECK OPTION.
    r = r && create_view_statement_5_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CHECK, Sql92Types.SQL92_OPTION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_view_statement_5_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_5_0_1")) return false;
    create_view_statement_5_0_1_0(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_5_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_5_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_CASCADED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_LOCAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    <cursor definition> ::= DECLARE <cursor name> [ INSENSITIVE ] [ SCROLL ] CURSOR FOR ( <cursor specification> | <translation name> )
  */
  public static boolean cursor_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition")) return false;
    // Not pinned. Any failed part rolls back the whole DECLARE and the rule returns false, with no
    // partial cursor element.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_DECLARE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DECLARE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    r = r && cursor_definition_2(b, l + 1);
    r = r && cursor_definition_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Sql92Types.SQL92_CURSOR, Sql92Types.SQL92_FOR);
    r = r && cursor_definition_6(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, Sql92Types.SQL92_CURSOR_DEFINITION, r);
    return r;
  }

	/**
	 * INSENSITIVE and SCROLL are independent optional words. Both, either or neither may appear,
	 * but only in this order.
	 */
	private static boolean cursor_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_INSENSITIVE);
    return true;
  }

  private static boolean cursor_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_SCROLL);
    return true;
  }

  private static boolean cursor_definition_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_definition_6")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A full cursor specification is tried before a bare translation name. This order lets a query
    // be recognised before the fallback reference is used.
    r = cursor_specification(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRANSLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <query expression> <inner table op tail>
  static boolean cursor_specification(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "cursor_specification")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = Sql92DmlParsing.query_expression(b, l + 1);
    r = r && Sql92DmlParsing.inner_table_op_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    <ddl statement> ::= <create statement> | <drop statement> | <alter statement> | <grant statement> | <revoke statement>
  */
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // There is no quick first-token check here, because the alternatives begin with different
    // keywords. The label "<ddl statement>" names what was expected when none of them match.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, Sql92Types.SQL92_DDL_STATEMENT, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
    <default clause> ::= DEFAULT <value expression>
  */
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Sql92Types.SQL92_DEFAULT)) return false;
    boolean r, p;
    // Builds a SQL92_DEFAULT_CONSTRAINT_DEFINITION element, not a dedicated default-clause type.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Sql92Types.SQL92_DEFAULT_CONSTRAINT_DEFINITION, null);
    r = SqlGeneratedParserUtil.consumeToken(b, Sql92Types.SQL92_DEFAULT);
    // Pinned on DEFAULT alone. A DEFAULT with no valid expression still yields this element and
    // returns true, with the error reported inside it.
    p = r; // pin = 1
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
