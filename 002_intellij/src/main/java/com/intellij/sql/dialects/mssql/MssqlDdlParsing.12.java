package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class MssqlDdlParsing {
    /**
     * These wrap rule methods as Parser objects for list helpers such as p_list and
     * comma_list_weak. Each passes l + 1, so the recursion depth keeps growing through the helper.
     */
    static final GeneratedParserUtilBase.Parser alter_service_option_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return alter_service_option(b, l + 1);
        }
    };
    static final GeneratedParserUtilBase.Parser alter_table_drop_clause_2_2_0_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return alter_table_drop_clause_2_2_0_0_0(b, l + 1);
        }
    };
    static final GeneratedParserUtilBase.Parser alter_table_drop_clause_2_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return alter_table_drop_clause_2_2_0(b, l + 1);
        }
    };
    static final GeneratedParserUtilBase.Parser alter_user_instruction_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return alter_user_instruction(b, l + 1);
        }
    };
    static final GeneratedParserUtilBase.Parser column_ref_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            // Parses a column name as a short column reference, used for each item after DROP
            // COLUMN.
            return MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        }
    };
    static final GeneratedParserUtilBase.Parser drop_clustered_index_option_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return drop_clustered_index_option(b, l + 1);
        }
    };

    /**
     * The p_list result is discarded, so the option list is optional and this step never fails.
     */
    private static boolean alter_service_statement_4(PsiBuilder b, int l) {        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_statement_4")) return false;    MssqlGeneratedParser.p_list(b, l + 1, alter_service_option_parser_);        return true;
    }

    public static boolean alter_statement(PsiBuilder b, int l) {
        // Every rule starts with recursion_guard_, which returns false once the depth l becomes
        // too deep.
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_statement")) return false;
        // Cheap lookahead: without ALTER no marker is created and none of the alternatives below
        // are tried.
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ALTER)) return false;
        boolean result;
        // Modifier 1 collapses this wrapper node when one child spans its whole range, so the tree
        // holds the specific statement element directly.
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 1, MssqlTypes.MSSQL_ALTER_STATEMENT, null);
        // Alternatives are tried top to bottom and the first true result wins. A pinned
        // alternative returns true even when its tail is broken, so the longer ALTER DATABASE ...,
        // ALTER SERVER ... and ALTER SERVICE MASTER KEY forms must stay ahead of the plainer rules
        // that share their leading keywords.
        result = alter_application_role_statement(b, l + 1);
        if (!result) result = alter_assembly_statement(b, l + 1);
        if (!result) result = alter_asymmetric_key_statement(b, l + 1);
        if (!result) result = alter_authorization_statement(b, l + 1);
        if (!result) result = alter_availability_group_statement(b, l + 1);
        if (!result) result = alter_broker_priority_statement(b, l + 1);
        if (!result) result = alter_certificate_statement(b, l + 1);
        if (!result) result = alter_column_encryption_key_statement(b, l + 1);
        if (!result) result = alter_database_scoped_credential_statement(b, l + 1);
        if (!result) result = alter_credential_statement(b, l + 1);
        if (!result) result = alter_cryptographic_provider_statement(b, l + 1);
        if (!result) result = alter_database_audit_specification_statement(b, l + 1);
        if (!result) result = alter_database_encryption_key_statement(b, l + 1);
        if (!result) result = alter_database_statement(b, l + 1);
        if (!result) result = alter_endpoint_statement(b, l + 1);
        if (!result) result = alter_event_session_statement(b, l + 1);
        if (!result) result = alter_external_data_source_statement(b, l + 1);
        if (!result) result = alter_fulltext_catalog_statement(b, l + 1);
        if (!result) result = alter_fulltext_index_statement(b, l + 1);
        if (!result) result = alter_fulltext_stoplist_statement(b, l + 1);
        if (!result) result = alter_function_statement(b, l + 1);
        if (!result) result = alter_index_statement(b, l + 1);
        if (!result) result = alter_login_statement(b, l + 1);
        if (!result) result = alter_master_key_statement(b, l + 1);
        if (!result) result = alter_message_type_statement(b, l + 1);
        if (!result) result = alter_partition_function_statement(b, l + 1);
        if (!result) result = alter_partition_scheme_statement(b, l + 1);
        if (!result) result = alter_procedure_statement(b, l + 1);
        if (!result) result = alter_queue_statement(b, l + 1);
        if (!result) result = alter_remote_service_binding_statement(b, l + 1);
        if (!result) result = alter_resource_governor_statement(b, l + 1);
        if (!result) result = alter_external_resource_pool_statement(b, l + 1);
        if (!result) result = alter_resource_pool_statement(b, l + 1);
        if (!result) result = alter_role_statement(b, l + 1);
        if (!result) result = alter_server_role_statement(b, l + 1);
        if (!result) result = alter_route_statement(b, l + 1);
        if (!result) result = alter_schema_statement(b, l + 1);
        if (!result) result = alter_sequence_statement(b, l + 1);
        if (!result) result = alter_server_audit_specification_statement(b, l + 1);
        if (!result) result = alter_server_audit_statement(b, l + 1);
        if (!result) result = alter_server_configuration_statement(b, l + 1);
        if (!result) result = alter_service_master_key_statement(b, l + 1);
        if (!result) result = alter_service_statement(b, l + 1);
        if (!result) result = alter_symmetric_key_statement(b, l + 1);
        if (!result) result = alter_table_statement(b, l + 1);
        if (!result) result = alter_trigger_statement(b, l + 1);
        if (!result) result = alter_user_statement(b, l + 1);
        if (!result) result = alter_view_statement(b, l + 1);
        if (!result) result = alter_workload_group_statement(b, l + 1);
        if (!result) result = alter_xml_schema_collection_statement(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, result, false, null);
        return result;
    }
    public static boolean alter_symmetric_key_statement(PsiBuilder b, int l) {
        // Each ALTER ... statement rule repeats the ALTER lookahead so it can also be called on
        // its own, outside alter_statement.
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_symmetric_key_statement")) return false;
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ALTER)) return false;
        boolean result, pinned;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ALTER_SYMMETRIC_KEY_STATEMENT, null);
        // Pin index 2 means that once ALTER SYMMETRIC has matched, a missing KEY is reported as an
        // error instead of failing the rule.
        result = MssqlGeneratedParserUtil.consumeTokens(b, 2, MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_SYMMETRIC, MssqlTypes.MSSQL_KEY);
        pinned = result;
        result = result && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE));
        // The `pinned && step && result` form still runs each remaining step after an earlier one
        // failed, so ADD/DROP and the encryption clause are parsed even when the key name is
        // missing. report_error_ records the failure at the point it happened.
        result = pinned && MssqlGeneratedParserUtil.report_error_(b, add_drop(b, l + 1)) && result;
        result = pinned && symmetric_key_encryption_clause(b, l + 1) && result;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, result, pinned, null);
        // Returning true once pinned stops alter_statement from trying later alternatives, and
        // exit_section_ keeps the partial node instead of rolling the marker back.
        return result || pinned;
    }
    /**
     * The COLUMN branch must stay first. The constraint branch has only optional parts before its
     * list, so it would otherwise take input meant for the other branches.
     */
    static boolean alter_table_drop_clause(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_drop_clause")) return false;
        boolean result;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        result = alter_table_drop_clause_0(b, l + 1);
        // Pin 1 commits to this branch once PERIOD is consumed; a missing FOR or SYSTEM_TIME is
        // then reported instead of falling through to the constraint list.
        if (!result) result = MssqlGeneratedParserUtil.parseTokens(b, 1, MssqlTypes.MSSQL_PERIOD, MssqlTypes.MSSQL_FOR, MssqlTypes.MSSQL_SYSTEM_TIME);
        if (!result) result = alter_table_drop_clause_2(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, m, null, result);
        return result;
    }

    // MSSQL_COLUMN (if_exists)? comma_list_weak(column_ref)
    private static boolean alter_table_drop_clause_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_drop_clause_0")) return false;
        boolean result, pinned;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        result = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_COLUMN);
        // Pinned on COLUMN: after DROP COLUMN, a bad column list still returns true, so the PERIOD
        // and constraint branches of alter_table_drop_clause are never tried for it.
        pinned = result;
        result = result && MssqlGeneratedParserUtil.report_error_(b, alter_table_drop_clause_0_1(b, l + 1));
        result = pinned && MssqlGeneratedParser.comma_list_weak(b, l + 1, column_ref_parser_) && result;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, result, pinned, null);
        return result || pinned;
    }

    // (if_exists)?
    private static boolean alter_table_drop_clause_0_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_drop_clause_0_1")) return false;
        // Optional part: the outcome of if_exists is ignored and the step always succeeds.
        if_exists(b, l + 1);
        return true;
    }

    // (MSSQL_CONSTRAINT)? (if_exists)? comma_list_weak(alter_table_drop_clause_2_2_0)
    private static boolean alter_table_drop_clause_2(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_drop_clause_2")) return false;
        boolean result;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        result = alter_table_drop_clause_2_0(b, l + 1);
        // Both optional prefixes always return true, so this branch can fail only in the
        // constraint list.
        result = result && alter_table_drop_clause_2_1(b, l + 1);
        result = result && MssqlGeneratedParser.comma_list_weak(b, l + 1, alter_table_drop_clause_2_2_0_parser_);
        MssqlGeneratedParserUtil.exit_section_(b, m, null, result);
        return result;
    }

    // (MSSQL_CONSTRAINT)?
    private static boolean alter_table_drop_clause_2_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_drop_clause_2_0")) return false;
        // CONSTRAINT is optional, so a bare constraint name is accepted.
        MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_CONSTRAINT);
        return true;
    }

    // (if_exists)?
    private static boolean alter_table_drop_clause_2_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_drop_clause_2_1")) return false;
        if_exists(b, l + 1);
        return true;
    }

    // otherBranchGuard(alter_table_drop_clause_2_2_0_0_0) constraint_ref (alter_table_drop_clause_2_2_0_2)?
    private static boolean alter_table_drop_clause_2_2_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_drop_clause_2_2_0")) return false;
        boolean result;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        // The guard is handed the parser for COLUMN or PERIOD, the keywords that open the other
        // two drop branches.
        result = MssqlGeneratedParserUtil.otherBranchGuard(b, l + 1, alter_table_drop_clause_2_2_0_0_0_parser_);
        result = result && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
        result = result && alter_table_drop_clause_2_2_0_2(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, m, null, result);
        return result;
    }

    // MSSQL_COLUMN | MSSQL_PERIOD
    private static boolean alter_table_drop_clause_2_2_0_0_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_drop_clause_2_2_0_0_0")) return false;
        boolean result;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        result = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_COLUMN);
        if (!result) result = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_PERIOD);
        MssqlGeneratedParserUtil.exit_section_(b, m, null, result);
        return result;
    }

    // (alter_table_drop_clause_2_2_0_2_0)?
    private static boolean alter_table_drop_clause_2_2_0_2(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_drop_clause_2_2_0_2")) return false;
        // The WITH clause is optional; a failed attempt leaves the step successful.
        alter_table_drop_clause_2_2_0_2_0(b, l + 1);
        return true;
    }

    // MSSQL_WITH p_list(drop_clustered_index_option)
    private static boolean alter_table_drop_clause_2_2_0_2_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_drop_clause_2_2_0_2_0")) return false;
        boolean result, pinned;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        result = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
        // Pinned on WITH: once WITH is seen, a malformed option list still counts as a match, so
        // the constraint item is not abandoned.
        pinned = result;
        result = result && MssqlGeneratedParser.p_list(b, l + 1, drop_clustered_index_option_parser_);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, result, pinned, null);
        return result || pinned;
    }
    public static boolean alter_table_instruction(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction")) return false;
        boolean result;
        // The frame name is the text shown in the "expected" error when no instruction matches.
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
        // The first instruction that succeeds wins, and none of these is pinned at this level, so
        // a failed attempt is rolled back before the next is tried.
        result = at_alter_column_instruction(b, l + 1);
        if (!result) result = at_add_instruction(b, l + 1);
        if (!result) result = at_drop_instruction(b, l + 1);
        if (!result) result = at_check_constraint_instruction(b, l + 1);
        if (!result) result = at_enable_disable_intruction(b, l + 1);
        if (!result) result = at_switch_partition_instruction(b, l + 1);
        if (!result) result = at_set_instruction(b, l + 1);
        if (!result) result = rebuild_index_clause(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, result, false, null);
        return result;
    }
    public static boolean alter_table_statement(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement")) return false;
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ALTER)) return false;
        boolean result, pinned;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ALTER_TABLE_STATEMENT, null);
        result = MssqlGeneratedParserUtil.consumeTokens(b, 2, MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_TABLE);
        pinned = result;
        // A missing table name is reported, but the instruction is still attempted because pinned
        // stays true.
        result = result && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
        result = pinned && alter_table_instruction(b, l + 1) && result;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, result, pinned, null);
        return result || pinned;
    }
    public static boolean alter_trigger_statement(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_statement")) return false;
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ALTER)) return false;
        boolean result, pinned;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ALTER_TRIGGER_STATEMENT, null);
        result = MssqlGeneratedParserUtil.consumeTokens(b, 2, MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_TRIGGER);
        pinned = result;
        // A missing trigger name is reported, and the trigger tail is still parsed.
        result = result && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE));
        result = pinned && alter_trigger_statement_3(b, l + 1) && result;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, result, pinned, null);
        return result || pinned;
    }

    // other_trigger_tail | dml_trigger_tail
    private static boolean alter_trigger_statement_3(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_statement_3")) return false;
        boolean result;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        // other_trigger_tail is tried before dml_trigger_tail; the first that succeeds wins, and a
        // failure is rolled back by this section.
        result = other_trigger_tail(b, l + 1);
        if (!result) result = dml_trigger_tail(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, m, null, result);
        return result;
    }
    static boolean alter_user_instruction(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction")) return false;
        boolean result;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        result = set_name_clause(b, l + 1);
        if (!result) result = alter_user_instruction_1(b, l + 1);
        if (!result) result = alter_user_instruction_2(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, m, null, result);
        return result;
    }

    // MSSQL_DEFAULT_SCHEMA MSSQL_OP_EQ schema_ref
    private static boolean alter_user_instruction_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction_1")) return false;
        boolean result, pinned;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        // Pin 1 commits once DEFAULT_SCHEMA is consumed; a missing = or schema name is then
        // reported rather than trying the LOGIN form.
        result = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_DEFAULT_SCHEMA, MssqlTypes.MSSQL_OP_EQ);
        pinned = result;
        result = result && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, result, pinned, null);
        return result || pinned;
    }

    // MSSQL_LOGIN MSSQL_OP_EQ login_ref
    private static boolean alter_user_instruction_2(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction_2")) return false;
        boolean result, pinned;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
        // Pin 1 commits once LOGIN is consumed, as in the DEFAULT_SCHEMA form.
        result = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_LOGIN, MssqlTypes.MSSQL_OP_EQ);
        pinned = result;
        result = result && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_LOGIN_REFERENCE);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, result, pinned, null);
        return result || pinned;
    }
    public static boolean alter_user_statement(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_user_statement")) return false;
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ALTER)) return false;
        boolean result, pinned;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ALTER_USER_STATEMENT, null);
        result = MssqlGeneratedParserUtil.consumeTokens(b, 2, MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_USER);
        pinned = result;
        result = result && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE));
        // WITH is required. When it is missing the error is recorded, but the instruction list is
        // still parsed because the statement is already pinned.
        result = pinned && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH)) && result;
        // At least one instruction must follow WITH; a failure here makes result false, but the
        // statement still returns true through pinned.
        result = pinned && MssqlGeneratedParser.comma_list(b, l + 1, alter_user_instruction_parser_) && result;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, result, pinned, null);
        return result || pinned;
    }
    public static boolean alter_view_statement(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_view_statement")) return false;
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ALTER)) return false;
        boolean result, pinned;
        PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ALTER_VIEW_STATEMENT, null);
        result = MssqlGeneratedParserUtil.consumeTokens(b, 2, MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_VIEW);
        pinned = result;
        // A missing view name is reported, and create_view_tail is still attempted.
        result = result && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE));
        result = pinned && create_view_tail(b, l + 1) && result;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, result, pinned, null);
        return result || pinned;
    }
}
