package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Parsing rules for MSSQL DDL statements.
 */
public class MssqlDdlParsing {
  // ACTION p_list(event_action_ref)
  public static boolean action_clause(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth l and returns false when it is too deep. This is
    // why nested calls pass l + 1.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "action_clause")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ACTION)) return false;
    boolean r;
    boolean p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_ACTION_CLAUSE, null);
    r = consumeToken(b, MSSQL_ACTION);
    // The pin is set right after ACTION, so only the keyword itself decides whether this clause
    // applies.
    p = r;
    r = r && MssqlGeneratedParser.p_list(b, l + 1, event_action_ref_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // After ACTION the clause is pinned, so a broken action list is reported as an error but the
    // clause is still accepted.
    return r || p;
  }

  // ON (UPDATE | DELETE) (NO ACTION | CASCADE | SET NULL | SET DEFAULT)
  public static boolean action_rule_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "action_rule_option")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ON)) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MSSQL_ON);
    r = r && action_rule_option_1(b, l + 1);
    r = r && action_rule_option_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, MSSQL_ACTION_RULE_OPTION, r);
    return r;
  }

  // UPDATE | DELETE
  private static boolean action_rule_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "action_rule_option_1")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MSSQL_UPDATE);
    if (!r) r = consumeToken(b, MSSQL_DELETE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO ACTION | CASCADE | SET NULL | SET DEFAULT
  private static boolean action_rule_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "action_rule_option_2")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // parseTokens rolls back on failure, so a lone NO leaves the input untouched for the next
    // alternatives.
    r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_NO, MSSQL_ACTION);
    if (!r) r = consumeToken(b, MSSQL_CASCADE);
    // SET NULL is tried before SET DEFAULT. This works only because a failed SET NULL rolls back
    // the consumed SET.
    if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_SET, MSSQL_NULL);
    if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MSSQL_SET, MSSQL_DEFAULT);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD | DROP
  static boolean add_drop(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_drop")) return false;
    // This is a fast exit when the next token is neither ADD nor DROP, checked before any marker
    // is created.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "", MSSQL_ADD, MSSQL_DROP)) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MSSQL_ADD);
    if (!r) r = consumeToken(b, MSSQL_DROP);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // event_definition | DROP EVENT event_reference
  static boolean add_drop_event(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_drop_event")) return false;
    // Both alternatives must start with ADD or DROP. An alternative with any other first token
    // would be cut off by this check.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "", MSSQL_ADD, MSSQL_DROP)) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // event_definition is tried first. If it fails, its section rolls back, and the DROP EVENT
    // form is tried on the same input.
    r = event_definition(b, l + 1);
    if (!r) r = add_drop_event_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP EVENT event_reference
  private static boolean add_drop_event_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_drop_event_1")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_DROP, MSSQL_EVENT);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, Extra.MSSQL_EVENT_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // event_target_definition | DROP TARGET event_target_reference
  static boolean add_drop_event_target(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_drop_event_target")) return false;
    // Both alternatives must start with ADD or DROP. An alternative with any other first token
    // would be cut off by this check.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "", MSSQL_ADD, MSSQL_DROP)) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // event_target_definition is tried first. If it fails, its section rolls back, and the DROP
    // TARGET form is tried on the same input.
    r = event_target_definition(b, l + 1);
    if (!r) r = add_drop_event_target_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP TARGET event_target_reference
  private static boolean add_drop_event_target_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_drop_event_target_1")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MSSQL_DROP, MSSQL_TARGET);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, Extra.MSSQL_EVENT_TARGET_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD file_group_term (CONTAINS (FILESTREAM | MEMORY_OPTIMIZED_DATA))? | REMOVE file_group_term
  // | MODIFY file_group_term (READONLY | READWRITE | READ_ONLY | READ_WRITE | DEFAULT | set_name_clause)
  public static boolean add_or_modify_filegroups_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_filegroups_clause")) return false;
    // The frame name is what error messages show as the expected element when no alternative
    // matches.
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_ADD_OR_MODIFY_FILEGROUPS_CLAUSE, "<add or modify filegroups clause>");
    boolean r;
    r = add_or_modify_filegroups_clause_0(b, l + 1);
    // Each alternative starts with a distinct keyword (ADD, REMOVE, MODIFY), so the order only
    // affects which is tried first.
    if (!r) r = add_or_modify_filegroups_clause_1(b, l + 1);
    if (!r) r = add_or_modify_filegroups_clause_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD file_group_term (CONTAINS (FILESTREAM | MEMORY_OPTIMIZED_DATA))?
  private static boolean add_or_modify_filegroups_clause_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_filegroups_clause_0")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MSSQL_ADD);
    r = r && file_group_term(b, l + 1);
    r = r && add_or_modify_filegroups_clause_0_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (CONTAINS (FILESTREAM | MEMORY_OPTIMIZED_DATA))?
  private static boolean add_or_modify_filegroups_clause_0_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_filegroups_clause_0_2")) return false;
    // This part is optional. The result is ignored, and the method always reports success.
    add_or_modify_filegroups_clause_0_2_0(b, l + 1);
    return true;
  }

  // CONTAINS (FILESTREAM | MEMORY_OPTIMIZED_DATA)
  private static boolean add_or_modify_filegroups_clause_0_2_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_filegroups_clause_0_2_0")) return false;
    boolean r;
    boolean p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Once CONTAINS is matched, a missing FILESTREAM or MEMORY_OPTIMIZED_DATA is reported as an
    // error, yet the optional part still succeeds.
    r = consumeToken(b, MSSQL_CONTAINS);
    p = r;
    r = r && add_or_modify_filegroups_clause_0_2_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILESTREAM | MEMORY_OPTIMIZED_DATA
  private static boolean add_or_modify_filegroups_clause_0_2_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_filegroups_clause_0_2_0_1")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MSSQL_FILESTREAM);
    if (!r) r = consumeToken(b, MSSQL_MEMORY_OPTIMIZED_DATA);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REMOVE file_group_term
  private static boolean add_or_modify_filegroups_clause_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_filegroups_clause_1")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MSSQL_REMOVE);
    r = r && file_group_term(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MODIFY file_group_term (READONLY | READWRITE | READ_ONLY | READ_WRITE | DEFAULT | set_name_clause)
  private static boolean add_or_modify_filegroups_clause_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_filegroups_clause_2")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MSSQL_MODIFY);
    r = r && file_group_term(b, l + 1);
    r = r && add_or_modify_filegroups_clause_2_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (READONLY | READWRITE) | (READ_ONLY | READ_WRITE) | DEFAULT | set_name_clause
  private static boolean add_or_modify_filegroups_clause_2_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_filegroups_clause_2_2")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // The bare keywords come before set_name_clause, so DEFAULT and the read-mode words are never
    // handed to it.
    r = add_or_modify_filegroups_clause_2_2_0(b, l + 1);
    if (!r) r = add_or_modify_filegroups_clause_2_2_1(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_DEFAULT);
    if (!r) r = set_name_clause(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // READONLY | READWRITE
  private static boolean add_or_modify_filegroups_clause_2_2_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_filegroups_clause_2_2_0")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MSSQL_READONLY);
    if (!r) r = consumeToken(b, MSSQL_READWRITE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // READ_ONLY | READ_WRITE
  private static boolean add_or_modify_filegroups_clause_2_2_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_filegroups_clause_2_2_1")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MSSQL_READ_ONLY);
    if (!r) r = consumeToken(b, MSSQL_READ_WRITE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD FILE comma_list(alter_filespec_definition) (TO FILEGROUP filegroup_reference)?
  // | ADD LOG FILE comma_list(alter_filespec_definition) | REMOVE FILE logical_file_reference
  // | MODIFY FILE alter_filespec_definition
  public static boolean add_or_modify_files_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_files_clause")) return false;
    // The frame name is what error messages show as the expected element when no file alternative
    // matches.
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_ADD_OR_MODIFY_FILES_CLAUSE, "<add or modify files clause>");
    boolean r;
    // ADD FILE is tried before ADD LOG FILE. This is safe only because the ADD FILE alternative
    // needs FILE right after ADD before it pins.
    r = add_or_modify_files_clause_0(b, l + 1);
    if (!r) r = add_or_modify_files_clause_1(b, l + 1);
    if (!r) r = add_or_modify_files_clause_2(b, l + 1);
    if (!r) r = add_or_modify_files_clause_3(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ADD FILE comma_list(alter_filespec_definition) (TO FILEGROUP filegroup_reference)?
  private static boolean add_or_modify_files_clause_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_files_clause_0")) return false;
    boolean r;
    boolean p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // The pin count equals the token count, so both ADD and FILE must match before the clause
    // pins. On input like ADD LOG FILE this fails at LOG and rolls back, which leaves the ADD LOG
    // FILE alternative reachable.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 2, MSSQL_ADD, MSSQL_FILE);
    p = r;
    // Once ADD FILE is pinned, a bad file list is reported as an error here, but parsing goes on
    // so that the optional TO FILEGROUP part is still tried.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParser.comma_list(b, l + 1, alter_filespec_definition_parser_));
    // Keeping r last makes the optional part run even when the list failed. The clause keeps its
    // shape for error recovery instead of stopping at the first problem.
    r = p && add_or_modify_files_clause_0_3(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO FILEGROUP filegroup_reference)?
  private static boolean add_or_modify_files_clause_0_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_files_clause_0_3")) return false;
    // This part is optional. A failed TO FILEGROUP does not fail the surrounding ADD FILE clause.
    add_or_modify_files_clause_0_3_0(b, l + 1);
    return true;
  }

  // TO FILEGROUP filegroup_reference
  private static boolean add_or_modify_files_clause_0_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_files_clause_0_3_0")) return false;
    boolean r;
    boolean p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // With pin 1, once TO is matched a missing FILEGROUP is reported as an error rather than
    // failing the optional part.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MSSQL_TO, MSSQL_FILEGROUP);
    p = r;
    r = r && add_or_modify_files_clause_0_3_0_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // filegroup_reference
  private static boolean add_or_modify_files_clause_0_3_0_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_files_clause_0_3_0_2")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.parseReference(b, l + 1, Extra.MSSQL_FILEGROUP_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD LOG FILE comma_list(alter_filespec_definition)
  private static boolean add_or_modify_files_clause_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_files_clause_1")) return false;
    boolean r;
    boolean p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // All three tokens must match before pinning. A bare ADD LOG then fails cleanly instead of
    // being claimed by this alternative.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 3, MSSQL_ADD, MSSQL_LOG, MSSQL_FILE);
    p = r;
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, alter_filespec_definition_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REMOVE FILE logical_file_reference
  private static boolean add_or_modify_files_clause_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_files_clause_2")) return false;
    boolean r;
    boolean p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 2, MSSQL_REMOVE, MSSQL_FILE);
    p = r;
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, Extra.MSSQL_LOGICAL_FILE_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MODIFY FILE alter_filespec_definition
  private static boolean add_or_modify_files_clause_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_or_modify_files_clause_3")) return false;
    boolean r;
    boolean p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 2, MSSQL_MODIFY, MSSQL_FILE);
    p = r;
    r = r && alter_filespec_definition(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD COUNTER? SIGNATURE TO module_ref BY comma_list(certificate_or_asymmetric_key_option)
  public static boolean add_signature_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_signature_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MSSQL_ADD)) return false;
    boolean r;
    boolean p;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MSSQL_ADD_SIGNATURE_STATEMENT, null);
    r = consumeToken(b, MSSQL_ADD);
    // The pin sits after the whole COUNTER? SIGNATURE prefix. An ADD not followed by SIGNATURE
    // therefore fails without errors, so the caller can try other statements that start with ADD.
    r = r && add_signature_statement_1(b, l + 1);
    p = r;
    // From here on, each piece is still attempted after an earlier one failed, because p is
    // checked first and r is last. Every missing piece (TO, module, BY, list) gets its own error
    // report.
    r = r && MssqlGeneratedParserUtil.report_error_(b, consumeToken(b, MSSQL_TO));
    r = p && MssqlGeneratedParserUtil.report_error_(b, module_ref(b, l + 1)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, consumeToken(b, MSSQL_BY)) && r;
    r = p && MssqlGeneratedParser.comma_list(b, l + 1, certificate_or_asymmetric_key_option_parser_) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A pinned but incomplete statement still counts as matched. Its errors are already recorded,
    // and the caller will not try other alternatives.
    return r || p;
  }

  // COUNTER? SIGNATURE
  private static boolean add_signature_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_signature_statement_1")) return false;
    boolean r;
    Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = add_signature_statement_1_0(b, l + 1);
    r = r && consumeToken(b, MSSQL_SIGNATURE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COUNTER?
  private static boolean add_signature_statement_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "add_signature_statement_1_0")) return false;
    // COUNTER is optional. Its result is ignored, so this method always returns true.
    consumeToken(b, MSSQL_COUNTER);
    return true;
  }

  /**
   * This adapts alter_filespec_definition to the callback form that comma_list takes, passing one
   * level deeper.
   */
  static final GeneratedParserUtilBase.Parser alter_filespec_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_filespec_definition(b, l + 1);
    }
  };
  /**
   * This adapts certificate_or_asymmetric_key_option to the callback form that comma_list takes,
   * passing one level deeper.
   */
  static final GeneratedParserUtilBase.Parser certificate_or_asymmetric_key_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return certificate_or_asymmetric_key_option(b, l + 1);
    }
  };
}
