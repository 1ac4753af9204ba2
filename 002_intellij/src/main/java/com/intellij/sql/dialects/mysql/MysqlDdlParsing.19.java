package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlDmlParsing.top_query_expression;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.algorithm_option;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.comma_paren_semicolon_recover;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.p_list;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class MysqlDdlParsing {

  //  user_identified_clause ::= MYSQL_IDENTIFIED ((MYSQL_BY MYSQL_PASSWORD? string) | (MYSQL_WITH identifier ((MYSQL_AS | MYSQL_BY) string)?))  {pin=1}
  public static boolean user_identified_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause")) return false;
    // This is a cheap lookahead that rejects without creating a marker when the clause cannot
    // start here.
    if (!nextTokenIs(b, MYSQL_IDENTIFIED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_USER_IDENTIFIED_CLAUSE, null);
    r = consumeToken(b, MYSQL_IDENTIFIED);
    // Once MYSQL_IDENTIFIED is consumed the clause is pinned, so a malformed remainder still
    // yields a MYSQL_USER_IDENTIFIED_CLAUSE node with an error rather than a rollback.
    p = r; // pin = 1
    r = r && user_identified_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // A pinned but incomplete clause still reports success, so callers do not try other
    // alternatives for the same tokens.
    return r || p;
  }

  // (MYSQL_BY MYSQL_PASSWORD? string) | (MYSQL_WITH identifier ((MYSQL_AS | MYSQL_BY) string)?)
  private static boolean user_identified_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = user_identified_clause_1_0(b, l + 1);
    // The BY form is tried first. A WITH form is only attempted after the first branch has rolled
    // back to the same position.
    if (!r) r = user_identified_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_BY MYSQL_PASSWORD? string
  private static boolean user_identified_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BY);
    r = r && user_identified_clause_1_0_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_PASSWORD?
  private static boolean user_identified_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_0_1")) return false;
    // The result is ignored on purpose, because the keyword is optional and its absence is not a
    // failure.
    consumeToken(b, MYSQL_PASSWORD);
    return true;
  }

  // MYSQL_WITH identifier ((MYSQL_AS | MYSQL_BY) string)?
  private static boolean user_identified_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WITH);
    r = r && consumeIdentifier(b, l + 1);
    r = r && user_identified_clause_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((MYSQL_AS | MYSQL_BY) string)?
  private static boolean user_identified_clause_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_1_2")) return false;
    // The optional group's result is dropped, so a WITH identifier form with no AS or BY string is
    // accepted.
    user_identified_clause_1_1_2_0(b, l + 1);
    return true;
  }

  // (MYSQL_AS | MYSQL_BY) string
  private static boolean user_identified_clause_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = user_identified_clause_1_1_2_0_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_AS | MYSQL_BY
  private static boolean user_identified_clause_1_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_1_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_AS);
    if (!r) r = consumeToken(b, MYSQL_BY);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  user_specification ::= user_ref user_identified_clause?
  private */
  static boolean user_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_specification")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A user specification must start with a user reference. The identified clause after it is
    // optional and never makes this fail.
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && user_specification_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // user_identified_clause?
  private static boolean user_specification_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_specification_1")) return false;
    // When this clause fails unpinned it rolls itself back, so ignoring the result leaves the
    // position unchanged.
    user_identified_clause(b, l + 1);
    return true;
  }

  /*
  user_specification_list ::= comma_list(user_specification)
  private */
  static boolean user_specification_list(PsiBuilder b, int l) {
    // The level is passed one deeper because comma_list recurses into each element under its own
    // guard.
    return comma_list(b, l + 1, user_specification_parser_);
  }

  /*
  value_list ::= p_list(maxvalue_or_value)
  */
  static boolean value_list(PsiBuilder b, int l) {
    // Each parenthesized item may be MAXVALUE or a value, as decided by maxvalue_or_value.
    return p_list(b, l + 1, maxvalue_or_value_parser_);
  }

  //  view_algorithm_option ::= algorithm_option(MYSQL_UNDEFINED | MYSQL_MERGE | MYSQL_TEMPTABLE)
  public static boolean view_algorithm_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_algorithm_option")) return false;
    // An algorithm option can only begin with MYSQL_ALGORITHM, so other tokens are rejected before
    // a section is opened.
    if (!nextTokenIs(b, MYSQL_ALGORITHM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = algorithm_option(b, l + 1, view_algorithm_option_0_0_parser_);
    // The node type is set at exit, so the whole ALGORITHM = value span becomes one
    // MYSQL_VIEW_ALGORITHM_OPTION.
    exit_section_(b, m, MYSQL_VIEW_ALGORITHM_OPTION, r);
    return r;
  }

  // MYSQL_UNDEFINED | MYSQL_MERGE | MYSQL_TEMPTABLE
  private static boolean view_algorithm_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_algorithm_option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only these three keywords are accepted as view algorithms. Any other token fails, and the
    // section is rolled back.
    r = consumeToken(b, MYSQL_UNDEFINED);
    if (!r) r = consumeToken(b, MYSQL_MERGE);
    if (!r) r = consumeToken(b, MYSQL_TEMPTABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  view_definition_tail ::= view_algorithm_option? definer_clause? sql_security_clause? MYSQL_VIEW view_ref
                           column_alias_list?
                           view_query_clause (MYSQL_WITH (MYSQL_CASCADED | MYSQL_LOCAL)? MYSQL_CHECK MYSQL_OPTION)? {
      pin = 5
  }
  private */
  static boolean view_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail")) return false;
    boolean r, p;
    // The marker has no element type of its own, because this tail is private and the enclosing
    // statement owns the node.
    Marker m = enter_section_(b, l, _NONE_);
    r = view_definition_tail_0(b, l + 1);
    r = r && view_definition_tail_1(b, l + 1);
    r = r && view_definition_tail_2(b, l + 1);
    r = r && consumeToken(b, MYSQL_VIEW);
    r = r && parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    // The view is pinned at the fifth element. Up to and including the view reference every
    // failure rolls the whole section back. After it, the statement is kept with errors reported.
    p = r; // pin = 5
    // The optional alias list always returns true, so report_error_ here only records a diagnostic
    // and leaves r as it was.
    r = r && report_error_(b, view_definition_tail_5(b, l + 1));
    // Both steps after the pin use "p &&" rather than "r &&", so once the view name is consumed
    // the query clause and the check option are still tried even if an earlier step failed, and
    // the result keeps an error instead of backing out.
    r = p && report_error_(b, view_query_clause(b, l + 1)) && r;
    r = p && view_definition_tail_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // view_algorithm_option?
  private static boolean view_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_0")) return false;
    view_algorithm_option(b, l + 1);
    return true;
  }

  // definer_clause?
  private static boolean view_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_1")) return false;
    definer_clause(b, l + 1);
    return true;
  }

  // sql_security_clause?
  private static boolean view_definition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_2")) return false;
    sql_security_clause(b, l + 1);
    return true;
  }

  // column_alias_list?
  private static boolean view_definition_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_5")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // (MYSQL_WITH (MYSQL_CASCADED | MYSQL_LOCAL)? MYSQL_CHECK MYSQL_OPTION)?
  private static boolean view_definition_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_7")) return false;
    view_definition_tail_7_0(b, l + 1);
    return true;
  }

  // MYSQL_WITH (MYSQL_CASCADED | MYSQL_LOCAL)? MYSQL_CHECK MYSQL_OPTION
  private static boolean view_definition_tail_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WITH);
    r = r && view_definition_tail_7_0_1(b, l + 1);
    // CHECK OPTION must follow as a pair. A lone WITH fails, and the whole optional group is
    // rolled back.
    r = r && consumeTokens(b, 0, MYSQL_CHECK, MYSQL_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MYSQL_CASCADED | MYSQL_LOCAL)?
  private static boolean view_definition_tail_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_7_0_1")) return false;
    view_definition_tail_7_0_1_0(b, l + 1);
    return true;
  }

  // MYSQL_CASCADED | MYSQL_LOCAL
  private static boolean view_definition_tail_7_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_7_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CASCADED);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  //  view_query_clause ::= MYSQL_AS top_query_expression  {pin=1}
  public static boolean view_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    // Without AS the clause is absent, and false is returned with nothing consumed.
    if (!nextTokenIs(b, MYSQL_AS)) return false;
    boolean r, p;
    // The AS clause is typed MYSQL_AS_QUERY_CLAUSE and pinned at AS, so a missing or broken query
    // still leaves the node in place.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, MYSQL_AS);
    p = r; // pin = 1
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * These are shared Parser instances, so that meta-rules such as comma_list, p_list and
   * algorithm_option can receive a sub-rule as an argument. Each delegates with the level raised
   * by one.
   */
  final static Parser MYSQL_AS_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, MYSQL_AS);
    }
  };
  final static Parser alter_table_algorithm_option_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_algorithm_option_0_0(b, l + 1);
    }
  };
  final static Parser alter_table_instruction_operation_7_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  final static Parser alter_table_instruction_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_instruction(b, l + 1);
    }
  };
  final static Parser as_query_clause_0_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return as_query_clause_0_0_0(b, l + 1);
    }
  };
  final static Parser column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  final static Parser column_definition_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseIdentifier(b, l + 1);
    }
  };
  final static Parser column_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition(b, l + 1);
    }
  };
  /**
   * This is an alias of the same instance, because both names parse a short column reference.
   */
  final static Parser column_ref_parser_ = alter_table_instruction_operation_7_2_0_parser_;
  final static Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_paren_semicolon_recover(b, l + 1);
    }
  };
  final static Parser create_table_statement_3_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return create_table_statement_3_1_0_0(b, l + 1);
    }
  };
  final static Parser maxvalue_or_value_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return maxvalue_or_value(b, l + 1);
    }
  };
  final static Parser partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return partition_definition(b, l + 1);
    }
  };
  final static Parser partition_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    }
  };
  final static Parser privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege(b, l + 1);
    }
  };
  final static Parser rename_table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return rename_table_element(b, l + 1);
    }
  };
  final static Parser rename_user_rename_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return rename_user_rename_clause(b, l + 1);
    }
  };
  final static Parser server_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return server_option(b, l + 1);
    }
  };
  final static Parser signed_zerofill_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return signed_zerofill(b, l + 1);
    }
  };
  final static Parser subpartition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return subpartition_definition(b, l + 1);
    }
  };
  final static Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  final static Parser table_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    }
  };
  final static Parser type_element_13_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_13_1_0_0(b, l + 1);
    }
  };
  final static Parser type_element_2_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_2_2_0_0(b, l + 1);
    }
  };
  final static Parser user_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return user_definition(b, l + 1);
    }
  };
  final static Parser user_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_USER_REFERENCE);
    }
  };
  final static Parser user_specification_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return user_specification(b, l + 1);
    }
  };
  final static Parser view_algorithm_option_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return view_algorithm_option_0_0(b, l + 1);
    }
  };
  final static Parser view_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    }
  };
}
