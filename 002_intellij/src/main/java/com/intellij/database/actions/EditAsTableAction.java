/*
 * Opens editor text as a table. update chooses between two routes: a selection in a SQL dialect
 * that spans more than one token goes straight to a fragment editor, while plain text or a
 * selection inside one token goes through a CSV format dialog. actionPerformed repeats that choice
 * and shows the dialog, previewing the selection or the first LIMIT characters. Once focus settles
 * it opens either a fragment editor over the range or a CSV editor for the whole file.
 * getSelection supplies the range for both methods, falling back to a PostgreSQL raw-input element
 * under the caret when nothing is selected.
 */
package com.intellij.database.actions;

import com.intellij.codeInsight.actions.BaseCodeInsightAction;
import com.intellij.codeInsight.actions.CodeInsightEditorAction;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvFormatResolver;
import com.intellij.database.csv.ui.CsvFormatsSelectionUI;
import com.intellij.database.csv.ui.FormatsListAndPreviewPanel;
import com.intellij.database.csv.ui.preview.CsvFormatPreview;
import com.intellij.database.csv.ui.preview.TableCsvFormatPreview;
import com.intellij.database.editor.CsvTableFileEditorProvider;
import com.intellij.database.editor.FragmentTableFileEditorProvider;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.JBUI;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EditAsTableAction extends DumbAwareAction {
  /**
   * Caps the dialog preview of a whole document: a 25,000-character document previews only its
   * first 10,000 characters.
   */
  public static final int LIMIT = 10_000;
  private static final String CSV_FORMAT_DIALOG_DIMENSION_SERVICE_KEY = "editAsTableFormatDialogDimension";

  @Override
  public void beforeActionPerformedUpdate(@NotNull AnActionEvent e) {
    CodeInsightEditorAction.beforeActionPerformedUpdate(e);
    super.beforeActionPerformedUpdate(e);
  }

  @Override
  public void update(AnActionEvent e) {
    Editor editor = getEditor(e);
    VirtualFile virtualFile = editor == null ? null : FileDocumentManager.getInstance().getFile(editor.getDocument());
    Project project = e.getProject();
    // With no project or no backing file the action is hidden and disabled, and the template text
    // is restored so a "..." suffix set by an earlier update does not linger.
    if (project == null || virtualFile == null) {
      e.getPresentation().setText(getTemplatePresentation().getText());
      e.getPresentation().setEnabledAndVisible(false);
      return;
    }

    Language lang = LanguageUtil.getLanguageForPsi(project, virtualFile);
    TextRange range = getSelection(editor);
    boolean oneTokenSelection = range != null && isOneTokenSelection(editor, range);
    boolean openCsv = range != null && lang instanceof SqlLanguageDialect;
    boolean openTable = lang == PlainTextLanguage.INSTANCE;
    // A SQL selection that lies inside a single token, such as one literal, is handled like plain
    // text and gets the format dialog instead of the fragment editor.
    if (openCsv && oneTokenSelection) {
      openTable = true;
      openCsv = false;
    }

    // "..." marks that a dialog follows, which is every case except the multi-token SQL fragment
    // route.
    String text = getTemplatePresentation().getText() + (openCsv ? "" : "...");
    e.getPresentation().setText(text);
    e.getPresentation().setEnabled(true);
    // The action stays enabled, and is hidden only in the editor popup menu when neither route
    // applies.
    e.getPresentation().setVisible(openTable || openCsv || ActionPlaces.EDITOR_POPUP != e.getPlace());
  }

  @Nullable
  private static Editor getEditor(AnActionEvent e) {
    Project project = e.getProject();
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    if (editor == null || project == null) return editor;
    // Prefers the injected-language editor at the caret when one exists, so the language and
    // selection come from the injected fragment.
    return ObjectUtils.chooseNotNull(BaseCodeInsightAction.getInjectedEditor(project, editor, false), editor);
  }

  private static boolean isOneTokenSelection(@NotNull Editor e,
                                             @NotNull TextRange r) {
    if (e.getProject() == null) return false;
    PsiFile psiFile = PsiDocumentManager.getInstance(e.getProject()).getPsiFile(e.getDocument());
    if (psiFile == null) return false;
    // Probes the leaf at the midpoint of the selection: for a range 10..20 it probes offset 15,
    // and the selection is one token only if that leaf's range covers all of 10..20.
    PsiElement element = psiFile.findElementAt(r.getStartOffset() + r.getLength() / 2);
    if (element == null) return false;
    return element.getTextRange().contains(r);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getRequiredData(CommonDataKeys.PROJECT);
    Editor editor = getEditor(e);
    VirtualFile virtualFile = editor == null ? null : FileDocumentManager.getInstance().getFile(editor.getDocument());
    if (editor == null || virtualFile == null) return;
    Document document = editor.getDocument();
    TextRange selection = getSelection(editor);

    if (selection != null) {
      Language lang = LanguageUtil.getLanguageForPsi(project, virtualFile);
      // Multi-token SQL selections skip the format dialog and open as a fragment bound to the
      // file's dialect.
      if (lang instanceof SqlLanguageDialect && !isOneTokenSelection(editor, selection)) {
        FragmentTableFileEditorProvider.openFragmentEditor(project, virtualFile, selection, (SqlLanguageDialect)lang);
        return;
      }
    }
    CsvFormat format = showDataFormatEditorDialog(project, virtualFile, document, selection);
    // A cancelled dialog opens nothing.
    if (format == null) {
      return;
    }

    // Opening waits until focus settles after the dialog closes.
    IdeFocusManager.getInstance(project).doWhenFocusSettlesDown(() -> {
      // Selections, files without a persistent id and editors not on a real file get a fragment
      // editor, which covers the whole document when there is no selection; only the remaining
      // case opens the file itself in the CSV table editor.
      if (selection != null ||
          !(virtualFile instanceof VirtualFileWithId) ||
          !EditorUtil.isRealFileEditor(editor)) {
        FragmentTableFileEditorProvider.openFragmentEditor(
          project,
          virtualFile,
          selection == null ? TextRange.from(0, editor.getDocument().getTextLength()) : selection, format);
      }
      else {
        CsvTableFileEditorProvider.openEditor(project, virtualFile, format);
      }
    });
  }

  @Nullable
  private static TextRange getSelection(@Nullable Editor editor) {
    if (editor == null) return null;
    TextRange range = EditorUtil.getSelectionInAnyMode(editor);
    if (range.isEmpty()) {
      if (editor.getProject() == null) return null;
      // with no selection, a PostgreSQL file uses the raw input block under the caret
      SqlFile sqlFile = ObjectUtils.tryCast(PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument()), SqlFile.class);
      if (sqlFile != null && sqlFile.getSqlLanguage().getDatabaseDialect().getFamilyId().isPostgres()) {
        PsiElement e = sqlFile.findElementAt(editor.getCaretModel().getOffset());
        IElementType eType = e == null ? null : e.getNode().getElementType();
        // The raw-input element is recognised by the string form of its element type; any other
        // element under the caret gives no range.
        return eType != null && eType.toString().equals("#SQL_RAW_INPUT") ? e.getTextRange() : null;
      }
      return null;
    }
    return range.isEmpty() ? null : range;
  }

  private @Nullable CsvFormat showDataFormatEditorDialog(@NotNull Project project,
                                                         @NotNull VirtualFile file,
                                                         @NotNull Document doc,
                                                         @Nullable TextRange selection) {
    // Owns the format form and the preview; it is registered under the dialog builder further
    // down, so both are disposed with the dialog.
    Disposable parentDisposable = Disposer.newDisposable();

    final String previewText;
    if (selection == null) {
      // Only whole-document previews are truncated; a selection is previewed in full, whatever its
      // length.
      previewText = getLimitedText(doc);
    }
    else {
      previewText = selection.subSequence(doc.getCharsSequence()).toString();
    }
    CsvFormatsSelectionUI csvFormatsSelectionUI = CsvFormatsSelectionUI.createDatabaseSettingsBackedForm(parentDisposable);
    // The initial format is resolved from the stored-state, file and content getters, in the order
    // passed.
    CsvFormat format = CsvFormatResolver.getFormat(project, file,
                                                                           CsvFormatResolver.FormatGetter.STATE,
                                                                           CsvFormatResolver.FormatGetter.FILE,
                                                                           CsvFormatResolver.FormatGetter.CONTENT);
    csvFormatsSelectionUI.select(format);
    // The preview starts from the format that the form reports after select, and assertNotNull
    // fails if select left nothing selected.
    CsvFormatPreview formatPreview = new TableCsvFormatPreview(project,
                                                               ObjectUtils.assertNotNull(csvFormatsSelectionUI.getSelectedFormat()),
                                                               previewText,
                                                               parentDisposable);
    final JPanel main = new FormatsListAndPreviewPanel(csvFormatsSelectionUI, formatPreview);
    main.setPreferredSize(JBUI.size(800, 600));
    DialogBuilder builder = new DialogBuilder(project)
      .title(getTemplatePresentation().getText() + ": '" + file.getName() + "'" +
             (selection != null ? " Fragment" : "") +
             " Format")
      .centerPanel(main)
      .dimensionKey(CSV_FORMAT_DIALOG_DIMENSION_SERVICE_KEY);
    builder.setHelpId("edit.as.table.format.configuration.dialog");
    Disposer.register(builder, parentDisposable);
    // Returns the format selected when OK is pressed, which may differ from the initial one;
    // cancel gives null.
    return builder.showAndGet() ? csvFormatsSelectionUI.getSelectedFormat() : null;
  }

  @NotNull
  private static String getLimitedText(@NotNull Document doc) {
    // A 42-character document is returned whole; anything longer is cut at LIMIT.
    return doc.getText().substring(0, Math.min(doc.getTextLength(), LIMIT));
  }
}
