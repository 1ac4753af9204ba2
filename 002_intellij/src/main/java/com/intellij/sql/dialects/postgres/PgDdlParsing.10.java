package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgExpressionParsing.value_expression;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.comma_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isPostgres;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isRedshift;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;

/**
 * Each rule method takes the builder and a nesting level `l`, passes `l + 1` to nested rules and
 * returns true when it matched. A pinned rule also returns true once its pin point was reached,
 * even if later parts failed.
 */
public class PgDdlParsing {

  /* ********************************************************** */
  // PG_INHERIT
  static final Parser alter_table_instruction_10_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, PgTypes.PG_INHERIT);
    }
  };

  // alter_table_instruction
  static final Parser alter_table_instruction_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_instruction(b, l + 1);
    }
  };

  // alter_table_parameter PG_OP_EQ value_expression
  static final Parser alter_table_parameter_assignment_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_parameter_assignment(b, l + 1);
    }
  };

  // table_storage_parameter | index_storage_parameter
  static final Parser alter_table_parameter_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_parameter(b, l + 1);
    }
  };

  // tablespace_option PG_OP_EQ value_expression
  static final Parser alter_tablespace_instruction_2_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_tablespace_instruction_2_1_0(b, l + 1);
    }
  };

  // tablespace_option
  static final Parser tablespace_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return tablespace_option(b, l + 1);
    }
  };

  // PG_INHERIT
  private static boolean alter_table_instruction_10_0_0(PsiBuilder b, int l) {
    // `recursion_guard_` stops the descent once `l` gets too deep. The rule then fails without
    // consuming anything.
    if (!recursion_guard_(b, l, "alter_table_instruction_10_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PgTypes.PG_INHERIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_FORCE
  private static boolean alter_table_instruction_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_6_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FORCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET (
  //     TABLESPACE tablespace_reference
  //     | SCHEMA schema_reference
  //     | WITHOUT (OIDS|CLUSTER)
  //     | WITH OIDS
  //     | LOGGED
  //     | UNLOGGED
  //     | alter_table_parameter_assignment_list
  // )
  private static boolean alter_table_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7")) return false;
    boolean r, p;
    // `_NONE_` with a null element type means no node is built. The marker only scopes rollback
    // and error recovery for the pinned sequence.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SET);
    // The rule is pinned after SET, so a bare `SET` still commits here. Later alternatives are not
    // tried, and the missing tail is reported as an error inside this instruction.
    p = r; // pin = 1
    r = r && alter_table_instruction_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLESPACE tablespace_reference
  //     | SCHEMA schema_reference
  //     | WITHOUT (OIDS|CLUSTER)
  //     | WITH OIDS
  //     | LOGGED
  //     | UNLOGGED
  //     | alter_table_parameter_assignment_list
  private static boolean alter_table_instruction_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_7_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_7_1_1(b, l + 1);
    if (!r) r = alter_table_instruction_7_1_2(b, l + 1);
    if (!r) r = parseTokens(b, 2, PG_WITH, PG_OIDS);
    if (!r) r = consumeToken(b, PG_LOGGED);
    if (!r) r = consumeToken(b, PG_UNLOGGED);
    // This is the last alternative, so the keyword-led forms above are matched first. A parameter
    // list is tried only when none of them starts here.
    if (!r) r = alter_table_parameter_assignment_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean alter_table_instruction_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TABLESPACE);
    p = r; // pin = 1
    // Because of the pin, `SET TABLESPACE` with no name returns true. That success stops the
    // alternatives in `alter_table_instruction_7_1` from trying `SCHEMA` or the parameter list.
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA schema_reference
  private static boolean alter_table_instruction_7_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SCHEMA);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_WITHOUT (OIDS|CLUSTER)
  private static boolean alter_table_instruction_7_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7_1_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_WITHOUT);
    p = r; // pin = 1
    r = r && alter_table_instruction_7_1_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OIDS|CLUSTER
  private static boolean alter_table_instruction_7_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_7_1_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_OIDS);
    if (!r) r = consumeToken(b, PG_CLUSTER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CLUSTER ON index
  private static boolean alter_table_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Both keywords must match before the pin takes effect. `CLUSTER` alone does not commit.
    r = consumeTokens(b, 2, PG_CLUSTER, PG_ON);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RESET p_list<alter_table_parameter>
  private static boolean alter_table_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_RESET);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, alter_table_parameter_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // no_able<PG_INHERIT> table
  private static boolean alter_table_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin sits on the whole `no_able` prefix, so `INHERIT` or its negated form commits the
    // rule even when the table reference is missing.
    r = no_able(b, l + 1, alter_table_instruction_10_0_0_parser_);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_OF type
  private static boolean alter_table_instruction_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_OF);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (PG_REPLICA PG_IDENTITY) (PG_DEFAULT|PG_USING PG_INDEX index|PG_FULL|PG_NOTHING)
  private static boolean alter_table_instruction_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // `REPLICA IDENTITY` commits the rule. If none of DEFAULT, USING INDEX, FULL or NOTHING
    // follows, an error is reported inside this instruction.
    r = consumeTokens(b, 2, PG_REPLICA, PG_IDENTITY);
    p = r; // pin = 1
    r = r && alter_table_instruction_17_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_DEFAULT|PG_USING PG_INDEX index|PG_FULL|PG_NOTHING
  private static boolean alter_table_instruction_17_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_17_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DEFAULT);
    if (!r) r = alter_table_instruction_17_2_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_FULL);
    if (!r) r = consumeToken(b, PG_NOTHING);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_USING PG_INDEX index
  private static boolean alter_table_instruction_17_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_17_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, PG_USING, PG_INDEX);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_storage_parameter | index_storage_parameter
  static boolean alter_table_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The table storage parameters are tried before the index storage parameters. A name accepted
    // by both is taken as a table parameter.
    r = table_storage_parameter(b, l + 1);
    if (!r) r = index_storage_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alter_table_parameter PG_OP_EQ value_expression
  static boolean alter_table_parameter_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_parameter_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_table_parameter(b, l + 1);
    r = r && consumeToken(b, PG_OP_EQ);
    // The pin comes after `=`, not after the name. A bare parameter name fails and rolls back
    // instead of committing, and nothing consumed in this section is left behind.
    p = r; // pin = 2
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_list<alter_table_parameter_assignment>
  static boolean alter_table_parameter_assignment_list(PsiBuilder b, int l) {
    return p_list(b, l + 1, alter_table_parameter_assignment_parser_);
  }

  /* ********************************************************** */
  // ALTER TABLE [<<isPostgres>> if_exists_clause? ONLY?] table
  //     (<<isPostgres>> PG_OP_MUL? comma_list<alter_table_instruction>
  //     | <<isRedshift>> alter_rs_table_instruction)
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    // This is a cheap reject before any marker is opened. Both ALTER statements in this class
    // share this first-token check.
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_ALTER_TABLE_STATEMENT, null);
    // The pin is 2, so the rule commits only after both ALTER and TABLE match. `ALTER TABLESPACE`
    // is not claimed here and is left for `alter_tablespace_statement`.
    r = consumeTokens(b, 2, PG_ALTER, PG_TABLE);
    p = r; // pin = 2
    // `report_error_` records a failure but still lets the steps below run.
    r = r && report_error_(b, alter_table_statement_2(b, l + 1));
    // The `p && ... && r` form runs each later step whenever the rule is pinned, even after an
    // earlier step failed. An earlier failure still makes the result false, while the pin keeps
    // the returned value true.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && alter_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [<<isPostgres>> if_exists_clause? ONLY?]
  private static boolean alter_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_2")) return false;
    // The optional group's result is ignored. When the dialect is not Postgres, the group fails,
    // its section is rolled back and nothing is consumed.
    alter_table_statement_2_0(b, l + 1);
    return true;
  }

  // <<isPostgres>> if_exists_clause? ONLY?
  private static boolean alter_table_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The dialect check comes first, so `IF EXISTS` and `ONLY` are accepted only for Postgres.
    r = isPostgres(b, l + 1);
    r = r && alter_table_statement_2_0_1(b, l + 1);
    r = r && alter_table_statement_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_exists_clause?
  private static boolean alter_table_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_2_0_1")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // ONLY?
  private static boolean alter_table_statement_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_2_0_2")) return false;
    consumeToken(b, PG_ONLY);
    return true;
  }

  // <<isPostgres>> PG_OP_MUL? comma_list<alter_table_instruction>
  //     | <<isRedshift>> alter_rs_table_instruction
  private static boolean alter_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The Postgres branch is tried first. When `isPostgres` fails, the Redshift branch is tried.
    // If neither dialect check passes, this part fails and only the pin keeps the statement result
    // true.
    r = alter_table_statement_4_0(b, l + 1);
    if (!r) r = alter_table_statement_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<isPostgres>> [PG_OP_MUL] comma_list<alter_table_instruction>
  private static boolean alter_table_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isPostgres(b, l + 1);
    // The leading `*` is optional and is consumed only before the instruction list.
    r = r && alter_table_statement_4_0_1(b, l + 1);
    r = r && comma_list(b, l + 1, alter_table_instruction_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PG_OP_MUL]
  private static boolean alter_table_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_4_0_1")) return false;
    consumeToken(b, PG_OP_MUL);
    return true;
  }

  // <<isRedshift>> alter_rs_table_instruction
  private static boolean alter_table_statement_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isRedshift(b, l + 1);
    r = r && alter_rs_table_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // rename_to_clause | owner_to_clause | SET p_list<tablespace_option PG_OP_EQ value_expression>
  //     | RESET p_list<tablespace_option>
  static boolean alter_tablespace_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // These are ordered choices. The first one that matches, or that reaches its pin, ends the
    // search.
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = alter_tablespace_instruction_2(b, l + 1);
    if (!r) r = alter_tablespace_instruction_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET p_list<tablespace_option PG_OP_EQ value_expression>
  private static boolean alter_tablespace_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SET);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, alter_tablespace_instruction_2_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // tablespace_option PG_OP_EQ value_expression
  private static boolean alter_tablespace_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_2_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = tablespace_option(b, l + 1);
    // Unlike `alter_table_parameter_assignment`, this rule pins on the option name. A missing `=`
    // is reported, and the value is still parsed so that recovery can go on.
    p = r; // pin = 1
    // `report_error_` marks the missing `=` but does not stop `value_expression` on the next line
    // from running.
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    r = p && value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESET p_list<tablespace_option>
  private static boolean alter_tablespace_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_instruction_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_RESET);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, tablespace_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TABLESPACE tablespace alter_tablespace_instruction
  public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PgTypes.PG_ALTER_TABLESPACE_STATEMENT, null);
    // The pin is 2, so `ALTER TABLE` without TABLESPACE fails here without consuming tokens.
    r = consumeTokens(b, 2, PG_ALTER, PG_TABLESPACE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE));
    // The instruction is parsed whenever ALTER TABLESPACE was matched, even if the tablespace
    // reference failed. This keeps the following tokens inside this statement.
    r = p && alter_tablespace_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
