package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDdlParsing
{
  // create_pdb_clone = ORA_FROM^ database_reference create_pdb_clone_2
  static boolean create_pdb_clone(PsiBuilder builder_, int level_) {
    // Every rule checks depth first. The level_+1 passed to children is what this guard counts.
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_clone")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_FROM)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_FROM);
    boolean p_ = r_; // pin = 1
    r_ = r_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseReference(builder_, level_+1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE));
    // The option list runs whenever ORA_FROM matched (p_), even if the database reference failed,
    // because the call sits before "&& r_". Swapping the operands would skip the options after a
    // bad reference.
    r_ = p_ && create_pdb_clone_2(builder_, level_+1) && r_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    // Returning r_ || p_ makes the rule succeed once ORA_FROM is consumed, so
    // create_pdb_statement_4 never falls through to create_pdb_from_xml after a broken clone
    // clause.
    return r_ || p_;
  }

  // create_pdb_clone_2
  //     : pdb_clone_option*
  //     ;
  private static boolean create_pdb_clone_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_clone_2")) return false;
    while (true) {
      int c_ = OraGeneratedParserUtil.current_position_(builder_);
      if (!pdb_clone_option(builder_, level_+1)) break;
      // c_ is taken before each attempt. The guard stops the loop when an option succeeded without
      // moving the position, which would otherwise repeat forever.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "create_pdb_clone_2", c_)) break;
    }
    // Zero options is valid, so this always returns true, whatever the loop saw.
    return true;
  }

  // create_pdb_from_seed = ORA_ADMIN^ ORA_USER user_reference (ORA_IDENTIFIED ORA_BY) password_value create_pdb_from_seed_6
  static boolean create_pdb_from_seed(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_from_seed")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_ADMIN)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean r_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, ORA_ADMIN, ORA_USER);
    boolean p_ = r_; // pin = 1
    r_ = r_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
    // Each later step is guarded by p_, not r_, so every part is still attempted after an earlier
    // one failed. This gives the most complete tree for an incomplete statement.
    r_ = p_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.consumeTokens(builder_, -1, ORA_IDENTIFIED, ORA_BY)) && r_;
    r_ = p_ && OraGeneratedParserUtil.report_error_(builder_, OraOtherParsing.password_value(builder_, level_+1)) && r_;
    r_ = p_ && create_pdb_from_seed_6(builder_, level_+1) && r_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    // Pinned on ORA_ADMIN. After that token, this rule reports true even if the user, password or
    // options are missing, and its errors come from report_error_.
    return r_ || p_;
  }

  // create_pdb_from_seed_6
  //     : pdb_from_seed_option*
  //     ;
  private static boolean create_pdb_from_seed_6(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_from_seed_6")) return false;
    while (true) {
      int c_ = OraGeneratedParserUtil.current_position_(builder_);
      if (!pdb_from_seed_option(builder_, level_+1)) break;
      // Same stop rule as create_pdb_clone_2: an option that consumes nothing ends the loop.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "create_pdb_from_seed_6", c_)) break;
    }
    return true;
  }

  // create_pdb_from_xml = create_pdb_from_xml_0 STRING create_pdb_from_xml_2
  static boolean create_pdb_from_xml(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_from_xml")) return false;
    // Quick exit that covers both possible first tokens of create_pdb_from_xml_0, so no section is
    // opened for unrelated input.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "", ORA_AS, ORA_USING)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean r_ = create_pdb_from_xml_0(builder_, level_+1);
    boolean p_ = r_; // pin = 1
    r_ = r_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.parseString(builder_, level_+1));
    r_ = p_ && create_pdb_from_xml_2(builder_, level_+1) && r_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // create_pdb_from_xml_0
  //     : ORA_AS ORA_CLONE ORA_USING | ORA_USING
  //     ;
  private static boolean create_pdb_from_xml_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_from_xml_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // The AS CLONE USING form is tried first. It starts with ORA_AS, so it never competes with the
    // bare ORA_USING alternative.
    r_ = OraGeneratedParserUtil.parseTokens(builder_, 1, ORA_AS, ORA_CLONE, ORA_USING);
    if (!r_) r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_USING);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_pdb_from_xml_2
  //     : pdb_from_xml_option*
  //     ;
  private static boolean create_pdb_from_xml_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_from_xml_2")) return false;
    while (true) {
      int c_ = OraGeneratedParserUtil.current_position_(builder_);
      if (!pdb_from_xml_option(builder_, level_+1)) break;
      // Same stop rule: an option that consumes nothing ends the loop.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "create_pdb_from_xml_2", c_)) break;
    }
    return true;
  }

  /*
  create_pdb_statement
  : ORA_CREATE ORA_PLUGGABLE ORA_DATABASE database_reference create_pdb_statement_4
  ;
  */
  public static boolean create_pdb_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, ORA_CREATE_PDB_STATEMENT, null);
    boolean r_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_CREATE, ORA_PLUGGABLE, ORA_DATABASE);
    r_ = r_ && OraGeneratedParserUtil.parseReference(builder_, level_+1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    // The pin is the fourth grammar element, database_reference: CREATE, PLUGGABLE and DATABASE
    // are 1 to 3. Once the reference parses, a missing or broken tail still yields true and the
    // statement element is kept.
    boolean p_ = r_; // pin = 4
    r_ = r_ && create_pdb_statement_4(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    // Before the pin is reached, p_ is false, so a failure here lets the caller try other CREATE
    // statements.
    return r_ || p_;
  }

  // create_pdb_statement_4: create_pdb_from_seed | create_pdb_clone | create_pdb_from_xml
  private static boolean create_pdb_statement_4(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pdb_statement_4")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // The three alternatives are told apart by their first token (ADMIN, FROM, or AS/USING),
    // checked by nextTokenIs in each, so the order only matters for which failure is tried first.
    r_ = create_pdb_from_seed(builder_, level_+1);
    if (!r_) r_ = create_pdb_clone(builder_, level_+1);
    if (!r_) r_ = create_pdb_from_xml(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /*
  create_pfile_statement
  : ORA_CREATE ORA_PFILE create_pfile_statement_2 ORA_FROM create_pfile_statement_4
  ;
  */
  public static boolean create_pfile_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // This rule has no pin. Every step is chained on r_, so one missing token fails the whole
    // statement and the section is left without ORA_CREATE_PFILE_STATEMENT.
    r_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_CREATE, ORA_PFILE);
    r_ = r_ && create_pfile_statement_2(builder_, level_+1);
    r_ = r_ && OraGeneratedParserUtil.consumeToken(builder_, ORA_FROM);
    r_ = r_ && create_pfile_statement_4(builder_, level_+1);
    // The element type is given at exit, not at enter, so it is applied only when r_ is true.
    OraGeneratedParserUtil.exit_section_(builder_, m_, ORA_CREATE_PFILE_STATEMENT, r_);
    return r_;
  }

  // create_pfile_statement_2: create_pfile_statement_2_0?
  private static boolean create_pfile_statement_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_2")) return false;
    // The "= STRING" part is optional. The child's result is dropped and this always succeeds.
    create_pfile_statement_2_0(builder_, level_+1);
    return true;
  }

  // create_pfile_statement_2_0: "=" STRING
  private static boolean create_pfile_statement_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_2_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_OP_EQ);
    r_ = r_ && OraGeneratedParserUtil.parseString(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_pfile_statement_4: create_pfile_statement_4_0 | ORA_MEMORY
  private static boolean create_pfile_statement_4(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_4")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // SPFILE with its optional "= STRING" is tried before ORA_MEMORY. The two start with different
    // tokens.
    r_ = create_pfile_statement_4_0(builder_, level_+1);
    if (!r_) r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_MEMORY);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_pfile_statement_4_0: ORA_SPFILE create_pfile_statement_4_0_1
  private static boolean create_pfile_statement_4_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_4_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_SPFILE);
    r_ = r_ && create_pfile_statement_4_0_1(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_pfile_statement_4_0_1: create_pfile_statement_4_0_1_0?
  private static boolean create_pfile_statement_4_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_4_0_1")) return false;
    // The "= STRING" after SPFILE is optional, so a bare SPFILE is accepted.
    create_pfile_statement_4_0_1_0(builder_, level_+1);
    return true;
  }

  // create_pfile_statement_4_0_1_0: "=" STRING
  private static boolean create_pfile_statement_4_0_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_pfile_statement_4_0_1_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_OP_EQ);
    r_ = r_ && OraGeneratedParserUtil.parseString(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /*
  create_profile_statement
  : ORA_CREATE ORA_PROFILE profile_reference profile_options
  ;
  */
  public static boolean create_profile_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_profile_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, ORA_CREATE_PROFILE_STATEMENT, null);
    boolean r_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_CREATE, ORA_PROFILE);
    r_ = r_ && OraGeneratedParserUtil.parseReference(builder_, level_+1, OracleElementTypes.Extra.ORA_PROFILE_REFERENCE);
    // The pin is element 3, the profile reference. After it, a failure in profile_options still
    // returns true and keeps ORA_CREATE_PROFILE_STATEMENT.
    boolean p_ = r_; // pin = 3
    r_ = r_ && profile_options(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  /*
  create_restore_point_statement
  : ORA_CREATE restore_point_clause create_restore_point_statement_2 create_restore_point_statement_3
  ;
  */
  public static boolean create_restore_point_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // Not pinned: any failure, including a missing restore_point_clause, fails the whole statement
    // so other CREATE rules can be tried.
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_CREATE);
    r_ = r_ && OraOtherParsing.restore_point_clause(builder_, level_+1);
    r_ = r_ && create_restore_point_statement_2(builder_, level_+1);
    r_ = r_ && create_restore_point_statement_3(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, ORA_CREATE_RESTORE_POINT_STATEMENT, r_);
    return r_;
  }

  // create_restore_point_statement_2: create_restore_point_statement_2_0?
  private static boolean create_restore_point_statement_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement_2")) return false;
    // The AS OF clause is optional. Its failure does not fail the statement.
    create_restore_point_statement_2_0(builder_, level_+1);
    return true;
  }

  // create_restore_point_statement_2_0: ORA_AS ORA_OF create_restore_point_statement_2_0_2 value_expression
  private static boolean create_restore_point_statement_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement_2_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // AS OF must be followed by TIMESTAMP or SCN and then a value expression. A partial match
    // fails this optional clause as a whole.
    r_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_AS, ORA_OF);
    r_ = r_ && create_restore_point_statement_2_0_2(builder_, level_+1);
    r_ = r_ && OraExpressionParsing.value_expression(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_restore_point_statement_2_0_2: ORA_TIMESTAMP | ORA_SCN
  private static boolean create_restore_point_statement_2_0_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement_2_0_2")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_TIMESTAMP);
    if (!r_) r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_SCN);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_restore_point_statement_3: create_restore_point_statement_3_0?
  private static boolean create_restore_point_statement_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement_3")) return false;
    // The retention clause is optional and its result is ignored.
    create_restore_point_statement_3_0(builder_, level_+1);
    return true;
  }

  // create_restore_point_statement_3_0: ORA_PRESERVE | ORA_GUARANTEE ORA_FLASHBACK ORA_DATABASE
  private static boolean create_restore_point_statement_3_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_restore_point_statement_3_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_PRESERVE);
    // PRESERVE is tried first. GUARANTEE FLASHBACK DATABASE needs all three tokens.
    if (!r_) r_ = OraGeneratedParserUtil.parseTokens(builder_, 0, ORA_GUARANTEE, ORA_FLASHBACK, ORA_DATABASE);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /*
  create_role_statement
  : ORA_CREATE ORA_ROLE role_reference create_role_statement_3
  ;
  */
  public static boolean create_role_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, ORA_CREATE_ROLE_STATEMENT, null);
    boolean r_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_CREATE, ORA_ROLE);
    r_ = r_ && OraGeneratedParserUtil.parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // The pin is element 3, the role reference. After it, a bad IDENTIFIED clause no longer
    // rejects the statement.
    boolean p_ = r_; // pin = 3
    r_ = r_ && create_role_statement_3(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // create_role_statement_3: create_role_statement_3_0?
  private static boolean create_role_statement_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3")) return false;
    create_role_statement_3_0(builder_, level_+1);
    return true;
  }

  // create_role_statement_3_0: ORA_NOT ORA_IDENTIFIED | create_role_statement_3_0_1
  private static boolean create_role_statement_3_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // NOT IDENTIFIED starts with ORA_NOT, so trying it first never hides the IDENTIFIED
    // alternative.
    r_ = OraGeneratedParserUtil.parseTokens(builder_, 0, ORA_NOT, ORA_IDENTIFIED);
    if (!r_) r_ = create_role_statement_3_0_1(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_role_statement_3_0_1: ORA_IDENTIFIED create_role_statement_3_0_1_1
  private static boolean create_role_statement_3_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3_0_1")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_IDENTIFIED);
    r_ = r_ && create_role_statement_3_0_1_1(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_role_statement_3_0_1_1: create_role_statement_3_0_1_1_0 | create_role_statement_3_0_1_1_1 | ORA_EXTERNALLY | ORA_GLOBALLY
  private static boolean create_role_statement_3_0_1_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3_0_1_1")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    // The alternatives are chosen by leading token: BY with a password, USING with a package
    // reference, then EXTERNALLY or GLOBALLY alone.
    r_ = create_role_statement_3_0_1_1_0(builder_, level_+1);
    if (!r_) r_ = create_role_statement_3_0_1_1_1(builder_, level_+1);
    if (!r_) r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_EXTERNALLY);
    if (!r_) r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_GLOBALLY);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_role_statement_3_0_1_1_0: ORA_BY password_value
  private static boolean create_role_statement_3_0_1_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3_0_1_1_0")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_BY);
    r_ = r_ && OraOtherParsing.password_value(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  // create_role_statement_3_0_1_1_1: ORA_USING package_reference
  private static boolean create_role_statement_3_0_1_1_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_role_statement_3_0_1_1_1")) return false;
    boolean r_;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_);
    r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_USING);
    r_ = r_ && OraGeneratedParserUtil.parseReference(builder_, level_+1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, m_, null, r_);
    return r_;
  }

  /*
  create_rollback_segment_statement
  : ORA_CREATE ORA_PUBLIC? ORA_ROLLBACK ORA_SEGMENT rollback_segment_reference create_rollback_segment_statement_5
  ;
  */
  public static boolean create_rollback_segment_statement(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_rollback_segment_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, ORA_CREATE)) return false;
    PsiBuilder.Marker m_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, null);
    boolean r_ = OraGeneratedParserUtil.consumeToken(builder_, ORA_CREATE);
    r_ = r_ && create_rollback_segment_statement_1(builder_, level_+1);
    r_ = r_ && OraGeneratedParserUtil.consumeTokens(builder_, 0, ORA_ROLLBACK, ORA_SEGMENT);
    r_ = r_ && OraGeneratedParserUtil.parseReference(builder_, level_+1, OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    // The pin is element 5, the segment reference, counting the optional PUBLIC as element 2. A
    // statement ending right after the name still succeeds.
    boolean p_ = r_; // pin = 5
    r_ = r_ && create_rollback_segment_statement_5(builder_, level_+1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, m_, r_, p_, null);
    return r_ || p_;
  }

  // ORA_PUBLIC?
  private static boolean create_rollback_segment_statement_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_rollback_segment_statement_1")) return false;
    // The result is ignored because PUBLIC is optional. Its absence must not fail the statement.
    OraGeneratedParserUtil.consumeToken(builder_, ORA_PUBLIC);
    return true;
  }

  // create_rollback_segment_statement_5: create_rollback_segment_statement_5_0?
  private static boolean create_rollback_segment_statement_5(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_rollback_segment_statement_5")) return false;
    // Optional around a zero-or-more loop, so this step never fails and never needs the child's
    // result.
    create_rollback_segment_statement_5_0(builder_, level_+1);
    return true;
  }

  // create_rollback_segment_statement_5_0: create_rollback_segment_statement_5_0_0*
  private static boolean create_rollback_segment_statement_5_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "create_rollback_segment_statement_5_0")) return false;
    while (true) {
      int c_ = OraGeneratedParserUtil.current_position_(builder_);
      if (!create_rollback_segment_statement_5_0_0(builder_, level_+1)) break;
      // Stops the repetition when an option succeeded without consuming input.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "create_rollback_segment_statement_5_0", c_)) break;
    }
    return true;
  }

}
