/*
 * Checks the class names in the terms of each "composes" declaration and reports any that cannot
 * be resolved. A declaration is skipped entirely when its terms array is empty, or when its last
 * term is a string whose file paths resolve to nothing. A class reference that fails to resolve is
 * still accepted if a resolved value reference comes later in the same term's references.
 */
package com.intellij.psi.css.inspections.invalid;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;
import com.intellij.psi.css.inspections.CssBaseInspection;
import com.intellij.psi.css.resolve.CssComposesClassReference;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.css.resolve.CssValueReference;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class CssUnresolvedClassInspection extends CssBaseInspection {

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new CssElementVisitor() {
      @Override
      public void visitCssDeclaration(CssDeclaration declaration) {
        // Only declarations recognized as the composes property with a non-null value are
        // examined.
        if (CssPropertyUtil.isComposesProperty(declaration) && declaration.getValue() != null) {
          CssTerm[] terms = declaration.getValue().getTerms();
          // Without a resolvable file part, no class names are reported for this declaration.
          if (!isFilePathResolved(terms)) {
            return;
          }
          for (CssTerm term : terms) {
            checkTerm(holder, term);
          }
        }
      }
    };
  }

  private static void checkTerm(@NotNull ProblemsHolder holder, @NotNull CssTerm term) {
    PsiElement item = term.getFirstChild();
    // Despite the name, this array holds the references of the term's first child, not terms.
    PsiReference[] terms = item.getReferences();
    int i = 0;
    PsiReference reference;
    while (i < terms.length) {
      reference = terms[i];
      // A resolved value reference ends the scan of this term's references, so any later class
      // references are not checked.
      if (reference instanceof CssValueReference) {
        if (reference.resolve() != null) {
          break;
        }
      }
      if (reference instanceof CssComposesClassReference) {
        // A class reference with at least one resolve result counts as resolved, and the loop
        // moves to the next reference.
        if (!ArrayUtil.isEmpty(((CssComposesClassReference)reference).multiResolve(false))) {
          i++;
          continue;
        }
        // a resolved value reference later on makes the class reference acceptable
        for (int j = i + 1; j < terms.length; j++) {
          PsiReference otherReference = terms[j];
          if (otherReference instanceof CssValueReference) {
            if (otherReference.resolve() != null) {
              return;
            }
          }
        }
        // The problem is placed on the term's first child, using the message pattern from the
        // failing reference.
        holder.registerProblem(item, ((CssComposesClassReference)reference).getUnresolvedMessagePattern());
      }
      i++;
    }
  }

  private static boolean isFilePathResolved(@NotNull CssTerm[] terms) {
    // The file path is taken from the last term only.
    CssTerm filePart = ArrayUtil.getLastElement(terms);
    if (filePart == null) {
      return false;
    }
    // Only a string-typed last term is checked against files. Any other term type counts as
    // resolved, so the class names are still checked.
    if ((filePart.getTermType() == CssTermTypes.STRING) &&
        (ArrayUtil.isEmpty(CssResolveManager.getInstance().resolveFiles(filePart.getFirstChild(), filePart.getContainingFile())))) {
      return false;
    }
    return true;
  }
}
