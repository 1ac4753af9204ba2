/*
 * Builds formatting models for SQL, either over a PSI file in the editor or over a standalone
 * document parsed from plain text, where read-only chunks become guarded blocks. Every full model
 * gets a root SqlFormattingBlock with a fresh Context, which holds the code style settings and a
 * SpacingBuilder built from them. For a PSI element, the generic dialect or the DISABLE_FORMATTING
 * setting gives a ReadOnlyBlock instead, so nothing is reformatted. The spacing rules are
 * registered in a fixed order because SpacingBuilder applies the first rule that matches a pair of
 * blocks.
 */
package com.intellij.sql.formatter;

import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.TextWithRanges;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.SpacingBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.DocumentBasedFormattingModel;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlPsiFacade;

import org.jetbrains.annotations.NotNull;

import static com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl.HARD_REF_TO_DOCUMENT_KEY;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_AS;
import static com.intellij.sql.psi.SqlCommonKeywords.SQL_DELIMITER;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlTokens.*;

public class SqlFormattingModelBuilder implements FormattingModelBuilder {

  /**
   * Settings and the spacing builder resolved once per root block and shared by the blocks built
   * from it; createRootBlock makes a new one for each model, so changed settings take effect on
   * the next model.
   */
  public static class Context {
    final CodeStyleSettings codeStyleSettings;
    final CommonCodeStyleSettings commonSettings;
    final SqlCodeStyleSettings customSettings;
    final SpacingBuilder spacingBuilder;

    public Context(CodeStyleSettings settings) {
      this.codeStyleSettings = settings;
      this.commonSettings = codeStyleSettings.getCommonSettings(SqlLanguage.INSTANCE);
      this.customSettings = codeStyleSettings.getCustomSettings(SqlCodeStyleSettings.class);
      // Must stay the last assignment: createSpacingBuilder reads commonSettings and
      // customSettings from this object, which are still null before the lines above run.
      this.spacingBuilder = createSpacingBuilder(this);
    }
  }

  @Override
  public TextRange getRangeAffectingIndent(final PsiFile file, final int offset, final ASTNode elementAtOffset) {
    // Returning null reports no particular range as affecting indentation, whatever the offset.
    return null;
  }

  @Override
  @NotNull
  public FormattingModel createModel(@NotNull PsiElement element, @NotNull CodeStyleSettings settings) {
    PsiFile file = element.getContainingFile();
    // For a SqlFile the dialect language is used instead of the file's base language, so that the
    // generic-dialect check below compares the dialect.
    Language language = file instanceof SqlFile ? ((SqlFile)file).getSqlLanguage() : file.getLanguage();
    // The generic dialect or DISABLE_FORMATTING gives a ReadOnlyBlock over the whole file node;
    // any other case builds the full block tree with spacing rules.
    AbstractBlock rootBlock = language == DbSqlUtil.getGenericDialect() ||
                              settings.getCustomSettings(SqlCodeStyleSettings.class).DISABLE_FORMATTING ? new SqlFormattingBlock.ReadOnlyBlock(file.getNode()) : createRootBlock(settings, file);
    return FormattingModelProvider.createFormattingModelForPsiFile(file, rootBlock, settings);
  }

  @NotNull
  public static FormattingModel createDocumentFormattingModel(@NotNull Project project,
                                                              @NotNull SqlLanguageDialect dialect,
                                                              @NotNull CodeStyleSettings settings, @NotNull CharSequence text) {
    DocumentImpl document = new DocumentImpl(text, true);
    // Delegates to the document-based createModel, which parses the same text into its own PSI
    // file.
    return createModel(project, dialect, settings, text, document);
  }

  @NotNull
  public static FormattingModel createModel(@NotNull Project project,
                                                    @NotNull SqlLanguageDialect dialect,
                                                    @NotNull CodeStyleSettings settings,
                                                    @NotNull CharSequence text,
                                                    @NotNull Document document) {
    // Parses the text into a read-only PSI file for the given dialect; unlike the PSI-element
    // path, there is no generic-dialect or DISABLE_FORMATTING check here, so a full root block is
    // always built.
    SqlFile file = SqlPsiFacade.getInstance(project).createSqlReader().getReadOnlyPsi(dialect, text);
    SqlFormattingBlock rootBlock = createRootBlock(settings, file);
    // Stores the document on the file under the hard-reference key, so the file holds a strong
    // reference to this exact document while the model works on both.
    file.putUserData(HARD_REF_TO_DOCUMENT_KEY, document);
    // The model applies its whitespace changes to the passed document, so guarded blocks created
    // on it by the caller stay in force during formatting.
    return new DocumentBasedFormattingModel(rootBlock, document, project, settings, file.getFileType(), file);
  }

