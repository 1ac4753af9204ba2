// Stand-in for the host platform: QualifiedNameProvider, the qualified names of elements for Copy Reference
// (qualifiedNameProvider).
package com.intellij.ide.actions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface QualifiedNameProvider {
  /** The element whose name is copied in place of the given one; null when this provider does not handle it. */
  @Nullable
  PsiElement adjustElementToCopy(PsiElement element);

  @Nullable
  String getQualifiedName(PsiElement element);

  @Nullable
  PsiElement qualifiedNameToElement(String fqn, Project project);

  void insertQualifiedName(String fqn, PsiElement element, Editor editor, Project project);
}
