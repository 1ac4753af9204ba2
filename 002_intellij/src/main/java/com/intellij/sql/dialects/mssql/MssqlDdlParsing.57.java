package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {

  /**
   * Static so one instance serves every call. comma_list calls it once per list item, and it adds
   * one to the level so the recursion guard sees the extra depth.
   */
  static final GeneratedParserUtilBase.Parser statistics_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return statistics_option(builder_, level_ + 1);
    }
  };

  /**
   * Item parser for the ENCRYPTION BY list. Like the other wrappers, it adds one to the level
   * before delegating.
   */
  static final GeneratedParserUtilBase.Parser symmetric_key_encrypting_mechanism_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return symmetric_key_encrypting_mechanism(builder_, level_ + 1);
    }
  };

  /**
   * Item parser for the WITH list of symmetric key options.
   */
  static final GeneratedParserUtilBase.Parser symmetric_key_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return symmetric_key_option(builder_, level_ + 1);
    }
  };

  // tesselation_parameters | spatial_index_option
  static boolean spatial_option(PsiBuilder builder_, int level_) {
    // Every rule starts with this check and fails once nesting gets too deep, so deeply nested
    // input cannot overflow the stack.
    if (!recursion_guard_(builder_, level_, "spatial_option")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Tesselation parameters are tried first. The spatial index option is tried only if they fail,
    // and the section marker undoes any tokens the failed attempt consumed.
    result_ = tesselation_parameters(builder_, level_ + 1);
    if (!result_) result_ = spatial_index_option(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean spatial_using_geography_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "spatial_using_geography_clause")) return false;
    // Checks the lookahead before opening a section, so input without USING fails at no cost.
    if (!nextTokenIs(builder_, MSSQL_USING)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The pin of 2 equals the token count, so USING alone never pins. Both tokens must match;
    // otherwise the section rolls back and the same USING can still be read by the geometry form.
    result_ = consumeTokens(builder_, 2, MSSQL_USING, MSSQL_GEOGRAPHY_GRID);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean spatial_using_geometry_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "spatial_using_geometry_clause")) return false;
    if (!nextTokenIs(builder_, MSSQL_USING)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeTokens(builder_, 2, MSSQL_USING, MSSQL_GEOMETRY_GRID);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // MSSQL STATISTICS OPTION
  public static boolean statistics_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "statistics_option")) return false;
    boolean result_;
    // The "<statistics option>" name is what error messages report as expected when none of the
    // four forms matches. Because it is not pinned, a failure leaves no node and consumes nothing.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_STATISTICS_OPTION, "<statistics option>");
    result_ = consumeToken(builder_, MSSQL_FULLSCAN);
    // SAMPLE and STATS_STREAM pin as soon as their keyword is read. Once pinned, this chain
    // reports success and the later forms are not tried.
    if (!result_) result_ = statistics_option_1(builder_, level_ + 1);
    if (!result_) result_ = statistics_option_2(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, MSSQL_NORECOMPUTE);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // SAMPLE number { PERCENT | ROWS }
  private static boolean statistics_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "statistics_option_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, MSSQL_SAMPLE);
    // From here on, SAMPLE commits the rule. A malformed rest is reported as an error instead of
    // being rolled back.
    pinned_ = result_;
    // report_error_ records the missing number but leaves result_ false.
    result_ = result_ && report_error_(builder_, parseNumber(builder_, level_ + 1));
    // PERCENT | ROWS is still parsed after a missing number so that the following tokens are
    // recovered. result_ comes last so that its false value does not short-circuit this call.
    result_ = pinned_ && statistics_option_1_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Returns true whenever SAMPLE was read, even if the rest failed, so the enclosing comma list
    // continues.
    return result_ || pinned_;
  }

  // PERCENT | ROWS
  private static boolean statistics_option_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "statistics_option_1_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, MSSQL_PERCENT);
    if (!result_) result_ = consumeToken(builder_, MSSQL_ROWS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // STATS_STREAM = stats_stream
  private static boolean statistics_option_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "statistics_option_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 1: after STATS_STREAM, a missing "=" is reported but the rule stays committed.
    result_ = consumeTokens(builder_, 1, MSSQL_STATS_STREAM, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // WITH statistics option [, ...]
  static boolean statistics_with_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "statistics_with_clause")) return false;
    // Checks for WITH before anything is consumed.
    if (!nextTokenIs(builder_, MSSQL_WITH)) return false;
    boolean result_, pinned_;
    // This has no element type, so WITH and the options attach to the caller's node.
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, MSSQL_WITH);
    pinned_ = result_;
    // At least one option must follow WITH. Once WITH is read, a bad list is reported as an error
    // rather than rolled back.
    result_ = result_ && comma_list(builder_, level_ + 1, statistics_option_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // certificate_or_asymmetric_key [ WITH PASSWORD ='password' ]
  // | PASSWORD ='password'
  // | SYMMETRIC KEY key name
  static boolean symmetric_key_decryption_mechanism(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_decryption_mechanism")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Alternatives are tried in order. Each one pins on its leading keyword or key reference, so a
    // later alternative is tried only when the earlier one failed on its first element.
    result_ = symmetric_key_decryption_mechanism_0(builder_, level_ + 1);
    if (!result_) result_ = symmetric_key_decryption_mechanism_1(builder_, level_ + 1);
    if (!result_) result_ = symmetric_key_decryption_mechanism_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // certificate_or_asymmetric_key [ WITH PASSWORD ='password' ]
  private static boolean symmetric_key_decryption_mechanism_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_decryption_mechanism_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pinned after the certificate or asymmetric key, so a trailing password clause can only add
    // to it and never undo the match.
    result_ = certificate_or_asymmetric_key(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && symmetric_key_decryption_mechanism_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ WITH PASSWORD ='password' ]
  private static boolean symmetric_key_decryption_mechanism_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_decryption_mechanism_0_1")) return false;
    // The clause is optional, so its result is ignored. This always succeeds, whether or not a
    // password was present.
    symmetric_key_decryption_mechanism_0_1_0(builder_, level_ + 1);
    return true;
  }

  // WITH PASSWORD ='password'
  private static boolean symmetric_key_decryption_mechanism_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_decryption_mechanism_0_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Pin 1 means any WITH right after a certificate or asymmetric key is taken as the start of
    // WITH PASSWORD. If PASSWORD or "=" does not follow, an error is reported rather than leaving
    // WITH for an enclosing rule.
    result_ = consumeTokens(builder_, 1, MSSQL_WITH, MSSQL_PASSWORD, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // PASSWORD ='password'
  private static boolean symmetric_key_decryption_mechanism_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_decryption_mechanism_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_PASSWORD, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SYMMETRIC KEY key name
  private static boolean symmetric_key_decryption_mechanism_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_decryption_mechanism_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_SYMMETRIC, MSSQL_KEY);
    pinned_ = result_;
    // The key name is parsed as an encryption key reference, not as a string.
    result_ = result_ && parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // certificate_or_asymmetric_key | PASSWORD ='password' | SYMMETRIC KEY key name
  static boolean symmetric_key_encrypting_mechanism(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_encrypting_mechanism")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = certificate_or_asymmetric_key(builder_, level_ + 1);
    if (!result_) result_ = symmetric_key_encrypting_mechanism_1(builder_, level_ + 1);
    if (!result_) result_ = symmetric_key_encrypting_mechanism_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PASSWORD ='password'
  private static boolean symmetric_key_encrypting_mechanism_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_encrypting_mechanism_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_PASSWORD, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SYMMETRIC KEY key name
  private static boolean symmetric_key_encrypting_mechanism_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_encrypting_mechanism_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_SYMMETRIC, MSSQL_KEY);
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ENCRYPTION BY symmetric_key_encrypting_mechanism [, ...]
  public static boolean symmetric_key_encryption_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_encryption_clause")) return false;
    // Checks for ENCRYPTION before a node is started, so this clause is cheap to probe.
    if (!nextTokenIs(builder_, MSSQL_ENCRYPTION)) return false;
    boolean result_, pinned_;
    // Unlike the statistics WITH clause, this builds its own node around the whole clause.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_SYMMETRIC_KEY_ENCRYPTION_CLAUSE, null);
    result_ = consumeTokens(builder_, 1, MSSQL_ENCRYPTION, MSSQL_BY);
    pinned_ = result_;
    result_ = result_ && comma_list(builder_, level_ + 1, symmetric_key_encrypting_mechanism_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MSSQL SYMMETRIC KEY OPTION
  public static boolean symmetric_key_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_option")) return false;
    boolean result_;
    // Any unrecognised option fails as a whole. The marker rolls back, and error messages name
    // "<symmetric key option>".
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_SYMMETRIC_KEY_OPTION, "<symmetric key option>");
    result_ = symmetric_key_option_0(builder_, level_ + 1);
    if (!result_) result_ = symmetric_key_option_1(builder_, level_ + 1);
    if (!result_) result_ = symmetric_key_option_2(builder_, level_ + 1);
    if (!result_) result_ = symmetric_key_option_3(builder_, level_ + 1);
    if (!result_) result_ = symmetric_key_option_4(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // KEY_SOURCE = 'pass phrase'
  private static boolean symmetric_key_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_option_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_KEY_SOURCE, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ALGORITHM = algorithm
  private static boolean symmetric_key_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_option_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // ALGORITHM pins, so an unknown algorithm name is reported as an error inside this option
    // rather than making the whole option fail.
    result_ = consumeTokens(builder_, 1, MSSQL_ALGORITHM, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && symmetric_key_option_1_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // algorithm
  private static boolean symmetric_key_option_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_option_1_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // Each name is a separate token type, so each consume matches exactly one keyword.
    result_ = consumeToken(builder_, MSSQL_DESX);
    if (!result_) result_ = consumeToken(builder_, MSSQL_TRIPLE_DES_3KEY);
    if (!result_) result_ = consumeToken(builder_, MSSQL_TRIPLE_DES);
    if (!result_) result_ = consumeToken(builder_, MSSQL_RC2);
    if (!result_) result_ = consumeToken(builder_, MSSQL_RC4_128);
    if (!result_) result_ = consumeToken(builder_, MSSQL_RC4);
    if (!result_) result_ = consumeToken(builder_, MSSQL_DES);
    if (!result_) result_ = consumeToken(builder_, MSSQL_AES_128);
    if (!result_) result_ = consumeToken(builder_, MSSQL_AES_192);
    if (!result_) result_ = consumeToken(builder_, MSSQL_AES_256);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // IDENTITY_VALUE = 'identity_phrase'
  private static boolean symmetric_key_option_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_option_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_IDENTITY_VALUE, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // PROVIDER_KEY_NAME = 'key_name'
  private static boolean symmetric_key_option_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_option_3")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_PROVIDER_KEY_NAME, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CREATION_DISPOSITION = CREATE_NEW | OPEN_EXISTING
  private static boolean symmetric_key_option_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_option_4")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Only CREATE_NEW or OPEN_EXISTING is accepted after "=". Anything else is reported once
    // CREATION_DISPOSITION is pinned.
    result_ = consumeTokens(builder_, 1, MSSQL_CREATION_DISPOSITION, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && symmetric_key_option_4_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CREATE_NEW | OPEN_EXISTING
  private static boolean symmetric_key_option_4_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_option_4_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, MSSQL_CREATE_NEW);
    if (!result_) result_ = consumeToken(builder_, MSSQL_OPEN_EXISTING);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // WITH symmetric_key_option [, ...]
  public static boolean symmetric_key_with_options_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "symmetric_key_with_options_clause")) return false;
    if (!nextTokenIs(builder_, MSSQL_WITH)) return false;
    boolean result_, pinned_;
    // This node covers WITH and the full option list, and like the other clauses it is committed
    // as soon as WITH is read.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_SYMMETRIC_KEY_WITH_OPTIONS_CLAUSE, null);
    result_ = consumeToken(builder_, MSSQL_WITH);
    pinned_ = result_;
    result_ = result_ && comma_list(builder_, level_ + 1, symmetric_key_option_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }
}
