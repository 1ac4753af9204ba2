package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {

  // USE encryption_key string using_tag_clause? identified_by_clause with_backup_clause?
  static boolean use_key(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "use_key")) return false;
    if (!nextTokenIs(builder, ORA_USE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0);
    result = consumeToken(builder, ORA_USE);
    pinned = result;
    // The encryption key is the only element chained on result alone; if USE was consumed but the
    // key fails, the string and the clauses after it are still tried because they are gated on
    // pinned.
    result = result && report_error_(builder, encryption_key(builder, level + 1));
    // Once USE is consumed the rule is pinned, so each later element still runs and reports its
    // own error instead of rolling the section back; "pinned &&" keeps parsing after an earlier
    // failure.
    result = pinned && report_error_(builder, parseString(builder, level + 1)) && result;
    result = pinned && report_error_(builder, use_key_3(builder, level + 1)) && result;
    result = pinned && report_error_(builder, identified_by_clause(builder, level + 1)) && result;
    // with_backup_clause gets no report_error_ wrapper because use_key_5 always returns true, so
    // it can never produce an error here.
    result = pinned && use_key_5(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // A pinned rule reports success even if a later element failed, so callers never retry another
    // alternative after USE has been seen.
    return result || pinned;
  }

  /**
   * The optional using_tag_clause; its result is ignored so that a missing tag still counts as a
   * match.
   */
  private static boolean use_key_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "use_key_3")) return false;
    using_tag_clause(builder, level + 1);
    return true;
  }

  private static boolean use_key_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "use_key_5")) return false;
    with_backup_clause(builder, level + 1);
    return true;
  }

  // USING (NULL | type_ref)
  static boolean using_statistics_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_statistics_type")) return false;
    // The fast check on the first token avoids opening a marker when USING is absent.
    if (!nextTokenIs(builder, ORA_USING)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_USING);
    result = result && using_statistics_type_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // NULL | type_ref
  private static boolean using_statistics_type_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_statistics_type_1")) return false;
    Marker marker = enter_section_(builder);
    // NULL is tried before the type reference, so a bare NULL is never parsed as a type name.
    boolean result = consumeToken(builder, ORA_NULL);
    if (!result) {
      result = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // USING TAG string
  static boolean using_tag_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_tag_clause")) return false;
    if (!nextTokenIs(builder, ORA_USING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0);
    // The pin index 1 means the rule pins only after both USING and TAG are consumed; a lone USING
    // fails without pinning, so other rules can still claim it.
    result = consumeTokens(builder, 1, ORA_USING, ORA_TAG);
    pinned = result;
    result = result && parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // After USING TAG, a missing string still returns true; the error is recorded by the pinned
    // section.
    return result || pinned;
  }

  /*
  validation_clauses
  ::= VALIDATE (REF UPDATE (SET DANGLING TO NULL)?
              | STRUCTURE (CASCADE (FAST | COMPLETE))? (INTO table_ref)? (OFFLINE | ONLINE))
  */
  static boolean validation_clauses(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses")) return false;
    if (!nextTokenIs(builder, ORA_VALIDATE)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_VALIDATE);
    result = result && validation_clauses_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean validation_clauses_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = validation_clauses_1_0(builder, level + 1);
    if (!result) {
      result = validation_clauses_1_1(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean validation_clauses_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_0")) return false;
    Marker marker = enter_section_(builder);
    // Pin index 0 means this alternative never pins, so a failed REF UPDATE rolls back and the
    // STRUCTURE branch is tried next.
    boolean result = consumeTokens(builder, 0, ORA_REF, ORA_UPDATE);
    result = result && validation_clauses_1_0_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean validation_clauses_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_0_2")) return false;
    // Parses the optional SET DANGLING TO NULL suffix; a partial match does not fail the clause.
    parseTokens(builder, 0, ORA_SET, ORA_DANGLING, ORA_TO, ORA_NULL);
    return true;
  }

  /**
   * For STRUCTURE, the CASCADE and INTO parts are optional, but OFFLINE or ONLINE is required;
   * without it the whole branch rolls back.
   */
  private static boolean validation_clauses_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_STRUCTURE);
    result = result && validation_clauses_1_1_1(builder, level + 1);
    result = result && validation_clauses_1_1_2(builder, level + 1);
    result = result && validation_clauses_1_1_3(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean validation_clauses_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_1")) return false;
    validation_clauses_1_1_1_0(builder, level + 1);
    return true;
  }

  private static boolean validation_clauses_1_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_1_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_CASCADE);
    result = result && validation_clauses_1_1_1_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * After CASCADE, one of FAST or COMPLETE must follow, otherwise the CASCADE section rolls back
   * and is treated as absent.
   */
  private static boolean validation_clauses_1_1_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_1_0_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_FAST);
    if (!result) {
      result = consumeToken(builder, ORA_COMPLETE);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean validation_clauses_1_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_2")) return false;
    validation_clauses_1_1_2_0(builder, level + 1);
    return true;
  }

  /**
   * INTO requires a table reference; if the reference is missing, INTO is left unconsumed and then
   * fails the OFFLINE/ONLINE check.
   */
  private static boolean validation_clauses_1_1_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_2_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_INTO);
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean validation_clauses_1_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "validation_clauses_1_1_3")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, ORA_OFFLINE);
    if (!result) {
      result = consumeToken(builder, ORA_ONLINE);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // WITH BACKUP(USING sql_string)?
  static boolean with_backup_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "with_backup_clause")) return false;
    if (!nextTokenIs(builder, ORA_WITH)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0);
    // Pins only after WITH BACKUP, so a bare WITH is left for other rules.
    result = consumeTokens(builder, 1, ORA_WITH, ORA_BACKUP);
    pinned = result;
    result = result && with_backup_clause_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean with_backup_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "with_backup_clause_2")) return false;
    with_backup_clause_2_0(builder, level + 1);
    return true;
  }

  /**
   * The optional USING string after WITH BACKUP. If USING is present but the string is not, the
   * section rolls back and the outer wrapper still reports success.
   */
  private static boolean with_backup_clause_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "with_backup_clause_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_USING);
    result = result && parseString(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * These Parser instances wrap rules so they can be passed to shared helpers such as list
   * parsers; each one adds one nesting level before delegating.
   */
  final static Parser audit_attribute_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return audit_attribute(builder_, level_ + 1);
    }
  };

  final static Parser audit_context_clause_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return audit_context_clause_0_0(builder_, level_ + 1);
    }
  };

  final static Parser audit_operation_element2_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return audit_operation_element2(builder_, level_ + 1);
    }
  };

  final static Parser audit_operation_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return audit_operation_element(builder_, level_ + 1);
    }
  };

  /**
   * The reference parsers differ only in the element type given to parseReference, which decides
   * what kind of reference node is built.
   */
  final static Parser constraint_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    }
  };

  final static Parser function_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    }
  };

  final static Parser index_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };

  final static Parser indextype_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      // Index types use an Oracle-specific element type rather than one from
      // SqlCompositeElementTypes.
      return parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    }
  };

  final static Parser lock_table_statement_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return lock_table_statement_2_0(builder_, level_ + 1);
    }
  };

  final static Parser package_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    }
  };

  final static Parser set_statement_tail_1_1_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return set_statement_tail_1_1_2_0(builder_, level_ + 1);
    }
  };

  final static Parser sql_operation_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return sql_operation(builder_, level_ + 1);
    }
  };

  final static Parser table_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };

  final static Parser type_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    }
  };
}
