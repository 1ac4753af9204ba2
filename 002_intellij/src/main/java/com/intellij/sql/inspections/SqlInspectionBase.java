package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlVisitor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the SQL inspections: each inspection makes a visitor for the file's dialect, the visitor
 * walks the whole file and collects problems.
 */
public abstract class SqlInspectionBase extends LocalInspectionTool {
  /**
   * The visitor that looks for the problems of the inspection, or null when the inspection has
   * nothing to check in the dialect.
   */
  @Nullable
  protected abstract SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                                  @NotNull InspectionManager manager,
                                                                  @NotNull List<ProblemDescriptor> result,
                                                                  boolean onTheFly);

  @Nullable
  @Override
  public ProblemDescriptor[] checkFile(@NotNull PsiFile file, @NotNull InspectionManager manager, boolean isOnTheFly) {
    // Null means no problems here: this applies to non-SQL files, to dialects that are not
    // SqlLanguageDialectEx, and to inspections with no visitor.
    if (!(file instanceof SqlFile)) return null;
    SqlLanguageDialect dialect = ((SqlFile)file).getSqlLanguage();
    if (!(dialect instanceof SqlLanguageDialectEx)) return null;
    List<ProblemDescriptor> result = new ArrayList<>();
    SqlAnnotationVisitor visitor = createAnnotationVisitor((SqlLanguageDialectEx)dialect, manager, result, isOnTheFly);
    if (visitor == null) return null;
    visitor.walk(file);
    // An empty result is returned as null, not as an empty array.
    return result.isEmpty() ? null : result.toArray(ProblemDescriptor.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public String getGroupDisplayName() {
    return SqlMessages.message("sql.inspections.group.name");
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  /**
   * Visits every SQL element of a file, depth first; subclasses override the visit methods of the
   * elements they check and call super to go on into the children, which are walked after the
   * visit method returns.
   */
  public static class SqlAnnotationVisitor extends SqlVisitor {
    protected final InspectionManager myManager;
    protected final SqlLanguageDialectEx myDialect;
    private final List<ProblemDescriptor> myResult;
    /**
     * This is set by visitElement and reset before each visit. It is read before the children are
     * walked, so recursion does not disturb it.
     */
    private boolean myWalkChildren;

    public SqlAnnotationVisitor(@NotNull InspectionManager manager, @NotNull SqlLanguageDialectEx dialect, @NotNull List<ProblemDescriptor> result) {
      myManager = manager;
      myDialect = dialect;
      myResult = result;
    }

    @Override
    public void visitElement(@NotNull PsiElement element) {
      // This is reached only when the visit method chain calls super up to here. An override that
      // skips super stops the descent into that element.
      myWalkChildren = true;
    }

    /**
     * Visits the element and, when its visit method went on to visitElement, its children, then
     * calls elementFinished.
     */
    public void walk(@NotNull PsiElement element) {
      myWalkChildren = false;
      if (element instanceof SqlElement) {
        ((SqlElement)element).accept(this);
      }
      else {
        element.accept(this);
      }
      // Elements whose children are not walked, including leaves that were not descended into,
      // never get elementFinished.
      if (!myWalkChildren) return;
      for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
        // Inside an SQL element only SQL children are walked. Under a non-SQL element, such as the
        // file, every child is walked.
        if (child instanceof SqlElement || !(element instanceof SqlElement)) walk(child);
      }
      elementFinished(element);
    }

    /**
     * Called when the element and all its children were visited.
     */
    protected void elementFinished(PsiElement element) {
    }

    /**
     * Whether the element is left alone: elements the parser could not build completely (with errors inside) are
     * not checked.
     */
    protected boolean shouldNotCheckElement(@NotNull SqlElement o) {
      // Any error element anywhere under the element counts.
      return PsiTreeUtil.hasErrorElements(o);
    }

    public void addDescriptor(@Nullable ProblemDescriptor descriptor) {
      // Null descriptors are dropped, so callers can pass a check result directly.
      if (descriptor != null) myResult.add(descriptor);
    }
  }

  /**
   * A fix that works on one element and may use the editor (to place the caret or start a
   * template); without an editor it gets null.
   */
  public abstract static class SqlEditorAwareFix<T extends PsiElement> implements LocalQuickFix {
    private final T myElement;

    /**
     * With null, the element comes from the descriptor when the fix is applied.
     */
    protected SqlEditorAwareFix(@Nullable T element) {
      myElement = element;
    }

    @NotNull
    public abstract String getText();

    public abstract void applyFix(@NotNull Project project, @NotNull T element, @Nullable Editor editor);

    @NotNull
    @Override
    public String getName() {
      return getText();
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlMessages.message("sql.quickfix.family");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      //noinspection unchecked
      T element = myElement != null ? myElement : (T)descriptor.getPsiElement();
      // The descriptor's element is cast without a check. An element made invalid since the
      // problem was reported is skipped.
      if (element == null || !element.isValid()) return;
      // This is the selected text editor, which may be null and may show another file.
      applyFix(project, element, FileEditorManager.getInstance(project).getSelectedTextEditor());
    }
  }
}
