package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {

  static final GeneratedParserUtilBase.Parser function_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Each reference parser passes l + 1 so recursion depth keeps growing through comma_list
      // callbacks and the recursion guard still applies.
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    }
  };

  static final GeneratedParserUtilBase.Parser index_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };

  static final GeneratedParserUtilBase.Parser indextype_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    }
  };

  static final GeneratedParserUtilBase.Parser lock_table_statement_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Wraps one lock target so comma_list can call it for each item in the list.
      return lock_table_statement_2_0(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser package_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    }
  };

  static final GeneratedParserUtilBase.Parser type_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    }
  };

  /* ********************************************************** */
  // 'ALL' [ 'LOCAL' ] 'INDEXES'
  static private boolean for_clause_1_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ALL);
    p = r;
    // report_error_ records a failure of the optional 'LOCAL' part without stopping;
    // for_clause_1_3_1 always returns true, so this step never fails on its own.
    r = r && OraGeneratedParserUtil.report_error_(b, for_clause_1_3_1(b, l + 1));
    // Pin rule: once 'ALL' is consumed (p is true), a missing 'INDEXES' is still reported as an
    // error, but the section is kept and the method returns true so the caller does not try
    // another alternative.
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_INDEXES) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means a partial match after 'ALL' counts as success; only input that does
    // not start with 'ALL' yields false.
    return r || p;
  }

  // [ 'LOCAL' ]
  static private boolean for_clause_1_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_clause_1_3_1")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_LOCAL);
    return true;
  }

  /* ********************************************************** */
  // select_statement
  //     | insert_statement
  //     | update_statement
  //     | delete_statement
  //     | merge_statement
  //     | create_table_statement
  //     | create_index_statement
  //     | alter_index_statement
  static boolean for_explain_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_explain_statement")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first that succeeds wins; an earlier rule that
    // matches a prefix hides later ones, so keep the order when adding statements.
    r = OraDmlParsing.select_statement(b, l + 1);
    if (!r) r = OraDmlParsing.insert_statement(b, l + 1);
    if (!r) r = OraDmlParsing.update_statement(b, l + 1);
    if (!r) r = OraDmlParsing.delete_statement(b, l + 1);
    if (!r) r = OraDmlParsing.merge_statement(b, l + 1);
    if (!r) r = OraDdlParsing.create_table_statement(b, l + 1);
    if (!r) r = OraDdlParsing.create_index_statement(b, l + 1);
    if (!r) r = OraDdl2Parsing.alter_index_statement(b, l + 1);
    // A failed alternative rolls back to the marker, so the next one starts at the same token.
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('FUNCTIONS' comma_list[function_ref]
  //     |'PACKAGES' comma_list[package_ref]
  //     |'TYPES' comma_list[type_ref]
  //     |'INDEXES' comma_list[index_ref]
  //     |'INDEXTYPES' comma_list[indextype_ref] )
  // (using_statistics_type
  //     |default_cost_clause [ ',' default_selectivity_clause]
  //     |default_selectivity_clause [ ',' default_cost_clause] )
  static boolean function_association(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Both halves are required: a target list followed by statistics type or default
    // cost/selectivity settings.
    r = function_association_0(b, l + 1);
    r = r && function_association_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'FUNCTIONS' comma_list[function_ref]
  //     |'PACKAGES' comma_list[package_ref]
  //     |'TYPES' comma_list[type_ref]
  //     |'INDEXES' comma_list[index_ref]
  //     |'INDEXTYPES' comma_list[indextype_ref]
  static private boolean function_association_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The leading keyword alone chooses the branch, so at most one alternative consumes tokens
    // before the rest fail at once.
    r = function_association_0_0(b, l + 1);
    if (!r) r = function_association_0_1(b, l + 1);
    if (!r) r = function_association_0_2(b, l + 1);
    if (!r) r = function_association_0_3(b, l + 1);
    if (!r) r = function_association_0_4(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'FUNCTIONS' comma_list[function_ref]
  static private boolean function_association_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_FUNCTIONS);
    r = r && OraGeneratedParser.comma_list(b, l + 1, function_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'PACKAGES' comma_list[package_ref]
  static private boolean function_association_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_PACKAGES);
    r = r && OraGeneratedParser.comma_list(b, l + 1, package_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'TYPES' comma_list[type_ref]
  static private boolean function_association_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0_2")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_TYPES);
    r = r && OraGeneratedParser.comma_list(b, l + 1, type_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'INDEXES' comma_list[index_ref]
  static private boolean function_association_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0_3")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INDEXES);
    r = r && OraGeneratedParser.comma_list(b, l + 1, index_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'INDEXTYPES' comma_list[indextype_ref]
  static private boolean function_association_0_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_0_4")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INDEXTYPES);
    r = r && OraGeneratedParser.comma_list(b, l + 1, indextype_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // using_statistics_type|(default_cost_clause [ ',' default_selectivity_clause]
  //     |default_selectivity_clause [ ',' default_cost_clause] )
  static private boolean function_association_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // using_statistics_type is tried first; the cost/selectivity pairs are tried only when it does
    // not match.
    r = using_statistics_type(b, l + 1);
    if (!r) r = function_association_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // default_cost_clause [ ',' default_selectivity_clause]
  //     |default_selectivity_clause [ ',' default_cost_clause]
  static private boolean function_association_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Either cost or selectivity may come first; each may be followed by a comma and the other,
    // but one clause alone is also accepted.
    r = function_association_1_1_0(b, l + 1);
    if (!r) r = function_association_1_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // default_cost_clause [ ',' default_selectivity_clause]
  static private boolean function_association_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = default_cost_clause(b, l + 1);
    r = r && function_association_1_1_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' default_selectivity_clause]
  static private boolean function_association_1_1_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_0_1")) return false;
    // The optional tail always succeeds; a comma without a following clause is rolled back by the
    // inner section and left for the caller.
    function_association_1_1_0_1_0(b, l + 1);
    return true;
  }

  // ',' default_selectivity_clause
  static private boolean function_association_1_1_0_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_0_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    r = r && default_selectivity_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // default_selectivity_clause [ ',' default_cost_clause]
  static private boolean function_association_1_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = default_selectivity_clause(b, l + 1);
    r = r && function_association_1_1_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ ',' default_cost_clause]
  static private boolean function_association_1_1_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_1_1")) return false;
    function_association_1_1_1_1_0(b, l + 1);
    return true;
  }

  // ',' default_cost_clause
  static private boolean function_association_1_1_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "function_association_1_1_1_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_COMMA);
    r = r && default_cost_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'IDENTIFIED' 'BY'  password_value
  static boolean identified_by_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "identified_by_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_IDENTIFIED)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    // The 1 passed to consumeTokens pins after the first token: once 'IDENTIFIED' is matched, a
    // missing 'BY' is reported but the clause still counts as started.
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_IDENTIFIED, ORA_BY);
    p = r;
    r = r && password_value(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A clause that breaks after 'IDENTIFIED' still returns true, so callers such as import_keys
    // treat it as present and keep parsing.
    return r || p;
  }

  /* ********************************************************** */
  // 'IMPORT' 'ENCRYPTION'? 'KEYS' 'WITH' 'SECRET' password_value 'FROM' STRING identified_by_clause with_backup_clause?
  static boolean import_keys(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "import_keys")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_IMPORT)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_IMPORT);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, import_keys_1(b, l + 1));
    // Each later step runs only while p holds and folds into r, so every missing piece after
    // 'IMPORT' gets its own error instead of the first failure hiding the rest.
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, ORA_KEYS, ORA_WITH, ORA_SECRET)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, password_value(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_FROM)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, identified_by_clause(b, l + 1)) && r;
    // with_backup_clause is optional, so import_keys_9 always returns true and is not wrapped in
    // report_error_.
    r = p && import_keys_9(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ENCRYPTION'?
  private static boolean import_keys_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "import_keys_1")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_ENCRYPTION);
    return true;
  }

  // with_backup_clause?
  private static boolean import_keys_9(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "import_keys_9")) return false;
    with_backup_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // set_key_migrate_or_reverse_migrate_key
  //     | create_key
  //     | use_key
  //     | set_key_tag
  //     | export_keys
  //     | import_keys
  static boolean key_management_clauses(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "key_management_clauses")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Alternatives are tried in order; the first one that succeeds decides the parse.
    r = set_key_migrate_or_reverse_migrate_key(b, l + 1);
    if (!r) r = create_key(b, l + 1);
    if (!r) r = use_key(b, l + 1);
    if (!r) r = set_key_tag(b, l + 1);
    if (!r) r = export_keys(b, l + 1);
    if (!r) r = import_keys(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_keystore|open_or_close_keystore|backup_keystore|alter_keystore_password
  //     |merge_into_new_or_exist_keystore
  static boolean keystore_management_clauses(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "keystore_management_clauses")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // Each keystore form is tried in turn, with rollback to the same start position between
    // attempts.
    r = create_keystore(b, l + 1);
    if (!r) r = open_or_close_keystore(b, l + 1);
    if (!r) r = backup_keystore(b, l + 1);
    if (!r) r = alter_keystore_password(b, l + 1);
    if (!r) r = merge_into_new_or_exist_keystore(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('LOCAL' 'AUTO_LOGIN') | "AUTO_LOGIN"
  static boolean local_auto_login(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "local_auto_login")) return false;
    // The cheap lookahead rejects input that starts with neither 'AUTO_LOGIN' nor 'LOCAL' before a
    // section is opened.
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", ORA_AUTO_LOGIN, ORA_LOCAL)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // parseTokens with pin 1 commits once 'LOCAL' is seen; the bare 'AUTO_LOGIN' branch is tried
    // only when that prefix fails.
    r = OraGeneratedParserUtil.parseTokens(b, 1, ORA_LOCAL, ORA_AUTO_LOGIN);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_AUTO_LOGIN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'LOCK' 'TABLE' comma_list[table_name partition_or_dblink_part? ] 'IN' lockmode 'MODE' ('NOWAIT' | 'WAIT' INTEGER_LITERAL)?
  public static boolean lock_table_statement(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_LOCK)) return false;
    // The section is typed ORA_LOCK_TABLE_STATEMENT, so even a partly parsed statement yields a
    // node of that type.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, ORA_LOCK_TABLE_STATEMENT, null);
    boolean r, p;
    // The pin 2 means the statement is committed only after both 'LOCK' and 'TABLE' match; 'LOCK'
    // alone still lets the caller try other rules.
    r = OraGeneratedParserUtil.consumeTokens(b, 2, ORA_LOCK, ORA_TABLE);
    p = r;
    // Each table entry is a table reference with an optional partition or dblink part, parsed
    // through lock_table_statement_2_0_parser_ for every comma-separated item.
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParser.comma_list(b, l + 1, lock_table_statement_2_0_parser_));
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_IN)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, lockmode(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, ORA_MODE)) && r;
    // The trailing wait option is optional and always succeeds, so it is not passed to
    // report_error_.
    r = p && lock_table_statement_6(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // After 'LOCK TABLE' the result is true even when later parts fail; those failures show up as
    // reported errors inside the node.
    return r || p;
  }

  // table_name partition_or_dblink_part?
  private static boolean lock_table_statement_2_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && lock_table_statement_2_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean lock_table_statement_2_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement_2_0_1")) return false;
    // The partition or dblink part is optional; its result is ignored and this step always
    // succeeds.
    OraDmlParsing.partition_or_dblink_part(b, l + 1);
    return true;
  }

  // ('NOWAIT' | 'WAIT' INTEGER_LITERAL)?
  private static boolean lock_table_statement_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement_6")) return false;
    lock_table_statement_6_0(b, l + 1);
    return true;
  }

  // 'NOWAIT' | 'WAIT' INTEGER_LITERAL
  private static boolean lock_table_statement_6_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement_6_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // 'NOWAIT' is checked before 'WAIT' followed by an integer.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_NOWAIT);
    if (!r) r = lock_table_statement_6_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'WAIT' INTEGER_LITERAL
  private static boolean lock_table_statement_6_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lock_table_statement_6_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_WAIT);
    // 'WAIT' needs a number after it; without one the section rolls back and the whole optional
    // tail matches nothing.
    r = r && OraGeneratedParserUtil.parseNumber(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'ROW' lockmode_0_1
  //     | lockmode_1
  //     | 'EXCLUSIVE'
  static boolean lockmode(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lockmode")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // 'ROW'-prefixed modes come first, then lockmode_1, and 'EXCLUSIVE' alone last.
    r = lockmode_0(b, l + 1);
    if (!r) r = lockmode_1(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_EXCLUSIVE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'ROW' lockmode_0_1
  private static boolean lockmode_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lockmode_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ROW);
    // The 'ROW' token and its continuation form one section, so a 'ROW' without a valid
    // continuation is rolled back before lockmode_1 is tried.
    r = r && lockmode_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
