/*
 * Reports unresolved references in elements matched by patterns that a subclass supplies. The
 * visitor forwards each element to checkElement. That method looks at the element's references
 * only if some pattern key from getProviders accepts the element.
 */
package com.intellij.ws.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JavaClassReference;
import com.intellij.ws.references.WSReference;
import com.intellij.ws.references.WSReferenceProvider;
import com.intellij.ws.utils.JavaElementVisitor;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractWebServicesReferenceInspection extends LocalInspectionTool {
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void checkElement(PsiElement element) {
        AbstractWebServicesReferenceInspection.this.checkElement(element, holder);

      }
    };
  }

  /**
   * Only the keys of this map are read in this class; checkElement does not consult the provider
   * values.
   */
  @NotNull
  protected abstract Map<ElementPattern<? extends PsiElement>, WSReferenceProvider> getProviders();

  /**
   * Each accepting pattern rescans the element's references, and references that resolve are
   * skipped. An unresolved WSReference supplies its own message, highlight type and quick fixes,
   * and its problem covers only its range within the element. An unresolved JavaClassReference
   * gets a fixed error with no fixes on the whole element. Other unresolved references are not
   * reported.
   */
  protected void checkElement(final PsiElement element, final ProblemsHolder holder) {
    for(ElementPattern<? extends PsiElement> pattern: getProviders().keySet()) {
      if (pattern.accepts(element)) {
        for (PsiReference reference : element.getReferences()) {
          if (reference.resolve() != null) continue;
          if (reference instanceof WSReference) {
            final WSReference ref = (WSReference)reference;
            final String message = ref.getUnresolvedMessagePattern();
            holder.registerProblem(holder.getManager().createProblemDescriptor(element, reference.getRangeInElement(),
                                                                               message, ref.getProblemType(),
                                                                               holder.isOnTheFly(), ref.getQuickFixes()));
          }
          else if (reference instanceof JavaClassReference) {
            holder.registerProblem(element, "Unresolved symbol", ProblemHighlightType.ERROR, LocalQuickFix.EMPTY_ARRAY);
          }
        }
      }
    }
  }

  public boolean isEnabledByDefault() {
    return true;
  }
}
