package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for ALTER FOREIGN TABLE in the PostgreSQL dialect. Each rule takes the builder and
 * the nesting depth l, returns whether it matched, and passes l + 1 to sub-rules so
 * recursion_guard_ can stop runaway nesting.
 */
public class PgDdlParsing {
    /* ********************************************************** */
    // alter_foreign_table_statement_list | 
    //   rename_column_clause | 
    //   rename_to_clause | 
    //   set_schema_clause
    static boolean alter_foreign_table_instruction(PsiBuilder b, int l) {
      // The first alternative that returns true wins and the later ones are not tried. A pinned
      // alternative also returns true when its tail is malformed, so it still blocks the rest.
      if (!recursion_guard_(b, l, "alter_foreign_table_instruction")) return false;
      Marker m = enter_section_(b);
      boolean r;
      r = alter_foreign_table_statement_list(b, l + 1);
      if (!r) r = rename_column_clause(b, l + 1);
      if (!r) r = rename_to_clause(b, l + 1);
      if (!r) r = set_schema_clause(b, l + 1);
      // On failure this plain section rolls the builder back, so the caller sees the tokens
      // untouched.
      exit_section_(b, m, null, r);
      return r;
    }

    /* ********************************************************** */
    // ALTER FOREIGN TABLE if_exists_clause? table_reference alter_foreign_table_instruction
    public static boolean alter_foreign_table_statement(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement")) return false;
      // Cheap look-ahead that rejects any other first token before a marker is opened.
      if (!nextTokenIs(b, PG_ALTER)) return false;
      boolean r, p;
      // The node is typed PG_ALTER_TABLE_STATEMENT; there is no separate element type for the
      // foreign-table form.
      Marker m = enter_section_(b, l, 0, PG_ALTER_TABLE_STATEMENT, null);
      // The pin falls after all three keywords. "ALTER FOREIGN" followed by anything but TABLE
      // fails and rolls back, leaving other ALTER rules free to try.
      r = consumeTokens(b, 3, PG_ALTER, PG_FOREIGN, PG_TABLE);
      p = r; // pin = 3
      // The optional IF EXISTS always yields true, so report_error_ here only matters when the
      // recursion guard trips.
      r = r && report_error_(b, alter_foreign_table_statement_3(b, l + 1));
      // Once pinned, each later part is still parsed after an earlier failure, so one bad piece
      // does not hide the rest; r keeps the failure for exit_section_.
      r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
      r = p && alter_foreign_table_instruction(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      // A pinned statement counts as matched even when broken. The caller keeps the node with its
      // errors and does not backtrack into other statements.
      return r || p;
    }

    // if_exists_clause?
    private static boolean alter_foreign_table_statement_3(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_3")) return false;
      // The result is ignored on purpose: the clause is optional.
      if_exists_clause(b, l + 1);
      return true;
    }

    /* ********************************************************** */
    // ADD (COLUMN column_definition | foreign_table_constraint (NOT VALID)? | column_definition) | 
    //   DROP (CONSTRAINT if_exists_clause? constraint_reference | COLUMN? if_exists_clause? column_reference) (RESTRICT|CASCADE)? | 
    //   ALTER COLUMN? column_reference (...) | 
    //   VALIDATE CONSTRAINT constraint_reference | 
    //   DISABLE TRIGGER alter_foreign_table_statement_action_4_2 | 
    //   alter_foreign_table_statement_action_5 | 
    //   alter_foreign_table_statement_action_6 | 
    //   alter_foreign_table_statement_action_7 | 
    //   owner_clause | 
    //   options_clause
    static boolean alter_foreign_table_statement_action(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action")) return false;
      Marker m = enter_section_(b);
      boolean r;
      // Each alternative starts with its own keyword and pins on it. For example, "ADD" followed
      // by garbage stays an ADD action with an error rather than being retried as owner_clause.
      r = alter_foreign_table_statement_action_0(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_1(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_3(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_4(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_5(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_6(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_7(b, l + 1);
      if (!r) r = owner_clause(b, l + 1);
      if (!r) r = options_clause(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
    }

    // ADD (COLUMN column_definition | foreign_table_constraint (NOT VALID)? | column_definition)
    private static boolean alter_foreign_table_statement_action_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0")) return false;
      boolean r, p;
      // This section has no element type of its own. It exists only so the pin can keep consumed
      // tokens when the tail fails.
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_ADD);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_0_1(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // COLUMN column_definition | foreign_table_constraint (NOT VALID)? | column_definition
    private static boolean alter_foreign_table_statement_action_0_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0_1")) return false;
      boolean r;
      Marker m = enter_section_(b);
      // The COLUMN branch pins on COLUMN. "ADD COLUMN" with a malformed definition is reported
      // there and never retried as a bare column_definition.
      r = alter_foreign_table_statement_action_0_1_0(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_0_1_1(b, l + 1);
      if (!r) r = column_definition(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
    }

    // COLUMN column_definition
    private static boolean alter_foreign_table_statement_action_0_1_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0_1_0")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_COLUMN);
      p = r; // pin = 1
      r = r && column_definition(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // foreign_table_constraint (NOT VALID)?
    private static boolean alter_foreign_table_statement_action_0_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0_1_1")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      // Pinning on the whole constraint makes the optional NOT VALID unable to fail this branch.
      r = foreign_table_constraint(b, l + 1);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_0_1_1_1(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // (NOT VALID)?
    private static boolean alter_foreign_table_statement_action_0_1_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_0_1_1_1")) return false;
      // With pin 1, a NOT without VALID is reported as an error instead of being undone.
      parseTokens(b, 1, PG_NOT, PG_VALID);
      return true;
    }

    // DROP (CONSTRAINT if_exists_clause? constraint_reference | COLUMN? if_exists_clause? column_reference) (RESTRICT|CASCADE)?
    private static boolean alter_foreign_table_statement_action_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_DROP);
      p = r; // pin = 1
      r = r && report_error_(b, alter_foreign_table_statement_action_1_1(b, l + 1));
      // RESTRICT/CASCADE is still parsed when the drop target was malformed, because only p guards
      // this step.
      r = p && alter_foreign_table_statement_action_1_2(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // CONSTRAINT if_exists_clause? constraint_reference | COLUMN? if_exists_clause? column_reference
    private static boolean alter_foreign_table_statement_action_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1")) return false;
      boolean r;
      Marker m = enter_section_(b);
      r = alter_foreign_table_statement_action_1_1_0(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_1_1_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
    }

    // CONSTRAINT if_exists_clause? constraint_reference
    private static boolean alter_foreign_table_statement_action_1_1_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1_0")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_CONSTRAINT);
      p = r; // pin = 1
      r = r && report_error_(b, alter_foreign_table_statement_action_1_1_0_1(b, l + 1));
      r = p && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // if_exists_clause?
    private static boolean alter_foreign_table_statement_action_1_1_0_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1_0_1")) return false;
      if_exists_clause(b, l + 1);
      return true;
    }

    // COLUMN? if_exists_clause? column_reference
    private static boolean alter_foreign_table_statement_action_1_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1_1")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = alter_foreign_table_statement_action_1_1_1_0(b, l + 1);
      // COLUMN? always returns true, so this branch is always pinned. After DROP, anything that is
      // not CONSTRAINT commits here and a missing column reference is reported as an error.
      p = r; // pin = 1
      r = r && report_error_(b, alter_foreign_table_statement_action_1_1_1_1(b, l + 1));
      r = p && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // COLUMN?
    private static boolean alter_foreign_table_statement_action_1_1_1_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1_1_0")) return false;
      consumeToken(b, PG_COLUMN);
      return true;
    }

    // if_exists_clause?
    private static boolean alter_foreign_table_statement_action_1_1_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_1_1_1")) return false;
      if_exists_clause(b, l + 1);
      return true;
    }

    // (RESTRICT|CASCADE)?
    private static boolean alter_foreign_table_statement_action_1_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_2")) return false;
      // The result is ignored: the drop behaviour is optional and defaults to neither keyword.
      alter_foreign_table_statement_action_1_2_0(b, l + 1);
      return true;
    }

    // RESTRICT|CASCADE
    private static boolean alter_foreign_table_statement_action_1_2_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_1_2_0")) return false;
      boolean r;
      Marker m = enter_section_(b);
      r = consumeToken(b, PG_RESTRICT);
      if (!r) r = consumeToken(b, PG_CASCADE);
      exit_section_(b, m, null, r);
      return r;
    }

    // ALTER COLUMN? column_reference (set_data TYPE type_element | TYPE type_element | DROP (NOT NULL|DEFAULT) | SET (...) | RESET attribute_option_list | options_clause)
    private static boolean alter_foreign_table_statement_action_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_ALTER);
      p = r; // pin = 1
      // The pin is on ALTER alone, so the optional COLUMN, the column reference and the sub-action
      // each report their own errors.
      r = r && report_error_(b, alter_foreign_table_statement_action_2_1(b, l + 1));
      r = p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
      r = p && alter_foreign_table_statement_action_2_3(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // COLUMN?
    private static boolean alter_foreign_table_statement_action_2_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_1")) return false;
      consumeToken(b, PG_COLUMN);
      return true;
    }

    // set_data TYPE type_element | TYPE type_element | DROP (NOT NULL|DEFAULT) | SET (...) | RESET attribute_option_list | options_clause
    private static boolean alter_foreign_table_statement_action_2_3(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3")) return false;
      boolean r;
      Marker m = enter_section_(b);
      // Order matters only among branches that share a first token. The set_data branch is tried
      // before SET (...), and whichever pins first owns the input.
      r = alter_foreign_table_statement_action_2_3_0(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2_3_1(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2_3_2(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2_3_3(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2_3_4(b, l + 1);
      if (!r) r = options_clause(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
    }

    // set_data TYPE type_element
    private static boolean alter_foreign_table_statement_action_2_3_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_0")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = set_data(b, l + 1);
      p = r; // pin = 1
      // After set_data, TYPE is required. Its absence is reported, but type_element is still
      // attempted.
      r = r && report_error_(b, consumeToken(b, PG_TYPE));
      r = p && type_element(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // TYPE type_element
    private static boolean alter_foreign_table_statement_action_2_3_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_1")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_TYPE);
      p = r; // pin = 1
      r = r && type_element(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // DROP (NOT NULL|DEFAULT)
    private static boolean alter_foreign_table_statement_action_2_3_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_2")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_DROP);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_2_3_2_1(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // NOT NULL|DEFAULT
    private static boolean alter_foreign_table_statement_action_2_3_2_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_2_1")) return false;
      boolean r;
      Marker m = enter_section_(b);
      // Pin 1 commits to NOT once it is seen. "DROP NOT" without NULL is an error and DEFAULT is
      // not tried.
      r = parseTokens(b, 1, PG_NOT, PG_NULL);
      if (!r) r = consumeToken(b, PG_DEFAULT);
      exit_section_(b, m, null, r);
      return r;
    }

    // SET (STATISTICS number | attribute_option_list | NOT NULL | default_constraint_definition | STORAGE (PLAIN|EXTERNAL|EXTENDED|MAIN))
    private static boolean alter_foreign_table_statement_action_2_3_3(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_SET);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_2_3_3_1(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // STATISTICS number | attribute_option_list | NOT NULL | default_constraint_definition | STORAGE (PLAIN|EXTERNAL|EXTENDED|MAIN)
    private static boolean alter_foreign_table_statement_action_2_3_3_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3_1")) return false;
      boolean r;
      Marker m = enter_section_(b);
      r = alter_foreign_table_statement_action_2_3_3_1_0(b, l + 1);
      if (!r) r = attribute_option_list(b, l + 1);
      // Same pin on NOT as in DROP: once NOT is consumed, the later alternatives in this list are
      // skipped.
      if (!r) r = parseTokens(b, 1, PG_NOT, PG_NULL);
      if (!r) r = default_constraint_definition(b, l + 1);
      if (!r) r = alter_foreign_table_statement_action_2_3_3_1_4(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
    }

    // STATISTICS number
    private static boolean alter_foreign_table_statement_action_2_3_3_1_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3_1_0")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_STATISTICS);
      p = r; // pin = 1
      // STATISTICS takes a single number; any sign or range rule is left to parseNumber.
      r = r && parseNumber(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // STORAGE (PLAIN|EXTERNAL|EXTENDED|MAIN)
    private static boolean alter_foreign_table_statement_action_2_3_3_1_4(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3_1_4")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_STORAGE);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_2_3_3_1_4_1(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // PLAIN|EXTERNAL|EXTENDED|MAIN
    private static boolean alter_foreign_table_statement_action_2_3_3_1_4_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_3_1_4_1")) return false;
      boolean r;
      Marker m = enter_section_(b);
      r = consumeToken(b, PG_PLAIN);
      if (!r) r = consumeToken(b, PG_EXTERNAL);
      if (!r) r = consumeToken(b, PG_EXTENDED);
      if (!r) r = consumeToken(b, PG_MAIN);
      exit_section_(b, m, null, r);
      return r;
    }

    // RESET attribute_option_list
    private static boolean alter_foreign_table_statement_action_2_3_4(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_2_3_4")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      r = consumeToken(b, PG_RESET);
      p = r; // pin = 1
      r = r && attribute_option_list(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // VALIDATE CONSTRAINT constraint_reference
    private static boolean alter_foreign_table_statement_action_3(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_3")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      // Pin 1 means VALIDATE alone commits the rule. A missing CONSTRAINT keyword is reported
      // rather than falling through to the remaining actions.
      r = consumeTokens(b, 1, PG_VALIDATE, PG_CONSTRAINT);
      p = r; // pin = 1
      r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

    // DISABLE TRIGGER alter_foreign_table_statement_action_4_2
    private static boolean alter_foreign_table_statement_action_4(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "alter_foreign_table_statement_action_4")) return false;
      boolean r, p;
      Marker m = enter_section_(b, l, 0);
      // DISABLE commits this action even if TRIGGER is absent, so "DISABLE" followed by another
      // word is reported here.
      r = consumeTokens(b, 1, PG_DISABLE, PG_TRIGGER);
      p = r; // pin = 1
      r = r && alter_foreign_table_statement_action_4_2(b, l + 1);
      exit_section_(b, l, m, r, p, null);
      return r || p;
    }

}
