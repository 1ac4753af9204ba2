package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  /**
   * These adapters let comma_list and p_list call a rule back. Each passes l + 1 so the depth
   * stays in step with direct calls.
   */
  static final Parser sequence_ref_parser_= new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    }
  };
  static final Parser server_ref_parser_= new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE);
    }
  };
  static final Parser simple_options_clause_1_0_parser_= new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return simple_options_clause_1_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // PG_INCREMENT (PG_BY)? PG_NUMBER
  //                                        | PG_MINVALUE PG_NUMBER
  //                                        | PG_MAXVALUE PG_NUMBER
  //                                        | PG_NO (PG_MAXVALUE | PG_MINVALUE |PG_CYCLE)
  //                                        | PG_CYCLE
  //                                        | PG_START (PG_WITH)? PG_NUMBER
  //                                        | PG_CACHE PG_NUMBER
  //                                        | PG_OWNED PG_BY (PG_NONE | column_ref)
  static boolean sequence_option(PsiBuilder b, int l) {
    // l is the nesting depth. Every nested call passes l + 1 so the recursion guard can stop the
    // parse on input that nests too deeply.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option")) return false;
    // Each alternative runs in its own section. A failed alternative rolls back the tokens it
    // consumed, so the next one starts at the same position. Every alternative begins with a
    // different keyword, so their order does not change the result.
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = sequence_option_2(b, l + 1);
    if (!r) r = sequence_option_3(b, l + 1);
    // A bare CYCLE needs no section of its own because it is a single token.
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_CYCLE);
    if (!r) r = sequence_option_5(b, l + 1);
    if (!r) r = sequence_option_6(b, l + 1);
    if (!r) r = sequence_option_7(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_INCREMENT (PG_BY)? PG_NUMBER
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_INCREMENT);
    r = r && sequence_option_0_1(b, l + 1);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (PG_BY)?
  private static boolean sequence_option_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_0_1")) return false;
    // Optional keyword: the result of consumeToken is ignored, so INCREMENT 5 and INCREMENT BY 5
    // both parse.
    PgGeneratedParserUtil.consumeToken(b, PG_BY);
    return true;
  }

  // PG_MINVALUE PG_NUMBER
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_MINVALUE);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_MAXVALUE PG_NUMBER
  private static boolean sequence_option_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_2")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_MAXVALUE);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NO (PG_MAXVALUE | PG_MINVALUE |PG_CYCLE)
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_3")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_NO);
    r = r && sequence_option_3_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_MAXVALUE | PG_MINVALUE |PG_CYCLE
  private static boolean sequence_option_3_1(PsiBuilder b, int l) {
    // After NO, exactly one of MAXVALUE, MINVALUE or CYCLE must follow, otherwise the whole NO
    // alternative is rolled back.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_3_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_MAXVALUE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_MINVALUE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_CYCLE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_START (PG_WITH)? PG_NUMBER
  private static boolean sequence_option_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_5")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_START);
    r = r && sequence_option_5_1(b, l + 1);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (PG_WITH)?
  private static boolean sequence_option_5_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_5_1")) return false;
    // Optional WITH: START 1 and START WITH 1 are both accepted.
    PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    return true;
  }

  // PG_CACHE PG_NUMBER
  private static boolean sequence_option_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_6")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_CACHE);
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_OWNED PG_BY (PG_NONE | column_ref)
  private static boolean sequence_option_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_7")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // OWNED and BY must both be present before the NONE-or-column part is tried.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_OWNED, PG_BY);
    r = r && sequence_option_7_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NONE | column_ref
  private static boolean sequence_option_7_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "sequence_option_7_2")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_NONE);
    // NONE is tried first. Any other token is parsed as a column reference, so a wrong word here
    // shows up as an unresolved column rather than a keyword error.
    if (!r) r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list(sequence_ref)
  static boolean sequence_ref_list(PsiBuilder b, int l) {
    return PgGeneratedParser.comma_list(b, l + 1, sequence_ref_parser_);
  }

  /* ********************************************************** */
  // comma_list(server_ref)
  static boolean server_ref_list(PsiBuilder b, int l) {
    return PgGeneratedParser.comma_list(b, l + 1, server_ref_parser_);
  }

  /* ********************************************************** */
  // configuration_parameter (
  //                                PG_FROM PG_CURRENT
  //                                | set_assignment_left
  //                                )
  static boolean set_configuration_parameter_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_configuration_parameter_clause")) return false;
    // This section is pinned on its first element: once configuration_parameter matches, the
    // method returns true even if neither FROM CURRENT nor an assignment follows. The failed tail
    // is reported inside the section instead of being backtracked, so callers must not rely on a
    // true result meaning the whole clause was present.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgOtherParsing.configuration_parameter(b, l + 1);
    p = r;
    r = r && set_configuration_parameter_clause_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_FROM PG_CURRENT
  //                                | set_assignment_left
  private static boolean set_configuration_parameter_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_configuration_parameter_clause_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.parseTokens(b, 0, PG_FROM, PG_CURRENT);
    if (!r) r = PgOtherParsing.set_assignment_left(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_SET PG_DATA
  static boolean set_data(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_data")) return false;
    // Cheap check on the next token before a marker is created. Input that does not start with SET
    // fails here without touching the builder.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_SET)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_SET, PG_DATA);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_TYPE type_element collate_clause? (PG_USING value_expression)?
  static boolean set_data_type_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_data_type_instruction")) return false;
    // Fast exit when the next token is not TYPE, before any section is opened.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_TYPE)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_TYPE);
    r = r && type_element(b, l + 1);
    r = r && set_data_type_instruction_2(b, l + 1);
    r = r && set_data_type_instruction_3(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // collate_clause?
  private static boolean set_data_type_instruction_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_data_type_instruction_2")) return false;
    // Optional: a missing or failing collate clause never fails the instruction.
    collate_clause(b, l + 1);
    return true;
  }

  // (PG_USING value_expression)?
  private static boolean set_data_type_instruction_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_data_type_instruction_3")) return false;
    // The inner section rolls back a USING that has no expression after it, and this wrapper still
    // returns true. "TYPE int USING" is therefore accepted up to the type, and USING is left
    // unconsumed for the caller.
    set_data_type_instruction_3_0(b, l + 1);
    return true;
  }

  // PG_USING value_expression
  private static boolean set_data_type_instruction_3_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_data_type_instruction_3_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (PG_SET | PG_RESET) attribute_option_list
  public static boolean set_reset_option_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_reset_option_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, "<set reset option clause>", PG_RESET, PG_SET)) return false;
    // Unlike most rules here, this section is tagged with PG_SET_RESET_OPTION_CLAUSE, so a
    // successful parse leaves a tree node of that type. The description string names the rule in
    // error messages.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_SET_RESET_OPTION_CLAUSE, "<set reset option clause>");
    boolean r, p;
    r = set_reset_option_clause_0(b, l + 1);
    p = r;
    // Pinned like the other clauses: once SET or RESET is consumed, the result stays true even if
    // attribute_option_list fails.
    r = r && attribute_option_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SET | PG_RESET
  private static boolean set_reset_option_clause_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_reset_option_clause_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_SET);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_RESET);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_SET PG_SCHEMA schema_ref
  public static boolean set_schema_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_schema_clause")) return false;
    // This cheap first-token check matches the first keyword consumed below.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_SET)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_SET_SCHEMA_CLAUSE, null);
    boolean r, p;
    // After SET SCHEMA, the method returns true through p even when no schema reference follows. A
    // partial "SET SCHEMA" therefore still counts as this clause and blocks other alternatives
    // that also begin with SET.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_SET, PG_SCHEMA);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &(identifier (PG_COMMA | PG_RIGHT_PAREN))
  static boolean simple_column_alias_list_condition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_column_alias_list_condition")) return false;
    // Lookahead section, as the & in the grammar shows: it only tests that an identifier is
    // followed by a comma or a right parenthesis. The token position is left where it was whether
    // or not the test succeeds, and false is passed as the pin result.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 8);
    boolean r;
    r = simple_column_alias_list_condition_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // identifier (PG_COMMA | PG_RIGHT_PAREN)
  private static boolean simple_column_alias_list_condition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_column_alias_list_condition_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The identifier is parsed only to look past it. Nothing it builds survives the lookahead.
    r = PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && simple_column_alias_list_condition_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_COMMA | PG_RIGHT_PAREN
  private static boolean simple_column_alias_list_condition_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_column_alias_list_condition_0_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The comma or right parenthesis is only probed here. Because of the enclosing lookahead, it
    // is not consumed for the caller.
    r = PgGeneratedParserUtil.consumeTokenFast(b, PG_COMMA);
    if (!r) r = PgGeneratedParserUtil.consumeTokenFast(b, PG_RIGHT_PAREN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier (
  //                                PG_OP_EQ (identifier | string_or_number)
  //                                )?
  static boolean simple_option(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_option")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && simple_option_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (
  //                                PG_OP_EQ (identifier | string_or_number)
  //                                )?
  private static boolean simple_option_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_option_1")) return false;
    // The "= value" part is optional. A bare identifier is a complete option, and "name =" with no
    // value rolls back to just the name.
    simple_option_1_0(b, l + 1);
    return true;
  }

  // PG_OP_EQ (identifier | string_or_number)
  private static boolean simple_option_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_option_1_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ);
    r = r && simple_option_1_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier | string_or_number
  private static boolean simple_option_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_option_1_0_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // An identifier is tried before a string or number, so a word value is never handed to
    // string_or_number.
    r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    if (!r) r = PgOtherParsing.string_or_number(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_OPTIONS p_list(identifier string)
  static boolean simple_options_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_options_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_OPTIONS)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PG_OPTIONS);
    p = r;
    // Once OPTIONS is consumed, the clause returns true even if the parenthesized list of
    // identifier-string pairs is missing or malformed.
    r = r && PgGeneratedParser.p_list(b, l + 1, simple_options_clause_1_0_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier string
  private static boolean simple_options_clause_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "simple_options_clause_1_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Each option in the list must be an identifier followed by a string. An identifier alone
    // fails the pair.
    r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_PLAIN | PG_EXTERNAL | PG_EXTENDED | PG_MAIN
  static boolean storage_strategy(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "storage_strategy")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PG_PLAIN);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_EXTERNAL);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_EXTENDED);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_MAIN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // string | identifier
  static boolean string_or_token(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "string_or_token")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A string literal is tried first, and an identifier is accepted only when no string is
    // present.
    r = PgGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // unique_constraint_definition | primary_key_definition | foreign_key_definition |
  //      {is_postgres} pg_table_constraints |
  //      incomplete_constraint_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The standard constraint forms are tried first. The PostgreSQL-only forms come next and
    // depend on the dialect check. incomplete_constraint_definition is the last fallback and
    // catches what none of the others accept.
    r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = table_constraint_3(b, l + 1);
    if (!r) r = incomplete_constraint_definition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // {is_postgres} pg_table_constraints
  private static boolean table_constraint_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_constraint_3")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // This is a dialect gate, not a token. When it fails, pg_table_constraints is never tried and
    // parsing falls through to incomplete_constraint_definition.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && pg_table_constraints(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  static boolean table_constraint_options(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_constraint_options")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first part always succeeds, so the result depends only on table_constraint_options_1.
    r = table_constraint_options_0(b, l + 1);
    r = r && table_constraint_options_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional leading part
  private static boolean table_constraint_options_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_constraint_options_0")) return false;
    // The result is ignored, so the leading part may be absent.
    table_constraint_options_0_0(b, l + 1);
    return true;
  }

}
