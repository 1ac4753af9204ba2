package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class MssqlDdlParsing {
  /**
   * A single shared callback hands ALTER LOGIN options to comma_list. It raises the level so the
   * recursion guard sees the nesting.
   */
  static final GeneratedParserUtilBase.Parser alter_login_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_login_option(b, l + 1);
    }
  };

  // NAME = login_reference
  private static boolean alter_login_option_3(PsiBuilder builder_, int level_) {
    // The guard refuses to parse when nesting gets too deep. Every nested call passes level_ + 1
    // so the depth keeps counting.
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_login_option_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    // NAME and = must both match. Otherwise the section rolls back, leaving the position unchanged
    // for the caller.
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{MssqlTypes.MSSQL_NAME, MssqlTypes.MSSQL_OP_EQ});
    // The reference is parsed only after NAME = matched. If it fails, the whole option rolls back.
    result_ = result_ && MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_LOGIN_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CHECK_POLICY = ON | OFF
  private static boolean alter_login_option_4(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_login_option_4")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{MssqlTypes.MSSQL_CHECK_POLICY, MssqlTypes.MSSQL_OP_EQ});
    result_ = result_ && on_off(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CHECK_EXPIRATION = ON | OFF
  private static boolean alter_login_option_5(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_login_option_5")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{MssqlTypes.MSSQL_CHECK_EXPIRATION, MssqlTypes.MSSQL_OP_EQ});
    result_ = result_ && on_off(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CREDENTIAL = credential_reference
  private static boolean alter_login_option_6(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_login_option_6")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{MssqlTypes.MSSQL_CREDENTIAL, MssqlTypes.MSSQL_OP_EQ});
    result_ = result_ && MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_CREDENTIAL_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ALTER LOGIN
  public static boolean alter_login_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_login_statement")) return false;
    // A cheap lookahead returns before any marker is opened when the next token is not ALTER.
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    // The section becomes an ALTER_LOGIN_STATEMENT node when it matches or is pinned. Otherwise it
    // is rolled back.
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_ALTER_LOGIN_STATEMENT, null);
    // Pin 2 never fires with only two tokens, so this is all-or-nothing: ALTER without LOGIN fails
    // here and other ALTER forms can still match.
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_LOGIN});
    pinned_ = result_;
    // report_error_ records a missing login name as an error but lets the pinned statement
    // continue.
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_LOGIN_REFERENCE));
    // Order matters: this step sits before "&& result_", so it still runs after a failed login
    // reference and the rest of the statement gets parsed and reports its own errors.
    result_ = pinned_ && alter_login_statement_3(builder_, level_ + 1) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once pinned, the rule returns true even when later parts failed, so the caller keeps this
    // ALTER LOGIN node and does not try another ALTER statement on the same tokens.
    return result_ || pinned_;
  }

  // enable_disable|(WITH <<comma_list <<member alter_login_option_parser_> >>)|login_cryptographic_credentials_option
  private static boolean alter_login_statement_3(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_login_statement_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = enable_disable(builder_, level_ + 1);
    // Ordered choice: the first alternative that matches wins, and a failed one leaves the builder
    // where it started.
    if (!result_) result_ = alter_login_statement_3_1(builder_, level_ + 1);
    if (!result_) result_ = login_cryptographic_credentials_option(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // WITH <<comma_list <<member alter_login_option_parser_> >>
  private static boolean alter_login_statement_3_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_login_statement_3_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_WITH);
    result_ = result_ && MssqlGeneratedParser.comma_list(builder_, level_ + 1, alter_login_option_parser_);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ALTER MASTER KEY
  public static boolean alter_master_key_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_master_key_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_ALTER_MASTER_KEY_STATEMENT, null);
    // Pin 2 commits once ALTER MASTER match. A missing KEY is then reported inside this statement
    // instead of releasing the tokens to other ALTER rules.
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_MASTER, MssqlTypes.MSSQL_KEY});
    pinned_ = result_;
    // Neither branch form is wrapped in report_error_. If neither REGENERATE nor ADD/DROP
    // ENCRYPTION follows, result_ is false but the pinned node survives.
    result_ = result_ && alter_master_key_statement_3(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (FORCE? REGENERATE WITH encryption_by_password_clause) | (add_drop ENCRYPTION BY (SERVICE MASTER KEY | PASSWORD = <string>))
  private static boolean alter_master_key_statement_3(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_master_key_statement_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    // Ordered choice: the REGENERATE form is tried first, and a failed branch rolls back before
    // the ENCRYPTION BY form is tried.
    result_ = alter_master_key_statement_3_0(builder_, level_ + 1);
    if (!result_) result_ = alter_master_key_statement_3_1(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FORCE? REGENERATE WITH encryption_by_password_clause
  private static boolean alter_master_key_statement_3_0(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_master_key_statement_3_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    // FORCE always succeeds, so this branch fails only when REGENERATE WITH or the password clause
    // is missing.
    result_ = alter_master_key_statement_3_0_0(builder_, level_ + 1);
    result_ = result_ && MssqlGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{MssqlTypes.MSSQL_REGENERATE, MssqlTypes.MSSQL_WITH});
    result_ = result_ && encryption_by_password_clause(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_master_key_statement_3_0_0(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_master_key_statement_3_0_0")) return false;
    // The result is discarded on purpose. FORCE is optional and may be absent without consuming
    // anything.
    MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_FORCE);
    return true;
  }

  // add_drop ENCRYPTION BY (SERVICE MASTER KEY | PASSWORD = <string>)
  private static boolean alter_master_key_statement_3_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_master_key_statement_3_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = add_drop(builder_, level_ + 1);
    result_ = result_ && MssqlGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{MssqlTypes.MSSQL_ENCRYPTION, MssqlTypes.MSSQL_BY});
    result_ = result_ && alter_master_key_statement_3_1_3(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_master_key_statement_3_1_3(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_master_key_statement_3_1_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    // SERVICE MASTER KEY is tried first. If it fails, the section rolls back and PASSWORD = string
    // is tried.
    result_ = MssqlGeneratedParserUtil.parseTokens(builder_, 0, new IElementType[]{MssqlTypes.MSSQL_SERVICE, MssqlTypes.MSSQL_MASTER, MssqlTypes.MSSQL_KEY});
    if (!result_) result_ = alter_master_key_statement_3_1_3_1(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean alter_master_key_statement_3_1_3_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_master_key_statement_3_1_3_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{MssqlTypes.MSSQL_PASSWORD, MssqlTypes.MSSQL_OP_EQ});
    // Only a string literal is accepted as the password.
    result_ = result_ && MssqlGeneratedParserUtil.parseString(builder_, level_ + 1);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ALTER MESSAGE TYPE
  public static boolean alter_message_type_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_message_type_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_ALTER_MESSAGE_TYPE_STATEMENT, null);
    // Pin 2 commits after ALTER MESSAGE. A missing TYPE is reported within this statement.
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_MESSAGE, MssqlTypes.MSSQL_TYPE});
    pinned_ = result_;
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_MESSAGE_TYPE_REFERENCE));
    // Runs even when the message type reference failed, so the option is still parsed and checked.
    result_ = pinned_ && message_type_option(builder_, level_ + 1) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ALTER PARTITION FUNCTION
  public static boolean alter_partition_function_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_partition_function_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_ALTER_PARTITION_FUNCTION_STATEMENT, null);
    result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_ALTER);
    result_ = result_ && alter_partition_function_statement_1(builder_, level_ + 1);
    // Commits only after ALTER PARTITION FUNCTION. ALTER PARTITION SCHEME shares the first two
    // words, and the failed FUNCTION match rolls back, so that rule can still take the text.
    pinned_ = result_; // pin = 2
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_PARTITION_FUNCTION_REFERENCE));
    // An empty pair of parentheses must follow the function name. A missing token is reported and
    // parsing goes on to SPLIT or MERGE.
    result_ = pinned_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.consumeTokens(builder_, -1, new IElementType[]{MssqlTypes.MSSQL_LEFT_PAREN, MssqlTypes.MSSQL_RIGHT_PAREN})) && result_;
    result_ = pinned_ && MssqlGeneratedParserUtil.report_error_(builder_, alter_partition_function_statement_5(builder_, level_ + 1)) && result_;
    result_ = pinned_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.consumeTokens(builder_, -1, new IElementType[]{MssqlTypes.MSSQL_RANGE, MssqlTypes.MSSQL_LEFT_PAREN})) && result_;
    // The range boundary must be a number here. Other expressions fail this step.
    result_ = pinned_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.parseNumber(builder_, level_ + 1)) && result_;
    // This step is not wrapped in report_error_. A missing closing parenthesis only turns result_
    // false, and the pinned node is still kept.
    result_ = pinned_ && MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_RIGHT_PAREN) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // PARTITION FUNCTION
  private static boolean alter_partition_function_statement_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_partition_function_statement_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{MssqlTypes.MSSQL_PARTITION, MssqlTypes.MSSQL_FUNCTION});
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SPLIT | MERGE
  private static boolean alter_partition_function_statement_5(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_partition_function_statement_5")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_SPLIT);
    if (!result_) result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_MERGE);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ALTER PARTITION SCHEME
  public static boolean alter_partition_scheme_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_partition_scheme_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_ALTER_PARTITION_SCHEME_STATEMENT, null);
    result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_ALTER);
    result_ = result_ && alter_partition_scheme_statement_1(builder_, level_ + 1);
    // Commits after ALTER PARTITION SCHEME. Any part missing after that is reported within this
    // statement.
    pinned_ = result_; // pin = 2
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_PARTITION_SCHEME_REFERENCE));
    // NEXT USED is required. Each missing token is reported separately.
    result_ = pinned_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.consumeTokens(builder_, -1, new IElementType[]{MssqlTypes.MSSQL_NEXT, MssqlTypes.MSSQL_USED})) && result_;
    // The filegroup is optional, so NEXT USED with nothing after it still completes the statement.
    result_ = pinned_ && alter_partition_scheme_statement_5(builder_, level_ + 1) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // PARTITION SCHEME
  private static boolean alter_partition_scheme_statement_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_partition_scheme_statement_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, new IElementType[]{MssqlTypes.MSSQL_PARTITION, MssqlTypes.MSSQL_SCHEME});
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // optional filegroup reference
  private static boolean alter_partition_scheme_statement_5(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_partition_scheme_statement_5")) return false;
    MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_FILEGROUP_REFERENCE);
    return true;
  }

  // ALTER PROCEDURE
  public static boolean alter_procedure_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_procedure_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_ALTER_PROCEDURE_STATEMENT, null);
    result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_ALTER);
    result_ = result_ && alter_procedure_statement_1(builder_, level_ + 1);
    pinned_ = result_; // pin = 2
    // The procedure name uses the shared SQL procedure reference type, while the other references
    // here use dialect-specific types.
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    // Parameters and body are parsed by MssqlPlParsing.create_procedure_tail. Its failure only
    // turns result_ false.
    result_ = pinned_ && MssqlPlParsing.create_procedure_tail(builder_, level_ + 1) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // PROCEDURE | PROC
  private static boolean alter_procedure_statement_1(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_procedure_statement_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_PROCEDURE);
    // The short keyword PROC is accepted as well as PROCEDURE.
    if (!result_) result_ = MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_PROC);
    MssqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ALTER QUEUE
  public static boolean alter_queue_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_queue_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_ALTER_QUEUE_STATEMENT, null);
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_QUEUE});
    pinned_ = result_;
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_QUEUE_REFERENCE));
    // The queue options are required. If they are absent, result_ is false but the pinned node is
    // kept.
    result_ = pinned_ && queue_with_options_clause(builder_, level_ + 1) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ALTER REMOTE SERVICE BINDING
  public static boolean alter_remote_service_binding_statement(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_remote_service_binding_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_, level_, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_ALTER_REMOTE_SERVICE_BINDING_STATEMENT, null);
    // Pin 2 commits after ALTER REMOTE. A missing SERVICE or BINDING is reported inside this
    // statement.
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_REMOTE, MssqlTypes.MSSQL_SERVICE, MssqlTypes.MSSQL_BINDING});
    pinned_ = result_;
    result_ = result_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_BINDING_REFERENCE));
    result_ = pinned_ && MssqlGeneratedParserUtil.report_error_(builder_, MssqlGeneratedParserUtil.consumeToken(builder_, MssqlTypes.MSSQL_WITH)) && result_;
    // This sub-rule always returns true, so report_error_ never fires for it.
    result_ = pinned_ && MssqlGeneratedParserUtil.report_error_(builder_, alter_remote_service_binding_statement_6(builder_, level_ + 1)) && result_;
    // The last step decides the final result_, and it runs even after earlier failures.
    result_ = pinned_ && alter_remote_service_binding_statement_7(builder_, level_ + 1) && result_;
    MssqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // optional part, always succeeds
  private static boolean alter_remote_service_binding_statement_6(PsiBuilder builder_, int level_) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "alter_remote_service_binding_statement_6")) return false;
    // The result is ignored, which makes this part optional: absence consumes nothing and still
    // succeeds.
    alter_remote_service_binding_statement_6_0(builder_, level_ + 1);
    return true;
  }

}
