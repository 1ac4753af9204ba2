package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Grammar rules for PostgreSQL DDL statements: aggregates, casts, collations, constraints and constraint triggers.
 */
public class PgDdlParsing {
  /**
   * Adapter so comma_list can call aggregate_option. It raises the nesting level by one, like a
   * direct call would.
   */
  final static Parser aggregate_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return aggregate_option(b, l + 1);
    }
  };
  /**
   * Adapters for the two characteristic sub-clauses passed to opt_any.
   */
  final static Parser constraint_characteristic_clause_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_characteristic_clause_0_0(b, l + 1);
    }
  };
  final static Parser constraint_characteristic_clause_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_characteristic_clause_0_1(b, l + 1);
    }
  };

  /* ********************************************************** */
  // [constraint_name] UNIQUE [constraint_characteristic_clause]
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    // Every rule starts with this depth check and fails if nesting is too deep. The level grows by
    // one per call.
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    // Quick first-token check: the rule can start only with CONSTRAINT (a named constraint) or
    // UNIQUE.
    if (!nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_UNIQUE)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = column_unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, PG_UNIQUE);
    // Pinned after UNIQUE. The optional characteristic clause that follows always reports success,
    // so the result is decided by the name and UNIQUE.
    p = r;
    r = r && column_unique_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [constraint_name]
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    // Optional part. The result is ignored, so this step always succeeds, even when nothing is
    // consumed.
    constraint_name(b, l + 1);
    return true;
  }

  // [constraint_characteristic_clause]
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CONNECTION LIMIT ( number | <<isRedshift>> UNLIMITED )
  static boolean connection_limit_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_limit_option")) return false;
    if (!nextTokenIs(b, PG_CONNECTION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_CONNECTION, PG_LIMIT);
    r = r && connection_limit_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | <<isRedshift>> UNLIMITED
  private static boolean connection_limit_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_limit_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    // A number is tried first. UNLIMITED is accepted only when the isRedshift check passes;
    // otherwise the option fails and the section rolls back.
    if (!r) r = connection_limit_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<isRedshift>> UNLIMITED
  private static boolean connection_limit_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "connection_limit_option_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Dialect gate. It consumes no token, so UNLIMITED is never matched for plain PostgreSQL.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && consumeToken(b, PG_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<opt_any constraint_check_time ([NOT] DEFERRABLE)>>
  public static boolean constraint_characteristic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_CONSTRAINT_CHARACTERISTIC_CLAUSE, "<constraint characteristic clause>");
    // The two sub-clauses are handed to opt_any as Parser objects, so this rule's result is
    // whatever opt_any returns for them.
    r = PgGeneratedParser.opt_any(b, l + 1, constraint_characteristic_clause_0_0_parser_, constraint_characteristic_clause_0_1_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_check_time
  private static boolean constraint_characteristic_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constraint_check_time(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT] DEFERRABLE
  private static boolean constraint_characteristic_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = constraint_characteristic_clause_0_1_0(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NOT]
  private static boolean constraint_characteristic_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_characteristic_clause_0_1_0")) return false;
    // NOT is optional; a lone DEFERRABLE is accepted.
    consumeToken(b, PG_NOT);
    return true;
  }

  /* ********************************************************** */
  // INITIALLY ( DEFERRED | IMMEDIATE )
  static boolean constraint_check_time(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_check_time")) return false;
    if (!nextTokenIs(b, PG_INITIALLY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_INITIALLY);
    // Pinned on INITIALLY. A bare INITIALLY without DEFERRED or IMMEDIATE still counts as a match,
    // with an error reported.
    p = r;
    r = r && constraint_check_time_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFERRED | IMMEDIATE
  private static boolean constraint_check_time_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_check_time_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DEFERRED);
    if (!r) r = consumeToken(b, PG_IMMEDIATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONSTRAINT constraint_name_condition <<parseReference SQL_CONSTRAINT_REFERENCE>>
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    if (!nextTokenIs(b, PG_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_CONSTRAINT);
    p = r;
    r = r && constraint_name_condition(b, l + 1);
    // Only reached when the next token is not one of the constraint keywords. Since CONSTRAINT is
    // already pinned, a missing name still returns true, with an error.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !('CHECK' | 'EXCLUDE' | 'FOREIGN' | 'NOT' | 'NULL' | 'PRIMARY' | 'REFERENCES' | 'UNIQUE')
  static boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // Negative lookahead. The _NOT_ section rolls back whatever the inner rule consumed, so this
    // never moves the builder. It keeps "CONSTRAINT UNIQUE" from taking UNIQUE as the name.
    r = !constraint_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'CHECK' | 'EXCLUDE' | 'FOREIGN' | 'NOT' | 'NULL' | 'PRIMARY' | 'REFERENCES' | 'UNIQUE'
  private static boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, PG_CHECK);
    if (!r) r = consumeTokenFast(b, PG_EXCLUDE);
    if (!r) r = consumeTokenFast(b, PG_FOREIGN);
    if (!r) r = consumeTokenFast(b, PG_NOT);
    if (!r) r = consumeTokenFast(b, PG_NULL);
    if (!r) r = consumeTokenFast(b, PG_PRIMARY);
    if (!r) r = consumeTokenFast(b, PG_REFERENCES);
    if (!r) r = consumeTokenFast(b, PG_UNIQUE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT | UPDATE [ OF <column list> ] | DELETE | TRUNCATE
  static boolean constraint_trigger_event(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_trigger_event")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INSERT);
    // UPDATE, with its optional OF list, is tried between INSERT and DELETE. Each alternative
    // consumes nothing when it fails.
    if (!r) r = constraint_trigger_event_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_DELETE);
    if (!r) r = consumeToken(b, PG_TRUNCATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE [ OF <column list> ]
  private static boolean constraint_trigger_event_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_trigger_event_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_UPDATE);
    r = r && constraint_trigger_event_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ OF <column list> ]
  private static boolean constraint_trigger_event_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_trigger_event_1_1")) return false;
    constraint_trigger_event_1_1_0(b, l + 1);
    return true;
  }

  // OF <column list>
  private static boolean constraint_trigger_event_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_trigger_event_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If OF is present but the column list fails, this section rolls back and only UPDATE is kept.
    // The OF token is left for the caller.
    r = consumeToken(b, PG_OF);
    r = r && PgGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE AGGREGATE <<aggregate_ref>> ( '(' <<basetype_option>> ',' | <<aggregate_prototype>> '(' ) <<comma_list aggregate_option>> ')'
  public static boolean create_aggregate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_AGGREGATE_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_AGGREGATE);
    r = r && PgGeneratedParser.aggregate_ref(b, l + 1);
    // Pinned once CREATE AGGREGATE and the name match, so a later failure still returns true and
    // is reported as an error inside this statement instead of rolling back.
    p = r; // pin processing statements
    r = r && report_error_(b, create_aggregate_statement_3(b, l + 1));
    // Writing the call before "&& r" makes it run even after an earlier part failed, so parsing
    // goes on past the first error.
    r = p && report_error_(b, PgGeneratedParser.comma_list(b, l + 1, aggregate_option_parser_)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' <<basetype_option>> ',' | <<aggregate_prototype>> '('
  private static boolean create_aggregate_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The BASETYPE form is tried first; its section rolls back on failure, so the prototype form
    // starts again from the same '('.
    r = create_aggregate_statement_3_0(b, l + 1);
    if (!r) r = create_aggregate_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( <<basetype_option>> ,
  private static boolean create_aggregate_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && basetype_option(b, l + 1);
    r = r && consumeToken(b, PG_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<aggregate_prototype>> (
  private static boolean create_aggregate_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_aggregate_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = aggregate_prototype(b, l + 1);
    r = r && consumeToken(b, PG_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE CAST ( <<type_element>> AS <<type_element>> ) <<cast_body_clause>> <<as_assignment_or_implicit>>
  public static boolean create_cast_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_cast_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_CAST_STATEMENT, null);
    // CREATE CAST is only recognised when the opening parenthesis follows. The nonzero pin
    // argument makes a partial match here an error rather than a silent mismatch.
    r = consumeTokens(b, 2, PG_CREATE, PG_CAST, PG_LEFT_PAREN);
    p = r; // pin processing statements
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_AS)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_RIGHT_PAREN)) && r;
    r = p && report_error_(b, cast_body_clause(b, l + 1)) && r;
    // Not wrapped in report_error_. Its failure is left to exit_section_ on the pinned section.
    r = p && as_assignment_or_implicit(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE COLLATION <<collation_ref>> ( <<collation_ctor>> | FROM <<collation_ref>> )
  public static boolean create_collation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_collation_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_COLLATION_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_COLLATION);
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    // Pinned after the collation name. Failing both the constructor form and FROM still yields
    // true, with an error inside this statement.
    p = r; // pin processing statements
    r = r && create_collation_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<collation_ctor>> | FROM <<collation_ref>>
  private static boolean create_collation_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_collation_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The constructor form is tried before FROM <collation>; the alternatives do not overlap on
    // their first token.
    r = collation_ctor(b, l + 1);
    if (!r) r = create_collation_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM <<collation_ref>>
  private static boolean create_collation_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_collation_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FROM);
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE CONSTRAINT TRIGGER <<constraint_trigger_reference>> AFTER <<constraint_trigger_event>>
  //                    create_constraint_trigger_statement_6 <<on_table_clause>> create_constraint_trigger_statement_8
  //                    <<constraint_characteristic_clause>> FOR EACH ROW create_constraint_trigger_statement_13
  //                    EXECUTE PROCEDURE <<parseDatabaseFunction>>
  public static boolean create_constraint_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_CONSTRAINT_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_CONSTRAINT, PG_TRIGGER);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_CONSTRAINT_TRIGGER_REFERENCE);
    p = r; // pin processing statements
    // Each remaining part is wrapped in report_error_ and placed before "&& r", so a missing AFTER
    // or event is reported and the later clauses still get parsed.
    r = r && report_error_(b, consumeToken(b, PG_AFTER));
    r = p && report_error_(b, constraint_trigger_event(b, l + 1)) && r;
    r = p && report_error_(b, create_constraint_trigger_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_constraint_trigger_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, constraint_characteristic_clause(b, l + 1)) && r;
    // FOR EACH ROW is one fixed sequence; a partial match fails the whole step.
    r = p && report_error_(b, consumeTokens(b, -1, PG_FOR, PG_EACH, PG_ROW)) && r;
    r = p && report_error_(b, create_constraint_trigger_statement_13(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_EXECUTE, PG_PROCEDURE)) && r;
    // The last part is not wrapped in report_error_. Its failure only sets the result, and
    // exit_section_ handles the error because the rule is pinned.
    r = p && parseDatabaseFunction(b, l + 1, true, true) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_constraint_trigger_statement_6_0*
  private static boolean create_constraint_trigger_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constraint_trigger_statement_6")) return false;
    // Zero or more repetitions. The position check stops the loop when a pass succeeds without
    // consuming any token, which would otherwise repeat forever.
    while (true) {
      int c = current_position_(b);
      if (!create_constraint_trigger_statement_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_constraint_trigger_statement_6", c)) break;
    }
    return true;
  }

}
