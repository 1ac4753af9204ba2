/*
 * Reports CSS declarations whose value does not match the property's descriptors. Before checking,
 * it narrows the candidate descriptors by the surrounding context and then by media type. The
 * actual matching is done by the shared value checker. The nested range provider tells that
 * checker which part of the declaration to highlight.
 */
package com.intellij.psi.css.inspections.invalid;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssValueOwner;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.inspections.CssBaseInspection;
import com.intellij.psi.css.inspections.CssInspectionsUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssInvalidPropertyValueInspection extends CssBaseInspection {
  private static final CssPropertyInvalidValueRangeProvider INVALID_VALUE_RANGE_PROVIDER =
    new CssPropertyInvalidValueRangeProvider();

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new CssElementVisitor() {

      @Override
      public void visitCssDeclaration(@NotNull CssDeclaration declaration) {
        String name = declaration.getPropertyName();
        PsiElement nameIdentifier = declaration.getPropertyNameElement();

        // Declarations with an empty name or no name element are skipped, because the filters
        // below need the name element as their anchor.
        if (StringUtil.isEmpty(name) || nameIdentifier == null) return;
        Collection<? extends CssPropertyDescriptor> descriptors = declaration.getDescriptors();

        // Each filter is kept only if it leaves at least one descriptor, so an empty result falls
        // back to the wider set rather than flagging every value. The media-type filter runs only
        // after the context filter has succeeded.
        Collection<? extends CssPropertyDescriptor> context = CssDescriptorsUtil.filterDescriptorsByContext(descriptors, nameIdentifier);
        if (!context.isEmpty()) {
          descriptors = context;

          Collection<? extends CssPropertyDescriptor> mediaTypes = CssDescriptorsUtil.filterDescriptorsByMediaType(descriptors, nameIdentifier);
          if (!mediaTypes.isEmpty()) {
            descriptors = mediaTypes;
          }
        }

        CssInspectionsUtil.checkDescriptorValue(descriptors, declaration, holder, "css.inspections.property.mismatched.values",
                                                INVALID_VALUE_RANGE_PROVIDER, true, true, true);
      }
    };
  }

  /**
   * Narrows the highlight to the unmatched tail of a declaration's value, rather than the whole
   * value.
   */
  private static class CssPropertyInvalidValueRangeProvider extends CssInspectionsUtil.CssInvalidValueRangeProvider {
    @Override
    public TextRange calculateInvalidRange(@NotNull CssValueOwner valueOwner, @Nullable PsiElement lastMatchedElement, @NotNull TextRange defaultValue) {
      if (valueOwner instanceof CssDeclaration) {
        CssDeclaration declaration = (CssDeclaration) valueOwner;
        TextRange declarationTextRange = declaration.getTextRange();
        int declarationStartOffset = declarationTextRange.getStartOffset();

        if (lastMatchedElement != null) {
          // Suppose the declaration starts at offset 100, the last matched element ends at 112 and
          // the trimmed value ends at 118. That gives a range of 112..118, which is returned as
          // 12..18 relative to the declaration.
          int startOfInvalidElements = lastMatchedElement.getTextRange().getEndOffset();
          // Using max keeps the end from falling before the start when the matched element reaches
          // past the trimmed value.
          int endOfValue = Math.max(declaration.getTrimmedValueTextRange().getEndOffset(), startOfInvalidElements);

          TextRange range = TextRange.create(startOfInvalidElements, endOfValue);

          // An empty range means everything up to the value's end matched, so the default range is
          // used instead.
          if (!range.isEmpty()) {
            return range.shiftRight(-declarationStartOffset);
          }
        }
      }
      // Non-declarations, a null last match and an empty tail all end up here.
      return super.calculateInvalidRange(valueOwner, lastMatchedElement, defaultValue);
    }
  }
}
