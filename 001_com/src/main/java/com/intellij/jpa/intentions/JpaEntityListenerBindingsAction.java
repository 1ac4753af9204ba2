/*
 * An intention on a Java class declaration that opens a dialog for editing entity listener
 * bindings, offered only when the class has a persistence role whose element is an EntityListener.
 * isAvailable runs a chain of cheap PSI checks: the element is not whitespace, the file is Java,
 * there is an enclosing named class, the caret is on the declaration but outside its doc comment,
 * and the class has no direct parse errors. It then asks getExplanation for the label. invoke
 * commits documents, finds the same class and role again, and shows EntityListenerBindingsDialog
 * for that role's facet.
 */
package com.intellij.jpa.intentions;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.jpa.view.EntityListenerBindingsDialog;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaEntityListenerBindingsAction extends PsiElementBaseIntentionAction {
  public boolean isAvailable(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element){
    if (element instanceof PsiWhiteSpace) {
      return false;
    }
    final PsiFile file = element.getContainingFile();
    // Both conditions must hold: the PSI file must be a Java file and its language must be exactly
    // Java.
    if (!(file instanceof PsiJavaFile) || file.getLanguage() != StdLanguages.JAVA) {
      return false;
    }
    // containsRange(offset, offset + 1) tests the character just after the caret; with the caret
    // at 10, the range [10, 11) must lie inside the checked range.
    final int offset = editor.getCaretModel().getOffset();

    final PsiClass targetClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    // Anonymous classes have no qualified name and are rejected here; the dialog later needs that
    // name.
    if (targetClass == null || !targetClass.isValid() || targetClass.getQualifiedName() == null) {
      return false;
    }

    // only offered on the class declaration itself, not inside its javadoc
    if (!HighlightNamesUtil.getClassDeclarationTextRange(targetClass).containsRange(offset, offset + 1)) return false;
    final PsiDocComment comment = targetClass.getDocComment();
    if (comment != null && comment.getTextRange().containsRange(offset, offset + 1)) return false;

    // Only direct children of the class are searched, so an error nested deeper inside a method
    // body does not block the intention.
    if (PsiTreeUtil.getChildOfType(targetClass, PsiErrorElement.class) != null) return false;

    // getExplanation serves as the role test as well: non-null text both enables the action and
    // becomes its displayed label.
    final String text = getExplanation(targetClass);
    if (text != null) {
      setText(text);
      return true;
    }
    return false;
  }

  @NotNull
  public String getFamilyName() {
    return JpaMessages.message("intention.persistence.edit.entity.listener.bindings.family");
  }

  @Nullable
  public static String getExplanation(final PsiClass psiClass) {
    final PersistenceClassRole role = JpaUtil.getFirstPersistenceRoleWithClass(psiClass, EntityListener.class);
    if (role != null) {
      return JpaMessages.message("intention.persistence.edit.entity.listener.bindings.text", psiClass.getName());
    }

    return null;
  }

  public void invoke(@NotNull final Project project, final Editor editor, @NotNull final PsiElement element) throws IncorrectOperationException {
    // Commits pending editor changes so the PSI tree and role lookup below see the current text.
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    final PsiClass targetClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    // isAvailable already required an enclosing class for the same element, so this lookup is
    // expected to succeed.
    assert targetClass != null;

    final PersistenceClassRole classRole = JpaUtil.getFirstPersistenceRoleWithClass(targetClass, EntityListener.class);

    // The dialog gets the class's qualified name and the facet of the first entity-listener role
    // found for it.
    EntityListenerBindingsDialog dialog = new EntityListenerBindingsDialog(project, targetClass.getQualifiedName(), classRole.getFacet());
    dialog.show();

  }

  /**
   * Returning false makes invoke run outside a write action, which lets the modal dialog open
   * without holding write access.
   */
  public boolean startInWriteAction() {
    return false;
  }
}
