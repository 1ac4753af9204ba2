/*
 * Base for actions that run SQL from an editor against a JDBC console. update enables the action
 * when the context is a real file editor, or a text editor reached with no editor in context. The
 * caret must also sit in SQL, and a console must exist unless the subclass says it is not
 * required. With a valid console, update also marks the toggle as pressed while that console is
 * busy. actionPerformed commits documents and builds the statement info from the caret, falling
 * back to elements selected in a file-structure view. It then passes the info and the console,
 * which may be null, to invokeImpl.
 */
package com.intellij.database.actions;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.ide.impl.DataManagerImpl;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Toggleable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class QueryActionBase extends DumbAwareAction implements Toggleable {
  @Override
  public void update(AnActionEvent e) {
    Editor editor = CommonDataKeys.EDITOR.getData(e.getDataContext());
    PsiFile file = CommonDataKeys.PSI_FILE.getData(e.getDataContext());
    FileEditor fileEditor = PlatformDataKeys.FILE_EDITOR.getData(e.getDataContext());
    JdbcConsole console = getConsole(e);
    // The second form covers a text editor shown as the file editor when no editor is in the
    // context.
    boolean editorOrStructurePopup = EditorUtil.isRealFileEditor(editor) || editor == null && fileEditor instanceof TextEditor;
    boolean enabled = editorOrStructurePopup && JdbcConsoleProvider.isSqlAtPlace(file, editor) && (!isConsoleRequired() || console != null);
    if (enabled && console != null && console.isValid()) {
      TextRange range = ScriptModelUtil.getSelectedStatementsRange(console);
      e.getPresentation().setEnabled(range.getLength() > 0);
      e.getPresentation().setVisible(true);
      // Toggleable's selected flag shows the action as pressed while the console is not idle.
      e.getPresentation().putClientProperty(SELECTED_PROPERTY, !console.isIdle());
    }
    e.getPresentation().setEnabled(enabled);
    // As in the other actions here, a disabled action stays visible in toolbars and is hidden
    // elsewhere.
    e.getPresentation().setVisible(enabled || e.isFromActionToolbar());
  }

  @Nullable
  protected JdbcConsole getConsole(AnActionEvent e) {
    return JdbcConsole.findConsole(e);
  }

  /**
   * Subclasses return false to stay enabled without a console; invokeImpl then gets a null
   * console.
   */
  protected boolean isConsoleRequired() {
    return true;
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    if (project == null) {
      return;
    }
    // Commits pending document changes so the PSI the script model is built from matches the
    // editor text.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    // Both lookups run before the choice; the caret-based info wins, and the structure-based one
    // is used only when it is null.
    JdbcConsoleProvider.Info info = ObjectUtils.chooseNotNull(getInfoClassic(e), findInfoFromFileStructure(e));
    if (info == null) return;
      invokeImpl(e, getConsole(e), info);
  }

  @Nullable
  public static JdbcConsoleProvider.Info getInfoClassic(@NotNull AnActionEvent e) {
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    PsiElement elementAt = JdbcConsoleProvider.elementAt(file, null, editor);
    // No element at the caret gives null, so the caller falls back to the structure selection.
    if (elementAt == null) return null;
    return JdbcConsoleProvider.findScriptModel(file, elementAt, editor);
  }

  @Nullable
  private static JdbcConsoleProvider.Info findInfoFromFileStructure(@NotNull AnActionEvent e) {
    JBIterable<PsiElement> elements = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY));
    PsiFile file = e.getData(CommonDataKeys.PSI_FILE);
    FileEditor fileEditor = e.getData(PlatformDataKeys.FILE_EDITOR);
    // The editor comes only from a text file editor and must pass validateEditor, or it is null.
    Editor editor = fileEditor instanceof TextEditor ? DataManagerImpl.validateEditor(((TextEditor)fileEditor).getEditor()) : null;
    if (file == null || elements.isEmpty() || editor == null) return null;

    // Exact text ranges of the selected elements; duplicate ranges collapse into one entry.
    Set<TextRange> set = ContainerUtil.newTroveSet();
    for (PsiElement pe : elements) {
      // If any selected element lies in another file, the whole lookup gives up, so every range
      // refers to this file.
      if (!file.equals(pe.getContainingFile())) return null;
      set.add(pe.getTextRange());
    }

    Project project = file.getProject();
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    if (document == null) return null;
    // Builds the script model of the whole file, then narrows it to the selected ranges.
    ScriptModel<?> model = filterRanges(SqlPsiFacade.getInstance(project).createScriptModel(file), set);
    return new JdbcConsoleProvider.Info(file, file, model, (EditorEx)editor, null);
  }

  private static <V> ScriptModel<V> filterRanges(ScriptModel<V> model, final Set<TextRange> set) {
    return model.rawTransform(new Function.Mono<SyntaxTraverser<V>>() {
      @Override
      public SyntaxTraverser<V> fun(SyntaxTraverser<V> s) {
        // regard keeps in view only nodes whose range equals a selected range exactly; a selection
        // of 10..40 keeps a node spanning 10..40 but not one spanning 12..30.
        return s.regard(Conditions.compose(s.api.TO_RANGE, r -> set.contains(r)));
      }
    });
  }

  /**
   * Runs the query for the given info; console may be null when isConsoleRequired returns false.
   */
  protected abstract void invokeImpl(@NotNull final AnActionEvent e,
                                     @Nullable final JdbcConsole console,
                                     @NotNull JdbcConsoleProvider.Info info);
}
