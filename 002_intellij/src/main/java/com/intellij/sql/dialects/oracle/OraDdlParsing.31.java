package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.maxsize_clause;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.size_with_measure;
import static com.intellij.sql.dialects.oracle.OraDdl2Parsing.string_parser_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraPlParsing.data_type;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing {
  /* ********************************************************** */
  // ORA_NONE | p_list<string>
  private static boolean source_file_name_convert_2(PsiBuilder b, int l) {
    // The depth check runs before any token is read, so a rule nested too deeply returns false
    // without consuming input.
    if (!recursion_guard_(b, l, "source_file_name_convert_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // NONE is tried before the string list, so that keyword is never read as a list entry.
    r = consumeToken(b, ORA_NONE);
    if (!r) r = p_list(b, l + 1, string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_EXTERNAL ORA_NAME (p_name | p_str) ORA_LANGUAGE ORA_JAVA ORA_USING (ORA_SQLDATA | ORA_CUSTOMDATUM | ORA_ORADATA)
  static boolean sqlj_object_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type")) return false;
    // Cheap lookahead: if the first token is not EXTERNAL, fail before opening a marker.
    if (!nextTokenIs(b, ORA_EXTERNAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Nothing in this rule is pinned, so any failing step rolls the whole section back to where it
    // started.
    r = consumeTokens(b, 0, ORA_EXTERNAL, ORA_NAME);
    r = r && sqlj_object_type_2(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_LANGUAGE, ORA_JAVA, ORA_USING);
    r = r && sqlj_object_type_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // p_name | p_str
  private static boolean sqlj_object_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeIdentifier(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SQLDATA | ORA_CUSTOMDATUM | ORA_ORADATA
  private static boolean sqlj_object_type_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SQLDATA);
    if (!r) r = consumeToken(b, ORA_CUSTOMDATUM);
    if (!r) r = consumeToken(b, ORA_ORADATA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_EXTERNAL ORA_NAME p_str
  static boolean sqlj_object_type_attr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_attr")) return false;
    if (!nextTokenIs(b, ORA_EXTERNAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_EXTERNAL, ORA_NAME);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (data_type | ORA_SELF ORA_AS ORA_RESULT) ORA_EXTERNAL ORA_VARIABLE? ORA_NAME p_str
  static boolean sqlj_object_type_sig(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_sig")) return false;
    boolean r, p;
    // Pinned section: once the leading type or SELF AS RESULT matched (p), the rule returns true
    // even if later parts fail, with errors reported at the gap.
    Marker m = enter_section_(b, l, _NONE_);
    r = sqlj_object_type_sig_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_EXTERNAL));
    // "&& r" comes last so this step still runs after an earlier failure while p holds, which lets
    // parsing continue past a missing token.
    r = p && report_error_(b, sqlj_object_type_sig_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_NAME)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // data_type | ORA_SELF ORA_AS ORA_RESULT
  private static boolean sqlj_object_type_sig_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_sig_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = data_type(b, l + 1);
    // With pin 1, SELF alone commits this branch, and a missing AS or RESULT is reported as an
    // error instead of failing.
    if (!r) r = parseTokens(b, 1, ORA_SELF, ORA_AS, ORA_RESULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_VARIABLE?
  private static boolean sqlj_object_type_sig_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlj_object_type_sig_2")) return false;
    // Optional element: the result is ignored and the rule always succeeds, consuming VARIABLE
    // only when present.
    consumeToken(b, ORA_VARIABLE);
    return true;
  }

  /* ********************************************************** */
  // ORA_ACTIONS !ORA_COMPONENT comma_list<ORA_ALL ON_OBJECT_ACTION? | object_action ON_OBJECT_ACTION | SYSTEM_ACTION>
  public static boolean standard_actions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions")) return false;
    if (!nextTokenIs(b, ORA_ACTIONS)) return false;
    boolean r, p;
    // The section is typed ORA_CLAUSE, so a successful or pinned parse yields a clause node.
    Marker m = enter_section_(b, l, _NONE_, ORA_CLAUSE, null);
    r = consumeToken(b, ORA_ACTIONS);
    r = r && standard_actions_1(b, l + 1);
    // The pin is placed after the negative lookahead, so "ACTIONS COMPONENT" fails with no commit
    // and stays free for another rule.
    p = r;
    r = r && comma_list(b, l + 1, standard_actions_2_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !ORA_COMPONENT
  private static boolean standard_actions_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions_1")) return false;
    boolean r;
    // _NOT_ section: any token consumed by the probe is rolled back, so this step never advances
    // the builder.
    Marker m = enter_section_(b, l, _NOT_);
    // Succeeds only when the next token is not COMPONENT.
    r = !consumeToken(b, ORA_COMPONENT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ORA_ALL ON_OBJECT_ACTION? | object_action ON_OBJECT_ACTION | SYSTEM_ACTION
  private static boolean standard_actions_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order: ALL first, then an object action with its ON part, then a
    // system action.
    r = standard_actions_2_0_0(b, l + 1);
    if (!r) r = standard_actions_2_0_1(b, l + 1);
    if (!r) r = system_action(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ALL ON_OBJECT_ACTION?
  private static boolean standard_actions_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && standard_actions_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON_OBJECT_ACTION?
  private static boolean standard_actions_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions_2_0_0_1")) return false;
    // The ON part after ALL is optional, so its result is ignored.
    on_object_action(b, l + 1);
    return true;
  }

  // object_action ON_OBJECT_ACTION
  private static boolean standard_actions_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_actions_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = object_action(b, l + 1);
    r = r && on_object_action(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser standard_actions_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Passes the depth on so the recursion guard still sees nesting through comma_list.
      return standard_actions_2_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ORA_STANDBYS ORA_OP_EQ (ORA_ALL | ORA_NONE)
  static boolean standbys_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standbys_clause")) return false;
    if (!nextTokenIs(b, ORA_STANDBYS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, STANDBYS alone commits, and a missing "=" is reported rather than causing a
    // rollback.
    r = consumeTokens(b, 1, ORA_STANDBYS, ORA_OP_EQ);
    p = r;
    r = r && standbys_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ALL | ORA_NONE
  private static boolean standbys_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standbys_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    if (!r) r = consumeToken(b, ORA_NONE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_STORAGE ORA_LEFT_PAREN storage_option* ORA_RIGHT_PAREN
  static boolean storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_clause")) return false;
    if (!nextTokenIs(b, ORA_STORAGE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // STORAGE alone commits the clause, so a missing "(" or ")" becomes a reported error instead
    // of a silent failure.
    r = consumeTokens(b, 1, ORA_STORAGE, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, storage_clause_2(b, l + 1));
    // The closing paren is still consumed after a failed option list, so recovery resumes after
    // ")".
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // storage_option*
  private static boolean storage_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero options are allowed, so "STORAGE ()" succeeds.
      if (!storage_option(b, l + 1)) break;
      // Stops the loop if an option reported success without advancing the position, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "storage_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_INITIAL size_with_measure | ORA_NEXT size_with_measure | ORA_MINEXTENTS ORA_DEC | ORA_MAXEXTENTS (ORA_UNLIMITED | ORA_DEC) | maxsize_clause | ORA_PCTINCREASE ORA_DEC | ORA_FREELISTS ORA_DEC | ORA_FREELIST ORA_GROUPS ORA_DEC | ORA_OPTIMAL (ORA_NULL | size_with_measure)? | ORA_BUFFER_POOL (ORA_KEEP | ORA_RECYCLE | ORA_DEFAULT) | ORA_FLASH_CACHE keep_none_default | ORA_CELL_FLASH_CACHE keep_none_default | ORA_ENCRYPT
  static boolean storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each keyword-led alternative pins on its keyword, so a bad value after a known keyword is
    // reported there, and later alternatives are not tried.
    r = storage_option_0(b, l + 1);
    if (!r) r = storage_option_1(b, l + 1);
    if (!r) r = storage_option_2(b, l + 1);
    if (!r) r = storage_option_3(b, l + 1);
    if (!r) r = maxsize_clause(b, l + 1);
    if (!r) r = storage_option_5(b, l + 1);
    if (!r) r = storage_option_6(b, l + 1);
    if (!r) r = storage_option_7(b, l + 1);
    if (!r) r = storage_option_8(b, l + 1);
    if (!r) r = storage_option_9(b, l + 1);
    if (!r) r = storage_option_10(b, l + 1);
    if (!r) r = storage_option_11(b, l + 1);
    // ENCRYPT takes no value.
    if (!r) r = consumeToken(b, ORA_ENCRYPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INITIAL size_with_measure
  private static boolean storage_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INITIAL);
    // Pin on INITIAL: a missing or malformed size still returns true, with an error at the size.
    p = r;
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_NEXT size_with_measure
  private static boolean storage_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NEXT);
    p = r;
    r = r && size_with_measure(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_MINEXTENTS ORA_DEC
  private static boolean storage_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_MINEXTENTS);
    p = r;
    // A number is required. An absent one is reported as an error, because MINEXTENTS already
    // pinned.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_MAXEXTENTS (ORA_UNLIMITED | ORA_DEC)
  private static boolean storage_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_MAXEXTENTS);
    p = r;
    r = r && storage_option_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_UNLIMITED | ORA_DEC
  private static boolean storage_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNLIMITED);
    // UNLIMITED is checked before a number.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_PCTINCREASE ORA_DEC
  private static boolean storage_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PCTINCREASE);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_FREELISTS ORA_DEC
  private static boolean storage_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FREELISTS);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_FREELIST ORA_GROUPS ORA_DEC
  private static boolean storage_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, FREELIST alone commits, so a missing GROUPS is reported rather than trying later
    // options.
    r = consumeTokens(b, 1, ORA_FREELIST, ORA_GROUPS);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_OPTIMAL (ORA_NULL | size_with_measure)?
  private static boolean storage_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_8")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_OPTIMAL);
    p = r;
    r = r && storage_option_8_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ORA_NULL | size_with_measure)?
  private static boolean storage_option_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_8_1")) return false;
    // The value is optional. OPTIMAL on its own is accepted, and the result here is ignored.
    storage_option_8_1_0(b, l + 1);
    return true;
  }

  // ORA_NULL | size_with_measure
  private static boolean storage_option_8_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_8_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NULL is tried before a size.
    r = consumeToken(b, ORA_NULL);
    if (!r) r = size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_BUFFER_POOL (ORA_KEEP | ORA_RECYCLE | ORA_DEFAULT)
  private static boolean storage_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_BUFFER_POOL);
    p = r;
    r = r && storage_option_9_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_KEEP | ORA_RECYCLE | ORA_DEFAULT
  private static boolean storage_option_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_9_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only KEEP, RECYCLE or DEFAULT are accepted. Anything else leaves the pinned BUFFER_POOL with
    // an error.
    r = consumeToken(b, ORA_KEEP);
    if (!r) r = consumeToken(b, ORA_RECYCLE);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_FLASH_CACHE keep_none_default
  private static boolean storage_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FLASH_CACHE);
    p = r;
    r = r && keep_none_default(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_CELL_FLASH_CACHE keep_none_default
  private static boolean storage_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CELL_FLASH_CACHE);
    p = r;
    r = r && keep_none_default(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
