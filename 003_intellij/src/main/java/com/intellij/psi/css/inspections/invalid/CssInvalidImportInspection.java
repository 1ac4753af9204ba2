/*
 * Flags CSS imports that sit anywhere other than directly inside an import list node, and offers
 * two fixes for each one. The visitor only reports a problem. The fixes run later, from the
 * problem descriptor, and each one acts only if the descriptor's element is still a CssImport.
 * Both fixes edit the tree inside a write command scoped to the import's containing file. The move
 * fix appends the import to the stylesheet's existing import list, or creates a new list in front
 * of the rulesets, and then deletes the original.
 */
package com.intellij.psi.css.inspections.invalid;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssImportList;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.inspections.CssBaseInspection;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

public class CssInvalidImportInspection extends CssBaseInspection {
  /**
   * Deletes the misplaced import and does nothing else, so the stylesheet loses that import
   * entirely.
   */
  private static final LocalQuickFix REMOVE_MISPLACED_IMPORT = new LocalQuickFixBase(CssBundle.message("css.invalid.import.remove.fix.name")) {
    @Override
    public void applyFix(@NotNull final Project project, @NotNull ProblemDescriptor descriptor) {
      final PsiElement element = descriptor.getPsiElement();
      if (element instanceof CssImport) {
        // PSI changes must run inside a write command, and passing the containing file limits the
        // command to that one file.
        new WriteCommandAction(project, new PsiFile[]{element.getContainingFile()}) {
          protected void run(@NotNull Result result) throws Throwable {
            element.delete();
          }
        }.execute();
      }
    }
  };

  private static final LocalQuickFix MOVE_IMPORT_TO_IMPORT_LIST_FIX =
    new LocalQuickFixBase(CssBundle.message("css.invalid.import.fix.name")) {
      @Override
      public void applyFix(@NotNull final Project project, @NotNull ProblemDescriptor descriptor) {
        final PsiElement element = descriptor.getPsiElement();
        if (!(element instanceof CssImport)) return;
        // Without an enclosing stylesheet there is no import list to move into, so the fix does
        // nothing.
        final CssStylesheet stylesheet = PsiTreeUtil.getParentOfType(element, CssStylesheet.class);
        if (stylesheet == null) {
          return;
        }
        new WriteCommandAction(project, new PsiFile[]{element.getContainingFile()}) {
          protected void run(@NotNull Result result) throws Throwable {
            // The new copy goes after the last import the stylesheet reports, so it keeps its
            // order behind the imports that are already placed correctly.
            CssImport lastImport = ContainerUtil.getLastItem(stylesheet.getImports());
            if (lastImport != null) {
              PsiElement importList = lastImport.getParent();
              // A parentless last import leaves nothing to insert into, but the original is still
              // deleted below.
              if (importList != null) {
                importList.addAfter(element, lastImport);
              }
            } else {
              // The stylesheet has no imports yet, so a fresh import list is built from the
              // element's text in the stylesheet's language and put before the ruleset list.
              final CssElementFactory elementFactory = CssElementFactory.getInstance(project);
              final CssImportList importList =
                elementFactory.createImportList(CssPsiUtil.getStylesheetLanguage(element), element.getText());
              stylesheet.addBefore(importList, stylesheet.getRulesetList());
            }
            // The misplaced original is removed only after the insertion above, so one copy of the
            // import remains.
            element.delete();
          }
        }.execute();
      }
    };

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new CssElementVisitor() {
      @Override
      public void visitCssImport(CssImport cssImport) {
        if (!isSuitableElement(cssImport)) return;
        final PsiElement parent = cssImport.getParent();
        final ASTNode node = parent.getNode();
        // A parent without an AST node, or a parent that is the import list itself, means nothing
        // is reported.
        if (node == null || node.getElementType() == CssElementTypes.CSS_IMPORT_LIST) return;
        // The move fix is listed before the remove fix.
        holder.registerProblem(
          cssImport, CssBundle.message("css.inspections.invalid.import"),
          MOVE_IMPORT_TO_IMPORT_LIST_FIX,
          REMOVE_MISPLACED_IMPORT
        );
      }
    };
  }
}
