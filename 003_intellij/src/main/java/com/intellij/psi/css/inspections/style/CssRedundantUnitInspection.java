/*
 * Flags a zero number in a CSS declaration value that has a unit attached directly to it, and
 * offers a quick fix that deletes the unit. The visitor handles each declaration that has property
 * descriptors and a value. It matches the value against every descriptor's value grammar, then
 * checks each term whose leading token is a number resolved to a length, percentage or integer
 * value. When that number's text is exactly "0" and its next sibling is not whitespace, the
 * sibling is reported, and RemoveUnitQualifier deletes it inside a write command.
 */
package com.intellij.psi.css.inspections.style;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueMatchData;
import com.intellij.psi.css.impl.CssElementType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.css.impl.descriptor.value.CssIntegerValue;
import com.intellij.psi.css.impl.descriptor.value.CssLengthValue;
import com.intellij.psi.css.impl.descriptor.value.CssPercentageValue;
import com.intellij.psi.css.inspections.CssBaseInspection;
import com.intellij.psi.tree.IElementType;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class CssRedundantUnitInspection extends CssBaseInspection {
  @Override
  @NotNull
  public String getDisplayName() {
    return CssBundle.message("css.inspections.redundant.unit");
  }

  @Override
  @NotNull
  @SuppressWarnings("unchecked")
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    CssElementVisitor visitor = new CssElementVisitor() {
      @Override
      public void visitCssDeclaration(CssDeclaration cssDeclaration) {
        // Without descriptors there is no value grammar to match terms against, so the declaration
        // is skipped.
        Collection<? extends CssPropertyDescriptor> descriptors = cssDeclaration.getDescriptors();
        if (descriptors.isEmpty()) {
          return;
        }
        CssTermList termList = cssDeclaration.getValue();
        if (termList == null) {
          return;
        }
        // Each descriptor's grammar is matched against the whole term list once, up front, so the
        // per-term loop below only looks up results; equal match results collapse into one entry
        // of the set.
        Set<CssValueMatchData> matchDatas = descriptors.stream().
          map(descriptor -> termList.matchWithValueDescriptor(descriptor.getValueDescriptor())).collect(Collectors.toSet());
        for (CssTerm term : termList.getTerms()) {
          PsiElement firstTermElement = term.getFirstChild();
          if (firstTermElement != null) {
            // The number token is looked for two levels down: the term's first child, then that
            // child's first child.
            PsiElement child = firstTermElement.getFirstChild();
            boolean foundNumberTerm = false;
            if (child instanceof CssTokenImpl) {
              final IElementType elementType = ((CssTokenImpl)child).getElementType();
              if (elementType == CssElementTypes.CSS_NUMBER) {
                // A term counts as numeric if any one descriptor's match resolves it to a length,
                // percentage or integer value; the first such hit ends the search.
                for (CssValueMatchData matchData : matchDatas) {
                  CssValueDescriptor valueDescriptor = matchData.findDeepestDescriptorForElement(term);
                  if (valueDescriptor instanceof CssLengthValue ||
                      valueDescriptor instanceof CssPercentageValue ||
                      valueDescriptor instanceof CssIntegerValue) {
                    foundNumberTerm = true;
                    break;
                  }
                }
              }
            }
            if (foundNumberTerm) {
              // Only the literal text "0" qualifies, so "0px" is flagged while "0.0px" or "00px"
              // are not.
              boolean zeroValue = "0".equals(child.getText());
              PsiElement nextSibling = child.getNextSibling();
              // The unit is the token right after the number, e.g. "px" in "0px", and it becomes
              // the highlighted element the fix removes; a whitespace sibling means no unit is
              // attached.
              if (zeroValue && nextSibling != null && !(nextSibling instanceof PsiWhiteSpace)) {
                holder.registerProblem(
                  nextSibling,
                  CssBundle.message("css.inspections.redundant.unit.message"),
                  ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                  new LocalQuickFix[]{new RemoveUnitQualifier()}
                );
              }
            }
          }
        }
      }
    };
    return visitor;
  }

  /**
   * Deletes whatever element the problem was registered on, which the visitor always sets to the
   * unit token after a zero.
   */
  private static class RemoveUnitQualifier extends LocalQuickFixBase {
    public RemoveUnitQualifier() {
      super(CssBundle.message("css.inspections.redundant.unit.fix.message"));
    }

    @Override
    public void applyFix(@NotNull final Project project, @NotNull ProblemDescriptor descriptor) {

      final PsiElement psiElement = descriptor.getPsiElement();
      // The element may have been removed or reparsed since the problem was reported.
      if (psiElement == null || !psiElement.isValid()) return;

      // Accepts a CSS PSI element or a bare leaf whose node type is a CSS element type, so a plain
      // unit token qualifies; anything else is left untouched.
      boolean isCssElement = psiElement instanceof CssElement || psiElement.getNode().getElementType() instanceof CssElementType;

      if (!isCssElement) {
        return;
      }

      new WriteCommandAction<Void>(project, psiElement.getContainingFile()) {
        @Override
        protected void run(@NotNull Result<Void> result) throws Throwable {
          // Validity is checked again inside the write action, so the element is not deleted if it
          // went stale between the check above and the command running.
          if (psiElement.isValid()) {
            psiElement.delete();
          }
        }
      }.execute();
    }
  }
}
