package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsing rules for DB2 ALTER SECURITY POLICY, ALTER SEQUENCE, ALTER SERVER and ALTER SERVICE
 * CLASS statements. Every method takes the builder and the current nesting depth l, passes l + 1
 * to its sub-rules, and returns whether its part matched.
 */
public class Db2Ddl2Parsing {
    public static boolean alter_security_policy_statement(PsiBuilder b, int l) {
    // The recursion guard returns false once the depth passes the builder's limit, so deeply
    // nested input fails the rule instead of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_statement")) return false;
    // Cheap check before any marker is opened: input that does not start with ALTER leaves this
    // rule at once, with nothing to roll back.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    // The marker is typed, so on success or after the pin it is closed as an alter-security-policy
    // statement node.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_SECURITY_POLICY_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALTER);
    r = r && alter_security_policy_statement_1(b, l + 1);
    // The pin is set once ALTER SECURITY POLICY has matched. From here on the statement is kept
    // even if the rest is broken, and the errors are placed inside the node instead of the input
    // being handed to another ALTER rule.
    p = r; // pin = 2
    // report_error_ records a missing policy name but lets parsing go on, so the instructions
    // after it are still read.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_POLICY_REFERENCE));
    // The order p && instructions && r still runs the instruction list when the name failed, and
    // the overall result still carries that failure.
    r = p && alter_security_policy_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning true once pinned stops callers from trying other alternatives over the same ALTER.
    return r || p;
  }

