/*
 * Turns database model elements into go-to-declaration targets and performs the navigation itself.
 * getGotoDeclarationTarget wraps a DbElement in a PomTarget-backed PSI element, and that element's
 * navigate calls navigateToSource. navigateToSource tries three destinations in turn: the
 * element's SQL declaration, then its source file at a computed offset, then the element's node in
 * the database view.
 */
package com.intellij.database.view;

import com.intellij.codeInsight.TargetElementEvaluatorEx2;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.editor.OpenDataFileDescriptor;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.sql.psi.SqlElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseTargetElementEvaluator extends TargetElementEvaluatorEx2 {
  @Nullable
  @Override
  public PsiElement getElementByReference(@NotNull PsiReference ref, int flags) {
    // Returning null means this evaluator resolves no references, so only go-to-declaration is
    // changed.
    return null;
  }

  @Nullable
  @Override
  public PsiElement getGotoDeclarationTarget(@NotNull PsiElement element, @Nullable PsiElement navElement) {
    // Elements that are not database elements get null, which leaves them to other evaluators.
    if (!(element instanceof DbElement)) return null;
    return createToSourceNavigatable((DbElement)element);
  }

  @NotNull
  public static PsiElement createToSourceNavigatable(@NotNull final DbElement element) {
    Project project = element.getProject();
    // The target is valid only while the wrapped element is valid, and it always reports that it
    // can navigate; the real destination is chosen only when navigate runs.
    final PomTarget pomTarget = new PomTarget() {
      @Override
      public boolean isValid() {
        return element.isValid();
      }

      @Override
      public void navigate(boolean requestFocus) {
        navigateToSource(element, requestFocus);
      }

      @Override
      public boolean canNavigate() {
        return true;
      }

      @Override
      public boolean canNavigateToSource() {
        return true;
      }
    };
    return PomService.convertToPsi(project, pomTarget);
  }

  public static void navigateToSource(@NotNull DbElement dbElement, boolean requestFocus) {
    final Project project = dbElement.getProject();
    SqlElement sqlElement = DbSqlUtil.getSqlElement(dbElement);
    // A SQL declaration, when one exists, is used ahead of any file or tree navigation.
    if (sqlElement != null) {
      sqlElement.navigate(true);
      return;
    }
    DbElement navigateTo = DbNodeDescriptor.adjustForNavigation(dbElement);
    // The file is looked up for the adjusted element, but the offset below is still computed for
    // the original dbElement.
    final VirtualFile file = DbImplUtil.findSourceVirtualFile(navigateTo, true);
    if (file != null) {
      final Runnable runnable = () -> {
        int offset = OpenDataFileDescriptor.calcTargetOffset(project, file, dbElement);
        new OpenFileDescriptor(project, file, offset).navigate(requestFocus);
      };
      // Database element files may need a reload first, so navigation waits for the reload and is
      // then posted to the UI thread; the posted task is dropped if the project is disposed.
      if (file instanceof DatabaseElementVirtualFileImpl) {
        DatabaseEditorHelper.reloadIfNeeded((DatabaseElementVirtualFileImpl)file).done(aVoid -> {
          ApplicationManager.getApplication().invokeLater(runnable, project.getDisposed());
        });
      }
      else {
        runnable.run();
      }
    }
    else {
      // When there is no source file, the element is selected in the database tree instead.
      DatabaseView.select(dbElement, requestFocus);
    }
  }
}
