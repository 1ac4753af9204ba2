/*
 * Builds SQL editor fields and DDL builders for database dialogs, and wraps background work and
 * change events for them. The createLanguageEditorArea overloads pick an SQL dialect and create an
 * in-memory PSI file tagged with the data source and search path. They pass it to
 * createEditorTextField, which adds lexer highlighting. Every createDdlBuilder overload ends in
 * the boolean-only variant, whose anonymous subclass toggles identifier quoting around names; the
 * other overloads add dialect, code style, casing or a default schema on top. concatQueries joins
 * a builder's statements into one script, and createAsyncProcessor runs work as a cancellable
 * background task that settles an ActionCallback.
 */
package com.intellij.database.view;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.EditorTextField;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseDialogsHelper {
  @NotNull
  public static EditorTextField createLanguageEditorArea(@NotNull Project project, @NotNull DbDataSource dataSource, @Nullable List<DasNamespace> searchPath, @NotNull String query) {
    // The dialect is derived from the data source, and the full overload then also prefers that
    // data source when choosing the SQL language.
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(dataSource);
    return createLanguageEditorArea(project, dialect, dataSource, searchPath, query);
  }

  @NotNull
  public static EditorTextField createLanguageEditorArea(@NotNull DatabaseEditorContext context, @Nullable List<DasNamespace> searchPath, @NotNull String query) {
    // assertNotNull fails at once when the context has no project, because the PSI file factory
    // needs one.
    return createLanguageEditorArea(ObjectUtils.assertNotNull(context.getProject()), context.getDialect(), context.getDataSource(), searchPath, query);
  }

  @NotNull
  public static EditorTextField createLanguageEditorArea(@NotNull Project project, @NotNull DatabaseDialectEx dialect, @Nullable DbDataSource dataSource, @Nullable List<DasNamespace> searchPath, @NotNull String query) {
    // A non-null data source decides the SQL language; the generic dialect is used only when there
    // is no data source.
    SqlLanguageDialect language = dataSource != null ? DbSqlUtil.getSqlDialect(dataSource) : DbSqlUtil.getSqlDialect(dialect);
    PsiFile psiFile = PsiFileFactory.getInstance(project).createFileFromText("a.sql", language, query);
    // Storing the data source and search path as user data lets code working on this file see
    // which connection and schemas apply; either may be null.
    psiFile.putUserData(DatabaseDataKeys.DATA_SOURCE_KEY, dataSource);
    psiFile.putUserData(DatabaseDataKeys.SEARCH_PATH_KEY, searchPath);
    // false makes this a multi-line field, unlike createLanguageEditorField, which passes true.
    EditorTextField area = createEditorTextField(psiFile, false);
    area.setFontInheritedFromLAF(false);
    // Settings providers run when the field creates its editor, so these options apply to every
    // editor the field creates, not only the first.
    area.addSettingsProvider(editor -> {
      editor.getSettings().setWheelFontChangeEnabled(true);
      editor.getSettings().setFoldingOutlineShown(true);
      editor.setHorizontalScrollbarVisible(true);
      editor.setVerticalScrollbarVisible(true);
      editor.getSettings().setAdditionalLinesCount(2);
      editor.getSettings().setUseSoftWraps(true);
    });
    return area;
  }

  @NotNull
  public static EditorTextField createLanguageEditorField(PsiFile psiFile) {
    return createEditorTextField(psiFile, true);
  }

  @NotNull
  public static EditorTextField createEditorTextField(
    PsiFile psiFile,
    boolean oneLine
  ) {
    final Project project = psiFile.getProject();
    final Language dialect = psiFile.getLanguage();
    // The field edits the document behind the PSI file, so typed text changes the same file that
    // carries the user data.
    Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
    EditorTextField textField = new EditorTextField(document, project, psiFile.getFileType(), false, oneLine);
    textField.addSettingsProvider(editor -> {
      // The highlighter is built from the file's language inside the provider, so each newly
      // created editor gets its own highlighter bound to that editor's color scheme.
      SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(dialect, project, psiFile.getVirtualFile());
      editor.setHighlighter(new LexerEditorHighlighter(highlighter, editor.getColorsScheme()));
      editor.setEmbeddedIntoDialogWrapper(true);
      editor.getSettings().setLineNumbersShown(false);
    });
    return textField;
  }

  /**
   * For example, statements A and B give "A;\nB;" in most dialects but "A\nB" for Transact-SQL,
   * and no statements give an empty string.
   */
  public static String concatQueries(final DdlBuilder builder) {
    List<String> statements = builder.getStatements();
    DatabaseDialectEx dialect = builder.getDialect();
    if (statements.isEmpty()) return "";
    boolean noSemi = dialect.getFamilyId().isTransactSql();
    String join = StringUtil.join(statements, noSemi ? "\n" : ";\n");
    // The final semicolon is added only when the joined text does not already end with one, so a
    // trailing ";" is never doubled.
    return noSemi || StringUtil.endsWith(join, ";") ? join : join + ";";
  }

  public static DdlBuilder createDdlBuilder(@NotNull DatabaseEditorContext context, boolean forCreate) {
    // The context's current namespace becomes the default schema after dialect, code style and
    // casing are set.
    return createDdlBuilder(context.getProject(), context.getDialect(), context.getModel(), forCreate).pushDefaultSchema(context.getCurrentNamespace());
  }

  public static DdlBuilder createDdlBuilder(@NotNull DbElement source) {
    return createDdlBuilder(source, true).pushDefaultSchema(DbImplUtil.getSearchPathObject(source));
  }

  public static DdlBuilder createDdlBuilder(@Nullable Project project, @NotNull DatabaseDialectEx dialect, @NotNull CasingProvider provider, boolean forCreate) {
    // Order matters only in that the plain builder is made first; a null project is accepted for
    // the code style step.
    return createDdlBuilder(forCreate).withDialect(dialect).applyCodeStyle(project).withCasing(provider);
  }

  public static DdlBuilder createDdlBuilder(@NotNull DbElement source, boolean forCreate) {
    return createDdlBuilder(forCreate).configureFor(source).pushDefaultSchema(DbImplUtil.getSearchPathObject(source));
  }

  /**
   * In create mode quoting is suppressed from the start; in alter mode only the overridden methods
   * turn suppression on for a single name and then turn it off again.
   */
  public static DdlBuilder createDdlBuilder(boolean forCreate) {
    return new DdlBuilder() {
      @Override
      @NotNull
      public DdlBuilder newName(@NotNull String newName) {
        // When altering, the new name is written without quoting, while surrounding identifiers
        // keep the builder's normal quoting.
        if (!forCreate) suppressQuoteIdentifiers(true);
        super.newName(newName);
        if (!forCreate) suppressQuoteIdentifiers(false);

        return this;
      }

      @Override
      @NotNull
      public DdlBuilder identifier(@Nullable DasObject object, @NotNull String name) {
        // A null object never triggers suppression, so plain names pass straight to the base
        // identifier logic.
        boolean suppress = object != null && isNameModifiedOrNew(object, name);
        if (suppress) suppressQuoteIdentifiers(true);
        super.identifier(object, name);
        if (suppress) suppressQuoteIdentifiers(false);

        return this;
      }

      @Override
      @NotNull
      public DdlBuilder constraintRef(@NotNull DasObject object) {
        boolean suppress = isNameModifiedOrNew(object, object.getName());
        if (suppress) suppressQuoteIdentifiers(true);
        super.constraintRef(object);
        if (suppress) suppressQuoteIdentifiers(false);

        return this;
      }

      // true when the name differs from the object's own or from the edited original
      private boolean isNameModifiedOrNew(@Nullable DasObject obj, @NotNull String name) {
        // For example, an object named t written as t2 counts as modified.
        if (obj != null && !name.equals(obj.getName())) return true;
        DeObject object = ObjectUtils.tryCast(obj, DeObject.class);
        // Objects outside the schema editor model whose name matches are treated as unchanged.
        if (object == null) return false;

        // A DeObject with no edited original is new; otherwise its current name is compared with
        // the original's name.
        return object.editedObject == null || !object.name.equals(object.editedObject.getName());
      }
    }.qualifyReferences(true).splitStatements(true).suppressQuoteIdentifiers(forCreate);
  }

  @NotNull
  public static Function<Runnable, ActionCallback> createAsyncProcessor(@NotNull final Project project,
                                                                        @NotNull final String text,
                                                                        @NotNull final Runnable onOk) {
    // Each call of the returned function creates its own ActionCallback, labelled with the task
    // text.
    return runnable -> {
      final ActionCallback res = new ActionCallback(text);
      DataSourceUiUtil.runAsyncWithCorrectModality(new Task.Backgroundable(project, text, true) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          runnable.run();
        }

        @Override
        public void onCancel() {
          // Cancelling rejects the callback, so callers waiting on it get a result instead of an
          // unsettled callback.
          res.setRejected();
        }

        @Override
        public void onThrowable(@NotNull Throwable error) {
          res.setRejected();
          // The callback is rejected before the base class handles the error.
          super.onThrowable(error);
        }

        @Override
        public void onSuccess() {
          res.setDone();
          // onOk runs only after success, and invokeLaterIfNeeded moves it to the UI thread.
          DbUIUtil.invokeLaterIfNeeded(onOk);
        }

      });
      return res;
    };
  }

  /**
   * Swing document edits, editor document changes and combo or checkbox item changes all end in
   * the single processChangeImpl that subclasses supply.
   */
  public static abstract class DocAdapter implements DocumentListener, ItemListener, com.intellij.openapi.editor.event.DocumentListener {
    public abstract void processChangeImpl();

    private void processChange() {
      // The handler runs later on the application's event queue rather than inside the listener,
      // and each event queues its own call.
      ApplicationManager.getApplication().invokeLater(this::processChangeImpl);
    }

    @Override
    public void documentChanged(DocumentEvent event) {
      processChange();
    }

    @Override
    public void insertUpdate(@NotNull javax.swing.event.DocumentEvent e)  { processChange(); }

    @Override
    public void removeUpdate(@NotNull javax.swing.event.DocumentEvent e) { processChange(); }

    @Override
    public void changedUpdate(@NotNull javax.swing.event.DocumentEvent e) { processChange(); }

    @Override
    public void itemStateChanged(@NotNull ItemEvent e) {
      processChange();
    }
  }
}
