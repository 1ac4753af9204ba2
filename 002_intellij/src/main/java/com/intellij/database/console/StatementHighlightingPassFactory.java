/*
 * Highlights the span of SQL statements that would run from the caret in an SQL or plain-text
 * editor attached to a JDBC console. The factory registers itself once, when it is built, and
 * creates a pass only for editors that qualify. Each pass runs in two steps. First,
 * doCollectInformation computes the range and stores it in myStatementRange. Then
 * doApplyInformationToEditor turns that range into highlight infos, which replace the pass's
 * earlier highlighters across the whole file.
 */
package com.intellij.database.console;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.database.editor.DatabaseColors;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.AbstractProjectComponent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPlainTextFile;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatementHighlightingPassFactory extends AbstractProjectComponent implements TextEditorHighlightingPassFactory {
  /**
   * Both types use the same color key but differ in severity. The lower one covers the body of a
   * multi-line range, so the higher-severity first- and last-line pieces win where they overlap.
   */
  private static final HighlightInfoType HIGH_PRIORITY_TYPE = new HighlightInfoType.HighlightInfoTypeImpl(HighlightInfoType.SYMBOL_TYPE_SEVERITY, DatabaseColors.CONSOLE_RANGE_TO_EXECUTE);
  private static final HighlightInfoType LOW_PRIORITY_TYPE = new HighlightInfoType.HighlightInfoTypeImpl(HighlightInfoType.INJECTED_FRAGMENT_SEVERITY, DatabaseColors.CONSOLE_RANGE_TO_EXECUTE);

  public StatementHighlightingPassFactory(Project project, TextEditorHighlightingPassRegistrar highlightingPassRegistrar) {
    super(project);
    // Registration happens once, in the constructor, so the registrar can call
    // createHighlightingPass for every editor.
    highlightingPassRegistrar.registerTextEditorHighlightingPass(this, null, new int[]{4}, false, -1);
  }

  @Override
  public TextEditorHighlightingPass createHighlightingPass(@NotNull final PsiFile file, @NotNull final Editor editor) {
    // A null result means this editor gets no pass. That applies to headless runs, other file
    // types, one-line editors and files not open in an editor.
    if (ApplicationManager.getApplication().isHeadlessEnvironment()) return null;
    if (!(file instanceof SqlFile) && !(file instanceof PsiPlainTextFile)) return null;
    if (editor.isOneLineMode()) return null;
    final VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null || !FileEditorManager.getInstance(myProject).isFileOpen(virtualFile)) return null;

    return new TextEditorHighlightingPass(myProject, editor.getDocument(), false) {
      private TextRange myStatementRange;

      @Override
      public void doCollectInformation(@NotNull ProgressIndicator progress) {
        // The field is cleared first, so any early return below leaves it null. The apply step
        // then clears stale highlighting instead of showing a previous run's range.
        myStatementRange = null;
        DatabaseSettings settings = DatabaseSettings.getSettings();
        // In whole-script execution mode there is no statement range to highlight.
        if (settings.executeInsideOption == DatabaseSettings.EXECUTE_INSIDE_WHOLE_SCRIPT) return;
        JdbcConsole console = JdbcConsole.findConsole(myProject, virtualFile);
        if (console == null) return;
        PsiElement elementAt = JdbcConsoleProvider.elementAt(file, null, editor);
        JdbcConsoleProvider.Info info = elementAt != null ? JdbcConsoleProvider.findScriptModel(file, elementAt, editor) : null;
        if (info == null) return;

        // remember the range spanning from the first to the last chosen statement
        JdbcConsoleProvider.chooseStatements(info, null, false, (ScriptModel<?> model) -> {
          // The -1 values are sentinels. The loop keeps the start of the first statement and the
          // end of the last one. For example, statements at [10,20) and [25,40) yield [10,40).
          // With no statements, the field stays null.
          int start = -1;
          int end = -1;
          for (TextRange r : model.statements().transform(ScriptModelUtil.TO_RANGE)) {
            if (start < 0) start = r.getStartOffset();
            end = r.getEndOffset();
          }
          if (start >= 0 && end >= 0) myStatementRange = TextRange.create(start, end);
        });
      }

      @Override
      public void doApplyInformationToEditor() {
        Document document = editor.getDocument();
        List<HighlightInfo> infos;
        // An empty list still goes to setHighlightersToEditor, which removes highlights left by
        // earlier runs.
        if (myStatementRange == null || myStatementRange.isEmpty()) {
          infos = Collections.emptyList();
        }
        else {
          TextAttributes rangeAttr = editor.getColorsScheme().getAttributes(DatabaseColors.CONSOLE_RANGE_TO_EXECUTE);
          Color bg = rangeAttr == null ? null : rangeAttr.getBackgroundColor();
          infos = ContainerUtil.newArrayListWithCapacity(3);
          int start = myStatementRange.getStartOffset();
          int end = myStatementRange.getEndOffset();
          int firstLine = document.getLineNumber(start);
          int lastLine = document.getLineNumber(end);
          infos.add(createInfo(firstLine != lastLine && bg != null ? LOW_PRIORITY_TYPE : HIGH_PRIORITY_TYPE, start, end, null));
          if (firstLine != lastLine && bg != null) {
            infos.add(createInfo(HIGH_PRIORITY_TYPE, start, document.getLineEndOffset(firstLine), bg));
            infos.add(createInfo(HIGH_PRIORITY_TYPE, document.getLineStartOffset(lastLine), end, bg));
          }
        }
        // The update spans 0 to the file length and is keyed by this pass's id, so it replaces all
        // of this pass's highlighters in the document.
        UpdateHighlightersUtil.setHighlightersToEditor(myProject, document, 0, file.getTextLength(), infos, getColorsScheme(), getId());
      }

      @NotNull
      private HighlightInfo createInfo(HighlightInfoType type, int start, int end, @Nullable Color forcedBg) {
        HighlightInfo.Builder b = HighlightInfo.newHighlightInfo(type).range(start, end);
        // The forced attributes set only a background and a plain font. Foreground and effects are
        // left null.
        if (forcedBg != null) return b.textAttributes(new TextAttributes(null, forcedBg, null, null, Font.PLAIN)).createUnconditionally();
        return b.createUnconditionally();
      }
    };
  }
}
