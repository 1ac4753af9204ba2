package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  /**
   * Adapter so p_list can call filter_value for each list item; like any nested rule call it
   * raises the level by one.
   */
  static final Parser filter_value_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return filter_value(b, l + 1);
    }
  };

  // OR constraint_trigger_event
  private static boolean create_constraint_trigger_statement_6_0(PsiBuilder b, int l) {
    // The guard fails the rule once the nesting level grows too deep, so pathological input ends
    // in a parse failure instead of unbounded recursion.
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_OR);
    r = r && constraint_trigger_event(b, l + 1);
    // On failure the section is rolled back to its marker, so an OR with no event after it leaves
    // no tokens consumed.
    exit_section_(b, m, null, r);
    return r;
  }

  // [FROM table_reference]
  private static boolean create_constraint_trigger_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement_8")) return false;
    // The result is ignored on purpose: a missing FROM clause is not an error, so this always
    // returns true.
    create_constraint_trigger_statement_8_0(b, l + 1);
    return true;
  }

  // FROM table_reference
  private static boolean create_constraint_trigger_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FROM);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [trigger_when_clause]
  private static boolean create_constraint_trigger_statement_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement_13")) return false;
    trigger_when_clause(b, l + 1);
    return true;
  }

  public static boolean create_conversion_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_conversion_statement")) return false;
    // Checking the first token before opening a marker makes non-CREATE input fail cheaply and
    // leaves it for other statement rules.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_CONVERSION_STATEMENT, null);
    boolean r, p;
    r = create_conversion_statement_0(b, l + 1);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE);
    // The rule is pinned from here: once the CREATE header and conversion name matched, it commits
    // to this statement type even if the rest is broken.
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_FOR));
    // In the form "p && X && r", X still runs after an earlier failure as long as the rule is
    // pinned, so parsing continues past an error. r only records whether every part matched.
    r = p && report_error_(b, encoding(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_TO)) && r;
    r = p && report_error_(b, encoding(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_FROM)) && r;
    // The last element is not wrapped in report_error_; exit_section_ reports a failure there
    // using r and p.
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned rule returns true even when later parts failed, so the caller keeps the partial
    // statement and its errors stay inside this node.
    return r || p;
  }

  // CREATE DEFAULT CONVERSION
  // | CREATE CONVERSION
  private static boolean create_conversion_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_conversion_statement_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The DEFAULT form and the plain form are separate alternatives; a failed attempt leaves
    // nothing consumed, so the second starts from the same CREATE.
    r = parseTokens(b, 0, PG_CREATE, PG_DEFAULT, PG_CONVERSION);
    if (!r) r = parseTokens(b, 0, PG_CREATE, PG_CONVERSION);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_DATABASE_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_DATABASE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    p = r;
    // The options clause is optional and always returns true, so r stays true whenever the pin was
    // reached.
    r = r && create_database_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [database_with_options_clause]
  private static boolean create_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_3")) return false;
    database_with_options_clause(b, l + 1);
    return true;
  }

  public static boolean create_domain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_DOMAIN_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_DOMAIN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    p = r;
    // The optional AS always succeeds, so r here only reflects the earlier parts.
    r = r && report_error_(b, create_domain_statement_3(b, l + 1));
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && create_domain_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [AS]
  private static boolean create_domain_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_3")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // (domain_constraint)*
  private static boolean create_domain_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!domain_constraint(b, l + 1)) break;
      // Stops the loop if domain_constraint succeeded without consuming anything, which would
      // otherwise repeat forever on the same position.
      if (!empty_element_parsed_guard_(b, "create_domain_statement_5", c)) break;
    }
    return true;
  }

  public static boolean create_event_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_trigger_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    // Event triggers produce a PG_CREATE_TRIGGER_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TRIGGER_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_EVENT, PG_TRIGGER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_ON));
    r = p && report_error_(b, event_trigger_event(b, l + 1)) && r;
    r = p && report_error_(b, create_event_trigger_statement_6(b, l + 1)) && r;
    r = p && execute_procedure(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [WHEN filter_variable IN <<p_list filter_value>>]
  private static boolean create_event_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_trigger_statement_6")) return false;
    create_event_trigger_statement_6_0(b, l + 1);
    return true;
  }

  // WHEN filter_variable IN <<p_list filter_value>>
  private static boolean create_event_trigger_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_trigger_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_WHEN);
    r = r && filter_variable(b, l + 1);
    r = r && consumeToken(b, PG_IN);
    // Every element of the parenthesised list is parsed through filter_value_parser_.
    r = r && PgGeneratedParser.p_list(b, l + 1, filter_value_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_extension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_EXTENSION_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, PG_CREATE, PG_EXTENSION);
    // IF NOT EXISTS and the extension name come before the pin, so CREATE EXTENSION without a name
    // fails the whole rule and returns false.
    r = r && create_extension_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
    p = r;
    r = r && report_error_(b, create_extension_statement_4(b, l + 1));
    r = p && report_error_(b, create_extension_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_extension_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_extension_statement_7(b, l + 1)) && r;
    // The trailing optional CASCADE always returns true, so the outcome depends on the earlier
    // clauses.
    r = p && create_extension_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_extension_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // [ WITH ]
  private static boolean create_extension_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_4")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // [ SCHEMA schema_name ]
  private static boolean create_extension_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_5")) return false;
    create_extension_statement_5_0(b, l + 1);
    return true;
  }

  // SCHEMA schema_name
  private static boolean create_extension_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_SCHEMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ VERSION version ]
  private static boolean create_extension_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_6")) return false;
    create_extension_statement_6_0(b, l + 1);
    return true;
  }

  // VERSION version
  private static boolean create_extension_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_VERSION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ FROM old_version ]
  private static boolean create_extension_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_7")) return false;
    create_extension_statement_7_0(b, l + 1);
    return true;
  }

  // FROM old_version
  private static boolean create_extension_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FROM);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ CASCADE ]
  private static boolean create_extension_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_extension_statement_8")) return false;
    consumeToken(b, PG_CASCADE);
    return true;
  }

  public static boolean create_external_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_SCHEMA_STATEMENT, null);
    boolean r, p;
    // Here the pin comes right after the three keywords, before IF NOT EXISTS and the schema name,
    // so a missing name is reported as an error inside the schema node instead of failing the
    // rule.
    r = consumeTokens(b, 3, PG_CREATE, PG_EXTERNAL, PG_SCHEMA);
    p = r;
    r = r && report_error_(b, create_external_schema_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) && r;
    // The tail fails at once unless it starts with FROM, which then shows as an error in this
    // pinned statement.
    r = p && create_external_schema_statement_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_external_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_3")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FROM [DATA CATALOG | HIVE METASTORE] DATABASE string [REGION string] [URI string [PORT number]]
  // IAM_ROLE string ...
  static boolean create_external_schema_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail")) return false;
    if (!nextTokenIs(b, PG_FROM)) return false;
    boolean r;
    // This section has no element type of its own; its tokens and errors belong to the enclosing
    // schema statement node.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FROM);
    // Pinned on FROM: every later part is attempted and reported separately, so one missing piece
    // does not hide errors further on.
    boolean p = r;
    r = r && report_error_(b, create_external_schema_statement_tail_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_DATABASE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, create_external_schema_statement_tail_4(b, l + 1)) && r;
    r = p && report_error_(b, create_external_schema_statement_tail_5(b, l + 1)) && r;
    // IAM_ROLE is required and comes after the optional REGION and URI parts, so those must be
    // tried first.
    r = p && report_error_(b, consumeToken(b, PG_IAM_ROLE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && create_external_schema_statement_tail_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [DATA CATALOG | HIVE METASTORE]
  private static boolean create_external_schema_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_1")) return false;
    create_external_schema_statement_tail_1_0(b, l + 1);
    return true;
  }

  // DATA CATALOG
  // | HIVE METASTORE
  private static boolean create_external_schema_statement_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Each pair is tried in turn; a failed one leaves no tokens consumed, so the HIVE METASTORE
    // attempt starts from the same position.
    r = parseTokens(b, 1, PG_DATA, PG_CATALOG);
    if (!r) r = parseTokens(b, 1, PG_HIVE, PG_METASTORE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ REGION region ]
  private static boolean create_external_schema_statement_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_4")) return false;
    create_external_schema_statement_tail_4_0(b, l + 1);
    return true;
  }

  // REGION region
  private static boolean create_external_schema_statement_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_REGION);
    // Pinned on REGION: a keyword without its string is reported as an error but still counts as
    // matched, so the optional wrapper and the tail keep going.
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ URI uri [PORT port_number] ]
  private static boolean create_external_schema_statement_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_5")) return false;
    create_external_schema_statement_tail_5_0(b, l + 1);
    return true;
  }

  // URI uri [PORT port_number]
  private static boolean create_external_schema_statement_tail_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_5_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_URI);
    // Pinned on URI, same as REGION. A missing string is reported, and PORT is still tried after
    // it.
    p = r;
    r = r && report_error_(b, parseString(b, l + 1));
    // PORT is accepted only inside a URI clause. Its own pin makes a PORT without a number an
    // error rather than a mismatch.
    r = p && create_external_schema_statement_tail_5_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [PORT port_number]
  private static boolean create_external_schema_statement_tail_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_5_0_2")) return false;
    create_external_schema_statement_tail_5_0_2_0(b, l + 1);
    return true;
  }

  // PORT port_number
  private static boolean create_external_schema_statement_tail_5_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_external_schema_statement_tail_5_0_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_PORT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
