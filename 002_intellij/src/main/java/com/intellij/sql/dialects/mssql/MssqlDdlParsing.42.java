package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing
{

    /**
     * Matches the exact sequence NUMANODE = ( number ). It uses pin 0, so nothing is pinned: if
     * any part is missing the whole sequence fails and the caller may try something else.
     */
    private static boolean external_resource_pool_option_1_3_2(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_resource_pool_option_1_3_2"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, MSSQL_NUMANODE, MSSQL_OP_EQ, MSSQL_LEFT_PAREN);
        result_ = result_ && parseNumber(builder_, level_ + 1);
        result_ = result_ && consumeToken(builder_, MSSQL_RIGHT_PAREN);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Unpinned like the NUMANODE form, so a missing number makes the option fail instead of being
     * reported inside it.
     */
    private static boolean external_resource_pool_option_2(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_resource_pool_option_2"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, MSSQL_MAX_MEMORY_PERCENT, MSSQL_OP_EQ);
        result_ = result_ && parseNumber(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean external_resource_pool_option_3(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_resource_pool_option_3"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, MSSQL_MAX_PROCESSES, MSSQL_OP_EQ);
        result_ = result_ && parseNumber(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Parses one external table option as an MSSQL_EXTERNAL_TABLE_OPTION node, trying each keyword
     * form in turn. Every alternative except the DISTRIBUTION tail returns true once its keyword
     * and '=' have matched, even if the value after them is bad. So the first alternative whose
     * prefix matches ends the search, and later alternatives are never tried on that input.
     */
    public static boolean external_table_option(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option"))
        {
            return false;
        }
        // The label is the text used in "expected" errors when no alternative matches at all.
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_EXTERNAL_TABLE_OPTION, "<external table option>");
        boolean result_ = external_table_option_0(builder_, level_ + 1);
        if (!result_)
        {
            result_ = external_table_option_1(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = external_table_option_2(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = external_table_option_3(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = external_table_option_4(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = external_table_option_5(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = external_table_option_6(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = external_table_option_7(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = external_table_option_8(builder_, level_ + 1);
        }
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /**
     * Pinned after "LOCATION =": a missing string is reported as an error here, but the method
     * still returns true so the option counts as recognised.
     */
    private static boolean external_table_option_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_LOCATION, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && parseString(builder_, level_ + 1);
        // exit_section_ gets pinned_ so the partial option is kept in the tree with an error. A
        // plain failure would discard it.
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean external_table_option_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_DATA_SOURCE, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        // The data source name becomes a reference element so it can be resolved later, not plain
        // text.
        result_ = result_ && parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_EXTERNAL_DATA_SOURCE_REFERENCE);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean external_table_option_2(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_2"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_FILE_FORMAT, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_EXTERNAL_FILE_FORMAT_REFERENCE);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean external_table_option_3(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_3"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_REJECT_TYPE, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && parseNumber(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean external_table_option_4(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_4"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_REJECT_VALUE, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && external_table_option_4_2(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /**
     * Takes the bare keyword VALUE or PERCENTAGE after "REJECT_VALUE =".
     */
    private static boolean external_table_option_4_2(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_4_2"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, MSSQL_VALUE);
        if (!result_)
        {
            result_ = consumeToken(builder_, MSSQL_PERCENTAGE);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean external_table_option_5(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_5"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_REJECT_SAMPLE_VALUE, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && parseNumber(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean external_table_option_6(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_6"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_SCHEMA_NAME, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean external_table_option_7(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_7"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_OBJECT_NAME, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean external_table_option_8(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_8"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_DISTRIBUTION, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && external_table_option_8_2(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /**
     * SHARDED(column) is tried before the single-keyword forms REPLICATED and ROUND_ROBIN.
     */
    private static boolean external_table_option_8_2(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_8_2"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = external_table_option_8_2_0(builder_, level_ + 1);
        if (!result_)
        {
            result_ = consumeToken(builder_, MSSQL_REPLICATED);
        }
        if (!result_)
        {
            result_ = consumeToken(builder_, MSSQL_ROUND_ROBIN);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean external_table_option_8_2_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "external_table_option_8_2_0"))
        {
            return false;
        }
        // Pinned after "SHARDED (": past that point a bad column or missing ')' is an error inside
        // this option, not a failed alternative.
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_SHARDED, MSSQL_LEFT_PAREN);
        boolean pinned_ = result_;
        // report_error_ flags a missing column reference without stopping the sequence.
        result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
        // result_ is checked last, so ')' is still consumed after a bad column. This keeps the
        // closing parenthesis from leaking into the tokens that follow.
        result_ = pinned_ && consumeToken(builder_, MSSQL_RIGHT_PAREN) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /**
     * Matches FILEGROUP followed by a filegroup reference. It is pinned on the keyword, so
     * "FILEGROUP" with no name still returns true with an error.
     */
    static boolean file_group_term(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "file_group_term"))
        {
            return false;
        }
        // Cheap look-ahead check before any marker is created, so non-matching input costs
        // nothing.
        if (!nextTokenIs(builder_, MSSQL_FILEGROUP))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeToken(builder_, MSSQL_FILEGROUP);
        boolean pinned_ = result_;
        result_ = result_ && parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_FILEGROUP_REFERENCE);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /**
     * Alternatives start with distinct keywords, and each is pinned after its keyword and '='. The
     * order therefore only decides which is tried first.
     */
    public static boolean file_option(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "file_option"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_FILE_OPTION, "< file option>");
        boolean result_ = file_option_0(builder_, level_ + 1);
        if (!result_)
        {
            result_ = file_option_1(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = file_option_2(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = file_option_3(builder_, level_ + 1);
        }
        exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    private static boolean file_option_0(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "file_option_0"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_FILEPATH, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean file_option_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "file_option_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_MAXSIZE, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && file_option_1_2(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /**
     * UNLIMITED is tried before the numeric size. A number is required to have a unit, as in
     * "MAXSIZE = 10 GB".
     */
    private static boolean file_option_1_2(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "file_option_1_2"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, MSSQL_UNLIMITED);
        if (!result_)
        {
            result_ = file_option_1_2_1(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Pinned on the number: "MAXSIZE = 10" with no unit reports the missing MB/GB/TB here and
     * still succeeds.
     */
    private static boolean file_option_1_2_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "file_option_1_2_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = parseNumber(builder_, level_ + 1);
        boolean pinned_ = result_;
        result_ = result_ && file_option_1_2_1_1(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean file_option_1_2_1_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "file_option_1_2_1_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, MSSQL_MB);
        if (!result_)
        {
            result_ = consumeToken(builder_, MSSQL_GB);
        }
        if (!result_)
        {
            result_ = consumeToken(builder_, MSSQL_TB);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean file_option_2(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "file_option_2"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_MAX_ROLLOVER_FILES, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && file_option_2_2(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /**
     * Unlike MAXSIZE, the rollover count is a bare number with no unit, e.g. "MAX_ROLLOVER_FILES =
     * 4".
     */
    private static boolean file_option_2_2(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "file_option_2_2"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeToken(builder_, MSSQL_UNLIMITED);
        if (!result_)
        {
            result_ = parseNumber(builder_, level_ + 1);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean file_option_3(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "file_option_3"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_);
        boolean result_ = consumeTokens(builder_, 1, MSSQL_RESERVE_DISK_SPACE, MSSQL_OP_EQ);
        boolean pinned_ = result_;
        result_ = result_ && on_off(builder_, level_ + 1);
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /**
     * Builds a FILEGROUP_DEFINITION: FILEGROUP name, optional CONTAINS FILESTREAM, optional
     * DEFAULT, then the file list. The node is pinned on the FILEGROUP term.
     */
    public static boolean filegroup_definition(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "filegroup_definition"))
        {
            return false;
        }
        if (!nextTokenIs(builder_, MSSQL_FILEGROUP))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_FILEGROUP_DEFINITION, null);
        boolean result_ = file_group_term(builder_, level_ + 1);
        boolean pinned_ = result_;
        // The optional parts always return true, so report_error_ only matters if they change.
        // Their failure would not stop the rest.
        result_ = result_ && report_error_(builder_, filegroup_definition_1(builder_, level_ + 1));
        // pinned_ is tested first and result_ last, so DEFAULT and the file list are still parsed
        // after an earlier error. That keeps the tree as complete as possible.
        result_ = pinned_ && report_error_(builder_, filegroup_definition_2(builder_, level_ + 1)) && result_;
        result_ = pinned_ && filespec_list(builder_, level_ + 1) && result_;
        exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    /**
     * Optional clause that always returns true. parseTokens with pin 1 means a CONTAINS without
     * FILESTREAM is reported as an error rather than skipped.
     */
    private static boolean filegroup_definition_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "filegroup_definition_1"))
        {
            return false;
        }
        parseTokens(builder_, 1, MSSQL_CONTAINS, MSSQL_FILESTREAM);
        return true;
    }

    /**
     * Optional DEFAULT marker that always succeeds, whether or not the token is present.
     */
    private static boolean filegroup_definition_2(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "filegroup_definition_2"))
        {
            return false;
        }
        consumeToken(builder_, MSSQL_DEFAULT);
        return true;
    }

    /**
     * The shared file options are tried first, then NEWNAME, then OFFLINE. NEWNAME is unpinned, so
     * if "NEWNAME =" has no string it fails and the input falls through to the OFFLINE check.
     */
    static boolean filespec_alter_option(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "filespec_alter_option"))
        {
            return false;
        }
        // This plain section carries no element type, so the matched option is not wrapped in a
        // node of its own.
        Marker marker_ = enter_section_(builder_);
        boolean result_ = filespec_base_option(builder_, level_ + 1);
        if (!result_)
        {
            result_ = filespec_alter_option_1(builder_, level_ + 1);
        }
        if (!result_)
        {
            result_ = consumeToken(builder_, MSSQL_OFFLINE);
        }
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean filespec_alter_option_1(PsiBuilder builder_, int level_)
    {
        if (!recursion_guard_(builder_, level_, "filespec_alter_option_1"))
        {
            return false;
        }
        Marker marker_ = enter_section_(builder_);
        boolean result_ = consumeTokens(builder_, 0, MSSQL_NEWNAME, MSSQL_OP_EQ);
        result_ = result_ && parseString(builder_, level_ + 1);
        exit_section_(builder_, marker_, null, result_);
        return result_;
    }

}
