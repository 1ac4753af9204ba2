package com.intellij.psi.css.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.CssValueOwner;
import com.intellij.psi.css.descriptor.CssValueOwnerDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueMatchData;
import com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorMapper;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checking a value against the descriptors of its property (or media feature, function...).
 */
public final class CssInspectionsUtil {
  private CssInspectionsUtil() {
  }

  /**
   * Where the problem of a value that does not match is shown, relative to the value owner.
   */
  public static class CssInvalidValueRangeProvider {
    @NotNull
    public TextRange calculateInvalidRange(@NotNull CssValueOwner valueOwner, @Nullable PsiElement lastMatchedElement,
                                           @NotNull TextRange defaultValue) {
      // The default range covers the whole trimmed value. Subclasses can narrow it using the
      // furthest partly matched element, which may be null. Ranges are relative to the start of
      // the value owner.
      return defaultValue;
    }
  }

  /**
   * Reports the value of the owner when it matches none of the descriptors. Nothing is reported when there are no
   * descriptors (an unknown property is another inspection's business) or when any descriptor matches.
   *
   * @param messageKey       bundle key of the message; its parameter is the property name
   * @param skipCustomNames  custom properties ("--x") take any value and are not checked
   * @param skipBrokenValues values the parser already marked as broken are not reported twice
   * @param reportEmptyValue a missing value ("color: ;") is reported
   */
  public static void checkDescriptorValue(@NotNull Collection<? extends CssValueOwnerDescriptor> descriptors,
                                          @NotNull CssValueOwner valueOwner,
                                          @NotNull ProblemsHolder holder,
                                          @NotNull String messageKey,
                                          @NotNull CssInvalidValueRangeProvider rangeProvider,
                                          boolean skipCustomNames,
                                          boolean skipBrokenValues,
                                          boolean reportEmptyValue) {
    if (descriptors.isEmpty()) return;
    // Declarations use their property name. Any other owner uses its whole text, which then also
    // becomes the message parameter.
    String name = valueOwner instanceof CssDeclaration ? ((CssDeclaration)valueOwner).getPropertyName() : valueOwner.getText();
    if (skipCustomNames && name.startsWith("--")) return;
    // An error element anywhere under the owner suppresses the check, not only one inside the
    // value.
    if (skipBrokenValues && PsiTreeUtil.findChildOfType(valueOwner, PsiErrorElement.class) != null) return;

    CssTermList value = valueOwner.getValue();
    TextRange ownerRange = valueOwner.getTextRange();
    if (value == null) {
      if (reportEmptyValue) {
        // Relative range from 0 to the owner's length, so the whole owner is marked.
        holder.registerProblem(valueOwner, TextRange.from(0, ownerRange.getLength()), CssBundle.message(messageKey, name));
      }
      return;
    }
    // Checked before any matching, so a value using var() or env() is never reported.
    if (hasVariable(value)) return;

    PsiElement lastMatched = null;
    for (CssValueOwnerDescriptor descriptor : descriptors) {
      CssValueMatchData matchData = new CssValueDescriptorMapper(value).mapValue(descriptor.getValueDescriptor());
      // A match alone is not enough; it must also reach the end of the value. Otherwise "1px 2px"
      // against a one-length grammar would pass with the second term left over.
      if (matchData.isMatched() && coversValue(matchData, value)) return;
      PsiElement candidate = matchData.getLastMatchedElement();
      // Keeps the partial match that reaches furthest over all descriptors. On equal ends the
      // earlier one stays.
      if (candidate != null && (lastMatched == null || candidate.getTextRange().getEndOffset() > lastMatched.getTextRange().getEndOffset())) {
        lastMatched = candidate;
      }
    }

    TextRange valueRange = valueOwner instanceof CssDeclaration ? ((CssDeclaration)valueOwner).getTrimmedValueTextRange() : value.getTextRange();
    // Makes the range relative to the owner. With the owner at 100 and the value at 107–112, the
    // range becomes 7–12.
    TextRange defaultRange = valueRange.shiftRight(-ownerRange.getStartOffset());
    TextRange range = rangeProvider.calculateInvalidRange(valueOwner, lastMatched, defaultRange);
    holder.registerProblem(valueOwner, range, CssBundle.message(messageKey, name));
  }

  /**
   * True when the match reached the last term of the value, so no trailing terms are left over.
   */
  private static boolean coversValue(@NotNull CssValueMatchData matchData, @NotNull CssTermList value) {
    PsiElement last = matchData.getLastMatchedElement();
    // With nothing matched, only a value without terms counts as covered.
    if (last == null) return value.getTerms().length == 0;
    // Trailing whitespace is not part of the end. The value "red  " starting at 10 ends at 13.
    int valueEnd = value.getTextRange().getStartOffset() + value.getText().replaceAll("\\s+$", "").length();
    return last.getTextRange().getEndOffset() >= valueEnd;
  }

  /**
   * A value with var() takes its meaning only at run time and is not checked.
   */
  private static boolean hasVariable(@NotNull CssTermList value) {
    // Finds var() and env() in any letter case, nested at any depth inside the value.
    for (CssFunction function : PsiTreeUtil.findChildrenOfType(value, CssFunction.class)) {
      if ("var".equalsIgnoreCase(function.getName()) || "env".equalsIgnoreCase(function.getName())) return true;
    }
    return false;
  }
}
