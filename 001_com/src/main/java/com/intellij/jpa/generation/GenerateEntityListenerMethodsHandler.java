package com.intellij.jpa.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds to the class at the caret one callback method for each entity listener method type it has no method for:
 * {@code @PrePersist void prePersist(Object entity)} in a listener class, {@code @PrePersist void prePersist()} in a
 * persistent class.
 */
public class GenerateEntityListenerMethodsHandler implements CodeInsightActionHandler {
  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
    // With the caret outside any class, nothing is added.
    PsiClass aClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    if (aClass == null) return;
    for (String methodText : getMissingMethodTexts(aClass)) {
      PsiMethod method = JavaPsiFacade.getInstance(project).getElementFactory().createMethodFromText(methodText, aClass);
      // Methods are added one by one, in the order getMissingMethodTexts returns them.
      aClass.add(method);
    }
  }

  /** The texts of the callback methods the class lacks, in the order of the method types. */
  @NotNull
  public static List<String> getMissingMethodTexts(@NotNull PsiClass aClass) {
    boolean listener = isEntityListener(aClass);
    List<String> result = new ArrayList<>();
    for (EntityListenerMethodType type : EntityListenerMethodType.values()) {
      // A type counts as present when any method carries its annotation, whatever the method's
      // name or parameters.
      if (hasMethodFor(aClass, type)) continue;
      String shortName = StringUtil.getShortName(type.getMethodAnnotation());
      // For example, "javax.persistence.PrePersist" gives the short name "PrePersist" and the
      // method name "prePersist".
      String methodName = StringUtil.decapitalize(shortName);
      // A listener's callback receives the entity as an argument; a persistent class's own
      // callback takes none.
      result.add("@" + type.getMethodAnnotation() + " void " + methodName + (listener ? "(Object entity)" : "()") + " {\n}");
    }
    return result;
  }

  private static boolean hasMethodFor(PsiClass aClass, EntityListenerMethodType type) {
    for (PsiMethod method : aClass.getMethods()) {
      if (method.getModifierList().findAnnotation(type.getMethodAnnotation()) != null) return true;
    }
    return false;
  }

  private static boolean isEntityListener(PsiClass aClass) {
    for (PersistenceClassRole role : PersistenceCommonUtil.getPersistenceRoles(aClass)) {
      if (role.getType() == PersistenceClassRoleEnum.ENTITY_LISTENER) return true;
    }
    return false;
  }

  @Override
  public boolean startInWriteAction() {
    // The methods are added to the PSI, so this handler must run inside a write action.
    return true;
  }
}
