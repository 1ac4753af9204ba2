/*
 * Parses SQL-92 data manipulation statements into a PSI tree: queries with FROM, WHERE, GROUP BY
 * and HAVING, joins, UNION, EXCEPT and INTERSECT, VALUES rows, and INSERT, UPDATE and DELETE. Each
 * static method matches one rule or one piece of a rule on the shared PsiBuilder and returns
 * whether it matched. A failed attempt rewinds to the marker opened by enter_section_, so the next
 * alternative sees the same tokens. Pinned rules keep their node once their leading part is read
 * and go on parsing, so errors stay local. Every call passes l plus one, which recursion_guard_
 * checks before any work.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;

/**
 * Holds no mutable state: the fields are static final Parser wrappers and every method is static,
 * so all parsing state lives in the PsiBuilder passed in.
 */
public class Sql92DmlParsing {

  /**
   * Adapts comma_or_paren to the Parser interface so parseListAsTree in row_constructor_list can
   * use it as the separator; like every wrapper here it passes the level plus one, so wrapped
   * calls still count toward the recursion guard.
   */
  static final Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return comma_or_paren(builder_, level_ + 1);
    }
  };
  /**
   * Handed to parseAndMarkError by extra_value_expressions, which needs the one-or-more loop as an
   * object rather than as a direct call.
   */
  static final Parser extra_value_expressions_0_1_parser_ = new Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return extra_value_expressions_0_1(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for the comma list in comma_join_expression; each list item is one from_table,
   * with its own alias and join chain.
   */
  static final Parser from_table_parser_ = new Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return from_table(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for the comma list in group_by_clause; each item is a column reference with an
   * optional collation.
   */
  static final Parser grouping_column_parser_ = new Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return grouping_column(builder_, level_ + 1);
    }
  };
  /**
   * Passed to otherBranchGuard by insert_into_column_list_guard; the probe it wraps matches an
   * opening parenthesis followed by SELECT, TABLE or VALUES.
   */
  static final Parser insert_into_column_list_guard_0_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return insert_into_column_list_guard_0_0(builder_, level_ + 1);
    }
  };
  /**
   * Recovery predicate for oj_join_inner, handed to exit_section_; it holds while the next token
   * is neither a semicolon nor a right curly bracket.
   */
  static final Parser oj_join_recover_parser_ = new Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return oj_join_recover(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for select_into_clause; there is no rule method behind it, it builds a
   * SQL_PARAMETER_REFERENCE through parseReference directly.
   */
  static final Parser parameter_ref_parser_ = new Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE);
    }
  };
  /**
   * Recovery predicate shared by parenthesized_query_item and parenthesized_table_item; which
   * tokens stop the skipping is decided in Sql92GeneratedParser.
   */
  static final Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return Sql92GeneratedParser.paren_semicolon_recover(builder_, level_ + 1);
    }
  };
  /**
   * List element parser for row_constructor_list, paired there with comma_or_paren_parser_ as the
   * separator.
   */
  static final Parser row_constructor_parser_ = new Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return row_constructor(builder_, level_ + 1);
    }
  };
  /**
   * Passed to otherBranchGuard by select_alias_guard; it wraps the keyword probe in
   * select_alias_guard_0_0.
   */
  static final Parser select_alias_guard_0_0_parser_ = new Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return select_alias_guard_0_0(builder_, level_ + 1);
    }
  };
  /**
   * Element parser for set_assignment_list, one column-equals-value pair per list item.
   */
  static final Parser set_assignment_parser_ = new Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return set_assignment(builder_, level_ + 1);
    }
  };
  /**
   * Opens one SQL92_JOIN_EXPRESSION section around the whole comma separated FROM list handed to
   * comma_list, each item read by from_table. In 'FROM a, b JOIN c ON x' the join belongs to the
   * second item, because from_table gathers the join chain right after its own table.
   */
  public static boolean comma_join_expression(final PsiBuilder b, final int l) {
    // As in every rule here, a rejected depth makes the rule fail before any marker is opened or
    // token read.
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    // The marker opens before comma_list runs, so if the first from_table fails, the whole attempt
    // is rewound and the caller sees no tokens taken.
    Marker m = enter_section_(b, l, 1, SQL92_JOIN_EXPRESSION, "<comma join expression>");
    boolean r;
    r = Sql92GeneratedParser.comma_list(b, l + 1, from_table_parser_);
    // exit_section_ closes or rewinds the section according to r; no recovery parser is given, so
    // a failed list leaves the tokens for the caller.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // comma | &left_paren comma
  static boolean comma_or_paren(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "comma_or_paren")) return false;
    // The quick check on the next token returns false before any marker is opened, so the row list
    // in row_constructor_list ends cheaply at the first token that is not a comma.
    if (!nextTokenIs(b, SQL92_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_COMMA);
    if (!r) r = comma_or_paren_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &left_paren comma
  private static boolean comma_or_paren_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = comma_or_paren_1_0(b, l + 1);
    r = r && consumeToken(b, SQL92_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // &left_paren
  private static boolean comma_or_paren_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "comma_or_paren_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 8);
    r = consumeToken(b, SQL92_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // corresponding (by column_list_as_ref_list)?
  public static boolean corresponding_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "corresponding_clause")) return false;
    // Returns false without opening a section unless CORRESPONDING is next, which lets
    // intersect_op_2 and union_op_2 call it freely as an optional part.
    if (!nextTokenIs(b, SQL92_CORRESPONDING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_CORRESPONDING_CLAUSE, null);
    r = consumeToken(b, SQL92_CORRESPONDING);
    // Once CORRESPONDING is read the clause is pinned: a broken BY list is reported inside this
    // node, and returning r || p tells the caller the clause was found.
    p = r; // pin = 1
    r = r && corresponding_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (by column_list_as_ref_list)?
  private static boolean corresponding_clause_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "corresponding_clause_1")) return false;
    // Ignoring the result makes the BY part optional: when BY is absent the inner section rewinds
    // and this still returns true.
    corresponding_clause_1_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // by column_list_as_ref_list
  private static boolean corresponding_clause_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "corresponding_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BY is consumed first, so 'CORRESPONDING' followed by anything else leaves the inner section
    // failed and rewound, with no tokens taken.
    r = consumeToken(b, SQL92_BY);
    r = r && Sql92GeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // dml_where_current_of_clause | delete_from_clause dml_where_clause?
  public static boolean delete_dml_instruction(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    // Only FROM or WHERE can start a delete body, so any other token fails here and '<delete dml
    // instruction>' is offered as the expected item.
    if (!nextTokenIs(b, "<delete dml instruction>", SQL92_FROM, SQL92_WHERE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, SQL92_DML_INSTRUCTION, "<delete dml instruction>");
    // The cursor form is tried first. For 'DELETE FROM t WHERE CURRENT OF c' it fails at once
    // because FROM is next, so the second alternative reads FROM t and dml_where_clause then takes
    // its CURRENT OF branch.
    r = dml_where_current_of_clause(b, l + 1);
    if (!r) r = delete_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // delete_from_clause dml_where_clause?
  private static boolean delete_dml_instruction_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // delete_from_clause returns true as soon as FROM is read, even if the table name is missing,
    // so the optional WHERE part is still tried in that case.
    r = delete_from_clause(b, l + 1);
    r = r && delete_dml_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // dml_where_clause?
  private static boolean delete_dml_instruction_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1_1")) return false;
    // Result ignored: a delete with no WHERE clause is complete.
    dml_where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // from table_reference
  public static boolean delete_from_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!nextTokenIs(b, SQL92_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_FROM_CLAUSE, null);
    r = consumeToken(b, SQL92_FROM);
    p = r; // pin = 1
    // Calls parseReference directly with SQL_TABLE_REFERENCE instead of going through
    // table_reference, so no SQL92_TABLE_REFERENCE section wraps the name, and no alias or join
    // may follow it. The node shares the SQL92_FROM_CLAUSE type with from_clause.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'delete' delete_dml_instruction
  public static boolean delete_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, SQL92_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The statement node is made only when both DELETE and the body match. For 'DELETE FROM ;'
    // delete_from_clause returns true on its pin after FROM, so the statement still completes and
    // the missing table is reported inside the FROM clause.
    r = consumeToken(b, SQL92_DELETE);
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, m, SQL92_DELETE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | delete_statement
  public static boolean dml_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // '<dml statement>' is the name given for the expected item when none of the four alternatives
    // matches.
    Marker m = enter_section_(b, l, 1, SQL92_DML_STATEMENT, "<dml statement>");
    // Alternatives run in order. select_statement has no quick first-token check and runs its
    // lookahead for every statement; insert, update and delete each fail at once unless their own
    // keyword is next.
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // where dml_where_clause_1
  public static boolean dml_where_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    if (!nextTokenIs(b, SQL92_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_WHERE_CLAUSE, null);
    r = consumeToken(b, SQL92_WHERE);
    // Pinned on WHERE: for 'WHERE' with nothing usable after it the clause still returns true and
    // keeps its SQL92_WHERE_CLAUSE node, with the missing condition reported inside it.
    p = r; // pin = 1
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // dml_where_clause_1_0 | value_expression
  private static boolean dml_where_clause_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT OF is tried before value_expression; if OF does not follow CURRENT, the inner
    // section rewinds and the same tokens go to value_expression.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = Sql92ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // current of cursor_name
  private static boolean dml_where_clause_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, SQL92_CURRENT, SQL92_OF);
    // The cursor name is read by Sql92OtherParsing, only after both CURRENT and OF have been
    // consumed.
    r = r && Sql92OtherParsing.cursor_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // where current of cursor_name
  public static boolean dml_where_current_of_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "dml_where_current_of_clause")) return false;
    if (!nextTokenIs(b, SQL92_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_WHERE_CLAUSE, null);
    // The 1 passed to consumeTokens pins the keyword run after WHERE, matching this rule's own
    // pin, so once WHERE is read CURRENT and OF are reported as missing rather than undone.
    r = consumeTokens(b, 1, SQL92_WHERE, SQL92_CURRENT, SQL92_OF);
    p = r; // pin = 1
    r = r && Sql92OtherParsing.cursor_name(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table table_reference
  public static boolean explicit_table_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "explicit_table_expression")) return false;
    if (!nextTokenIs(b, SQL92_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_TABLE);
    // Not pinned: 'TABLE' without a usable name rewinds the keyword too, and query_primary goes on
    // to its next alternative.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // The node is SQL92_EXPLICIT_TABLE_EXPRESSION; the table name is built by parseReference
    // directly, with no alias allowed.
    exit_section_(b, m, SQL92_EXPLICIT_TABLE_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseAndMarkError "value" extra_value_expressions_0_1>>
  static boolean extra_value_expressions(final PsiBuilder b, final int l) {
    // Reached only from select_target, after the optional alias; the repeated 'as? guard
    // expression' items go through parseAndMarkError with the label 'value', and select_target_2
    // ignores the result.
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

  /* ********************************************************** */
  // (extra_value_expressions_0_1_0)+
  private static boolean extra_value_expressions_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first item must match, otherwise the section rewinds and the rule fails; the loop then
    // adds more items until one fails.
    r = extra_value_expressions_0_1_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      // c holds the position before each extra pass; empty_element_parsed_guard_ ends the loop
      // when a pass matched without moving past c, which would otherwise repeat forever. The same
      // guard protects every loop in this class.
      if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // as? select_alias_guard value_expression
  private static boolean extra_value_expressions_0_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An optional AS, then select_alias_guard, then an expression; if the guard or the expression
    // fails, the section rewinds the AS as well, so a dangling AS is left for the caller.
    r = extra_value_expressions_0_1_0_0(b, l + 1);
    r = r && select_alias_guard(b, l + 1);
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // as?
  private static boolean extra_value_expressions_0_1_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    // The result of consumeToken is dropped, which makes AS optional; this helper returns true
    // whenever the depth allows.
    consumeToken(b, SQL92_AS);
    return true;
  }

  /* ********************************************************** */
  // !from_alias_condition_0
  static boolean from_alias_condition(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    // Negates the keyword test, so the condition holds when the next token is none of the listed
    // keywords. For 'FROM t JOIN u' the JOIN token makes it fail, so t gets no alias and the join
    // loop in from_table_0_2 sees JOIN.
    r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // reserved
  // | cross
  // | except
  // | for
  // | full
  // | group
  // | having
  // | inner
  // | intersect
  // | join
  // | left
  // | natural
  // | on
  // | order
  // | right
  // | union
  // | using
  // | where
  // | with
  private static boolean from_alias_condition_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // reservedKeywordCondition is consulted first, then each clause or join keyword that may
    // follow a table in a FROM list.
    r = reservedKeywordCondition(b, l + 1);
    // consumeTokenFast does not add the keyword to the expected tokens shown in errors, so these
    // probes leave messages unchanged.
    if (!r) r = consumeTokenFast(b, SQL92_CROSS);
    if (!r) r = consumeTokenFast(b, SQL92_EXCEPT);
    if (!r) r = consumeTokenFast(b, SQL92_FOR);
    if (!r) r = consumeTokenFast(b, SQL92_FULL);
    if (!r) r = consumeTokenFast(b, SQL92_GROUP);
    if (!r) r = consumeTokenFast(b, SQL92_HAVING);
    if (!r) r = consumeTokenFast(b, SQL92_INNER);
    if (!r) r = consumeTokenFast(b, SQL92_INTERSECT);
    if (!r) r = consumeTokenFast(b, SQL92_JOIN);
    if (!r) r = consumeTokenFast(b, SQL92_LEFT);
    if (!r) r = consumeTokenFast(b, SQL92_NATURAL);
    if (!r) r = consumeTokenFast(b, SQL92_ON);
    if (!r) r = consumeTokenFast(b, SQL92_ORDER);
    if (!r) r = consumeTokenFast(b, SQL92_RIGHT);
    if (!r) r = consumeTokenFast(b, SQL92_UNION);
    if (!r) r = consumeTokenFast(b, SQL92_USING);
    if (!r) r = consumeTokenFast(b, SQL92_WHERE);
    if (!r) r = consumeTokenFast(b, SQL92_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // as? from_alias_condition identifier column_alias_list?
  public static boolean from_alias_definition(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    // Typed SQL92_FROM_ALIAS_DEFINITION; every part but the identifier is optional, so the alias
    // exists only when parseIdentifier matches.
    Marker m = enter_section_(b, l, 2, SQL92_FROM_ALIAS_DEFINITION, "<from alias definition>");
    r = from_alias_definition_0(b, l + 1);
    // The keyword test runs after the optional AS, so 'AS JOIN' fails too and the whole
    // definition, AS included, is rewound.
    r = r && from_alias_condition(b, l + 1);
    // Example: in 'FROM t x (a, b)' x passes the keyword test and becomes the identifier, and (a,
    // b) is taken as its column alias list.
    r = r && parseIdentifier(b, l + 1);
    r = r && from_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // as?
  private static boolean from_alias_definition_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    // The AS result is dropped; both 't x' and 't AS x' reach the keyword test the same way.
    consumeToken(b, SQL92_AS);
    return true;
  }

  // column_alias_list?
  private static boolean from_alias_definition_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
    // The column alias list comes from Sql92DdlParsing and is optional; its result is dropped.
    Sql92DdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // from comma_join_expression
  public static boolean from_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, SQL92_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_FROM_CLAUSE, null);
    r = consumeToken(b, SQL92_FROM);
    p = r; // pin = 1
    // Pinned on FROM: 'SELECT a FROM' with no table still returns true with a SQL92_FROM_CLAUSE
    // node, letting table_expression go on to WHERE, GROUP BY and HAVING.
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_primary from_alias_definition? join_expression* | oj_join_expression
  static boolean from_table(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The braced form is tried only when from_table_0 fails, which happens only when table_primary
    // fails, because from_table_0 is pinned on it.
    r = from_table_0(b, l + 1);
    if (!r) r = oj_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_primary from_alias_definition? join_expression*
  private static boolean from_table_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "from_table_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // table_primary tries a plain table reference before a parenthesized table expression.
    r = table_primary(b, l + 1);
    p = r; // pin = 1
    // report_error_ records a failure of the alias part without stopping the rule; that part
    // always returns true, so r stays true here.
    r = r && report_error_(b, from_table_0_1(b, l + 1));
    // p && ... && r evaluates the join loop whenever table_primary matched, even if r were already
    // false, so joins after a broken part are still read.
    r = p && from_table_0_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // from_alias_definition?
  private static boolean from_table_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "from_table_0_1")) return false;
    // Result ignored: a table need not have an alias.
    from_alias_definition(b, l + 1);
    return true;
  }

  // join_expression*
  private static boolean from_table_0_2(final PsiBuilder b, final int l) {
    // Zero or more joins, always true. In 'FROM a JOIN b ON x JOIN c ON y' each join is collected
    // here in turn as its own join_expression.
    if (!recursion_guard_(b, l, "from_table_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_table_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // group by comma_list(grouping_column)
  public static boolean group_by_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, SQL92_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_GROUP_BY_CLAUSE, null);
    // The 1 passed to consumeTokens pins the pair after GROUP, so 'GROUP x' keeps the clause with
    // BY reported missing.
    r = consumeTokens(b, 1, SQL92_GROUP, SQL92_BY);
    p = r; // pin = 1
    // Items are separated by commas and each goes through grouping_column_parser_.
    r = r && Sql92GeneratedParser.comma_list(b, l + 1, grouping_column_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_reference collate_clause?
  static boolean grouping_column(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grouping_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Items are column references built as SQL_COLUMN_REFERENCE, not general expressions; for
    // 'GROUP BY a + 1' the list item ends after a.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && grouping_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // collate_clause?
  private static boolean grouping_column_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "grouping_column_1")) return false;
    // collate_clause from Sql92DdlParsing is optional; its result is dropped.
    Sql92DdlParsing.collate_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // having value_expression
  public static boolean having_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    // Pinned on HAVING like where_clause; the condition is any value_expression, typed
    // SQL92_HAVING_CLAUSE.
    if (!nextTokenIs(b, SQL92_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_HAVING_CLAUSE, null);
    r = consumeToken(b, SQL92_HAVING);
    p = r; // pin = 1
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // order_by_clause? updatability_clause?
  static boolean inner_table_op_tail(final PsiBuilder b, final int l) {
    // Both parts are optional, so this succeeds whenever the depth check passes; select_statement
    // calls it after its pin, so a parsed query is kept whatever follows.
    if (!recursion_guard_(b, l, "inner_table_op_tail")) return false;
    boolean r;
    // The LEFT_INNER flag puts what this section takes inside the tree built just before it, so
    // the tail becomes part of the query expression it orders.
    Marker m = enter_section_(b, l, 4);
    // ORDER BY is tried before the updatability clause, so the order is fixed: a clause after the
    // updatability clause is not read here.
    r = inner_table_op_tail_0(b, l + 1);
    r = r && inner_table_op_tail_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // order_by_clause?
  private static boolean inner_table_op_tail_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_0")) return false;
    // order_by_clause is defined in Sql92DdlParsing; its result is dropped, making it optional.
    Sql92DdlParsing.order_by_clause(b, l + 1);
    return true;
  }

  // updatability_clause?
  private static boolean inner_table_op_tail_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_1")) return false;
    // updatability_clause is defined in Sql92DdlParsing; its result is dropped, making it
    // optional.
    Sql92DdlParsing.updatability_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // insert_into_clause (default values | query_expression)
  public static boolean insert_dml_instruction(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    // Only INTO can begin the body, so 'INSERT t VALUES ...' fails here before any section opens.
    if (!nextTokenIs(b, SQL92_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_DML_INSTRUCTION, null);
    r = insert_into_clause(b, l + 1);
    // Pinned once insert_into_clause matches; since that rule is itself pinned on INTO, reading
    // INTO is enough for the body to keep its SQL92_DML_INSTRUCTION node.
    p = r; // pin = 1
    r = r && insert_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // default values | query_expression
  private static boolean insert_dml_instruction_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT VALUES is tried as a fixed token pair before the general query. 'VALUES (1, 2)'
    // fails the pair at DEFAULT, the pair attempt is undone, and query_expression takes it through
    // values_expression in query_primary.
    r = parseTokens(b, 0, SQL92_DEFAULT, SQL92_VALUES);
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // into insert_into_target
  static boolean insert_into_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, SQL92_INTO)) return false;
    boolean r, p;
    // The section has no element type, so INTO and the target appear directly under the DML
    // instruction node.
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, SQL92_INTO);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<otherBranchGuard insert_into_column_list_guard_0_0>>
  static boolean insert_into_column_list_guard(final PsiBuilder b, final int l) {
    // Runs before the optional column list after the table name; the probe handed to
    // otherBranchGuard recognises '(' followed by SELECT, TABLE or VALUES, the opening of a
    // parenthesized query.
    return otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  /* ********************************************************** */
  // '(' (select | table | values)
  private static boolean insert_into_column_list_guard_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The section rewinds the '(' if none of the three keywords follows, so for 'INSERT INTO t (a,
    // b)' this probe fails with no tokens taken.
    r = consumeTokenSmart(b, SQL92_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select | table | values
  private static boolean insert_into_column_list_guard_0_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokenSmart is used for these keyword probes, tried in the order SELECT, TABLE,
    // VALUES.
    r = consumeTokenSmart(b, SQL92_SELECT);
    if (!r) r = consumeTokenSmart(b, SQL92_TABLE);
    if (!r) r = consumeTokenSmart(b, SQL92_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference (insert_into_column_list_guard column_list_as_ref_list)?
  public static boolean insert_into_target(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // Typed SQL92_TABLE_COLUMN_LIST and labelled '<insert into target>', so the table and its
    // optional column list share one node.
    Marker m = enter_section_(b, l, 1, SQL92_TABLE_COLUMN_LIST, "<insert into target>");
    // The table is read by parseReference directly, so no alias may follow it.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (insert_into_target_1_0)?
  private static boolean insert_into_target_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    // The column list is optional; a failed attempt rewinds inside insert_into_target_1_0 and this
    // still returns true.
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_guard column_list_as_ref_list
  private static boolean insert_into_target_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: in 'INSERT INTO t (a, b) SELECT ...' the guard is consulted first at '(', then
    // column_list_as_ref_list from Sql92GeneratedParser reads (a, b), and the SELECT is left for
    // insert_dml_instruction_1.
    r = insert_into_column_list_guard(b, l + 1);
    r = r && Sql92GeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'insert' insert_dml_instruction
  public static boolean insert_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    // The statement node is made only when INSERT and the body both match; since the body is
    // pinned through INTO, 'INSERT INTO' alone still counts as a match.
    if (!nextTokenIs(b, SQL92_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, m, SQL92_INSERT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // intersect_op query_primary
  public static boolean intersect_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "intersect_expression")) return false;
    // Quick INTERSECT check, then pinned on the operator: 'a INTERSECT' with no right side still
    // returns true, with the missing operand reported in a SQL92_INTERSECT_EXPRESSION node.
    if (!nextTokenIs(b, SQL92_INTERSECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 2, SQL92_INTERSECT_EXPRESSION, null);
    r = intersect_op(b, l + 1);
    p = r; // pin = 1
    // The right operand is a query_primary, not a query_factor, so 'a INTERSECT b INTERSECT c'
    // becomes two intersect expressions in sequence, each picked up by the loop in query_factor_1.
    r = r && query_primary(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // intersect all? corresponding_clause?
  static boolean intersect_op(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "intersect_op")) return false;
    // INTERSECT is required; both later parts always return true, so only the keyword can make
    // this fail.
    if (!nextTokenIs(b, SQL92_INTERSECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_INTERSECT);
    r = r && intersect_op_1(b, l + 1);
    r = r && intersect_op_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // all?
  private static boolean intersect_op_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "intersect_op_1")) return false;
    // ALL is optional; its result is dropped.
    consumeToken(b, SQL92_ALL);
    return true;
  }

  // corresponding_clause?
  private static boolean intersect_op_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "intersect_op_2")) return false;
    // corresponding_clause checks for its keyword first, so calling it here costs one token check
    // when absent.
    corresponding_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // cross join
  static boolean join1_op(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join1_op")) return false;
    if (!nextTokenIs(b, SQL92_CROSS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CROSS must be followed by JOIN; with pin 0, 'CROSS' alone fails and the section rewinds it.
    r = consumeTokens(b, 0, SQL92_CROSS, SQL92_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // natural? join_op_tail
  static boolean join2_op(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join2_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If join_op_tail fails the section rewinds NATURAL too, so 'NATURAL' alone matches nothing.
    r = join2_op_0(b, l + 1);
    r = r && join_op_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // natural?
  private static boolean join2_op_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join2_op_0")) return false;
    // NATURAL is optional and may precede any join kind in join_op_tail, 'NATURAL UNION JOIN'
    // included.
    consumeToken(b, SQL92_NATURAL);
    return true;
  }

  /* ********************************************************** */
  // on value_expression
  public static boolean join_condition_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    // Pinned on ON; the condition is a value_expression inside a SQL92_JOIN_CONDITION_CLAUSE node.
    if (!nextTokenIs(b, SQL92_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_JOIN_CONDITION_CLAUSE, null);
    r = consumeToken(b, SQL92_ON);
    p = r; // pin = 1
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // join1_op join_operand | join2_op join_operand (join_condition_clause | using_clause)?
  public static boolean join_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 2, SQL92_JOIN_EXPRESSION, "<join>");
    // CROSS JOIN is tried first and takes no ON or USING; every other join kind goes through the
    // second alternative.
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // join1_op join_operand
  private static boolean join_expression_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = join1_op(b, l + 1);
    // Pinned on CROSS JOIN: a missing operand is reported inside the join and the rule still
    // returns true.
    p = r; // pin = 1
    r = r && join_operand(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // join2_op join_operand (join_condition_clause | using_clause)?
  private static boolean join_expression_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = join2_op(b, l + 1);
    p = r; // pin = 1
    // report_error_ keeps going past a missing operand, and p && ... && r still tries ON or USING
    // whenever the operator was read. For 'a LEFT JOIN ON x' the operand is reported missing, ON x
    // is still parsed, and the rule returns true on its pin.
    r = r && report_error_(b, join_operand(b, l + 1));
    r = p && join_expression_1_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (join_condition_clause | using_clause)?
  private static boolean join_expression_1_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join_expression_1_2")) return false;
    // The condition is optional: 'a NATURAL JOIN b' stands without ON or USING.
    join_expression_1_2_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // join_condition_clause | using_clause
  private static boolean join_expression_1_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join_expression_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON is tried before USING; each of these rules checks its keyword first, so at most one of
    // them can match.
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // union join | inner join | left outer join | left join | right outer join | right join | full outer join | full join | join
  static boolean join_op_tail(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens tries each fixed keyword run as a unit. The three-word OUTER forms come before
    // the two-word forms with the same first word, and plain JOIN comes last.
    r = parseTokens(b, 0, SQL92_UNION, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_INNER, SQL92_JOIN);
    // Example: for 'LEFT JOIN' the LEFT OUTER JOIN run fails at JOIN, that attempt is undone, and
    // the next alternative matches LEFT JOIN.
    if (!r) r = parseTokens(b, 0, SQL92_LEFT, SQL92_OUTER, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_LEFT, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_RIGHT, SQL92_OUTER, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_RIGHT, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_FULL, SQL92_OUTER, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_FULL, SQL92_JOIN);
    if (!r) r = consumeToken(b, SQL92_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference table_alias_definition? join_expression* | query_primary
  static boolean join_operand(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join_operand")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A table reference with optional alias and nested joins is tried before query_primary, which
    // covers subqueries, VALUES, TABLE and parenthesized forms.
    r = join_operand_0(b, l + 1);
    if (!r) r = query_primary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference table_alias_definition? join_expression*
  private static boolean join_operand_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join_operand_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Goes through table_reference, so the operand gets a SQL92_TABLE_REFERENCE section.
    r = table_reference(b, l + 1);
    r = r && join_operand_0_1(b, l + 1);
    r = r && join_operand_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition?
  private static boolean join_operand_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "join_operand_0_1")) return false;
    // Result ignored: an operand need not have an alias.
    table_alias_definition(b, l + 1);
    return true;
  }

  // join_expression*
  private static boolean join_operand_0_2(final PsiBuilder b, final int l) {
    // Joins collected here nest inside the right operand. For 'a JOIN b JOIN c ON y' the operand b
    // takes 'JOIN c ON y' in this loop, leaving the outer join without a condition. For 'a JOIN b
    // ON x JOIN c ON y' the loop stops at ON, so the second join is read later by the caller's
    // loop.
    if (!recursion_guard_(b, l, "join_operand_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "join_operand_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // table_reference table_alias_definition? join_expression+
  static boolean joined_table(final PsiBuilder b, final int l) {
    // Unlike join_operand_0 it needs at least one join, so a bare table name is not a
    // query_primary; query_primary tries this form last.
    if (!recursion_guard_(b, l, "joined_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && joined_table_1(b, l + 1);
    r = r && joined_table_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition?
  private static boolean joined_table_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "joined_table_1")) return false;
    // Result ignored: the table before the first join need not have an alias.
    table_alias_definition(b, l + 1);
    return true;
  }

  // join_expression+
  private static boolean joined_table_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "joined_table_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first join must match or the section rewinds the table and alias too; the loop then adds
    // more joins behind the empty-pass guard.
    r = join_expression(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "joined_table_2", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // left_cbracket oj_join_inner right_cbracket
  public static boolean oj_join_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    // Only a left curly bracket starts this form, so from_table pays one token check when no brace
    // is present.
    if (!nextTokenIs(b, SQL92_LEFT_CBRACKET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_JOIN_EXPRESSION, null);
    r = consumeToken(b, SQL92_LEFT_CBRACKET);
    p = r; // pin = 1
    // After '{' everything is pinned: a failure of oj_join_inner is recorded and the closing
    // bracket is still looked for, so '{ oj t' without '}' keeps its SQL92_JOIN_EXPRESSION node
    // with the bracket reported missing.
    r = r && report_error_(b, oj_join_inner(b, l + 1));
    r = p && consumeToken(b, SQL92_RIGHT_CBRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // oj_join_inner_0 oj oj_join_inner2
  static boolean oj_join_inner(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // The always-true first step pins the rule before OJ is read, so a missing OJ is only reported
    // and oj_join_inner2 still runs.
    r = oj_join_inner_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, SQL92_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    // exit_section_ gets oj_join_recover_parser_ as the recovery predicate: tokens are skipped
    // while it holds, that is until a semicolon or a right curly bracket, so oj_join_expression
    // can still find its closing bracket.
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  // always succeeds, serves as the pin
  private static boolean oj_join_inner_0(final PsiBuilder b, final int l) {
    return true;
  }

  /* ********************************************************** */
  // oj_join_inner2_0 from_table
  public static boolean oj_join_inner2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    // Wraps the single from_table in a SQL92_QUERY_EXPRESSION section labelled '<oj join inner
    // 2>'; the always-true pin makes the rule return true even when from_table fails.
    Marker m = enter_section_(b, l, 1, SQL92_QUERY_EXPRESSION, "<oj join inner 2>");
    r = oj_join_inner2_0(b, l + 1);
    p = r; // pin = 1
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always succeeds, serves as the pin
  private static boolean oj_join_inner2_0(final PsiBuilder b, final int l) {
    return true;
  }

  /* ********************************************************** */
  // !(semicolon | right_cbracket)
  static boolean oj_join_recover(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    // Negated, so recovery keeps skipping until the statement end or the brace that
    // oj_join_expression is waiting for.
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // semicolon | right_cbracket
  private static boolean oj_join_recover_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokenFast keeps these probe tokens out of the expected-token list shown in errors.
    r = consumeTokenFast(b, SQL92_SEMICOLON);
    if (!r) r = consumeTokenFast(b, SQL92_RIGHT_CBRACKET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // left_paren parenthesized_query_item right_paren
  public static boolean parenthesized_query_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = consumeToken(b, SQL92_LEFT_PAREN);
    p = r; // pin = 1
    // Pinned on '(': a broken inner query is recorded, and the closing parenthesis is still
    // consumed if present, giving a SQL92_PARENTHESIZED_QUERY_EXPRESSION node either way.
    r = r && report_error_(b, parenthesized_query_item(b, l + 1));
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // query_expression
  static boolean parenthesized_query_item(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0);
    r = query_expression(b, l + 1);
    // On failure tokens are skipped with paren_semicolon_recover_parser_ before returning, so the
    // caller's ')' check starts at the recovery point.
    exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // left_paren parenthesized_table_item right_paren
  public static boolean parenthesized_table_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_expression")) return false;
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_PARENTHESIZED_TABLE_EXPRESSION, null);
    r = consumeToken(b, SQL92_LEFT_PAREN);
    p = r; // pin = 1
    // Same pin layout as parenthesized_query_expression, but the node is
    // SQL92_PARENTHESIZED_TABLE_EXPRESSION and the inside may also be a bare table.
    r = r && report_error_(b, parenthesized_table_item(b, l + 1));
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // query_expression | from_table
  static boolean parenthesized_table_item(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0);
    // query_expression is tried first. For '(t JOIN u ON x)' it already succeeds through
    // joined_table; for '(t)' every query_primary alternative fails, joined_table because no join
    // follows t, so from_table reads t.
    r = query_expression(b, l + 1);
    if (!r) r = from_table(b, l + 1);
    // Recovery runs with paren_semicolon_recover_parser_, as in parenthesized_query_item.
    exit_section_(b, l, m, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // query_factor (union_expression)*
  public static boolean query_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    // Precedence comes from two levels: query_factor groups INTERSECT chains and the loop here
    // joins factors. For 'a UNION b INTERSECT c' the factor after UNION is 'b INTERSECT c', so
    // INTERSECT binds tighter.
    Marker m = enter_section_(b, l, 1, SQL92_QUERY_EXPRESSION, "<query expression>");
    r = query_factor(b, l + 1);
    r = r && query_expression_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (union_expression)*
  private static boolean query_expression_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "query_expression_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero or more UNION or EXCEPT tails; union_expression fails fast on any other token, ending
      // the loop with true.
      if (!union_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // query_primary intersect_expression*
  static boolean query_factor(final PsiBuilder b, final int l) {
    // If the query primary fails, the section rewinds and query_expression fails; the INTERSECT
    // tails cannot fail.
    if (!recursion_guard_(b, l, "query_factor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_primary(b, l + 1);
    r = r && query_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // intersect_expression*
  private static boolean query_factor_1(final PsiBuilder b, final int l) {
    // Zero or more INTERSECT tails, always true; intersect_expression fails fast unless INTERSECT
    // is next.
    if (!recursion_guard_(b, l, "query_factor_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!intersect_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_factor_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // simple_query_expression
  // | values_expression
  // | explicit_table_expression
  // | parenthesized_query_expression table_alias_definition? join_expression*
  // | joined_table
  static boolean query_primary(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives run in order and the first match wins. The first three start with the fixed
    // keywords SELECT, VALUES and TABLE, each behind a quick check; the parenthesized form needs
    // '('.
    r = simple_query_expression(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = query_primary_3(b, l + 1);
    // joined_table comes last: a table reference followed by at least one join, as in '(t JOIN u
    // ON x)' or a join operand that is not a plain table.
    if (!r) r = joined_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parenthesized_query_expression table_alias_definition? join_expression*
  private static boolean query_primary_3(final PsiBuilder b, final int l) {
    // A parenthesized query may carry its own alias and joins, as in '(SELECT ...) s JOIN t ON
    // ...'; the alias and joins cannot fail, so only the parenthesized part decides the result.
    if (!recursion_guard_(b, l, "query_primary_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_query_expression(b, l + 1);
    r = r && query_primary_3_1(b, l + 1);
    r = r && query_primary_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition?
  private static boolean query_primary_3_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "query_primary_3_1")) return false;
    // Result ignored: a parenthesized query need not have an alias.
    table_alias_definition(b, l + 1);
    return true;
  }

  // join_expression*
  private static boolean query_primary_3_2(final PsiBuilder b, final int l) {
    // Same nested join loop as join_operand_0_2, applied after the optional alias.
    if (!recursion_guard_(b, l, "query_primary_3_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_primary_3_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // row_constructor_0 (value_paren_expression | value_expression)
  static boolean row_constructor(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = row_constructor_0(b, l + 1);
    // p is true before anything is read, so row_constructor returns true even when neither form
    // matches, and the missing value is left for exit_section_ to report.
    p = r;
    r = r && row_constructor_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // always succeeds, serves as the pin
  private static boolean row_constructor_0(final PsiBuilder b, final int l) {
    return true;
  }

  /* ********************************************************** */
  // value_paren_expression | value_expression
  private static boolean row_constructor_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "row_constructor_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // value_paren_expression is tried before value_expression, so for 'VALUES (1, 2)' the
    // parenthesized row goes to the paren form first; if it fails, the section rewinds and
    // value_expression gets the same tokens.
    r = Sql92ExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = Sql92ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // row_constructor_list_0 <<parseListAsTree row_constructor comma_or_paren>>
  static boolean row_constructor_list(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = row_constructor_list_0(b, l + 1);
    p = r; // pin = 1
    // Rows are parsed by parseListAsTree from SqlGeneratedParserUtil, with row_constructor as the
    // element and comma_or_paren as the separator; the always-true first step pins the list, so it
    // returns true even when no row is read.
    r = r && parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // always succeeds, serves as the pin
  private static boolean row_constructor_list_0(final PsiBuilder b, final int l) {
    return true;
  }

  /* ********************************************************** */
  // as? select_alias_guard identifier
  public static boolean select_alias_definition(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // Typed SQL92_SELECT_ALIAS_DEFINITION; unlike from_alias_definition there is no column alias
    // list, and select_alias_guard takes the place of the negated keyword test.
    Marker m = enter_section_(b, l, 2, SQL92_SELECT_ALIAS_DEFINITION, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    // If the guard or the identifier fails, the optional AS is rewound with them and no alias node
    // is made.
    r = r && select_alias_guard(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // as?
  private static boolean select_alias_definition_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    // The AS result is dropped, so a target with or without AS reaches the guard the same way.
    consumeToken(b, SQL92_AS);
    return true;
  }

  /* ********************************************************** */
  // <<otherBranchGuard select_alias_guard_0_0>>
  static boolean select_alias_guard(final PsiBuilder b, final int l) {
    // Delegates to otherBranchGuard from SqlGeneratedParserUtil with the keyword probe below; both
    // select aliases and extra value expressions pass through it before their next part.
    return otherBranchGuard(b, l + 1, select_alias_guard_0_0_parser_);
  }

  /* ********************************************************** */
  // reserved
  // | except
  // | for
  // | from
  // | group
  // | having
  // | intersect
  // | into
  // | on
  // | order
  // | union
  // | using
  // | where
  // | with
  private static boolean select_alias_guard_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_alias_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The list differs from from_alias_condition_0: it adds FROM and INTO, which can follow a
    // select target list, and leaves out CROSS, FULL, INNER, JOIN, LEFT, NATURAL and RIGHT.
    r = reservedKeywordCondition(b, l + 1);
    // These probes use consumeTokenSmart rather than the consumeTokenFast calls of the FROM alias
    // lists.
    if (!r) r = consumeTokenSmart(b, SQL92_EXCEPT);
    if (!r) r = consumeTokenSmart(b, SQL92_FOR);
    if (!r) r = consumeTokenSmart(b, SQL92_FROM);
    if (!r) r = consumeTokenSmart(b, SQL92_GROUP);
    if (!r) r = consumeTokenSmart(b, SQL92_HAVING);
    if (!r) r = consumeTokenSmart(b, SQL92_INTERSECT);
    if (!r) r = consumeTokenSmart(b, SQL92_INTO);
    if (!r) r = consumeTokenSmart(b, SQL92_ON);
    if (!r) r = consumeTokenSmart(b, SQL92_ORDER);
    if (!r) r = consumeTokenSmart(b, SQL92_UNION);
    if (!r) r = consumeTokenSmart(b, SQL92_USING);
    if (!r) r = consumeTokenSmart(b, SQL92_WHERE);
    if (!r) r = consumeTokenSmart(b, SQL92_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // select select_option? select_target_list
  public static boolean select_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, SQL92_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_SELECT_CLAUSE, null);
    r = consumeToken(b, SQL92_SELECT);
    p = r; // pin = 1
    // Pinned on SELECT; report_error_ keeps going past the option, and the target list is tried
    // whenever SELECT was read. For 'SELECT FROM t' the target list fails and is reported, but the
    // clause returns true, so simple_query_expression still reaches FROM.
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    // DISTINCT or ALL is optional; select_option fails fast when neither is next.
    select_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // into comma_list(parameter_reference)
  public static boolean select_into_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    if (!nextTokenIs(b, SQL92_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_SELECT_INTO_CLAUSE, null);
    r = consumeToken(b, SQL92_INTO);
    p = r; // pin = 1
    // Pinned on INTO; targets are parameter references built by parameter_ref_parser_, one per
    // comma separated item.
    r = r && Sql92GeneratedParser.comma_list(b, l + 1, parameter_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // distinct | all
  public static boolean select_option(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    // Quick check for DISTINCT or ALL before any section opens; on success the node is
    // SQL92_SELECT_OPTION.
    if (!nextTokenIs(b, "", SQL92_ALL, SQL92_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_DISTINCT);
    if (!r) r = consumeToken(b, SQL92_ALL);
    exit_section_(b, m, SQL92_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // select_statement_0 query_expression inner_table_op_tail
  public static boolean select_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_SELECT_STATEMENT, "<select statement>");
    // The lookahead in select_statement_0 decides whether to go on; query_expression then reads
    // the query itself.
    r = select_statement_0(b, l + 1);
    r = r && query_expression(b, l + 1);
    // The pin comes after the query, the second part, so a select statement is kept once its query
    // parses and the tail can only add to it; if the query fails, nothing is kept.
    p = r; // pin = 2
    r = r && inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &select_statement_0_0
  private static boolean select_statement_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_statement_0")) return false;
    // This is the '&' lookahead: select_statement_0_0 is run only to test the next tokens, not to
    // keep them.
    Marker m = enter_section_(b, l, 8);
    boolean r;
    r = select_statement_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // select_statement_0_0_0 | select | values | table
  private static boolean select_statement_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_statement_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Passes when reservedKeywordCondition does not match, or when SELECT, VALUES or TABLE is
    // next; those three are admitted whether or not reservedKeywordCondition counts them.
    r = select_statement_0_0_0(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_SELECT);
    if (!r) r = consumeToken(b, SQL92_VALUES);
    if (!r) r = consumeToken(b, SQL92_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !reserved
  private static boolean select_statement_0_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_statement_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    // Negated, so it succeeds exactly when reservedKeywordCondition fails at the current token.
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition? extra_value_expressions?
  static boolean select_target(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each target is an expression, an optional alias and optional extra expressions; only the
    // first expression can make the target fail.
    r = Sql92ExpressionParsing.value_expression(b, l + 1);
    r = r && select_target_1(b, l + 1);
    r = r && select_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    // Result ignored: a target need not have an alias.
    select_alias_definition(b, l + 1);
    return true;
  }

  // extra_value_expressions?
  private static boolean select_target_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_target_2")) return false;
    // Result ignored: extra expressions are optional.
    extra_value_expressions(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_target (select_target_list_1_0)*
  static boolean select_target_list(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = select_target(b, l + 1);
    // p takes the first target's result and acts as a pin: once one target parses, the list
    // returns true even if a later ', target' is broken.
    p = r;
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (select_target_list_1_0)*
  private static boolean select_target_list_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    // Zero or more ', target' items, always true; the loop ends at the first token that is not a
    // comma.
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // comma <<clearVariants>> select_target
  private static boolean select_target_list_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, SQL92_COMMA);
    p = r; // pin = 1
    // Pinned on the comma. clearVariants runs between the comma and the next target, its result
    // passing through report_error_, and the next target is still parsed because p is true. For
    // 'SELECT a, FROM t' the missing target after the comma is reported inside this item.
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // column_reference eq value_expression
  public static boolean set_assignment(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    // Typed SQL92_SET_ASSIGNMENT and labelled '<set assignment>'.
    Marker m = enter_section_(b, l, 0, SQL92_SET_ASSIGNMENT, "<set assignment>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    p = r; // pin = 1
    // Pinned on the column reference; a missing '=' is recorded and the value is still parsed. For
    // 'SET a 1' the '=' is reported missing, 1 is read as the value, and the rule returns true on
    // its pin.
    r = r && report_error_(b, consumeToken(b, SQL92_OP_EQ));
    r = p && Sql92ExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma_list(set_assignment)
  static boolean set_assignment_list(final PsiBuilder b, final int l) {
    // A comma list of set_assignment items through Sql92GeneratedParser.comma_list; it makes no
    // depth check of its own, set_assignment makes one per item.
    return Sql92GeneratedParser.comma_list(b, l + 1, set_assignment_parser_);
  }

  /* ********************************************************** */
  // set set_assignment_list
  public static boolean set_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    // Pinned on SET and typed SQL92_SET_CLAUSE; 'UPDATE t SET' with no assignment still keeps the
    // clause.
    if (!nextTokenIs(b, SQL92_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_SET_CLAUSE, null);
    r = consumeToken(b, SQL92_SET);
    p = r; // pin = 1
    r = r && set_assignment_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_clause select_into_clause? table_expression?
  public static boolean simple_query_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, SQL92_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_clause(b, l + 1);
    r = r && simple_query_expression_1(b, l + 1);
    r = r && simple_query_expression_2(b, l + 1);
    // SQL92_SIMPLE_QUERY_EXPRESSION is given only on success; since select_clause is pinned on
    // SELECT and both tails are optional, any query starting with SELECT succeeds here.
    exit_section_(b, m, SQL92_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    // select_into_clause checks for INTO first; without it this part adds nothing.
    select_into_clause(b, l + 1);
    return true;
  }

  // table_expression?
  private static boolean simple_query_expression_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    // table_expression checks for FROM first, so 'SELECT 1' without FROM leaves it out.
    table_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !table_alias_condition_0
  static boolean table_alias_condition(final PsiBuilder b, final int l) {
    // Same negated keyword test as from_alias_condition, used for aliases after join operands,
    // joined tables and parenthesized queries.
    if (!recursion_guard_(b, l, "table_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    r = !table_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // reserved
  // | cross
  // | except
  // | for
  // | full
  // | group
  // | having
  // | inner
  // | intersect
  // | join
  // | left
  // | natural
  // | on
  // | order
  // | right
  // | union
  // | using
  // | where
  // | with
  private static boolean table_alias_condition_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The token list is identical to from_alias_condition_0; a change to one list leaves the other
    // as it was.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, SQL92_CROSS);
    if (!r) r = consumeTokenFast(b, SQL92_EXCEPT);
    if (!r) r = consumeTokenFast(b, SQL92_FOR);
    if (!r) r = consumeTokenFast(b, SQL92_FULL);
    if (!r) r = consumeTokenFast(b, SQL92_GROUP);
    if (!r) r = consumeTokenFast(b, SQL92_HAVING);
    if (!r) r = consumeTokenFast(b, SQL92_INNER);
    if (!r) r = consumeTokenFast(b, SQL92_INTERSECT);
    if (!r) r = consumeTokenFast(b, SQL92_JOIN);
    if (!r) r = consumeTokenFast(b, SQL92_LEFT);
    if (!r) r = consumeTokenFast(b, SQL92_NATURAL);
    if (!r) r = consumeTokenFast(b, SQL92_ON);
    if (!r) r = consumeTokenFast(b, SQL92_ORDER);
    if (!r) r = consumeTokenFast(b, SQL92_RIGHT);
    if (!r) r = consumeTokenFast(b, SQL92_UNION);
    if (!r) r = consumeTokenFast(b, SQL92_USING);
    if (!r) r = consumeTokenFast(b, SQL92_WHERE);
    if (!r) r = consumeTokenFast(b, SQL92_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // as? table_alias_condition identifier column_alias_list?
  public static boolean table_alias_definition(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    // Same layout as from_alias_definition, but the node is SQL92_TABLE_ALIAS_DEFINITION and the
    // keyword test is table_alias_condition.
    Marker m = enter_section_(b, l, 2, SQL92_TABLE_ALIAS_DEFINITION, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && table_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // as?
  private static boolean table_alias_definition_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    // The AS result is dropped, making it optional.
    consumeToken(b, SQL92_AS);
    return true;
  }

  // column_alias_list?
  private static boolean table_alias_definition_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_3")) return false;
    // The column alias list from Sql92DdlParsing is optional; its result is dropped.
    Sql92DdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // from_clause where_clause? group_by_clause? having_clause?
  public static boolean table_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    // The clauses are tried in fixed order WHERE, GROUP BY, HAVING, each at most once; in 'HAVING
    // ... WHERE ...' the WHERE is not read by this rule.
    if (!nextTokenIs(b, SQL92_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    // The SQL92_TABLE_EXPRESSION node is made only on success, which is certain once from_clause's
    // pin on FROM holds, since the three tails cannot fail.
    exit_section_(b, m, SQL92_TABLE_EXPRESSION, r);
    return r;
  }

  // where_clause?
  private static boolean table_expression_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    // Uses where_clause, not dml_where_clause, so the CURRENT OF branch is not tried inside a
    // query.
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    // group_by_clause checks for GROUP first; its result is dropped.
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    // having_clause checks for HAVING first; its result is dropped.
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference | parenthesized_table_expression
  static boolean table_primary(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // table_reference is tried first; when it fails, parenthesized_table_expression is tried,
    // which needs '(' as its first token.
    r = table_reference(b, l + 1);
    if (!r) r = parenthesized_table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference to a table
  public static boolean table_reference(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    // Wraps parseReference in a SQL92_TABLE_REFERENCE section labelled '<table reference>'; the
    // rules that call parseReference directly for tables skip this wrapper.
    Marker m = enter_section_(b, l, 1, SQL92_TABLE_REFERENCE, "<table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // union_op query_factor
  public static boolean union_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "union_expression")) return false;
    // Quick check for UNION or EXCEPT, then pinned on the operator; EXCEPT shares the
    // SQL92_UNION_EXPRESSION node type with UNION.
    if (!nextTokenIs(b, "<union expression>", SQL92_EXCEPT, SQL92_UNION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 2, SQL92_UNION_EXPRESSION, "<union expression>");
    r = union_op(b, l + 1);
    p = r; // pin = 1
    // The right side is a whole query_factor, so INTERSECT tails after it belong to that side.
    r = r && query_factor(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (union | except) all? corresponding_clause?
  static boolean union_op(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    // The quick check lets query_expression_1 call this on every pass of its loop for the cost of
    // one token test.
    if (!nextTokenIs(b, "", SQL92_EXCEPT, SQL92_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = union_op_0(b, l + 1);
    r = r && union_op_1(b, l + 1);
    r = r && union_op_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // union | except
  private static boolean union_op_0(final PsiBuilder b, final int l) {
    // UNION and EXCEPT are interchangeable here; ALL and CORRESPONDING apply to both in the same
    // way.
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_UNION);
    if (!r) r = consumeToken(b, SQL92_EXCEPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // all?
  private static boolean union_op_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "union_op_1")) return false;
    // ALL is optional; its result is dropped.
    consumeToken(b, SQL92_ALL);
    return true;
  }

  // corresponding_clause?
  private static boolean union_op_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "union_op_2")) return false;
    // corresponding_clause fails fast without its keyword; its result is dropped.
    corresponding_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_reference set_clause dml_where_clause?
  public static boolean update_dml_instruction(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    // Typed SQL92_DML_INSTRUCTION and labelled '<update dml instruction>', the same type as the
    // delete and insert bodies.
    Marker m = enter_section_(b, l, 0, SQL92_DML_INSTRUCTION, "<update dml instruction>");
    // The table is read by parseReference directly, so no alias may follow it.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // Pinned on the table reference: a missing SET clause is recorded through report_error_ and
    // the optional WHERE is still tried. For 'UPDATE t WHERE x = 1' the SET is reported missing,
    // the where clause is parsed, and the instruction returns true.
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && update_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dml_where_clause?
  private static boolean update_dml_instruction_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    // dml_where_clause accepts either CURRENT OF a cursor or a general condition; its result is
    // dropped.
    dml_where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'update' update_dml_instruction
  public static boolean update_statement(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    // Only UPDATE starts the statement; the body has no quick first-token check, so any token
    // after UPDATE is offered to parseReference.
    if (!nextTokenIs(b, SQL92_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_UPDATE);
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, m, SQL92_UPDATE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // using column_list_as_ref_list
  public static boolean using_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "using_clause")) return false;
    // Pinned on USING; the column list is read by column_list_as_ref_list from
    // Sql92GeneratedParser, inside a SQL92_USING_CLAUSE node.
    if (!nextTokenIs(b, SQL92_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_USING_CLAUSE, null);
    r = consumeToken(b, SQL92_USING);
    p = r; // pin = 1
    r = r && Sql92GeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // values row_constructor_list
  public static boolean values_expression(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, SQL92_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_VALUES);
    r = r && row_constructor_list(b, l + 1);
    // row_constructor_list is pinned before its first row, so 'VALUES' followed by nothing usable
    // still yields a SQL92_VALUES_EXPRESSION node.
    exit_section_(b, m, SQL92_VALUES_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // where value_expression
  public static boolean where_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, SQL92_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, SQL92_WHERE_CLAUSE, null);
    r = consumeToken(b, SQL92_WHERE);
    p = r; // pin = 1
    // Query form of WHERE: only a value_expression follows, whereas dml_where_clause also accepts
    // CURRENT OF; both produce SQL92_WHERE_CLAUSE.
    r = r && Sql92ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