  @NotNull
  public static FormattingModel createDocumentFormattingModel(@NotNull Project project,
                                                                @NotNull SqlLanguageDialect dialect,
                                                                @NotNull CodeStyleSettings settings,
                                                                @NotNull TextWithRanges textWithRanges) {
    // The document text is the concatenation of the chunks, so walking the chunks in order gives
    // each one's offsets in the document.
    DocumentImpl document = new DocumentImpl(textWithRanges.toString(), true);
    int start = 0;
    for (TextWithRanges.Chunk chunk : textWithRanges.getChunks()) {
      // End is exclusive. For example, chunks "SELECT " (editable), "x" (read-only) and " FROM t"
      // give the ranges 0–7, 7–8 and 8–15, and only 7–8 is guarded.
      int end = start + chunk.getText().length();
      if (chunk.readonly()) {
        document.createGuardedBlock(start, end);
      }
      // Advances by the chunk length whether or not the chunk was guarded, so after the loop start
      // equals the total text length.
      start += chunk.getText().length();
    }
    // The same string the document was built from is parsed, so PSI offsets match the document and
    // its guarded ranges.
    CharSequence text = textWithRanges.toString();
    return createModel(project, dialect, settings, text, document);
  }

  @NotNull
  private static SqlFormattingBlock createRootBlock(@NotNull CodeStyleSettings settings, @NotNull PsiFile file) {
    // The root block takes no parent-related arguments and gets a new Context, which also rebuilds
    // the spacing rules from the current settings.
    return new SqlFormattingBlock(file.getNode(), null, null, null, null, null, new Context(settings));
  }

