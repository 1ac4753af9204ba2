package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Recursive-descent rules for the DB2 ALTER NICKNAME, PACKAGE, PROCEDURE and SECURITY LABEL
 * COMPONENT statements. Every rule passes l + 1 down, so recursion_guard_ can stop runaway nesting
 * by returning false.
 */
public class Db2Ddl2Parsing {

  // [ADD | SET] <nickname-option-name> <string>
  private static boolean alter_nickname_instruction_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_nickname_instruction_4_0_0_0(b, l + 1);
    // Runs only if the optional ADD or SET step returned true, which it always does. An option
    // name with no ADD or SET before it is therefore accepted.
    r = r && Db2DdlParsing.nickname_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ADD | SET]
  private static boolean alter_nickname_instruction_4_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0_0")) return false;
    // The clause is optional, so its result is ignored and the rule always succeeds.
    alter_nickname_instruction_4_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD | SET
  private static boolean alter_nickname_instruction_4_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    // Either keyword alone is enough; on no match the section fails and nothing is consumed.
    if (!r) r = consumeToken(b, DB2_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP <nickname-option-name>
  private static boolean alter_nickname_instruction_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.nickname_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     alter_nickname_statement
       ::= ALTER NICKNAME nickname_reference alter_nickname_instruction+
  */
  public static boolean alter_nickname_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_statement")) return false;
    // Fails fast without creating a marker unless the next token is ALTER.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_NICKNAME_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_NICKNAME);
    // From here on the statement is committed: p makes the method return true and keeps the node
    // even when later parts fail, with report_error_ recording those failures instead of backing
    // out.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_NICKNAME_REFERENCE));
    // The instructions are still parsed when the reference failed, so one bad name does not leave
    // the rest of the statement as unparsed tokens; r stays false and the error is kept.
    r = p && alter_nickname_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_nickname_instruction+
  private static boolean alter_nickname_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_nickname_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_nickname_instruction(b, l + 1);
    for (int c = current_position_(b); r; c = current_position_(b)) {
      if (!alter_nickname_instruction(b, l + 1)) break;
      // Stops the loop if an instruction succeeded without moving past position c; otherwise a
      // match that consumes nothing would repeat forever.
      if (!empty_element_parsed_guard_(b, "alter_nickname_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     alter_package_instruction
       ::= ACCESS PLAN REUSE yes_no
         | OPTIMIZATION PROFILE (NONE | optimization_profile_name)
   */
  static boolean alter_package_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction")) return false;
    // Cheap check of the first token before any marker is created; both alternatives start with
    // ACCESS or OPTIMIZATION.
    if (!nextTokenIs(b, "", DB2_ACCESS, DB2_OPTIMIZATION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_package_instruction_0(b, l + 1);
    if (!r) r = alter_package_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCESS PLAN REUSE yes_no
  private static boolean alter_package_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ACCESS, DB2_PLAN, DB2_REUSE);
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OPTIMIZATION PROFILE (NONE | optimization_profile_name)
  private static boolean alter_package_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_OPTIMIZATION, DB2_PROFILE);
    r = r && alter_package_instruction_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NONE | optimization_profile_name
  private static boolean alter_package_instruction_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_instruction_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE is tried first so the keyword is not read as a profile name.
    r = consumeToken(b, DB2_NONE);
    if (!r) r = optimization_profile_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
    alter_package_statement
      ::= ALTER PACKAGE package_reference [[VERSION] string] alter_package_instruction+
  */
  public static boolean alter_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_PACKAGE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_PACKAGE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE));
    r = p && report_error_(b, alter_package_statement_3(b, l + 1)) && r;
    r = p && alter_package_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [[VERSION] string]
  private static boolean alter_package_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3")) return false;
    // If VERSION appears without a string, the inner section fails and VERSION is rolled back too.
    // The following instruction list then meets VERSION and reports the error there.
    alter_package_statement_3_0(b, l + 1);
    return true;
  }

  // [VERSION] string
  private static boolean alter_package_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_package_statement_3_0_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [VERSION]
  private static boolean alter_package_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_3_0_0")) return false;
    consumeToken(b, DB2_VERSION);
    return true;
  }

  // alter_package_instruction+
  private static boolean alter_package_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_package_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_package_instruction(b, l + 1);
    for (int c = current_position_(b); r; c = current_position_(b)) {
      if (!alter_package_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_package_statement_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // [!(ENDING | STARTING) partition_reference]
  static boolean alter_partition_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref")) return false;
    alter_partition_ref_0(b, l + 1);
    return true;
  }

  // !(ENDING | STARTING) partition_reference
  private static boolean alter_partition_ref_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_partition_ref_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(ENDING | STARTING)
  private static boolean alter_partition_ref_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0_0")) return false;
    // Negative lookahead: succeeds only when neither ENDING nor STARTING follows, and consumes
    // nothing, so those keywords are never taken as a partition name.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !alter_partition_ref_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ENDING | STARTING
  private static boolean alter_partition_ref_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_partition_ref_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DB2_ENDING);
    if (!r) r = consumeToken(b, DB2_STARTING);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
    alter_procedure_instruction
      ::= EXTERNAL NAME (string | identifier)
        | FENCED | EXTERNAL ACTION | NO EXTERNAL ACTION | THREADSAFE
        | NOT (FENCED | THREADSAFE)
        | NEW SAVEPOINT LEVEL
        | ALTER PARAMETER identifier SET DATA TYPE type_element
  */
  static boolean alter_procedure_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // EXTERNAL NAME is tried before EXTERNAL ACTION. Both start with EXTERNAL, and a failed
    // alternative rolls back its tokens so the next one starts from the same place.
    r = alter_procedure_instruction_0(b, l + 1);
    if (!r) r = consumeToken(b, DB2_FENCED);
    if (!r) r = parseTokens(b, 0, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = parseTokens(b, 0, DB2_NO, DB2_EXTERNAL, DB2_ACTION);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    if (!r) r = alter_procedure_instruction_5(b, l + 1);
    if (!r) r = parseTokens(b, 0, DB2_NEW, DB2_SAVEPOINT, DB2_LEVEL);
    // A leading ALTER is only kept when PARAMETER follows. Otherwise the section rolls back, so a
    // following ALTER statement is not swallowed by the instruction loop.
    if (!r) r = alter_procedure_instruction_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL NAME (string | identifier)
  private static boolean alter_procedure_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_EXTERNAL, DB2_NAME);
    r = r && alter_procedure_instruction_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | identifier
  private static boolean alter_procedure_instruction_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT (FENCED | THREADSAFE)
  private static boolean alter_procedure_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_NOT);
    r = r && alter_procedure_instruction_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FENCED | THREADSAFE
  private static boolean alter_procedure_instruction_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_5_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_FENCED);
    if (!r) r = consumeToken(b, DB2_THREADSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER PARAMETER identifier SET DATA TYPE type_element
  private static boolean alter_procedure_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_instruction_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ALTER, DB2_PARAMETER);
    r = r && parseIdentifier(b, l + 1);
    r = r && consumeTokens(b, 0, DB2_SET, DB2_DATA, DB2_TYPE);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
    alter_procedure_statement
    ::= ALTER procedure_designator alter_procedure_instruction+
  */
  public static boolean alter_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_PROCEDURE_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && procedure_designator(b, l + 1);
    // The pin comes after procedure_designator, not after ALTER, because many statements start
    // with ALTER; this rule only claims the input once a procedure designator follows.
    p = r;
    r = r && alter_procedure_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_procedure_instruction+
  private static boolean alter_procedure_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_procedure_instruction(b, l + 1);
    for (int c = current_position_(b); r; c = current_position_(b)) {
      if (!alter_procedure_instruction(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_procedure_statement_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     alter_security_label_component_instruction
       ::= ADD ELEMENT string [array_element_clause | tree_element_clause]
  */
  static boolean alter_security_label_component_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_security_label_component_instruction")) return false;
    if (!nextTokenIs(b, DB2_ADD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_ADD, DB2_ELEMENT);
    r = r && parseString(b, l + 1);
    r = r && alter_security_label_component_instruction_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [array_element_clause | tree_element_clause]
  private static boolean alter_security_label_component_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_security_label_component_instruction_3")) return false;
    // Optional element clause; array_element_clause is tried before tree_element_clause, and a
    // miss on both still lets the instruction succeed.
    alter_security_label_component_instruction_3_0(b, l + 1);
    return true;
  }

  // array_element_clause | tree_element_clause
  private static boolean alter_security_label_component_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_security_label_component_instruction_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = array_element_clause(b, l + 1);
    if (!r) r = tree_element_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
    alter_security_label_component_statement
     ::= ALTER SECURITY LABEL COMPONENT security_label_component_reference alter_security_label_component_instruction
   */
  public static boolean alter_security_label_component_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_security_label_component_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_SECURITY_LABEL_COMPONENT_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_security_label_component_statement_1(b, l + 1);
    // Committed after ALTER SECURITY LABEL, so a missing COMPONENT is reported as an error rather
    // than rejecting the whole statement.
    p = r;
    r = r && report_error_(b, consumeToken(b, DB2_COMPONENT));
    r = p && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE)) && r;
    // Exactly one instruction is accepted here, unlike the repeated instruction lists of the other
    // ALTER statements.
    r = p && alter_security_label_component_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY LABEL
  private static boolean alter_security_label_component_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_security_label_component_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    exit_section_(b, m, null, r);
    return r;
  }

}
