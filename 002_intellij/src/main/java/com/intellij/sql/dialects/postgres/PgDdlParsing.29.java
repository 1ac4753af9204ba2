package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  /**
   * These wrappers let list and error-reporting helpers call the rules below, raising the nesting
   * level by one on each call.
   */
  static final GeneratedParserUtilBase.Parser constraint_name_parser_ = new GeneratedParserUtilBase.Parser() {public boolean parse(PsiBuilder b, int l) { return constraint_name(b, l+1); }};
  static final GeneratedParserUtilBase.Parser index_column_ref_parser_ = new GeneratedParserUtilBase.Parser() {public boolean parse(PsiBuilder b, int l) { return index_column_ref(b, l+1); }};
  static final GeneratedParserUtilBase.Parser index_parameter_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {public boolean parse(PsiBuilder b, int l) { return index_parameter_0_1_0(b, l+1); }};
  static final GeneratedParserUtilBase.Parser index_storage_param_assignment_parser_ = new GeneratedParserUtilBase.Parser() {public boolean parse(PsiBuilder b, int l) { return index_storage_param_assignment(b, l+1); }};

  private static boolean group_option_1_1_14_0(PsiBuilder b, int l) {  // (ENCRYPTED | UNENCRYPTED) PASSWORD | PASSWORD
    // The guard fails the rule once the nesting level l gets too deep, instead of letting
    // recursion run on. Every rule in this class starts this way.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_14_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = group_option_1_1_14_0_0(b, l + 1);   // (ENCRYPTED | UNENCRYPTED) PASSWORD
    // The failed first alternative has been rolled back by its own section, so this retry starts
    // from the same token.
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_PASSWORD);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean group_option_1_1_14_0_0(PsiBuilder b, int l) {  // (ENCRYPTED | UNENCRYPTED) PASSWORD
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_14_0_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = group_option_1_1_14_0_0_0(b, l + 1);
    // Once ENCRYPTED or UNENCRYPTED is consumed, the alternative is pinned. A missing PASSWORD is
    // then an error, and the bare PASSWORD branch in the caller is not tried.
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_PASSWORD);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p keeps the section a success whenever the leading token matched, even if the rest
    // failed. The error is recorded by exit_section_ instead of backtracking.
    return r || p;
  }

  private static boolean group_option_1_1_14_0_0_0(PsiBuilder b, int l) {  // ENCRYPTED | UNENCRYPTED
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_14_0_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ENCRYPTED);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_UNENCRYPTED);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean group_option_1_1_15(PsiBuilder b, int l) {  // VALID UNTIL timestamp
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_15")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // Both VALID and UNTIL must match before the section pins, because a pin index equal to the
    // token count never pins inside the call.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_VALID, PG_UNTIL);
    p = r; // pin = 1
    // This matches the next token by its text rather than by an element type.
    r = r && PgGeneratedParserUtil.consumeToken(b, "timestamp");
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean group_option_1_1_16(PsiBuilder b, int l) {  // IN ROLE role_ref_list
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_16")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_IN, PG_ROLE);
    p = r; // pin = 1
    r = r && role_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean group_option_1_1_17(PsiBuilder b, int l) {  // IN GROUP role_ref_list
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_17")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_IN, PG_GROUP);
    p = r; // pin = 1
    r = r && role_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean group_option_1_1_18(PsiBuilder b, int l) {  // ROLE role_ref_list
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_18")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ROLE);
    p = r; // pin = 1
    r = r && role_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean group_option_1_1_19(PsiBuilder b, int l) {  // ADMIN role_ref_list
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_19")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ADMIN);
    p = r; // pin = 1
    r = r && role_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean group_option_1_1_20(PsiBuilder b, int l) {  // SYSID number
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "group_option_1_1_20")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SYSID);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HANDLER function_ref | NO HANDLER
  static boolean handler_no_handler(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "handler_no_handler")) return false;
    // This cheap lookahead skips creating a marker when the next token can start neither
    // alternative.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_HANDLER, PG_NO)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = handler_no_handler_0(b, l + 1);
    // A pin of 0 means NO and HANDLER must both match. "NO" alone fails and is rolled back.
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 0, PG_NO, PG_HANDLER);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HANDLER function_ref
  private static boolean handler_no_handler_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "handler_no_handler_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_HANDLER);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
   * if_exists_clause ::= IF EXISTS
   */
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_IF)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_IF_EXISTS_CLAUSE, null);
    // A pin index of 1 means that once IF is consumed, a missing EXISTS is reported as an error
    // and the clause still succeeds. A lone IF therefore commits to this rule.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_IF, PG_EXISTS);
    p = r; // pin = 1
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF NOT EXISTS
  static boolean if_not_exists(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "if_not_exists")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_IF)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // A pin index of 2 means both IF and NOT must match before the rule commits. A missing EXISTS
    // after "IF NOT" is then reported rather than failing, while "IF EXISTS" still fails here
    // without an error.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_IF, PG_NOT, PG_EXISTS);
    p = r; // pin = 1
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * incomplete_constraint_definition ::=
   *               constraint_name // <constraint>
   */
  public static boolean incomplete_constraint_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "incomplete_constraint_definition")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_CONSTRAINT)) return false;
    boolean r;
    // The node is typed PG_INCOMPLETE_CONSTRAINT_DEFINITION, and "<constraint>" names the frame in
    // the error messages produced while parsing it.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_INCOMPLETE_CONSTRAINT_DEFINITION, "<constraint>");
    r = PgGeneratedParser.report_incomplete(b, l + 1, constraint_name_parser_);
    // A false pin flag means the result depends only on r.
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParser.p_list(b, l + 1, index_column_ref_parser_);
    // The list is wrapped in PG_REFERENCE_LIST only on success. On failure the consumed tokens are
    // rolled back.
    PgGeneratedParserUtil.exit_section_(b, m, PG_REFERENCE_LIST, r);
    return r;
  }

  // value_expression collate_clause? index_column_ref_2 asc_desc? nulls_first_or_last?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgExpressionParsing.value_expression(b, l + 1);
    r = r && index_column_ref_1(b, l + 1);
    // The operator class sits between COLLATE and the sort direction, so it must be tried after
    // collate_clause and before asc_desc.
    r = r && index_column_ref_2(b, l + 1);
    r = r && index_column_ref_3(b, l + 1);
    r = r && index_column_ref_4(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // collate_clause?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The clause is optional, so its result is ignored and this step always succeeds.
    collate_clause(b, l + 1);
    return true;
  }

  // index_column_ref_2_0?
  private static boolean index_column_ref_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2")) return false;
    index_column_ref_2_0(b, l + 1);
    return true;
  }

  // index_column_ref_2_0_0 operator_class_ref
  private static boolean index_column_ref_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = index_column_ref_2_0_0(b, l + 1);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !index_column_ref_2_0_0_0
  private static boolean index_column_ref_2_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2_0_0")) return false;
    boolean r;
    // This is a negative lookahead that consumes nothing. It stops DESC, ASC or NULLS after a
    // column from being taken as an operator class name. With it, "col DESC" parses DESC as the
    // sort order, not as an operator class.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NOT_);
    r = !index_column_ref_2_0_0_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // asc_desc | NULLS
  private static boolean index_column_ref_2_0_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_2_0_0_0")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = asc_desc(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_NULLS);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // asc_desc?
  private static boolean index_column_ref_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_3")) return false;
    asc_desc(b, l + 1);
    return true;
  }

  // nulls_first_or_last?
  private static boolean index_column_ref_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_4")) return false;
    nulls_first_or_last(b, l + 1);
    return true;
  }

  // BTREE | HASH | GIST | SPGIST | GIN | BRIN | BLOOM
  static boolean index_method(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_method")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_BTREE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_HASH);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_GIST);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_SPGIST);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_GIN);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_BRIN);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_BLOOM);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_parameter_0 | index_parameter_1
  static boolean index_parameter(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_parameter")) return false;
    // Only USING or WITH can start either alternative, so anything else fails without a marker.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_USING, PG_WITH)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // WITH is tried first. If it fails, its section rolls back before the USING INDEX TABLESPACE
    // form is tried.
    boolean r = index_parameter_0(b, l + 1);
    if (!r) r = index_parameter_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH LEFT_PAREN index_parameter_0_1_0 RIGHT_PAREN
  private static boolean index_parameter_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_parameter_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    r = r && PgGeneratedParser.p_list(b, l + 1, index_parameter_0_1_0_parser_);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_storage_parameter opt_value
  private static boolean index_parameter_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_parameter_0_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = index_storage_parameter(b, l + 1);
    r = r && opt_value(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USING INDEX TABLESPACE tablespace_ref
  private static boolean index_parameter_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_parameter_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // A pin of 0 means all three keywords are required. A partial "USING INDEX" is rolled back so
    // the caller sees no match.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_USING, PG_INDEX, PG_TABLESPACE);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_storage_parameter OP_EQ value_or_token
  static boolean index_storage_param_assignment(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_storage_param_assignment")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = index_storage_parameter(b, l + 1);
    p = r; // pin = 1
    r = r && (PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ)));
    // p is already true here, so value_or_token still runs when the '=' is missing; the missing
    // '=' is only reported as an error. Putting r last keeps the value parsed either way, e.g.
    // "fillfactor 70" still consumes 70.
    r = p && value_or_token(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILLFACTOR|FASTUPDATE|BUFFERING|GIN_PENDING_LIST_LIMIT|PAGES_PER_RANGE|LENGTH|id
  static boolean index_storage_parameter(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_storage_parameter")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Keyword tokens are tried before the generic identifier fallback, so each listed name gets
    // its own token.
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FILLFACTOR);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_FASTUPDATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_BUFFERING);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_GIN_PENDING_LIST_LIMIT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_PAGES_PER_RANGE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LENGTH);
    if (!r) r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Unlike index_storage_param_assignment, this version is not pinned and takes a full
   * value_expression. If '=' or the value is missing, the whole assignment is rolled back.
   */
  static boolean index_storage_parameter_assignment(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_storage_parameter_assignment")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = index_storage_parameter(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WITH LEFT_PAREN index_storage_param_assignment_list RIGHT_PAREN
  static boolean index_with_options_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "index_with_options_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_WITH)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    // After WITH, the section stays a success even if the parameter list fails, so the list errors
    // are reported here.
    p = r; // pin = 1
    r = r && PgGeneratedParser.p_list(b, l + 1, index_storage_param_assignment_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
   * INHERITS table_ref_list
  */
  public static boolean inherits_table_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "inherits_table_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_INHERITS)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_INHERITS_TABLE_CLAUSE, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_INHERITS);
    // INHERITS alone pins the clause, so a missing or broken table list is an error rather than a
    // non-match.
    p = r; // pin = 1
    r = r && table_ref_list_as_ref_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
