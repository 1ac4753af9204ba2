/*
 * Inserts a pair of texts around the caret to complete an SQL construct, driven by descriptors
 * that each recognise a kind of construct. The first descriptor that finds a root for the working
 * element fixes the path from that element up to the root. The insertion happens only if that
 * construct, or some enclosing ancestor as judged by any descriptor, reports that it needs
 * substitution. The inserted text takes the keyword case from the SQL code style, the lines are
 * re-indented, and the caret lands on the last line of the first text.
 */
package com.intellij.sql.editor;

import com.intellij.database.util.Case;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCloseBlockProcessorImpl implements SqlCloseBlockProcessor {
  /**
   * The order matters: process and needsSubstitution both use the first descriptor that matches.
   */
  private final SubstitutionDescriptor[] myDescriptors;

  public SqlCloseBlockProcessorImpl(@NotNull SubstitutionDescriptor... descriptors) {
    myDescriptors = descriptors;
  }

  @Override
  public boolean process(@NotNull PsiElement workingElement,
                         @NotNull PsiFile file,
                         @NotNull Editor editor,
                         @NotNull DataContext dataContext) {
    for (SubstitutionDescriptor descriptor : myDescriptors) {
      final PsiElement root = descriptor.getExprRoot(workingElement);
      if (root != null) {
        List<PsiElement> path = ContainerUtil.newArrayList();
        // The path starts at the working element and climbs parents until it reaches the root
        // inclusive; if the root is not an ancestor, it stops at the top of the tree.
        while (true) {
          path.add(workingElement);
          if (workingElement == root || (workingElement = workingElement.getParent()) == null) {
            break;
          }
        }
        // Only the first descriptor with a root is tried, and its result is returned even when
        // that result is false.
        return processDescriptor(path, descriptor, editor, dataContext);
      }
    }
    return false;
  }

  /**
   * Asks the first descriptor that accepts the path as an expression root; if no descriptor
   * accepts it, the answer is false.
   */
  private boolean needsSubstitution(@NotNull List<PsiElement> path) {
    for (SubstitutionDescriptor myDescriptor : myDescriptors) {
      if (!myDescriptor.isExprRoot(path)) continue;
      return myDescriptor.needsSubstitution(path);
    }
    return false;
  }

  private boolean processDescriptor(@NotNull List<PsiElement> path,
                                    @NotNull SubstitutionDescriptor desc,
                                    @NotNull Editor editor,
                                    @NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null) return false;

    int oldSize = path.size();
    if (!desc.needsSubstitution(path)) {
      boolean mismatchFound = false;
      // Climbs further ancestors until one of them needs substitution or the walk hits an element
      // with no AST node or no parent.
      while (ContainerUtil.getLastItem(path).getNode() != null && ContainerUtil.getLastItem(path).getParent() != null && !mismatchFound) {
        path.add(ContainerUtil.getLastItem(path).getParent());
        mismatchFound = needsSubstitution(path);
      }
      if (!mismatchFound) return false;
    }

    // The text is built from the original path only; the extra ancestors serve just to decide
    // whether to insert.
    Pair<String, String> substitution = desc.getSubstitution(path.subList(0, oldSize));
    int caret = editor.getCaretModel().getOffset();
    Document document = editor.getDocument();
    int lineNumber = document.getLineNumber(caret);
    // Taken before any insertion, so it is the end of the caret's line in the unchanged document.
    int lineEndOffset = document.getLineEndOffset(lineNumber);

    SqlCodeStyleSettings sqlSettings = CodeStyleSettingsManager.getSettings(project).getCustomSettings(SqlCodeStyleSettings.class);
    Case caseModeExt = sqlSettings.getCaseModeExt(sqlSettings.KEYWORD_CASE);
    // Counts the lines of each text, e.g. "BEGIN" gives 1; split drops trailing empty parts, so
    // "X\n" also gives 1.
    int nlines1 = substitution.getFirst().split("\\n").length;
    int nlines2 = substitution.getSecond().split("\\n").length;
    EditorModificationUtil.insertStringAtCaret(editor, "\n" + caseModeExt.apply(substitution.getFirst()));
    // When the caret was at the line end, e.g. offset 20, "\nBEGIN" fills 20 to 26 and the caret
    // moves to 26, right after the first text.
    editor.getCaretModel().moveToOffset(lineEndOffset + 1 + substitution.getFirst().length());
    EditorModificationUtil.insertStringAtCaret(editor, "\n" + caseModeExt.apply(substitution.getSecond()));
    // The first text's first line is skipped here; for a one-line first text this loop does
    // nothing.
    for (int i = 1; i < nlines1; i++) {
      indentLine(project, document, lineNumber + i);
    }
    // The second text starts one line below the last line of the first text.
    for (int i = 0; i < nlines2; i++) {
      indentLine(project, document, lineNumber + nlines1 + 1 + i);
    }
    indentLineAndMoveCaret(project, editor, document, lineNumber + nlines1);

    return true;
  }

  /**
   * Returns the offset after indenting, or -1 when the line number is outside the document.
   */
  protected static int indentLine(@NotNull Project project, @NotNull Document document, int lineNumber) {
    if (0 <= lineNumber && lineNumber < document.getLineCount()) {
      return CodeStyleManager.getInstance(project).adjustLineIndent(document, document.getLineStartOffset(lineNumber));
    }
    else {
      return -1;
    }
  }

  protected static int indentLineAndMoveCaret(@NotNull Project project, @NotNull Editor editor, @NotNull Document document, int lineNumber) {
    int offset = indentLine(project, document, lineNumber);
    // Leaves the caret where it is when the line did not exist.
    if (offset != -1) editor.getCaretModel().moveToOffset(offset);

    return offset;
  }

  /**
   * isExprRoot and needsSubstitution work on paths ordered from an element up to its ancestors;
   * getSubstitution returns the text inserted at the caret first and the text placed after it
   * second.
   */
  public static interface SubstitutionDescriptor {
    boolean isExprRoot(@NotNull List<PsiElement> path);

    @Nullable
    PsiElement getExprRoot(@NotNull PsiElement element);

    boolean needsSubstitution(@NotNull List<PsiElement> path);

    @NotNull
    Pair<String, String> getSubstitution(@NotNull List<PsiElement> path);
  }
}
