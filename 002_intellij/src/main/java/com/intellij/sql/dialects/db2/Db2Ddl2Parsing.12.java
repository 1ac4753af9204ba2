package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2Ddl2Parsing {
  /**
   * Adapter so the list helpers can call audit_category with the depth raised by one.
   */
  static final Parser audit_category_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DdlParsing.audit_category(b, l + 1);
    }
  };
  /**
   * Adapter that passes a single container to p_list.
   */
  static final Parser database_container_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return database_container_list_0_0(b, l + 1);
    }
  };
  /**
   * Adapter for the optional-type elements used by argument_type_list.
   */
  static final Parser name_type_element_opt_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DdlParsing.name_type_element_opt(b, l + 1);
    }
  };
  /**
   * Adapter for number_range, used by db_partitions_clause.
   */
  static final Parser number_range_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DdlParsing.number_range(b, l + 1);
    }
  };
  private static boolean alter_wrapper_statement_3_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement_3_0_0_0_0")) return false;
    boolean r;
    Marker em = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    if (!r) r = consumeToken(b, DB2_SET);
    exit_section_(b, em, null, r);
    return r;
  }

  private static boolean alter_wrapper_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement_3_0_1")) return false;
    boolean r;
    Marker em = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.wrapper_option_name(b, l + 1);
    exit_section_(b, em, null, r);
    return r;
  }

  public static boolean alter_xsrobject_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_xsrobject_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_XSROBJECT_STATEMENT, null);
    // The 2 is the pin position within the token sequence, so the rule commits only after both
    // ALTER and XSROBJECT match.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_XSROBJECT);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE));
    // Written as p && X && r so enable_disable still runs after a failed reference once ALTER
    // XSROBJECT has pinned the rule; errors are reported and parsing carries on to DECOMPOSITION.
    r = p && report_error_(b, Db2DdlParsing.enable_disable(b, l + 1)) && r;
    r = p && consumeToken(b, DB2_DECOMPOSITION) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success even when later parts failed, so callers do not backtrack past
    // an ALTER XSROBJECT prefix.
    return r || p;
  }

  /* ********************************************************** */
  // type_element_built_in | type_reference
  public static boolean altered_data_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "altered_data_type")) return false;
    boolean r;
    // The label is used in the error message when neither alternative matches.
    Marker m = enter_section_(b, l, _NONE_, DB2_TYPE_ELEMENT, "<altered data type>");
    // Built-in types are tried before a type reference, so a name that also parses as a built-in
    // type never becomes a reference.
    r = Db2DdlParsing.type_element_built_in(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // name_type_element_opt (COMMA name_type_element_opt)*
  static boolean argument_type_list(PsiBuilder b, int l) {
    // The elements are optional-typed names; the list shape comes from p_opt_list.
    return Db2GeneratedParser.p_opt_list(b, l + 1, name_type_element_opt_parser_);
  }

  /* ********************************************************** */
  // (BEFORE | AFTER) string
  static boolean array_element_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_element_clause")) return false;
    // Fails before creating a marker unless the next token is AFTER or BEFORE.
    if (!nextTokenIs(b, "", DB2_AFTER, DB2_BEFORE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = array_element_clause_0(b, l + 1);
    p = r;
    // Once BEFORE or AFTER pins the clause, a missing string is an error, not a failed match.
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BEFORE | AFTER
  private static boolean array_element_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_element_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BEFORE);
    if (!r) r = consumeToken(b, DB2_AFTER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_partition_ref boundary_spec FROM table_sql_reference attach_image_option?
  static boolean attach_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attach_partition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_partition_ref(b, l + 1);
    r = r && Db2DdlParsing.boundary_spec(b, l + 1);
    r = r && consumeToken(b, DB2_FROM);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Always succeeds, so a partition without BUILD/REQUIRE MISSING INDEXES still parses.
    r = r && attach_partition_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // attach_image_option?
  private static boolean attach_partition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attach_partition_4")) return false;
    // The result is ignored on purpose: the image option is optional, so this always succeeds.
    attach_partition_4_0(b, l + 1);
    return true;
  }

  // (BUILD | REQUIRE) MISSING INDEXES
  private static boolean attach_partition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attach_partition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = attach_partition_4_0_0(b, l + 1);
    // Pin 0 means every token must match; partial input rolls back the whole option.
    r = r && consumeTokens(b, 0, DB2_MISSING, DB2_INDEXES);
    exit_section_(b, m, null, r);
    return r;
  }

  // BUILD | REQUIRE
  private static boolean attach_partition_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "attach_partition_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_BUILD);
    if (!r) r = consumeToken(b, DB2_REQUIRE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CATEGORIES audit_category (COMMA audit_category)* | ERROR TYPE (NORMAL | AUDIT)
  static boolean audit_policy_item_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_policy_item_list")) return false;
    if (!nextTokenIs(b, "", DB2_CATEGORIES, DB2_ERROR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = audit_policy_item_list_0(b, l + 1);
    if (!r) r = audit_policy_item_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CATEGORIES audit_category (COMMA audit_category)*
  private static boolean audit_policy_item_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_policy_item_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_CATEGORIES);
    p = r;
    // The categories must form a comma-separated list of at least the first audit_category.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, audit_category_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ERROR TYPE (NORMAL | AUDIT)
  private static boolean audit_policy_item_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_policy_item_list_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The 1 pins after ERROR, so the branch commits on that keyword alone.
    r = consumeTokens(b, 1, DB2_ERROR, DB2_TYPE);
    p = r;
    r = r && audit_policy_item_list_1_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NORMAL | AUDIT
  private static boolean audit_policy_item_list_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_policy_item_list_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NORMAL);
    if (!r) r = consumeToken(b, DB2_AUDIT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ACCESSCTRL | BINDADD | CONNECT | CREATETAB | CREATE_EXTERNAL_ROUTINE | CREATE_NOT_FENCED_ROUTINE |
  // DATAACCESS | DBADM dbadm_option* | EXPLAIN | IMPLICIT_SCHEMA | LOAD |
  // QUIESCE_CONNECT | SECADM | SQLADM | WLMADM
  static boolean authorities_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorities_privilege")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ACCESSCTRL);
    if (!r) r = consumeToken(b, DB2_BINDADD);
    if (!r) r = consumeToken(b, DB2_CONNECT);
    if (!r) r = consumeToken(b, DB2_CREATETAB);
    if (!r) r = consumeToken(b, DB2_CREATE_EXTERNAL_ROUTINE);
    if (!r) r = consumeToken(b, DB2_CREATE_NOT_FENCED_ROUTINE);
    if (!r) r = consumeToken(b, DB2_DATAACCESS);
    // DBADM is the only privilege that may carry trailing options; its position among the
    // alternatives keeps the listed order.
    if (!r) r = authorities_privilege_7(b, l + 1);
    if (!r) r = consumeToken(b, DB2_EXPLAIN);
    if (!r) r = consumeToken(b, DB2_IMPLICIT_SCHEMA);
    if (!r) r = consumeToken(b, DB2_LOAD);
    if (!r) r = consumeToken(b, DB2_QUIESCE_CONNECT);
    if (!r) r = consumeToken(b, DB2_SECADM);
    if (!r) r = consumeToken(b, DB2_SQLADM);
    if (!r) r = consumeToken(b, DB2_WLMADM);
    exit_section_(b, m, null, r);
    return r;
  }

  // DBADM dbadm_option*
  private static boolean authorities_privilege_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorities_privilege_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DBADM);
    r = r && authorities_privilege_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbadm_option*
  private static boolean authorities_privilege_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorities_privilege_7_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!dbadm_option(b, l + 1)) break;
      // Stops the loop when dbadm_option succeeded without advancing. Without this, an empty match
      // would repeat forever.
      if (!empty_element_parsed_guard_(b, "authorities_privilege_7_1", c)) break;
      c = current_position_(b);
    }
    // Zero options is valid, so this always succeeds, even when no option matched.
    return true;
  }

  /* ********************************************************** */
  // [BY ALL]
  static boolean by_all(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "by_all")) return false;
    // The result is discarded, which makes BY ALL optional; the rule always succeeds.
    parseTokens(b, 0, DB2_BY, DB2_ALL);
    return true;
  }

  /* ********************************************************** */
  // (ENABLE | DISABLE) QUERY OPTIMIZATION
  static boolean constraint_alteration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_alteration")) return false;
    if (!nextTokenIs(b, "", DB2_DISABLE, DB2_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.enable_disable(b, l + 1);
    // Pin 0: QUERY OPTIMIZATION must both follow, or the whole alteration rolls back.
    r = r && consumeTokens(b, 0, DB2_QUERY, DB2_OPTIMIZATION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // container (COMMA container)*
  static boolean database_container_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l + 1, database_container_list_0_0_parser_);
  }

  /* ********************************************************** */
  // (FILE | DEVICE) string number measure?
  private static boolean database_container_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_container_list_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = database_container_list_0_0_0(b, l + 1);
    p = r;
    // After FILE or DEVICE pins the container, a missing string is reported as an error rather
    // than failing the rule.
    r = r && report_error_(b, parseString(b, l + 1));
    // The number part is still attempted after a bad string, as long as the container is pinned.
    r = p && database_container_list_0_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FILE | DEVICE
  private static boolean database_container_list_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_container_list_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FILE);
    if (!r) r = consumeToken(b, DB2_DEVICE);
    exit_section_(b, m, null, r);
    return r;
  }

  // number measure?
  private static boolean database_container_list_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_container_list_0_0_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseNumber(b, l + 1);
    // Once the number matches, the container size is committed; measure is optional and cannot
    // fail it.
    p = r;
    r = r && database_container_list_0_0_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // measure?
  private static boolean database_container_list_0_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_container_list_0_0_2_1")) return false;
    // The measure is optional; its result is not checked.
    Db2DdlParsing.measure(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(LEFT_PAREN ALL) database_container_list | all_containers_clause
  static boolean database_or_all_containers(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers")) return false;
    // Both alternatives must begin with a left parenthesis. This cheap check fails before any
    // marker is created.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = database_or_all_containers_0(b, l + 1);
    if (!r) r = all_containers_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(LEFT_PAREN ALL) database_container_list
  private static boolean database_or_all_containers_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead stops a list that opens with "( ALL" from being taken as a container list.
    // That input falls through to all_containers_clause instead.
    r = database_or_all_containers_0_0(b, l + 1);
    r = r && database_container_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(LEFT_PAREN ALL)
  private static boolean database_or_all_containers_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers_0_0")) return false;
    boolean r;
    // A _NOT_ section is a pure lookahead: whatever the inner sequence consumes is rolled back,
    // and the result is inverted.
    Marker m = enter_section_(b, l, _NOT_);
    r = !database_or_all_containers_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LEFT_PAREN ALL
  private static boolean database_or_all_containers_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_or_all_containers_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_LEFT_PAREN, DB2_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LIKE DBPARTITIONNUM number | WITHOUT TABLESPACES
  static boolean db_partition_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_partition_options")) return false;
    if (!nextTokenIs(b, "", DB2_LIKE, DB2_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = db_partition_options_0(b, l + 1);
    // The second alternative is tried only when the LIKE branch fails and has rolled back.
    if (!r) r = parseTokens(b, 0, DB2_WITHOUT, DB2_TABLESPACES);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIKE DBPARTITIONNUM number
  private static boolean db_partition_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "db_partition_options_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_LIKE, DB2_DBPARTITIONNUM);
    // DBPARTITIONNUM must be followed by a number, or the LIKE branch fails as a whole.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // number_range (COMMA number_range)*
  static boolean db_partitions_clause(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l + 1, number_range_parser_);
  }

  /* ********************************************************** */
  // with_without dbadm_option_1
  static boolean dbadm_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbadm_option")) return false;
    // Lets the dbadm_option* loop stop cheaply on any token other than WITH or WITHOUT.
    if (!nextTokenIs(b, "", DB2_WITH, DB2_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2DdlParsing.with_without(b, l + 1);
    r = r && dbadm_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
