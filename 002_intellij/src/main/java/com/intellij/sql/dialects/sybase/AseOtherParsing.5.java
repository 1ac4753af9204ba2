package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.comma_list_tail;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.number_string;
import static com.intellij.sql.dialects.sybase.AseGeneratedParser.table_partition_opt_column_list;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CURSOR_REFERENCE;

public class AseOtherParsing {
  /**
   * l is the nesting depth that recursion_guard_ checks; every nested rule gets l + 1.
   */
  public static boolean deallocate_cursor_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "deallocate_cursor_statement")) return false;
    if(!nextTokenIs(b, ASE_DEALLOCATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DEALLOCATE_CURSOR_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ASE_DEALLOCATE);
    r = r && deallocate_cursor_statement_1(b, l + 1);
    // Pins right after DEALLOCATE because the CURSOR keyword is optional. From here on the rule
    // returns true even if the cursor reference is missing, so an alternative list that also holds
    // deallocate_locator_statement reaches it only if it tries that rule first.
    p = r;
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean deallocate_cursor_statement_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "deallocate_cursor_statement_1")) return false;
    // CURSOR is optional; the result is ignored.
    consumeToken(b, ASE_CURSOR);
    return true;
  }

  public static boolean deallocate_locator_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "deallocate_locator_statement")) return false;
    if(!nextTokenIs(b, ASE_DEALLOCATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DEALLOCATE_LOCATOR_STATEMENT, null);
    boolean r, p;
    // Pin 2 commits after DEALLOCATE LOCATOR. A missing number still gives this statement node,
    // with an error.
    r = consumeTokens(b, 2, ASE_DEALLOCATE, ASE_LOCATOR);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean delete_statistics_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "delete_statistics_statement")) return false;
    if(!nextTokenIs(b, ASE_DELETE)) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    // This rule has no pin. Any failure rolls back the whole statement and no node is left.
    r = delete_statistics_statement_0(b, l + 1);
    r = r && table_partition_opt_column_list(b, l + 1);
    exit_section_(b, m, ASE_DELETE_STATISTICS_STATEMENT, r);
    return r;
  }

  private static boolean delete_statistics_statement_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "delete_statistics_statement_0")) return false;
    Marker m = enter_section_(b);
    // The section rolls back whatever the first attempt consumed, so the second attempt starts
    // again at DELETE.
    boolean r = parseTokens(b, 3, ASE_DELETE, ASE_SHARED, ASE_STATISTICS);
    if(!r) r = parseTokens(b, 2, ASE_DELETE, ASE_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  // 800 | 1600 | 6250 | 6666 | 10000 | 38000
  static boolean density_value(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "density_value")) return false;
    Marker m = enter_section_(b);
    // Densities are matched by token text, not by numeric value. If nothing matches, the rule
    // returns false and the position is unchanged.
    boolean r = consumeToken(b, "800");
    if(!r) r = consumeToken(b, "1600");
    if(!r) r = consumeToken(b, "6250");
    if(!r) r = consumeToken(b, "6666");
    if(!r) r = consumeToken(b, "10000");
    if(!r) r = consumeToken(b, "38000");
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean device_mapping(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "device_mapping")) return false;
    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, ASE_DATABASE_DEVICE_REFERENCE);
    r = r && device_mapping_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean device_mapping_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "device_mapping_1")) return false;
    // The AS name is optional, so the result is ignored.
    as_new_name_definition(b, l + 1);
    return true;
  }

  public static boolean disconnect_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disconnect_statement")) return false;
    if(!nextTokenIs(b, ASE_DISCONNECT)) return false;
    Marker m;
    boolean r;
    m = enter_section_(b);
    r = consumeToken(b, ASE_DISCONNECT);
    r = r && disconnect_statement_1(b, l + 1);
    exit_section_(b, m, ASE_DISCONNECT_STATEMENT, r);
    return r;
  }

  /**
   * The target is optional; a bare DISCONNECT is a complete statement.
   */
  private static boolean disconnect_statement_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disconnect_statement_1")) return false;
    disconnect_statement_1_0(b, l + 1);
    return true;
  }

  private static boolean disconnect_statement_1_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disconnect_statement_1_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 means no pin: FROM and ASE must both match. Otherwise the rollback undoes FROM before
    // ALL is tried.
    boolean r = parseTokens(b, 0, ASE_FROM, ASE_ASE);
    if(!r) r = consumeToken(b, ASE_ALL);
    if(!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser disk_init_option_parser_ = new Parser() {
    // Wraps the rule so comma_list_tail can call it for each item. It adds one to the depth like
    // any nested call.
    public boolean parse(PsiBuilder b, int l) {
      return disk_init_option(b, l + 1);
    }
  };

  // vdevno = number_string
  //   | skip_alloc = true_false
  //   | size = number_string
  //   | type = string
  //   | vstart = (number | string)
  //   | cntrltype = number_string
  //   | dsync = true_false
  //   | directio = true_false
  //   | instance = string
  static boolean disk_init_option(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_option")) return false;
    Marker m = enter_section_(b);
    boolean r = disk_init_option_0(b, l + 1);
    if(!r) r = disk_init_option_1(b, l + 1);
    if(!r) r = disk_init_option_2(b, l + 1);
    if(!r) r = disk_init_option_3(b, l + 1);
    if(!r) r = disk_init_option_4(b, l + 1);
    if(!r) r = disk_init_option_5(b, l + 1);
    if(!r) r = disk_init_option_6(b, l + 1);
    if(!r) r = disk_init_option_7(b, l + 1);
    if(!r) r = disk_init_option_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // vdevno = number_string
  private static boolean disk_init_option_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1 commits once the option keyword matches. A missing "=" or value then gives an error
    // inside this option rather than trying the next alternative in disk_init_option.
    r = consumeTokens(b, 1, ASE_VDEVNO, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // skip_alloc = true_false
  private static boolean disk_init_option_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_SKIP_ALLOC, ASE_OP_EQ);
    p = r;
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // size = number_string
  private static boolean disk_init_option_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_option_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_SIZE, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type = string
  private static boolean disk_init_option_3(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_TYPE, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // vstart = (number | string)
  private static boolean disk_init_option_4(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_option_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_VSTART, ASE_OP_EQ);
    p = r;
    r = r && disk_init_option_4_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | string
  private static boolean disk_init_option_4_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_option_4_2")) return false;
    Marker m = enter_section_(b);
    // A number is tried before a string, so a number token never ends up parsed as a string.
    boolean r = parseNumber(b, l + 1);
    if(!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cntrltype = number_string
  private static boolean disk_init_option_5(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_option_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_CNTRLTYPE, ASE_OP_EQ);
    p = r;
    r = r && number_string(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // dsync = true_false
  private static boolean disk_init_option_6(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_option_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_DSYNC, ASE_OP_EQ);
    p = r;
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // directio = true_false
  private static boolean disk_init_option_7(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_option_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_DIRECTIO, ASE_OP_EQ);
    p = r;
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // instance = string
  private static boolean disk_init_option_8(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_option_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_INSTANCE, ASE_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DISK INIT NAME OP_EQ device_reference
  //   COMMA PHYSNAME OP_EQ string
  //   {COMMA disk_init_option}
  public static boolean disk_init_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_init_statement")) return false;
    if(!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_INIT_STATEMENT, null);
    boolean r, p;
    // Pin index 2 commits only after DISK INIT. If the input is DISK MIRROR, the rule fails before
    // the pin and the section rolls back, which leaves the tokens for disk_mirror_statement.
    r = consumeTokens(b, 2, ASE_DISK, ASE_INIT, ASE_NAME, ASE_OP_EQ);
    p = r;
    // Runs only when the whole prefix matched. report_error_ records an error when the reference
    // is absent, and r stays false.
    r = r && report_error_(b, parseReference(b, l + 1, ASE_DATABASE_DEVICE_REFERENCE));
    // The new parse comes before "&& r" so it still runs after an earlier part failed. Once
    // pinned, parsing goes on through the remaining clauses and reports each error, instead of
    // stopping at the first one.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_COMMA, ASE_PHYSNAME, ASE_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && comma_list_tail(b, l + 1, disk_init_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // writes = (serial | noserial) | clear = true_false
  static boolean disk_mirror_option(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_mirror_option")) return false;
    // Quick exit before any marker is created when neither option keyword is next.
    if(!nextTokenIs(b, "", ASE_CLEAR, ASE_WRITES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = disk_mirror_option_0(b, l + 1);
    if(!r) r = disk_mirror_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // writes = (serial | noserial)
  private static boolean disk_mirror_option_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_mirror_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Same pinning as the disk_init options: WRITES alone commits this alternative.
    r = consumeTokens(b, 1, ASE_WRITES, ASE_OP_EQ);
    p = r;
    r = r && disk_mirror_option_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // serial | noserial
  private static boolean disk_mirror_option_0_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_mirror_option_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_SERIAL);
    if(!r) r = consumeToken(b, ASE_NOSERIAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // clear = true_false
  private static boolean disk_mirror_option_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_mirror_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, ASE_CLEAR, ASE_OP_EQ);
    p = r;
    r = r && true_false(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final Parser disk_mirror_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return disk_mirror_option(b, l + 1);
    }
  };

  // DISK MIRROR NAME OP_EQ device_reference
  //   COMMA MIRROR OP_EQ string
  //   {COMMA disk_mirror_option}
  public static boolean disk_mirror_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "disk_mirror_statement")) return false;
    if(!nextTokenIs(b, ASE_DISK)) return false;
    Marker m = enter_section_(b, l, _NONE_, ASE_DISK_MIRROR_STATEMENT, null);
    boolean r, p;
    // Pins after DISK MIRROR, so DISK INIT input falls through to disk_init_statement.
    r = consumeTokens(b, 2, ASE_DISK, ASE_MIRROR, ASE_NAME, ASE_OP_EQ);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, ASE_DATABASE_DEVICE_REFERENCE));
    // MIRROR appears twice: once as the statement keyword and once as the option name before "=".
    r = p && report_error_(b, consumeTokens(b, -1, ASE_COMMA, ASE_MIRROR, ASE_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && comma_list_tail(b, l + 1, disk_mirror_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