  // SECURITY POLICY
  private static boolean alter_security_policy_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_statement_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_SECURITY, Db2Types.DB2_POLICY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*instruction+*/
  private static boolean alter_security_policy_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_statement_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_security_policy_instruction(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    // The guard ends the loop if an iteration consumed no tokens, so an instruction that matches
    // empty input cannot loop forever. c is moved forward after every pass to measure the next
    // one.
    while (r && alter_security_policy_instruction(b, l + 1) && SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_security_policy_statement_3", c)) {
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    ADD (SECURITY LABEL)? COMPONENT securityLabelComponentName
  | (OVERRIDE | RESTRICT) NOT AUTHORIZED WRITE SECURITY LABEL
  | (USE | IGNORE) (GROUP | ROLE) AUTHORIZATIONS
    */
  static boolean alter_security_policy_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_security_policy_instruction_0(b, l + 1);
    if (!r) r = alter_security_policy_instruction_1(b, l + 1);
    if (!r) r = alter_security_policy_instruction_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD (SECURITY LABEL)? COMPONENT securityLabelComponentName
  private static boolean alter_security_policy_instruction_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    r = r && alter_security_policy_instruction_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_COMPONENT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SECURITY LABEL)?
  private static boolean alter_security_policy_instruction_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_0_1")) return false;
    // The SECURITY LABEL words are optional. Their result is ignored, so this part never fails,
    // and a bare ADD COMPONENT name is accepted.
    SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_SECURITY, Db2Types.DB2_LABEL);
    return true;
  }

  // (OVERRIDE | RESTRICT) NOT AUTHORIZED WRITE SECURITY LABEL
  private static boolean alter_security_policy_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_security_policy_instruction_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_NOT, Db2Types.DB2_AUTHORIZED, Db2Types.DB2_WRITE, Db2Types.DB2_SECURITY, Db2Types.DB2_LABEL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OVERRIDE | RESTRICT
  private static boolean alter_security_policy_instruction_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OVERRIDE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESTRICT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (USE | IGNORE) (GROUP | ROLE) AUTHORIZATIONS
  private static boolean alter_security_policy_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_security_policy_instruction_2_0(b, l + 1);
    r = r && alter_security_policy_instruction_2_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_AUTHORIZATIONS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*("USE"|"IGNORE")*/
  private static boolean alter_security_policy_instruction_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_USE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_IGNORE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ("GROUP"|"ROLE")
  private static boolean alter_security_policy_instruction_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_security_policy_instruction_2_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_GROUP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
       consume(RESTART) ((consume(WITH) number))?
  |    sequence_basic_option
    */
  static boolean alter_sequence_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = alter_sequence_instruction_0(b, l + 1);
    // RESTART is tried before the shared sequence options. Either one is enough for one
    // instruction.
    if (!r) r = Db2DdlParsing.sequence_basic_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // consume(RESTART) ((consume(WITH) number))?
  private static boolean alter_sequence_instruction_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RESTART);
    r = r && alter_sequence_instruction_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ((consume(WITH) number))?
  private static boolean alter_sequence_instruction_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction_0_1")) return false;
    // WITH number is optional, so a bare RESTART counts as a full instruction.
    alter_sequence_instruction_0_1_0(b, l + 1);
    return true;
  }

  // consume(WITH) number
  private static boolean alter_sequence_instruction_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_instruction_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_WITH);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_SEQUENCE_STATEMENT, null);
    boolean r, p;
    // The statement is pinned only when both ALTER and SEQUENCE match. A plain ALTER without
    // SEQUENCE returns false and leaves the input to other ALTER rules.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_SEQUENCE);
    p = r; // pin = 2
    // A missing sequence name is reported, but the instruction list is still parsed.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    // At least one instruction is required. An empty list makes the result false, but the pinned
    // node is still kept.
    r = p && alter_sequence_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alter_sequence_instruction+
  private static boolean alter_sequence_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_sequence_statement_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_sequence_instruction(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    // Same empty-iteration guard as the policy instruction loop. c is the position after the last
    // successful instruction.
    while (r && alter_sequence_instruction(b, l + 1) && SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_sequence_statement_3", c)) {
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * One shared parser object passed to the options-clause helper so that it can parse each option
   * entry. It adds one level of depth on each call.
   */
  static final GeneratedParserUtilBase.Parser alter_server_statement_3_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_server_statement_3_0_0(b, l + 1);
    }
  };

  public static boolean alter_server_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_SERVER_STATEMENT, null);
    boolean r, p;
    // The pin is set after ALTER SERVER.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_SERVER);
    p = r; // pin = 2
    // The server target is wrapped in report_error_, so a bad target is flagged and the options
    // clause is still tried.
    r = r && SqlGeneratedParserUtil.report_error_(b, alter_server_statement_2(b, l + 1));
    r = p && alter_server_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TYPE type (VERSION server_version (WRAPPER wrapperName)?)? | serverName (VERSION server_version)?
  private static boolean alter_server_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The TYPE form is tried first. If it fails, its section is rolled back and the input is read
    // again as a server name.
    boolean r = alter_server_statement_2_0(b, l + 1);
    if (!r) r = alter_server_statement_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TYPE type (VERSION server_version (WRAPPER wrapperName)?)?
  private static boolean alter_server_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_TYPE);
    r = r && Db2PlParsing.server_type(b, l + 1);
    // The VERSION part always succeeds, so TYPE type alone is a complete target.
    r = r && alter_server_statement_2_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (VERSION server_version (WRAPPER wrapperName)?)?
  private static boolean alter_server_statement_2_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_0_2")) return false;
    // Optional group. Its result is ignored and any partial match is rolled back by its own
    // section.
    alter_server_statement_2_0_2_0(b, l + 1);
    return true;
  }

  // VERSION server_version (WRAPPER wrapperName)?
  private static boolean alter_server_statement_2_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_0_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_VERSION);
    r = r && Db2PlParsing.server_version(b, l + 1);
    // WRAPPER is only reachable after a VERSION part. It is never taken directly after TYPE type.
    r = r && alter_server_statement_2_0_2_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (WRAPPER wrapperName)?
  private static boolean alter_server_statement_2_0_2_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_0_2_0_2")) return false;
    alter_server_statement_2_0_2_0_2_0(b, l + 1);
    return true;
  }

  // WRAPPER wrapperName
  private static boolean alter_server_statement_2_0_2_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_0_2_0_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_WRAPPER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // serverName (VERSION server_version)?
  private static boolean alter_server_statement_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The server name is parsed as a reference, so it can resolve to a declared server.
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    r = r && alter_server_statement_2_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (VERSION server_version)?
  private static boolean alter_server_statement_2_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_1_1")) return false;
    alter_server_statement_2_1_1_0(b, l + 1);
    return true;
  }

  // VERSION server_version
  private static boolean alter_server_statement_2_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_2_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_VERSION);
    r = r && Db2PlParsing.server_version(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional options clause whose entries are ((ADD|SET)? option value | DROP option)
  private static boolean alter_server_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3")) return false;
    // The whole options clause is optional. Its result is ignored, so ALTER SERVER with no options
    // is accepted.
    Db2GeneratedParser.with_options_clause(b, l + 1, alter_server_statement_3_0_0_parser_);
    return true;
  }

  // (ADD|SET)? option value | DROP option
  private static boolean alter_server_statement_3_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The add or set form is tried first. A DROP entry is only tried after that form has failed
    // and been rolled back.
    r = alter_server_statement_3_0_0_0(b, l + 1);
    if (!r) r = alter_server_statement_3_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD|SET)? option value
  private static boolean alter_server_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ADD and SET are optional here, so a bare option name followed by its value is also an add or
    // set entry.
    r = alter_server_statement_3_0_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    // The option value must be a string literal. A number or an identifier does not match this
    // entry.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD|SET)?
  private static boolean alter_server_statement_3_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0_0_0_0")) return false;
    alter_server_statement_3_0_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD|SET
  private static boolean alter_server_statement_3_0_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0_0_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SET);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP option
  private static boolean alter_server_statement_3_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_server_statement_3_0_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
    // A DROP entry takes only the option name, with no value.
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_service_class_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_class_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_SERVICE_CLASS_STATEMENT, null);
    boolean r, p;
    // The pin is set once ALTER and SERVICE match. CLASS follows under that pin.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_SERVICE, Db2Types.DB2_CLASS);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE));
    // alter_service_class_statement_4 always returns true, so this report_error_ never adds an
    // error and the chain goes on to part 5.
    r = p && SqlGeneratedParserUtil.report_error_(b, alter_service_class_statement_4(b, l + 1)) && r;
    // The trailing part is still run after a failed name, and the result keeps the earlier failure
    // through r.
    r = p && alter_service_class_statement_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Optional part. The inner result is ignored, so this always succeeds.
   */
  private static boolean alter_service_class_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_class_statement_4")) return false;
    alter_service_class_statement_4_0(b, l + 1);
    return true;
  }

}
