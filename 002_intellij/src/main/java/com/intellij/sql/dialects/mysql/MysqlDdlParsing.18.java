package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDdlParsing {
  // ('(' <number> ')')?
  private static boolean type_element_12_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_12_1")) return false;
    type_element_12_1_0(builder, level + 1);
    return true;
  }

  // '(' <number> ')'
  private static boolean type_element_12_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_12_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_LEFT_PAREN);
    boolean pinned = result;
    result = result && report_error_(builder, parseNumber(builder, level + 1));
    // The right paren is tried even when the number failed, so recovery can still consume it; the
    // earlier result is and-ed last so this call is not short-circuited away.
    result = pinned && consumeToken(builder, MYSQL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // Once the opening paren is consumed the section is pinned, so a missing number or closing
    // paren reports an error but still returns true; the optional wrapper never backtracks past a
    // '(' here.
    return result || pinned;
  }

  // type_element_char <<type_suffix ...>>?
  private static boolean type_element_13(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = type_element_char(builder, level + 1);
    // Pinning on the base type means anything after a recognised character type is treated as part
    // of it, and errors there do not undo the type match.
    boolean pinned = result;
    result = result && type_element_13_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<type_suffix ...>>?
  private static boolean type_element_13_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1")) return false;
    // The suffix result is ignored because the whole suffix is optional; a failed suffix leaves
    // the type element itself accepted.
    type_suffix(builder, level + 1, type_element_13_1_0_0_parser_);
    return true;
  }

  /* ********************************************************** */
  // (BINARY | BYTE)? (<unicode_clause>)? (<charset_clause>)? (<collate_clause>)?
  private static boolean type_element_13_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    // The first element is optional and always returns true, so this sequence is pinned from the
    // start and always returns true.
    result = type_element_13_1_0_0_0(builder, level + 1);
    boolean pinned = result;
    result = result && report_error_(builder, type_element_13_1_0_0_1(builder, level + 1));
    // Each optional clause is tried in turn regardless of earlier failures because pinning holds
    // from the first step; report_error_ records a failure without stopping the chain.
    result = pinned && report_error_(builder, type_element_13_1_0_0_2(builder, level + 1)) && result;
    result = pinned && type_element_13_1_0_0_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (BINARY|BYTE)?
  private static boolean type_element_13_1_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0_0")) return false;
    type_element_13_1_0_0_0_0(builder, level + 1);
    return true;
  }

  // BINARY|BYTE
  private static boolean type_element_13_1_0_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_BINARY);
    // BYTE is tried only when BINARY did not match; the two are alternatives, never both.
    if (!result) result = consumeToken(builder, MYSQL_BYTE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (<unicode_clause>)?
  private static boolean type_element_13_1_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0_1")) return false;
    unicode_clause(builder, level + 1);
    return true;
  }

  // (<charset_clause>)?
  private static boolean type_element_13_1_0_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0_2")) return false;
    charset_clause(builder, level + 1);
    return true;
  }

  // (<collate_clause>)?
  private static boolean type_element_13_1_0_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0_3")) return false;
    collate_clause(builder, level + 1);
    return true;
  }

  // BINARY (<length_definition>)?
  private static boolean type_element_14(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_14")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_BINARY);
    boolean pinned = result;
    // The length after BINARY is optional, so the inner call always succeeds and BINARY alone is a
    // complete type.
    result = result && type_element_14_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (<length_definition>)?
  private static boolean type_element_14_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_14_1")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // VARBINARY <length_definition>
  private static boolean type_element_15(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_15")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_VARBINARY);
    boolean pinned = result;
    // VARBINARY requires a length as well; since the keyword pins the section, a missing length is
    // reported here and no other type alternative is tried.
    result = result && length_definition(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // BLOB (<length_definition>)?
  private static boolean type_element_19(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_19")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_BLOB);
    boolean pinned = result;
    result = result && type_element_19_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (<length_definition>)?
  private static boolean type_element_19_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_19_1")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <general_type_element_char>
  //                    | NCHAR VARYING? (<length_definition>)?
  //                    | NVARCHAR (<length_definition>)?
  //                    | (ENUM | SET) <value_paren_expression>
  static boolean type_element_char(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char")) return false;
    boolean result;
    // Alternatives are tried in order and the first match wins; "<type>" is the name shown in the
    // expected-token message when none matches.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null, "<type>");
    result = general_type_element_char(builder, level + 1);
    if (!result) result = type_element_char_1(builder, level + 1);
    if (!result) result = type_element_char_2(builder, level + 1);
    if (!result) result = type_element_char_3(builder, level + 1);
    // Passed as unpinned, so when no alternative matches the section rolls back and reports the
    // "<type>" expectation.
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // NCHAR VARYING? (<length_definition>)?
  private static boolean type_element_char_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_NCHAR);
    boolean pinned = result;
    result = result && report_error_(builder, type_element_char_1_1(builder, level + 1));
    // The length is optional, so NCHAR, NCHAR VARYING and either with a length are all accepted.
    result = pinned && type_element_char_1_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // VARYING?
  private static boolean type_element_char_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_1_1")) return false;
    consumeToken(builder, MYSQL_VARYING);
    return true;
  }

  // (<length_definition>)?
  private static boolean type_element_char_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_1_2")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  // NVARCHAR (<length_definition>)?
  private static boolean type_element_char_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_NVARCHAR);
    boolean pinned = result;
    result = result && type_element_char_2_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (<length_definition>)?
  private static boolean type_element_char_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_2_1")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  // (ENUM | SET) <value_paren_expression>
  private static boolean type_element_char_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_3")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = type_element_char_3_0(builder, level + 1);
    boolean pinned = result;
    // The value list is mandatory after ENUM or SET; once the keyword pins, a missing list is an
    // error rather than a backtrack.
    result = result && MysqlExpressionParsing.value_paren_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ENUM | SET
  private static boolean type_element_char_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_3_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_ENUM);
    if (!result) result = consumeToken(builder, MYSQL_SET);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // (CHARACTER|CHAR) VARYING? (<length_definition>)?
  //                         | VARCHAR <length_definition>
  //                         | TINYTEXT
  //                         | MEDIUMTEXT
  //                         | LONGTEXT
  //                         | LONG
  //                         | TEXT (<length_definition>)?
  static boolean type_element_national(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national")) return false;
    boolean result;
    // Order matters only where alternatives share a first token; the CHARACTER|CHAR branch has to
    // be tried before the plain keyword alternatives because it accepts optional trailing parts.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null, "<type>");
    result = type_element_national_0(builder, level + 1);
    if (!result) result = type_element_national_1(builder, level + 1);
    if (!result) result = consumeToken(builder, MYSQL_TINYTEXT);
    if (!result) result = consumeToken(builder, MYSQL_MEDIUMTEXT);
    if (!result) result = consumeToken(builder, MYSQL_LONGTEXT);
    if (!result) result = consumeToken(builder, MYSQL_LONG);
    if (!result) result = type_element_national_6(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // (CHARACTER|CHAR) VARYING? (<length_definition>)?
  private static boolean type_element_national_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = type_element_national_0_0(builder, level + 1);
    boolean pinned = result;
    result = result && report_error_(builder, type_element_national_0_1(builder, level + 1));
    result = pinned && type_element_national_0_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // CHARACTER|CHAR
  private static boolean type_element_national_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_CHARACTER);
    if (!result) result = consumeToken(builder, MYSQL_CHAR);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // VARYING?
  private static boolean type_element_national_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_0_1")) return false;
    consumeToken(builder, MYSQL_VARYING);
    return true;
  }

  // (<length_definition>)?
  private static boolean type_element_national_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_0_2")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  // VARCHAR <length_definition>
  private static boolean type_element_national_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_VARCHAR);
    boolean pinned = result;
    // Unlike CHAR and TEXT, VARCHAR requires a length; after the pinned keyword a missing length
    // is reported as an error instead of trying another alternative.
    result = result && length_definition(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // TEXT (<length_definition>)?
  private static boolean type_element_national_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_6")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_TEXT);
    boolean pinned = result;
    result = result && type_element_national_6_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (<length_definition>)?
  private static boolean type_element_national_6_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_6_1")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <<param>> <<non_empty>>
  public static boolean type_suffix(PsiBuilder builder, int level, Parser _body) {
    if (!recursion_guard_(builder, level, "type_suffix")) return false;
    boolean result;
    // _COLLAPSE_ marks the section so the suffix node can fold away when it would hold only a
    // single child; the body parser supplies the actual grammar.
    PsiBuilder.Marker marker = enter_section_(builder, level, _COLLAPSE_, MYSQL_TYPE_SUFFIX, null);
    // The body receives the same level, not level + 1; the parser object itself adds one before
    // calling type_element_13_1_0_0.
    result = _body.parse(builder, level);
    // A suffix whose body consumed no tokens is rejected here, so a type with none of BINARY,
    // BYTE, UNICODE, charset or collate gets no empty MYSQL_TYPE_SUFFIX node.
    result = result && MysqlGeneratedParser.non_empty(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // UNICODE
  static boolean unicode_clause(PsiBuilder builder, int level) {
    // No recursion guard or marker here: a single token consume needs neither.
    return consumeToken(builder, MYSQL_UNICODE);
  }

  /* ********************************************************** */
  // <unique_constraint_name> UNIQUE !(FULLTEXT|SPATIAL) <index_definition_inner>
  public static boolean unique_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_definition")) return false;
    // Quick pre-check: the rule can start only with CONSTRAINT or UNIQUE, because the constraint
    // name part is optional.
    if (!nextTokenIs(builder, "<constraint>", MYSQL_CONSTRAINT, MYSQL_UNIQUE)) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MYSQL_INDEX_DEFINITION, "<constraint>");
    // unique_constraint_name always succeeds, so the section pins only after UNIQUE is consumed; a
    // leading CONSTRAINT without UNIQUE rolls back to let other constraint rules try.
    result = unique_constraint_name(builder, level + 1);
    result = result && consumeToken(builder, MYSQL_UNIQUE);
    boolean pinned = result;
    // Negative lookahead consumes nothing; it refuses UNIQUE followed by FULLTEXT or SPATIAL so
    // those forms are left to other index rules.
    result = result && unique_constraint_definition_2(builder, level + 1);
    // Errors in the index body after UNIQUE are reported but the definition still returns true
    // because it is pinned.
    result = result && index_definition_inner(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // !(FULLTEXT|SPATIAL)
  private static boolean unique_constraint_definition_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_definition_2")) return false;
    boolean result;
    // _NOT_ section rolls back whatever the inner check consumed and inverts its result.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NOT_);
    result = !unique_constraint_definition_2_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // FULLTEXT|SPATIAL
  private static boolean unique_constraint_definition_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_definition_2_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_FULLTEXT);
    if (!result) result = consumeToken(builder, MYSQL_SPATIAL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // (CONSTRAINT (<constraint_name_condition> index_reference)?)?
  static boolean unique_constraint_name(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_name")) return false;
    unique_constraint_name_0(builder, level + 1);
    return true;
  }

  // CONSTRAINT (<constraint_name_condition> index_reference)?
  private static boolean unique_constraint_name_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_name_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_CONSTRAINT);
    boolean pinned = result;
    // After CONSTRAINT the name is optional, so "CONSTRAINT UNIQUE ..." is accepted with no name.
    result = result && unique_constraint_name_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (<constraint_name_condition> index_reference)?
  private static boolean unique_constraint_name_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_name_0_1")) return false;
    unique_constraint_name_0_1_0(builder, level + 1);
    return true;
  }

  // <constraint_name_condition> index_reference
  private static boolean unique_constraint_name_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_name_0_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    // The name condition gates the reference; once it holds, a bad index reference is reported
    // instead of dropping the name.
    result = constraint_name_condition(builder, level + 1);
    boolean pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // UPGRADE DATA DIRECTORY NAME
  public static boolean upgrade_data_directory_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "upgrade_data_directory_option")) return false;
    // Fast exit before opening a marker when the current token is not UPGRADE.
    if (!nextTokenIs(builder, MYSQL_UPGRADE)) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // All four keywords must appear in this order; the 0 pin index means a partial match is
    // reported as an error instead of silently failing.
    result = consumeTokens(builder, 0, MYSQL_UPGRADE, MYSQL_DATA, MYSQL_DIRECTORY, MYSQL_NAME);
    exit_section_(builder, marker, MYSQL_UPGRADE_DATA_DIRECTORY_OPTION, result);
    return result;
  }

  /* ********************************************************** */
  // <user_specification>
  public static boolean user_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_definition")) return false;
    boolean result;
    // Wraps the specification in a MYSQL_USER_DEFINITION node; on failure the marker rolls back
    // and "<user definition>" is reported as expected.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MYSQL_USER_DEFINITION, "<user definition>");
    result = user_specification(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /**
   * Shared parser instance passed to type_suffix as its body, so the generic suffix rule can wrap
   * the character-type options without a dedicated method.
   */
  final static Parser type_element_13_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return type_element_13_1_0_0(builder, level + 1);
    }
  };
}
