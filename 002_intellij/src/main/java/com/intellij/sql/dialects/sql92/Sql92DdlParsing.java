package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for SQL92 DDL statements. Each rule returns whether it matched and passes level_ +
 * 1 to the rules it calls, so recursion_guard_ can stop runaway nesting. A section that closes
 * with a false result and no pin is rolled back, so the next alternative starts from the same
 * token.
 */
public class Sql92DdlParsing {

  /**
   * <alter table statement> ::=
   * ALTER TABLE <table name> <alter table action>
   */
  public static boolean alter_table_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_ALTER_TABLE_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, SQL92_ALTER, SQL92_TABLE);
    // From here on, ALTER TABLE counts as matched. Later failures are reported as errors inside
    // this node instead of rolling the statement back.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TABLE_REFERENCE));
    // This runs whenever the prefix matched, even if the table name failed. An action after a bad
    // or missing name still gets parsed, and result_ stays false.
    result_ = pinned_ && alter_table_instruction(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returns true once pinned, so the caller does not try another statement form on the same
    // tokens.
    return result_ || pinned_;
  }

  /**
   * <alter table action> ::=
   * <add column definition>
   * | <alter column definition>
   * | <drop column definition>
   * | <add table constraint definition>
   * | <drop table constraint definition>
   */
  public static boolean alter_table_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    // The alternatives are ADD, ALTER, DROP CONSTRAINT and DROP [COLUMN], tried in that order. The
    // first match wins.
    result_ = alter_table_instruction_0(builder_, level_ + 1);
    if (!result_) result_ = alter_table_instruction_1(builder_, level_ + 1);
    if (!result_) result_ = alter_table_instruction_2(builder_, level_ + 1);
    // This is reached only after DROP CONSTRAINT failed and rolled back. DROP is then read again
    // as a column drop.
    if (!result_) result_ = alter_table_instruction_3(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * <add column definition> ::=
   * ADD [ COLUMN ] <column definition>
   * <p>
   * <add table constraint definition> ::=
   * ADD <table constraint definition>
   */
  private static boolean alter_table_instruction_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, SQL92_ADD);
    result_ = result_ && alter_table_instruction_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_table_instruction_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // A table constraint is tried before a column definition. Text after ADD becomes a column only
    // when the constraint rule rejects it.
    result_ = table_constraint(builder_, level_ + 1);
    if (!result_) result_ = alter_table_instruction_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_table_instruction_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = alter_table_instruction_0_1_1_0(builder_, level_ + 1);
    result_ = result_ && column_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_table_instruction_0_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_0_1_1_0")) return false;
    // COLUMN is optional, so this always succeeds whether or not the keyword was consumed.
    consumeToken(builder_, SQL92_COLUMN);
    return true;
  }

  /**
   * ALTER [ COLUMN ] <column name> <alter column action>
   */
  private static boolean alter_table_instruction_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, SQL92_ALTER);
    result_ = result_ && alter_table_instruction_1_1(builder_, level_ + 1);
    // The column name and the alter action are both required. Without either, the whole ALTER
    // alternative rolls back.
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    result_ = result_ && alter_column_action(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_table_instruction_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_1_1")) return false;
    consumeToken(builder_, SQL92_COLUMN);
    return true;
  }

  /**
   * DROP CONSTRAINT <constraint reference> [cascade/restrict]
   */
  private static boolean alter_table_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, _NONE_, SQL92_DROP, SQL92_CONSTRAINT);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_CONSTRAINT_REFERENCE);
    // CASCADE or RESTRICT must follow the constraint name, or this alternative fails.
    result_ = result_ && cascade_restrict(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * DROP [ COLUMN ] <column name> [cascade/restrict]
   */
  private static boolean alter_table_instruction_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_3")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, SQL92_DROP);
    result_ = result_ && alter_table_instruction_3_1(builder_, level_ + 1);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    // As with DROP CONSTRAINT, a column drop without CASCADE or RESTRICT does not match.
    result_ = result_ && cascade_restrict(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_table_instruction_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_table_instruction_3_1")) return false;
    consumeToken(builder_, SQL92_COLUMN);
    return true;
  }

  /**
   * SET <default clause>
   * | DROP DEFAULT
   */
  static boolean alter_column_action(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_column_action")) return false;
    // Cheap rejection: no section is opened unless the next token is DROP or SET.
    if (!nextTokenIs(builder_, "", SQL92_DROP, SQL92_SET)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = alter_column_action_0(builder_, level_ + 1);
    // DROP DEFAULT takes no operand and is matched as a fixed two-token sequence without a pin.
    if (!result_) result_ = parseTokens(builder_, _NONE_, SQL92_DROP, SQL92_DEFAULT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_column_action_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_column_action_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, SQL92_SET);
    result_ = result_ && default_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * <alter domain statement> ::=
   * ALTER DOMAIN <domain name> <alter domain action>
   */
  public static boolean alter_domain_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_domain_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_ALTER_DOMAIN_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, SQL92_ALTER, SQL92_DOMAIN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_DOMAIN_REFERENCE));
    // Same pin scheme as ALTER TABLE. After ALTER DOMAIN the action is always attempted, and the
    // rule returns true.
    result_ = pinned_ && alter_domain_instruction(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * <alter domain action> ::=
   * ADD [CONSTRAINT <constraint name>] CHECK(search_condition>
   * | DROP CONSTRAINT <constraint name>
   * | SET DEFAULT <default literal>
   * | DROP DEFAULT
   */
  static boolean alter_domain_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_domain_instruction")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // SET DEFAULT, then DROP DEFAULT, then ADD check, then DROP CONSTRAINT. DROP DEFAULT is tried
    // before DROP CONSTRAINT. If it fails on the second token, the rollback lets DROP be read
    // again.
    result_ = alter_domain_instruction_0(builder_, level_ + 1);
    if (!result_) result_ = parseTokens(builder_, _NONE_, SQL92_DROP, SQL92_DEFAULT);
    if (!result_) result_ = alter_domain_instruction_2(builder_, level_ + 1);
    if (!result_) result_ = alter_domain_instruction_3(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_domain_instruction_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_domain_instruction_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, SQL92_SET);
    result_ = result_ && default_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_domain_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_domain_instruction_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, SQL92_ADD);
    result_ = result_ && check_constraint_definition(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_domain_instruction_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_domain_instruction_3")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, _NONE_, SQL92_DROP, SQL92_CONSTRAINT);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_CONSTRAINT_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * <check constraint definition> ::=
   * [<constraint name definition>] CHECK <left paren> <search condition> <right paren>
   * <constraint check time>
   */
  public static boolean check_constraint_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "check_constraint_definition")) return false;
    // The rule can start only with CONSTRAINT or CHECK. Any other token fails without opening a
    // node.
    if (!nextTokenIs(builder_, "<constraint>", SQL92_CHECK, SQL92_CONSTRAINT)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 1, SQL92_CHECK, SQL92_LEFT_PAREN);
    // The rule pins once the name part and CHECK ( succeed. After that, a bad expression or a
    // missing right parenthesis is reported but still yields a check-constraint node.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, Sql92ExpressionParsing.value_expression(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, SQL92_RIGHT_PAREN)) && result_;
    // The trailing characteristic clause is optional and can never make this step fail.
    result_ = pinned_ && check_constraint_definition_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean check_constraint_definition_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "check_constraint_definition_5")) return false;
    // The result is deliberately ignored. An absent clause is not an error here.
    column_constraint_characteristic_clause(builder_, level_ + 1);
    return true;
  }

  /**
   * <collate clause> ::= COLLATE <collation name>
   */
  public static boolean collate_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collate_clause")) return false;
    if (!nextTokenIs(builder_, SQL92_COLLATE)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, SQL92_COLLATE_CLAUSE, null);
    result_ = consumeToken(builder_, SQL92_COLLATE);
    // After COLLATE the rule is pinned, so a missing collation name is reported as an error and
    // the rule still returns true.
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLLATION_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * <column alias> ::= SQL language identifier
   */
  public static boolean column_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "column_alias_definition")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, SQL92_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    result_ = parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * <column alias list> ::=
   * <left paren> <column alias> [{<comma> <column alias>}...] <right paren>
   */
  static boolean column_alias_list(PsiBuilder builder_, int level_) {
    // The parenthesised, comma-separated list is handled by the shared list helper. This rule
    // supplies only the element parser.
    return Sql92GeneratedParser.p_list(builder_, level_ + 1, column_alias_definition_parser_);
  }

  /**
   * This parser holds no state, so one static instance serves every call.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return column_alias_definition(builder_, level_ + 1);
    }
  };

  /**
   * <collation source> ::=
   * <collating sequence definition>
   * | <translation collation>
   * <p>
   * <collating sequence definition> ::=
   * <external collation> | <schema collation name>
   */
  static boolean collation_source(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collation_source")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Keyword-led forms (EXTERNAL, DESC, DEFAULT, translation) are tried first.
    result_ = collation_source_0(builder_, level_ + 1);
    if (!result_) result_ = collation_source_1(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, SQL92_DEFAULT);
    if (!result_) result_ = translation_collation(builder_, level_ + 1);
    // A bare collation reference is the last fallback. It is tried only after every keyword-led
    // form failed.
    if (!result_) result_ = parseReference(builder_, level_ + 1, SQL_COLLATION_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean collation_source_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collation_source_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, _NONE_, SQL92_EXTERNAL, SQL92_LEFT_PAREN);
    result_ = result_ && parseString(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, SQL92_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean collation_source_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collation_source_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, _NONE_, SQL92_DESC, SQL92_LEFT_PAREN);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_COLLATION_REFERENCE);
    result_ = result_ && consumeToken(builder_, SQL92_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * <alter statement> ::=
   * <alter domain statement>
   * | <alter table statement>
   */
  public static boolean alter_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_statement")) return false;
    if (!nextTokenIs(builder_, SQL92_ALTER)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, SQL92_ALTER_STATEMENT, null);
    // ALTER DOMAIN is tried first. Its two-token prefix fails before pinning on ALTER TABLE input,
    // so it rolls back and the table form gets the same tokens.
    result_ = alter_domain_statement(builder_, level_ + 1);
    if (!result_) result_ = alter_table_statement(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /**
   * CASCADE | RESTRICT
   */
  static boolean cascade_restrict(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cascade_restrict")) return false;
    if (!nextTokenIs(builder_, "", SQL92_CASCADE, SQL92_RESTRICT)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Exactly one of CASCADE or RESTRICT is consumed. The check above guarantees one of them is
    // next.
    result_ = consumeToken(builder_, SQL92_CASCADE);
    if (!result_) result_ = consumeToken(builder_, SQL92_RESTRICT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * <character set clause> ::= CHARACTER SET <character set name>
   */
  static boolean character_set_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "character_set_clause")) return false;
    if (!nextTokenIs(builder_, SQL92_CHARACTER)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, SQL92_CHARACTER, SQL92_SET);
    // Once CHARACTER SET is matched the rule is pinned. A missing charset name is reported but the
    // rule still succeeds.
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_CHARSET_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean authorization_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "authorization_clause")) return false;
    if (!nextTokenIs(builder_, SQL92_AUTHORIZATION)) return false;
    boolean result_;
    boolean pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, SQL92_AUTHORIZATION);
    // After AUTHORIZATION the rule is pinned. A missing user reference becomes an error inside
    // this clause instead of a failed match.
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_USER_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }


}
