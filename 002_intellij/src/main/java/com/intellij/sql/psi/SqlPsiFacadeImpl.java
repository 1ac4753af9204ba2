/*
 * Project-level SQL services: dialect mappings, script models and readers, formatting of text or
 * documents, and parsing of short SQL code fragments. Both public format methods build a
 * formatting model and pass it to the private one. That method runs the SQL pre-format processor
 * over the whole text, removes guarded blocks from the range it returns, and formats what is left
 * on a fresh model. Each fragment factory parses the text as one grammar element of the given
 * dialect and stores the data source and, where given, the search path as user data; the overload
 * with a context query also sets a query expression parsed from that query as the fragment's
 * context.
 */
package com.intellij.sql.psi;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.TextWithRanges;
import com.intellij.formatting.FormatTextRanges;
import com.intellij.formatting.FormatterEx;
import com.intellij.formatting.FormattingModel;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.DocumentEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.SqlFormattingModelBuilder;
import com.intellij.sql.formatter.SqlPreFormatProcessor;
import com.intellij.sql.psi.fragments.SqlCodeFragmentImpl;
import com.intellij.sql.script.SqlReader;
import com.intellij.sql.script.SqlReaderImpl;
import com.intellij.sql.script.SqlScriptModel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.TextRangeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPsiFacadeImpl extends SqlPsiFacade {
  /**
   * Project whose dialect mappings back the mapping methods and which is passed to every fragment
   * created here.
   */
  private final Project myProject;

  public SqlPsiFacadeImpl(Project project) {
    myProject = project;
  }

  @NotNull
  public SqlLanguageDialect getDefaultDialect() {
    // Asks the mappings with no file, so no per-file entry can apply.
    return SqlDialectMappings.getMapping(myProject, null);
  }

  @Override
  public void setDialectMapping(@NotNull VirtualFile file, @NotNull SqlLanguageDialect dialect) {
    // Stored in the project's mapping component, the same one getDialectMapping reads.
    SqlDialectMappings.getInstance(myProject).setMapping(file, dialect);
  }

  public @NotNull SqlLanguageDialect getDialectMapping(@NotNull VirtualFile file) {
    return SqlDialectMappings.getInstance(myProject).getMapping(file);
  }

  @NotNull
  @Override
  public SqlScriptModel createScriptModel(@NotNull PsiFile file) {
    return new SqlScriptModel<>(file);
  }

  @NotNull
  @Override
  public SqlReader createSqlReader() {
    return new SqlReaderImpl(myProject);
  }

  @NotNull
  @Override
  public CharSequence format(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull TextWithRanges textWithRanges) {
    // Common settings are taken for this dialect; their root settings are what the model builder
    // and formatter receive.
    CommonCodeStyleSettings sqlSettings = CodeStyleSettingsManager.getSettings(project).getCommonSettings(dialect);
    FormattingModel model = SqlFormattingModelBuilder.createDocumentFormattingModel(project, dialect, sqlSettings.getRootSettings(), textWithRanges);
    format(project, dialect, sqlSettings, model);

    // The result is read from the model's own document, since formatting edited that document and
    // not the input object.
    return model.getDocumentModel().getDocument().getImmutableCharSequence();
  }

  @Override
  public void format(@NotNull Project project, @NotNull SqlLanguageDialect dialect, @NotNull Document document) {
    CommonCodeStyleSettings sqlSettings = CodeStyleSettingsManager.getSettings(project).getCommonSettings(dialect);
    // Here the model wraps the caller's document, so formatting edits it in place and nothing is
    // returned.
    FormattingModel model = SqlFormattingModelBuilder.createModel(project, dialect, sqlSettings.getRootSettings(), document.getText(), document);
    format(project, dialect, sqlSettings, model);
  }

  private static void format(@NotNull Project project,
                             @NotNull SqlLanguageDialect dialect,
                             @NotNull CommonCodeStyleSettings sqlSettings,
                             @NotNull FormattingModel model) {
    CodeStyleSettings settings = sqlSettings.getRootSettings();
    // The processor works on the root block's node over the whole text, from 0 to its length, and
    // returns the range still to be formatted; for a 120-character text it starts from [0,120).
    TextRange textRange = new SqlPreFormatProcessor().process(
      ((AbstractBlock)model.getRootBlock()).getNode(),
      TextRange.create(0, model.getDocumentModel().getTextLength())
    );

    // The cast below requires a DocumentEx, because guarded block offsets come from its range
    // markers; any other Document throws ClassCastException.
    Document document = model.getDocumentModel().getDocument();
    FormatTextRanges ranges = new FormatTextRanges();
    // guarded blocks are left untouched
    Iterable<TextRange> toProcess = TextRangeUtil.excludeRanges(
      textRange,
      ContainerUtil.map(((DocumentEx)document).getGuardedBlocks(), marker -> TextRange.create(
        marker.getStartOffset(),
        marker.getEndOffset()
      ))
    );

    // Each remaining piece is added as its own range; for example [0,100) with a guarded block
    // [40,60) yields [0,40) and [60,100).
    for (TextRange tr : toProcess) ranges.add(tr, true);
    // A new model is built on the document's current characters instead of reusing the one the
    // pre-format step ran on.
    model = SqlFormattingModelBuilder.createModel(project, dialect, settings, document.getCharsSequence(), document);
    // Only the collected ranges are formatted, with the dialect's indent options.
    FormatterEx.getInstance().format(model, settings, sqlSettings.getIndentOptions(), ranges);
  }

  @NotNull
  public PsiCodeFragment createTableReferenceFragment(@NotNull Language dialect,
                                                      @Nullable DbDataSource context,
                                                      @Nullable DbElement schemaElement,
                                                      @NotNull String text) {
    // The dialect is cast, so a Language that is not an SqlLanguageDialect throws
    // ClassCastException; the text is parsed as a table reference.
    SqlCodeFragmentImpl result = new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)dialect,
                                                         SqlCompositeElementTypes.SQL_TABLE_REFERENCE,
                                                         "dummy.sql",
                                                         text,
                                                         true);

    // The schema element, possibly null, becomes the fragment's context.
    result.setContext(schemaElement);
    result.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, context);
    return result;
  }

  @NotNull
  @Override
  public PsiCodeFragment createEvaluableExpressionFragment(@NotNull Language dialect,
                                                           @Nullable DbDataSource dataSourceElement,
                                                           @Nullable List<DasNamespace> searchPath,
                                                           @NotNull String text) {
    // Built like the table-reference fragment but parsed as an evaluable expression, with no
    // context element set.
    SqlCodeFragmentImpl result = new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)dialect,
                                                         SqlCompositeElementTypes.SQL_EVALUABLE_EXPRESSION,
                                                         "dummy.sql",
                                                         text,
                                                         true);
    // Both values may be null and are stored as given.
    result.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, dataSourceElement);
    result.putUserData(DatabaseDataKeys.SEARCH_PATH_KEY, searchPath);
    return result;
  }

  @NotNull
  @Override
  public PsiCodeFragment createTypeElementFragment(@NotNull Language dialect,
                                                   @Nullable DbDataSource context,
                                                   @Nullable List<DasNamespace> searchPath,
                                                   @NotNull String text) {
    // Parsed as a type element; the data source and search path are attached as for the other
    // fragments.
    PsiCodeFragment result = new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)dialect,
                                                     SqlCompositeElementTypes.SQL_TYPE_ELEMENT,
                                                     "dummy.sql",
                                                     text,
                                                     true);
    result.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, context);
    result.putUserData(DatabaseDataKeys.SEARCH_PATH_KEY, searchPath);
    return result;
  }

  @NotNull
  @Override
  public PsiCodeFragment createExpressionFragment(@NotNull Language dialect,
                                                  @Nullable DbDataSource context,
                                                  @Nullable List<DasNamespace> searchPath,
                                                  @NotNull String text) {
    // Parsed as a general expression; this overload sets no context element.
    PsiCodeFragment result = new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)dialect,
                                                     SqlCompositeElementTypes.SQL_EXPRESSION,
                                                     "dummy.sql",
                                                     text,
                                                     true);
    result.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, context);
    result.putUserData(DatabaseDataKeys.SEARCH_PATH_KEY, searchPath);
    return result;
  }

  @NotNull
  @Override
  public PsiCodeFragment createExpressionFragment(@NotNull Language dialect,
                                                  @Nullable DbDataSource context,
                                                  @Nullable List<DasNamespace> searchPath,
                                                  @NotNull String text,
                                                  @NotNull String contextQuery) {
    SqlCodeFragmentImpl result = new SqlCodeFragmentImpl(myProject, (SqlLanguageDialect)dialect,
                                                         SqlCompositeElementTypes.SQL_EXPRESSION,
                                                         "dummy.sql",
                                                         text,
                                                         true);

    result.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, context);
    result.putUserData(DatabaseDataKeys.SEARCH_PATH_KEY, searchPath);
    // The context query is parsed as a separate file of the same dialect; the cast needs the
    // factory to return an SqlFile. It then gets the same data source and search path as the
    // fragment.
    SqlFile queryFile = (SqlFile)PsiFileFactory.getInstance(myProject).createFileFromText("a.sql", dialect, contextQuery);
    queryFile.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, context);
    queryFile.putUserData(DatabaseDataKeys.SEARCH_PATH_KEY, searchPath);

    // the first query expression of the context query becomes the fragment's context
    final Ref<SqlQueryExpression> queryRef = Ref.create();
    // Recursion stops at each query expression, so nested ones are never visited, but the walk
    // goes on to later siblings. Each outermost match replaces the previous one, so for a context
    // of two statements the second one's query expression is kept.
    queryFile.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        if (element instanceof SqlQueryExpression) {
          queryRef.set((SqlQueryExpression)element);
        }
        else {
          super.visitElement(element);
        }
      }
    });

    // With no query expression in the context query, the fragment keeps no context element, as in
    // the four-argument overload.
    if (!queryRef.isNull()) {
      result.setContext(queryRef.get());
    }
    return result;
  }
}
