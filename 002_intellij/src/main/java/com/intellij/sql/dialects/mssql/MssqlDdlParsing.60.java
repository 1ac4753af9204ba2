package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {

  // Built-in column types in order of preference, falling back to a user-defined type
  public static boolean type_element(PsiBuilder builder, int level) {
    // Every rule starts with a depth check. A false guard fails the rule before anything is
    // consumed, so the caller moves on to its next alternative.
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element")) return false;
    boolean result;
    // '<type>' names this rule when no alternative matches. The marker is closed at the end with
    // the element type MSSQL_TYPE_ELEMENT.
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._COLLAPSE_, MssqlTypes.MSSQL_TYPE_ELEMENT, "<type>");
    // The first alternative that returns true wins, so order matters. Alternatives that pin on
    // their keyword return true even when their tail is malformed. Once such a keyword is seen, no
    // later alternative and no user_type fallback is tried.
    result = type_element_0(builder, level + 1);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_BIT);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_TINYINT);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_SMALLINT);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_MEDIUMINT);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_INTEGER);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_INT);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_BIGINT);
    if (!result) result = type_element_8(builder, level + 1);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_REAL);
    // 'double precision' is two tokens and is matched as one sequence.
    if (!result) result = MssqlGeneratedParserUtil.parseTokens(builder, 1, MSSQL_DOUBLE, MSSQL_PRECISION);
    if (!result) result = type_element_11(builder, level + 1);
    if (!result) result = type_element_12(builder, level + 1);
    if (!result) result = type_element_13(builder, level + 1);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_MONEY);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_SMALLMONEY);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_TEXT);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_NTEXT);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_IMAGE);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_DATETIME);
    // 'date' and 'datetime' are distinct tokens, so their order here does not decide which one
    // matches.
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_DATE);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_SMALLDATETIME);
    if (!result) result = type_element_22(builder, level + 1);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_TIMESTAMP);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_HIERARCHYID);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_SQL_VARIANT);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_UNIQUEIDENTIFIER);
    if (!result) result = type_element_27(builder, level + 1);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_CURSOR);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_SYSNAME);
    if (!result) result = type_element_30(builder, level + 1);
    // This is reached only when the current token starts none of the built-in forms above. A
    // built-in keyword with a broken tail does not fall back here.
    if (!result) result = user_type(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // ('numeric' | 'decimal' | 'dec') scale_and_opt_precision?
  private static boolean type_element_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    result = type_element_0_0(builder, level + 1);
    pinned = result; // pinned on the type keyword
    result = result && type_element_0_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // This returns true once a type keyword was consumed, even if the optional tail failed. That
    // stops type_element from trying later alternatives.
    return result || pinned;
  }

  // 'numeric' | 'decimal' | 'dec'
  private static boolean type_element_0_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_NUMERIC);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_DECIMAL);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_DEC);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // scale_and_opt_precision?
  private static boolean type_element_0_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_0_1")) return false;
    // The result is ignored, so a missing scale is allowed. An empty tail leaves just the type
    // keyword.
    scale_and_opt_precision(builder, level + 1);
    return true;
  }

  // 'float' length_definition?
  private static boolean type_element_8(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_8")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_FLOAT);
    // The pin is on the 'float' keyword. Without it, a failing tail would roll back and the
    // keyword could be reparsed by another alternative.
    pinned = result;
    result = result && type_element_8_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // After 'float' the rule is committed. A malformed length is reported here instead of letting
    // user_type treat 'float' as a name.
    return result || pinned;
  }

  // length_definition?
  private static boolean type_element_8_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_8_1")) return false;
    // The result is ignored, so a bare 'float' is accepted.
    length_definition(builder, level + 1);
    return true;
  }

  // (('char' | 'character') 'varying'? | 'varchar' | 'nchar' | 'nvarchar') length_definition?
  private static boolean type_element_11(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_11")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    result = type_element_11_0(builder, level + 1);
    // The pin is on whichever character keyword matched. For example, 'nvarchar(' followed by junk
    // stays an nvarchar type with an error.
    pinned = result;
    result = result && type_element_11_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ('char' | 'character') 'varying'? | 'varchar' | 'nchar' | 'nvarchar'
  private static boolean type_element_11_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_11_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    // 'char varying' and 'varchar' are separate spellings. Both end up with the same optional
    // length below.
    result = type_element_11_0_0(builder, level + 1);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_VARCHAR);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_NCHAR);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_NVARCHAR);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ('char' | 'character') 'varying'?
  private static boolean type_element_11_0_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_11_0_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    result = type_element_11_0_0_0(builder, level + 1);
    // After 'char' or 'character' the optional 'varying' cannot fail, so this section only fails
    // when neither keyword is present.
    pinned = result;
    result = result && type_element_11_0_0_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'char'|'character'
  private static boolean type_element_11_0_0_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_11_0_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_CHAR);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_CHARACTER);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // 'varying'?
  private static boolean type_element_11_0_0_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_11_0_0_1")) return false;
    MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_VARYING);
    return true;
  }

  // length_definition?
  private static boolean type_element_11_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_11_1")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  // 'national' (('char' | 'character') 'varying'? length_definition? | 'text')
  private static boolean type_element_12(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_12")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_NATIONAL);
    // 'national' alone commits the rule. 'national' followed by anything but a character type or
    // 'text' gives an error, not a user type.
    pinned = result;
    result = result && type_element_12_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ('char' | 'character') 'varying'? length_definition? | 'text'
  private static boolean type_element_12_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_12_1")) return false;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    boolean result;
    result = type_element_12_1_0(builder, level + 1);
    // 'national text' takes no length, unlike the character form.
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_TEXT);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ('char' | 'character') 'varying'? length_definition?
  private static boolean type_element_12_1_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_12_1_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    result = type_element_12_1_0_0(builder, level + 1);
    pinned = result;
    // The 'varying' part is optional and always returns true, so report_error_ sees success here.
    // The chain can only fail before the pin.
    result = result && MssqlGeneratedParserUtil.report_error_(builder, type_element_12_1_0_1(builder, level + 1));
    // This is guarded by pinned rather than result, so a length is still parsed once 'char' or
    // 'character' has been consumed.
    result = pinned && type_element_12_1_0_2(builder, level + 1) && result;
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'char'|'character'
  private static boolean type_element_12_1_0_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_12_1_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_CHAR);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_CHARACTER);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // 'varying'?
  private static boolean type_element_12_1_0_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_12_1_0_1")) return false;
    MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_VARYING);
    return true;
  }

  // length_definition?
  private static boolean type_element_12_1_0_2(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_12_1_0_2")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  // ('binary' 'varying'? | 'varbinary') length_definition?
  private static boolean type_element_13(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_13")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    result = type_element_13_0(builder, level + 1);
    // The pin is on 'binary' or 'varbinary'. The length stays optional either way.
    pinned = result;
    result = result && type_element_13_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'binary' 'varying'? | 'varbinary'
  private static boolean type_element_13_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_13_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = type_element_13_0_0(builder, level + 1);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_VARBINARY);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // 'binary' 'varying'?
  private static boolean type_element_13_0_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_13_0_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_BINARY);
    // 'binary varying' is accepted as an alternate spelling of 'varbinary'.
    pinned = result;
    result = result && type_element_13_0_0_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'varying'?
  private static boolean type_element_13_0_0_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_13_0_0_1")) return false;
    MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_VARYING);
    return true;
  }

  // length_definition?
  private static boolean type_element_13_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_13_1")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  // ('datetime2'|'datetimeoffset'|'time') length_definition?
  private static boolean type_element_22(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_22")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    // 'time' shares this rule with 'datetime2' and 'datetimeoffset', so all three accept an
    // optional length. Plain 'datetime' and 'date' at the top level take none.
    result = type_element_22_0(builder, level + 1);
    pinned = result;
    result = result && type_element_22_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'datetime2'|'datetimeoffset'|'time'
  private static boolean type_element_22_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_22_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_DATETIME2);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_DATETIMEOFFSET);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_TIME);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // length_definition?
  private static boolean type_element_22_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_22_1")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  // &xml type_reference ('(' ('content'|'document')? xml_schema_collection_reference ')')?
  private static boolean type_element_27(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_27")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    // The lookahead consumes nothing, so the pin only means the next token is xml. The type
    // reference on the next line then reads that same token as its name.
    result = type_element_27_0(builder, level + 1);
    pinned = result;
    // The reference may fail yet the rule stays pinned. report_error_ records the problem, and the
    // optional schema part is still tried.
    result = result && MssqlGeneratedParserUtil.report_error_(builder, MssqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    // The check is pinned, not result, so the parenthesised part is parsed even after a failed
    // reference. Example: 'xml(content s)' keeps its schema clause after a bad reference.
    result = pinned && type_element_27_2(builder, level + 1) && result;
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // lookahead: 'xml' keyword or an identifier spelled xml, without consuming it
  private static boolean type_element_27_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_27_0")) return false;
    boolean result;
    // With an _AND_ section, the input position is restored after the check whatever the outcome.
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._AND_);
    result = type_element_27_0_0(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // 'xml' keyword or an identifier spelled xml
  private static boolean type_element_27_0_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_27_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_XML);
    // This covers xml when it does not arrive as the MSSQL_XML keyword token.
    if (!result) result = MssqlGeneratedParserUtil.delimitedWithText(builder, level + 1, "xml", false);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // ('(' ('content'|'document')? xml_schema_collection_reference ')')?
  private static boolean type_element_27_2(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_27_2")) return false;
    // The whole clause is optional. The result is ignored and this always succeeds.
    type_element_27_2_0(builder, level + 1);
    return true;
  }

  // '(' ('content'|'document')? xml_schema_collection_reference ')'
  private static boolean type_element_27_2_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_27_2_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_LEFT_PAREN);
    pinned = result;
    // After '(' the section is committed. Each following part is still attempted when an earlier
    // one failed. A missing ')' is reported, but the rule still returns true.
    result = result && MssqlGeneratedParserUtil.report_error_(builder, type_element_27_2_0_1(builder, level + 1));
    // The schema collection name is parsed as a reference, not as plain tokens.
    result = pinned && MssqlGeneratedParserUtil.report_error_(builder, MssqlGeneratedParserUtil.parseReference(builder, level + 1, MssqlElementTypes.Extra.MSSQL_XML_SCHEMA_COLLECTION_REFERENCE)) && result;
    result = pinned && MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_RIGHT_PAREN) && result;
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ('content' | 'document')?
  private static boolean type_element_27_2_0_1(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_27_2_0_1")) return false;
    // When neither 'content' nor 'document' is present, parsing goes straight to the schema
    // reference.
    type_element_27_2_0_1_0(builder, level + 1);
    return true;
  }

  // 'content' | 'document'
  private static boolean type_element_27_2_0_1_0(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_27_2_0_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_CONTENT);
    if (!result) result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_DOCUMENT);
    MssqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // 'table' table_element_list
  private static boolean type_element_30(PsiBuilder builder, int level) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_30")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._NONE_);
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_TABLE);
    // 'table' commits the rule, so a missing or malformed element list is an error inside a table
    // type.
    pinned = result;
    result = result && table_element_list(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'hierarchyid' | type_element_simple_1
  public static boolean type_element_simple(PsiBuilder builder, int level) {
    // This is a narrower entry than type_element but builds the same element type with the same
    // '<type>' name.
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder, level, "type_element_simple")) return false;
    boolean result;
    PsiBuilder.Marker marker = MssqlGeneratedParserUtil.enter_section_(builder, level, MssqlGeneratedParserUtil._COLLAPSE_, MssqlTypes.MSSQL_TYPE_ELEMENT, "<type>");
    // hierarchyid is tried before the other alternative. The first match wins.
    result = MssqlGeneratedParserUtil.consumeToken(builder, MSSQL_HIERARCHYID);
    if (!result) result = type_element_simple_1(builder, level + 1);
    MssqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

}
