package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parser rules for DB2 DDL statements. Each rule takes the builder and a nesting level l and
 * passes l + 1 to nested rules, so recursion_guard_ can stop runaway depth by returning false.
 */
public class Db2Ddl2Parsing {
  public static boolean type_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition")) return false;
    // Fails fast on the first token, before any marker is opened.
    if (!nextTokenIs(b, DB2_TYPE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_TYPE_DEFINITION, null);
    boolean r, p = true;
    r = consumeToken(b, DB2_TYPE);
    r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    // Pin point. Once TYPE and the type name are consumed, p stays true. A failing tail is then
    // reported inside this element instead of making the whole definition fail.
    p = r;
    r = r && Db2PlParsing.type_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // After the pin this returns true even when the tail failed, so callers do not backtrack over
    // a started type definition.
    return r || p;
  }

  static boolean use_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "use_for_clause")) return false;
    if (!nextTokenIs(b, DB2_USE)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p = true;
    // With pin 1, once USE is consumed a missing FOR is reported as an error rather than rejecting
    // the clause.
    r = consumeTokens(b, 1, DB2_USE, DB2_FOR);
    p = r;
    r = r && Db2GeneratedParser.comma_list(b, l + 1, user_clause_item_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean user_clause_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // An item is (PUBLIC | user [ROLE role]) followed by an optional WITH/WITHOUT AUTHENTICATION.
    r = user_clause_item_0(b, l + 1);
    r = r && user_clause_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PUBLIC | user_reference (ROLE role_reference)?
  private static boolean user_clause_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // PUBLIC is tried before a user reference.
    r = consumeToken(b, DB2_PUBLIC);
    if (!r) r = user_clause_item_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // user_reference (ROLE role_reference)?
  private static boolean user_clause_item_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && user_clause_item_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ROLE role_reference)?
  private static boolean user_clause_item_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_0_1_1")) return false;
    // Optional part: the result is ignored and the rule always succeeds. A ROLE without a
    // following reference is rolled back by the inner marker.
    user_clause_item_0_1_1_0(b, l + 1);
    return true;
  }

  // ROLE role_reference
  private static boolean user_clause_item_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_0_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ROLE);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (with_without AUTHENTICATION)?
  private static boolean user_clause_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_1")) return false;
    // Optional part: always succeeds, whether or not the AUTHENTICATION suffix is present.
    user_clause_item_1_0(b, l + 1);
    return true;
  }

  // with_without AUTHENTICATION
  private static boolean user_clause_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_clause_item_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = Db2DdlParsing.with_without(b, l + 1);
    r = r && consumeToken(b, DB2_AUTHENTICATION);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean user_option_name(PsiBuilder b, int l) {
    // Any identifier is accepted as an option name, with no keyword check here.
    return consumeIdentifier(b, l + 1);
  }

  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition")) return false;
    // Fails fast unless the statement starts with VARIABLE.
    if (!nextTokenIs(b, DB2_VARIABLE)) return false;
    Marker m = enter_section_(b, l, _NONE_, DB2_VARIABLE_DEFINITION, null);
    boolean r, p = true;
    r = consumeToken(b, DB2_VARIABLE);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    // Pinned after VARIABLE and the name, in the same way as type_definition.
    p = r;
    r = r && Db2DdlParsing.variable_definition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter so comma_list can call the READ | WRITE alternative as a list element.
   */
  static final Parser variable_privileges_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return variable_privileges_1_0(b, l + 1);
    }
  };

  static boolean variable_privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_privileges")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL [PRIVILEGES] is tried first. Only if it fails is a comma list of READ/WRITE parsed.
    r = variable_privileges_0(b, l + 1);
    if (!r) r = Db2GeneratedParser.comma_list(b, l + 1, variable_privileges_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL PRIVILEGES?
  private static boolean variable_privileges_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_privileges_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALL);
    r = r && variable_privileges_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIVILEGES?
  private static boolean variable_privileges_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_privileges_0_1")) return false;
    // PRIVILEGES after ALL is optional, so the result is ignored.
    consumeToken(b, DB2_PRIVILEGES);
    return true;
  }

  // READ | WRITE
  private static boolean variable_privileges_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_privileges_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_READ);
    if (!r) r = consumeToken(b, DB2_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean with_grant_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_grant_option")) return false;
    // WITH GRANT OPTION is matched whole or not at all. The rule always succeeds because the
    // clause is optional.
    parseTokens(b, _NONE_, DB2_WITH, DB2_GRANT, DB2_OPTION);
    return true;
  }

  public static boolean work_action_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_action_definition")) return false;
    // No leading-token check here because WORK ACTION is optional. The frame name is the text
    // shown in error messages.
    Marker m = enter_section_(b, l, _NONE_, DB2_WORK_ACTION_DEFINITION, "<work action definition>");
    boolean r;
    r = work_action_definition_0(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_ACTION_REFERENCE);
    // Pin 0: ON WORK CLASS must match in full, or the step fails.
    r = r && consumeTokens(b, 0, DB2_ON, DB2_WORK, DB2_CLASS);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE);
    r = r && Db2DdlParsing.action_types_clause(b, l + 1);
    r = r && work_action_definition_7(b, l + 1);
    r = r && work_action_definition_8(b, l + 1);
    // Not pinned, so any failing step rolls back the whole definition.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (WORK ACTION)?
  private static boolean work_action_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_action_definition_0")) return false;
    // Either both WORK and ACTION are consumed or neither is.
    parseTokens(b, _NONE_, DB2_WORK, DB2_ACTION);
    return true;
  }

  // histogram_template_clause?
  private static boolean work_action_definition_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_action_definition_7")) return false;
    Db2DdlParsing.histogram_template_clause(b, l + 1);
    return true;
  }

  // enable_disable?
  private static boolean work_action_definition_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_action_definition_8")) return false;
    Db2DdlParsing.enable_disable(b, l + 1);
    return true;
  }

  static boolean work_class_alteration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_alteration")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = work_class_alteration_0(b, l + 1);
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE);
    r = r && work_class_alteration_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WORK CLASS)?
  private static boolean work_class_alteration_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_alteration_0")) return false;
    // Either both WORK and CLASS are consumed or neither is.
    parseTokens(b, _NONE_, DB2_WORK, DB2_CLASS);
    return true;
  }

  // (for_from_to_alter_clause | schema_alter_clause | position_clause)+
  private static boolean work_class_alteration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_alteration_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or more clauses. The first is required, and the result depends only on it.
    r = work_class_alteration_2_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      // Stops at the first position where no clause matches.
      if (!work_class_alteration_2_0(b, l + 1)) break;
      // Also stops if a clause succeeded without consuming input; otherwise the loop would never
      // end.
      if (!empty_element_parsed_guard_(b, "work_class_alteration_2", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // for_from_to_alter_clause | schema_alter_clause | position_clause
  private static boolean work_class_alteration_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "work_class_alteration_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in this order and the first match wins.
    r = for_from_to_alter_clause(b, l + 1);
    if (!r) r = schema_alter_clause(b, l + 1);
    if (!r) r = Db2DdlParsing.position_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapters that let list helpers such as comma_list call these rules. Each one passes l + 1 so
   * depth keeps counting.
   */
  static final Parser alter_nickname_alter_column_instruction_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_nickname_alter_column_instruction(b, l + 1);
    }
  };

  static final Parser alter_nickname_instruction_4_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_nickname_instruction_4_0(b, l + 1);
    }
  };

  static final Parser alter_server_statement_3_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_server_statement_3_0_0(b, l + 1);
    }
  };

  static final Parser alter_trusted_context_instruction_2_1_0_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_trusted_context_instruction_2_1_0_1_0(b, l + 1);
    }
  };

  static final Parser alter_trusted_context_instruction_2_1_1_2_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_trusted_context_instruction_2_1_1_2_0(b, l + 1);
    }
  };

  static final Parser alter_user_mapping_statement_7_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_user_mapping_statement_7_0(b, l + 1);
    }
  };

  static final Parser alter_wrapper_statement_3_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_wrapper_statement_3_0(b, l + 1);
    }
  };

  static final Parser audit_category_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DdlParsing.audit_category(b, l + 1);
    }
  };

  static final Parser authorities_privilege_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return authorities_privilege(b, l + 1);
    }
  };

  static final Parser database_container_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return database_container_list_0_0(b, l + 1);
    }
  };

  static final Parser federated_column_options_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return federated_column_options_0_0(b, l + 1);
    }
  };

  static final Parser grantee_b_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grantee_b(b, l + 1);
    }
  };

  static final Parser grantee_c_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grantee_c_list_0_0(b, l + 1);
    }
  };

  static final Parser grantee_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grantee(b, l + 1);
    }
  };

  static final Parser name_type_element_opt_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DdlParsing.name_type_element_opt(b, l + 1);
    }
  };

  static final Parser number_range_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2DdlParsing.number_range(b, l + 1);
    }
  };

  static final Parser package_privilege_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return package_privilege(b, l + 1);
    }
  };

  /**
   * The role name is parsed directly as a reference, with no rule of its own.
   */
  static final Parser role_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    }
  };

  static final Parser schema_privilege_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return schema_privilege(b, l + 1);
    }
  };

  static final Parser sequence_privilege_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return sequence_privilege_list_0_0(b, l + 1);
    }
  };

  static final Parser setsession_target_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return setsession_target_list_0_0(b, l + 1);
    }
  };

  static final Parser string_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseString(b, l + 1);
    }
  };

  static final Parser table_privilege_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_privilege(b, l + 1);
    }
  };

  static final Parser tablespace_container_short_list_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return tablespace_container_short_list_0_0(b, l + 1);
    }
  };

  /**
   * The tablespace name is parsed directly as a reference, with no rule of its own.
   */
  static final Parser tablespace_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    }
  };

  static final Parser user_clause_item_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return user_clause_item(b, l + 1);
    }
  };

}
