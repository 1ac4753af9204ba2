package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for part of the DB2 DDL grammar. Each rule returns true only when its input
 * matched. A failed section rewinds the builder, so the next alternative starts at the same token.
 * Rules that are pinned are the exception: they keep partial input and report errors instead.
 */
public class Db2Ddl2Parsing {

  /**
   * Wraps authorities_privilege as a Parser object so comma_list can call it once per list item.
   * It adds one to the level, as a direct call would.
   */
  static final GeneratedParserUtilBase.Parser authorities_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder sqlbuilder_, int sqllevel_) {
      return Db2Ddl2Parsing.authorities_privilege(sqlbuilder_, sqllevel_ + 1);
    }
  };

  /**
   * METHOD name followed by a required argument type list. All three parts must match or nothing
   * is consumed.
   */
  private static boolean method_identifier_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "method_identifier_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_METHOD);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, DB2_METHOD_REFERENCE);
    sqlresult_ = sqlresult_ && argument_type_list(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * SPECIFIC METHOD name. Both keywords must appear in that order, and no argument list follows.
   */
  private static boolean method_identifier_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "method_identifier_1")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeTokens(sqlbuilder_, 0, DB2_SPECIFIC, DB2_METHOD);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, DB2_METHOD_REFERENCE);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Optional NOT, then exactly one of FENCED or THREADSAFE. A bare NOT fails the whole rule and is
   * rewound.
   */
  static boolean method_options(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "method_options")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = method_options_0(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && method_options_1(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean method_options_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "method_options_0")) return false;
    // The result is ignored on purpose, which makes NOT optional.
    consumeToken(sqlbuilder_, DB2_NOT);
    return true;
  }

  private static boolean method_options_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "method_options_1")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_FENCED);
    if (!sqlresult_) {
      sqlresult_ = consumeToken(sqlbuilder_, DB2_THREADSAFE);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * The cheap next-token check returns before a marker is created, so other statement kinds fall
   * through quickly.
   */
  public static boolean module_condition_definition(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition")) return false;
    if (!nextTokenIs(sqlbuilder_, DB2_CONDITION)) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_CONDITION);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, DB2_CONDITION_REFERENCE);
    // The FOR clause is optional, so "CONDITION name" alone is a complete definition.
    sqlresult_ = sqlresult_ && module_condition_definition_2(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, DB2_MODULE_CONDITION_DEFINITION, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_condition_definition_2(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition_2")) return false;
    // Always true, so a missing or malformed FOR clause rewinds only itself.
    module_condition_definition_2_0(sqlbuilder_, sqllevel_ + 1);
    return true;
  }

  private static boolean module_condition_definition_2_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition_2_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    // Inside the clause, FOR and the closing string are both required. SQLSTATE and VALUE between
    // them are optional. For example, "FOR 'x'", "FOR SQLSTATE 'x'" and "FOR SQLSTATE VALUE 'x'"
    // all match.
    sqlresult_ = consumeToken(sqlbuilder_, DB2_FOR);
    sqlresult_ = sqlresult_ && module_condition_definition_2_0_1(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && parseString(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_condition_definition_2_0_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition_2_0_1")) return false;
    module_condition_definition_2_0_1_0(sqlbuilder_, sqllevel_ + 1);
    return true;
  }

  private static boolean module_condition_definition_2_0_1_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition_2_0_1_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_SQLSTATE);
    sqlresult_ = sqlresult_ && module_condition_definition_2_0_1_0_1(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_condition_definition_2_0_1_0_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_condition_definition_2_0_1_0_1")) return false;
    // VALUE is accepted only after SQLSTATE.
    consumeToken(sqlbuilder_, DB2_VALUE);
    return true;
  }

  /**
   * Ordered choice: the first alternative that succeeds wins. procedure_definition is pinned, so
   * once PROCEDURE and a name match, it reports success even if the tail fails. Later alternatives
   * are then not tried.
   */
  static boolean module_element(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_element")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = module_condition_definition(sqlbuilder_, sqllevel_ + 1);
    if (!sqlresult_) {
      sqlresult_ = function_definition(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = procedure_definition(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = type_definition(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = variable_definition(sqlbuilder_, sqllevel_ + 1);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Ordered choice among the object kinds a module statement can name. Function and procedure
   * designators are tried before the keyword-led CONDITION, TYPE and VARIABLE forms.
   */
  static boolean module_object_identification(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_object_identification")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = function_designator(sqlbuilder_, sqllevel_ + 1);
    if (!sqlresult_) {
      sqlresult_ = procedure_designator(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = module_object_identification_2(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = module_object_identification_3(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = module_object_identification_4(sqlbuilder_, sqllevel_ + 1);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_object_identification_2(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_object_identification_2")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_CONDITION);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, DB2_CONDITION_REFERENCE);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_object_identification_3(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_object_identification_3")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_TYPE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_TYPE_REFERENCE);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean module_object_identification_4(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "module_object_identification_4")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_VARIABLE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Identifier with an optional ".identifier" suffix, so one or two parts. A trailing dot with no
   * identifier after it is rewound and left unconsumed.
   */
  static boolean optimization_profile_name(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "optimization_profile_name")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeIdentifier(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && optimization_profile_name_1(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean optimization_profile_name_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "optimization_profile_name_1")) return false;
    optimization_profile_name_1_0(sqlbuilder_, sqllevel_ + 1);
    return true;
  }

  private static boolean optimization_profile_name_1_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "optimization_profile_name_1_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_DOT);
    sqlresult_ = sqlresult_ && consumeIdentifier(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Exactly one of the four package privilege keywords. The order does not matter because they are
   * distinct single tokens.
   */
  static boolean package_privilege(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "package_privilege")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_BIND);
    if (!sqlresult_) {
      sqlresult_ = consumeToken(sqlbuilder_, DB2_CONTROL);
    }
    if (!sqlresult_) {
      sqlresult_ = consumeToken(sqlbuilder_, DB2_EXECUTE);
    }
    if (!sqlresult_) {
      sqlresult_ = consumeToken(sqlbuilder_, DB2_RUN);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Accepts either spelling, PARTITION or PART. The next-token check avoids creating a marker when
   * neither is present.
   */
  static boolean partition_kw(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "partition_kw")) return false;
    if (!nextTokenIs(sqlbuilder_, "", DB2_PART, DB2_PARTITION)) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_PARTITION);
    if (!sqlresult_) {
      sqlresult_ = consumeToken(sqlbuilder_, DB2_PART);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Pinned after PROCEDURE and the name. From then on, a broken tail still yields a
   * DB2_PROCEDURE_DEFINITION node with errors instead of rewinding. The rule returns true whenever
   * the pin was reached.
   */
  public static boolean procedure_definition(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "procedure_definition")) return false;
    if (!nextTokenIs(sqlbuilder_, DB2_PROCEDURE)) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_, sqllevel_, _NONE_, DB2_PROCEDURE_DEFINITION, null);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_PROCEDURE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_PROCEDURE_REFERENCE);
    boolean sqlpinned_ = sqlresult_;
    // The body after the name is parsed by Db2PlParsing.
    sqlresult_ = sqlresult_ && Db2PlParsing.procedure_definition_tail(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqllevel_, sqlmarker_, sqlresult_, sqlpinned_, null);
    return sqlresult_ || sqlpinned_;
  }

  /**
   * PROCEDURE name with an optional argument list is tried first. SPECIFIC PROCEDURE name is tried
   * second.
   */
  static boolean procedure_designator(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "procedure_designator")) return false;
    if (!nextTokenIs(sqlbuilder_, "", DB2_PROCEDURE, DB2_SPECIFIC)) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = procedure_designator_0(sqlbuilder_, sqllevel_ + 1);
    if (!sqlresult_) {
      sqlresult_ = procedure_designator_1(sqlbuilder_, sqllevel_ + 1);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean procedure_designator_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "procedure_designator_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_PROCEDURE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_PROCEDURE_REFERENCE);
    sqlresult_ = sqlresult_ && procedure_designator_0_2(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean procedure_designator_0_2(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "procedure_designator_0_2")) return false;
    // The result is ignored, so the argument type list may be absent.
    argument_type_list(sqlbuilder_, sqllevel_ + 1);
    return true;
  }

  private static boolean procedure_designator_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "procedure_designator_1")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeTokens(sqlbuilder_, 0, DB2_SPECIFIC, DB2_PROCEDURE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Pinned once the column reference matches. A missing TO is reported as an error, not a failure.
   */
  public static boolean rename_to_clause(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "rename_to_clause")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_, sqllevel_, 1, DB2_RENAME_TO_CLAUSE, "<rename to clause>");
    sqlresult_ = parseReference(sqlbuilder_, sqllevel_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    boolean sqlpinned_ = sqlresult_;
    sqlresult_ = sqlresult_ && report_error_(sqlbuilder_, consumeToken(sqlbuilder_, DB2_TO));
    // parseIdentifier is evaluated before the earlier result, so the new name is still parsed when
    // TO was missing. The result stays false in that case.
    sqlresult_ = sqlpinned_ && parseIdentifier(sqlbuilder_, sqllevel_ + 1) && sqlresult_;
    exit_section_(sqlbuilder_, sqllevel_, sqlmarker_, sqlresult_, sqlpinned_, null);
    return sqlresult_ || sqlpinned_;
  }

  /**
   * Pinned right after REVOKE. Any REVOKE is kept as a DB2_REVOKE_STATEMENT node, with errors if
   * no tail form matches.
   */
  public static boolean revoke_statement(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_statement")) return false;
    if (!nextTokenIs(sqlbuilder_, DB2_REVOKE)) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_, sqllevel_, _NONE_, DB2_REVOKE_STATEMENT, null);
    sqlresult_ = consumeToken(sqlbuilder_, DB2_REVOKE);
    boolean sqlpinned_ = sqlresult_;
    sqlresult_ = sqlresult_ && revoke_tail(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqllevel_, sqlmarker_, sqlresult_, sqlpinned_, null);
    return sqlresult_ || sqlpinned_;
  }

  /**
   * Ordered choice over the REVOKE forms. Each form is tried from the token after REVOKE, and the
   * first full match wins. Reordering can change which form claims input that begins the same way.
   */
  static boolean revoke_tail(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_tail")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = revoke_tail_0(sqlbuilder_, sqllevel_ + 1);
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_1(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_2(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_3(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_4(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_5(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_6(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_7(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_8(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_9(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_10(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_11(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_12(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_13(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_14(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_15(sqlbuilder_, sqllevel_ + 1);
    }
    if (!sqlresult_) {
      sqlresult_ = revoke_tail_16(sqlbuilder_, sqllevel_ + 1);
    }
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Comma-separated authorities, then ON DATABASE FROM, the grantees, and the by_all part. All
   * must match in sequence.
   */
  private static boolean revoke_tail_0(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_tail_0")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = Db2GeneratedParser.comma_list(sqlbuilder_, sqllevel_ + 1, authorities_privilege_parser_);
    // All three keywords must appear in this exact order.
    sqlresult_ = sqlresult_ && consumeTokens(sqlbuilder_, 0, DB2_ON, DB2_DATABASE, DB2_FROM);
    sqlresult_ = sqlresult_ && grantee_list(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && by_all(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * EXEMPTION ON RULE, a privilege, FOR a policy name, then FROM the grantees. This form uses
   * grantee_b_list instead of grantee_list.
   */
  private static boolean revoke_tail_1(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_tail_1")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = consumeTokens(sqlbuilder_, 0, DB2_EXEMPTION, DB2_ON, DB2_RULE);
    sqlresult_ = sqlresult_ && exemption_privilege(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && consumeToken(sqlbuilder_, DB2_FOR);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, DB2_POLICY_REFERENCE);
    sqlresult_ = sqlresult_ && consumeToken(sqlbuilder_, DB2_FROM);
    sqlresult_ = sqlresult_ && grantee_b_list(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  /**
   * Variable privileges ON VARIABLE name FROM grantees, then by_all, then an optional RESTRICT.
   */
  private static boolean revoke_tail_2(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_tail_2")) return false;
    Marker sqlmarker_ = null;
    boolean sqlresult_ = false;
    sqlmarker_ = enter_section_(sqlbuilder_);
    sqlresult_ = variable_privileges(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && consumeTokens(sqlbuilder_, 0, DB2_ON, DB2_VARIABLE);
    sqlresult_ = sqlresult_ && parseReference(sqlbuilder_, sqllevel_ + 1, SQL_VARIABLE_REFERENCE);
    sqlresult_ = sqlresult_ && consumeToken(sqlbuilder_, DB2_FROM);
    sqlresult_ = sqlresult_ && grantee_list(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && by_all(sqlbuilder_, sqllevel_ + 1);
    sqlresult_ = sqlresult_ && revoke_tail_2_7(sqlbuilder_, sqllevel_ + 1);
    exit_section_(sqlbuilder_, sqlmarker_, null, sqlresult_);
    return sqlresult_;
  }

  private static boolean revoke_tail_2_7(PsiBuilder sqlbuilder_, int sqllevel_) {
    if (!recursion_guard_(sqlbuilder_, sqllevel_, "revoke_tail_2_7")) return false;
    // The result is ignored, so RESTRICT may be omitted.
    consumeToken(sqlbuilder_, DB2_RESTRICT);
    return true;
  }

}
