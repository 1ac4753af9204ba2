/*
 * Serves as the namespace type of one template file, listing the names reachable through it.
 * processDeclarations first walks up the tree from the place, with PROCESSING_NAMESPACE set in the
 * state. It offers assignment declarations aimed at a namespace that is an equivalent template, or
 * that have no namespace expression and belong to this very file. It then offers the directive
 * declarations of the template's root tag.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.directives.FtlAssignmentDeclaration;
import com.intellij.freemarker.psi.directives.FtlAssignmentType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.scope.util.PsiScopesUtil;

import org.jetbrains.annotations.NotNull;

public class FtlTemplateType extends FtlNamespaceType {

  public static final Key<Boolean> PROCESSING_NAMESPACE = Key.create("PROCESSING_NAMESPACE");
  private final FtlFile myTemplateFile;

  public FtlTemplateType(@NotNull FtlFile templateFile) {
    myTemplateFile = templateFile;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FtlTemplateType)) return false;

    FtlTemplateType that = (FtlTemplateType)o;

    // Equality and hash code depend only on the template file.
    if (myTemplateFile != null ? !myTemplateFile.equals(that.myTemplateFile) : that.myTemplateFile != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myTemplateFile != null ? myTemplateFile.hashCode() : 0;
  }

  @Override
  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    // The rewritten state is used by both the tree walk and the root-directive pass.
    state = FtlAssignmentType.allowAssignments(state, FtlAssignmentType.ASSIGN);
    if (! PsiScopesUtil.treeWalkUp(new BaseScopeProcessor() {
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        if (element instanceof FtlAssignmentDeclaration) {
          final FtlAssignmentDeclaration declaration = (FtlAssignmentDeclaration)element;
          final FtlExpression namespaceExpression = declaration.getNamespaceExpression();
          if (namespaceExpression != null) {
            final FtlTemplateType templateType = FtlPsiUtil.asInstanceOf(namespaceExpression.getType(), FtlTemplateType.class);
            // An assignment into another namespace counts only when that namespace's type is a
            // template equivalent to this file.
            if (templateType != null && myTemplateFile.isEquivalentTo(templateType.getTemplateFile())) {
              return processor.execute(element, state);
            }
          } else if (declaration.getContainingFile() == myTemplateFile) {
            return processor.execute(element, state);
          }
        }
        return true;
      }
    }, place, null, state.put(PROCESSING_NAMESPACE, true))) {
      return false;
    }

    return myTemplateFile.getRootTag().processDirectiveDeclarations(processor, state, null, true);
  }

  @NotNull
  public FtlFile getTemplateFile() {
    return myTemplateFile;
  }
}