  /**
   * Registers all SQL spacing rules from the settings in c. Order matters: for any pair of blocks
   * the first matching rule wins, so specific and conditional rules come before the general ones
   * further down.
   */
  private static SpacingBuilder createSpacingBuilder(Context c) {
    CommonCodeStyleSettings commonSettings = c.commonSettings;
    SqlCodeStyleSettings customSettings = c.customSettings;

    // lineBreakInCodeIf adds a rule only when its flag is true, while spaceIf always adds one. In
    // each join-condition pair, the line break is used when NEW_LINE_BEFORE_JOIN_CONDITION is set,
    // and otherwise the following single-space rule is reached.
    final SpacingBuilder builder = new SpacingBuilder(commonSettings)
      // Comments
      .after(SQL_LINE_COMMENT).lineBreakInCode()
      .after(MYSQL_LINE_COMMENT).lineBreakInCode()

      // Unary sign
      .betweenInside(SQL_OP_MINUS, SQL_INTEGER_TOKEN, SQL_NUMERIC_LITERAL).none()
      .betweenInside(SQL_OP_PLUS, SQL_INTEGER_TOKEN, SQL_NUMERIC_LITERAL).none()

      // Assignment
      .aroundInside(SQL_OP_EQ, SQL_SET_ASSIGNMENT).spaces(1)
      .aroundInside(SQL_OP_ASSIGN, SQL_SET_ASSIGNMENT).spaces(1)
      .afterInside(SQL_TRIGGER_REFERENCE, SQL_CREATE_TRIGGER_STATEMENT).lineBreakInCode()
      .afterInside(SQL_ON_TARGET_CLAUSE, SQL_CREATE_TRIGGER_STATEMENT).lineBreakInCode()
      .beforeInside(SQL_SET_STATEMENT, SQL_CREATE_TRIGGER_STATEMENT).lineBreakInCode()
      .beforeInside(SQL_BLOCK_STATEMENT, SQL_CREATE_TRIGGER_STATEMENT).lineBreakInCode()

      // New lines in select statement
      .before(SQL_TABLE_EXPRESSION).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_FROM)
      .before(SQL_WHERE_CLAUSE).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_WHERE)
      .before(SQL_GROUP_BY_CLAUSE).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_GROUP_BY)
      .before(SQL_ORDER_BY_CLAUSE).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_ORDER_BY)
      .before(SQL_HAVING_CLAUSE).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_HAVING)
      .before(SQL_THEN_CLAUSE).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_THEN)
      .before(SQL_ELSE_CLAUSE).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_ELSE)
      .beforeInside(SQL_QUERY_EXPRESSION, SQL_PARENTHESIZED_EXPRESSIONS).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_QUERY_INSIDE_PARENTHESIS)
      .betweenInside(SQL_TABLE_REFERENCE, SQL_COMMA, SQL_JOIN_EXPRESSION).none()
      .betweenInside(SQL_TABLE_REFERENCE, SQL_JOIN_CONDITION_CLAUSE, SQL_JOIN_EXPRESSION).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_JOIN_CONDITION)
      .betweenInside(SQL_TABLE_REFERENCE, SQL_JOIN_CONDITION_CLAUSE, SQL_JOIN_EXPRESSION).spaceIf(!customSettings.NEW_LINE_BEFORE_JOIN_CONDITION)
      .afterInside(SQL_JOIN_CONDITION_CLAUSE, SQL_JOIN_EXPRESSION).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_JOIN_CONDITION)
      .beforeInside(SQL_USING_CLAUSE, SQL_JOIN_EXPRESSION).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_JOIN_CONDITION)
      .beforeInside(SQL_USING_CLAUSE, SQL_JOIN_EXPRESSION).spaceIf(!customSettings.NEW_LINE_BEFORE_JOIN_CONDITION)
      .before(SQL_JOIN_CONDITION_CLAUSE).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_JOIN_CONDITION)
      .before(SQL_JOIN_CONDITION_CLAUSE).spaceIf(!customSettings.NEW_LINE_BEFORE_JOIN_CONDITION)
      .afterInside(SQL_TABLE_REFERENCE, SQL_JOIN_EXPRESSION).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_JOIN)
      .afterInside(SQL_TABLE_REFERENCE, SQL_QUERY_EXPRESSION).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_JOIN)
      .afterInside(SQL_JOIN_EXPRESSION, SQL_JOIN_EXPRESSION).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_JOIN)
      .betweenInside(SQL_AS_EXPRESSION, SQL_JOIN, SQL_JOIN_EXPRESSION).lineBreakInCodeIf(customSettings.NEW_LINE_BEFORE_JOIN)
      .beforeInside(SQL_QUERY_EXPRESSION, SQL_AS_QUERY_CLAUSE).lineBreakInCode()
      .beforeInside(SQL_UNION, SQL_UNION_EXPRESSION).lineBreakInCode()
    ;

    // Puts select-list commas at the start of a line. After the comma it allows at most one space
    // (one only when SPACE_AFTER_COMMA is on), with no line feed, no kept breaks and no blank
    // lines. These come before the general comma rules, so they override them inside SELECT
    // clauses.
    if (customSettings.NEW_LINE_BEFORE_COMMA) {
      builder.beforeInside(SQL_COMMA, SQL_SELECT_CLAUSE).lineBreakInCode();
      builder.afterInside(SQL_COMMA, SQL_SELECT_CLAUSE).spacing(commonSettings.SPACE_AFTER_COMMA ? 1 : 0, 1, 0, false, 0);
    }

    // When NEW_LINE_BEFORE_COMMA is also on, its rules were registered first and win on both sides
    // of the comma, so these two rules then never apply.
    if (customSettings.NEW_LINE_AFTER_SELECT_ITEM) {
      builder.afterInside(SQL_COMMA, SQL_SELECT_CLAUSE).lineBreakInCode();
      builder.beforeInside(SQL_COMMA, SQL_SELECT_CLAUSE).spacing(commonSettings.SPACE_BEFORE_COMMA ? 1 : 0, 0, 0, false, 0);
    }

    // One blank line after each semicolon; this also covers a following line comment, because no
    // earlier rule matches that pair.
    if (customSettings.NEW_LINE_AROUND_SEMICOLON) {
      builder.after(SQL_SEMICOLON).blankLines(1);
    }
    else {
      // Lets a line comment follow a semicolon on the same line, keeping existing breaks and up to
      // one blank line. It comes before the general after-semicolon line break, so it takes
      // precedence for that pair.
      builder.between(SQL_SEMICOLON, SQL_LINE_COMMENT).spacing(1, 0, 0, true, 1);
      builder.between(SQL_SEMICOLON, MYSQL_LINE_COMMENT).spacing(1, 0, 0, true, 1);
      builder.after(SQL_SEMICOLON).lineBreakInCode();
    }

    // General rules, reached only for pairs not matched by anything above. spaceIf(true) and
    // spaceIf(false) are a fixed one space and no space.
    builder
      .after(SQL_AT_SIGN).none() // no space after "@"
      .around(SQL_AS).spaces(1)
      .after(SQL_DELIMITER).spaces(1)
      .before(SQL_SEMICOLON).none()
      .after(SQL_COMMA).spaceIf(commonSettings.SPACE_AFTER_COMMA)
      .before(SQL_COMMA).spaceIf(commonSettings.SPACE_BEFORE_COMMA)
      .around(SQL_PERIOD).none()
      .after(SQL_LEFT_BRACE).none()
      .before(SQL_RIGHT_BRACE).none()
      .after(SQL_LEFT_BRACKET).none()
      .before(SQL_RIGHT_BRACKET).none()
      .beforeInside(SQL_LEFT_PAREN, SQL_FUNCTION_CALL).spaceIf(commonSettings.SPACE_BEFORE_METHOD_CALL_PARENTHESES)
      .beforeInside(SQL_LEFT_PAREN, SQL_PARAMETER_LIST).spaceIf(commonSettings.SPACE_BEFORE_METHOD_PARENTHESES)
      .beforeInside(SQL_LEFT_PAREN, SQL_CREATE_TABLE_STATEMENT).spaceIf(true)
      .beforeInside(SQL_LEFT_PAREN, SQL_CREATE_ASSERTION_STATEMENT).spaceIf(true)
      .withinPairInside(SQL_LEFT_PAREN, SQL_RIGHT_PAREN, SQL_FUNCTION_CALL).spaceIf(commonSettings.SPACE_WITHIN_METHOD_CALL_PARENTHESES)
      .withinPairInside(SQL_LEFT_PAREN, SQL_RIGHT_PAREN, SQL_PARAMETER_LIST).spaceIf(commonSettings.SPACE_WITHIN_METHOD_PARENTHESES)
      .withinPairInside(SQL_LEFT_PAREN, SQL_RIGHT_PAREN, SQL_PARENTHESIZED_EXPRESSION).spaceIf(commonSettings.SPACE_WITHIN_PARENTHESES)
      .withinPairInside(SQL_LEFT_PAREN, SQL_RIGHT_PAREN, SQL_PARENTHESIZED_QUERY_EXPRESSION).spaceIf(commonSettings.SPACE_WITHIN_PARENTHESES)
      .withinPairInside(SQL_LEFT_PAREN, SQL_RIGHT_PAREN, SQL_PARENTHESIZED_JOIN_EXPRESSION).spaceIf(commonSettings.SPACE_WITHIN_PARENTHESES)
      .withinPairInside(SQL_LEFT_PAREN, SQL_RIGHT_PAREN, SQL_CREATE_TABLE_STATEMENT).spaceIf(false)
      .withinPairInside(SQL_LEFT_PAREN, SQL_RIGHT_PAREN, SQL_CREATE_ASSERTION_STATEMENT).spaceIf(false)
      .withinPairInside(SQL_LEFT_PAREN, SQL_RIGHT_PAREN, SQL_REFERENCE_LIST).spaceIf(false)
      .beforeInside(SQL_LEFT_PAREN, SQL_TYPE_ELEMENT).none()
      .beforeInside(SQL_LEFT_PAREN, SQL_CLAUSE).none()
      .withinPairInside(SQL_LEFT_PAREN, SQL_RIGHT_PAREN, SQL_TYPE_ELEMENT).none()
      .withinPairInside(SQL_LEFT_PAREN, SQL_RIGHT_PAREN, SQL_CLAUSE).none()
      .betweenInside((TokenSet)null, null, SQL_IDENTIFIER).none()
      .after(SQL_ANY_CALLABLE_REFERENCE).none()
      .between(SQL_TABLE_REFERENCE, SQL_REFERENCE_LIST).spaces(1)
      .betweenInside(SQL_VALUES, SQL_PARENTHESIZED_EXPRESSION, SQL_VALUES_EXPRESSION).spaces(1)
      .between(SQL_IDENTIFIER, SQL_TYPE_ELEMENT).spaces(1)
      .around(SQL_TYPE_ELEMENT).spaces(1)
      .betweenInside(SQL_TABLE_REFERENCE, SQL_LEFT_PAREN, SQL_CREATE_TABLE_STATEMENT).spaceIf(false)
      .aroundInside(SQL_PERCENT_SIGN, SQL_UNARY_EXPRESSION).none() // % operator
      .aroundInside(SQL_PERCENT_SIGN, SQL_TYPE_ELEMENT).none() // <table>%ROWTYPE
      .after(SQL_AT_SIGN).none()
      .after(SQL_COLON).none()
      .between(SQL_TRIGGER_TIME_CLAUSE, SQL_TRIGGER_EVENT_CLAUSE).spaces(1)
      .between(SQL_TRIGGER_EVENT_CLAUSE, SQL_TRIGGER_EVENT_CLAUSE).spaces(1);
    // Returned to the Context constructor, which stores it for the blocks of this model.
    return builder;
  }
}
