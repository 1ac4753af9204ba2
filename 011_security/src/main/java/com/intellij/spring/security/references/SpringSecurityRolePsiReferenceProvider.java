package com.intellij.spring.security.references;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes role references in the value of an element: one for the whole value, or with multiple set,
 * one for each comma-separated name.
 */
public class SpringSecurityRolePsiReferenceProvider extends PsiReferenceProvider {
  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // Only the value part of the element, e.g. the text between the quotes.
    TextRange range = ElementManipulators.getValueTextRange(element);
    // Soft, because a name here may be no role. Comma-separated lists are allowed.
    return getSecurityRolesReferences(element, range.substring(element.getText()), true, true);
  }

  /**
   * @param text     the value text (the element's value, e.g. a constructor argument)
   * @param soft     whether an unresolved role is no error
   * @param multiple whether the value lists several roles separated by commas
   */
  @NotNull
  public static PsiReference[] getSecurityRolesReferences(@NotNull PsiElement element, @Nullable String text, boolean soft, boolean multiple) {
    Module module = ModuleUtilCore.findModuleForPsiElement(element);
    // Without a module there is no role scope, so no references are made.
    if (text == null || module == null) return PsiReference.EMPTY_ARRAY;

    // Names are searched in the element's text from the start of its value, so repeated names get
    // their own ranges.
    String elementText = element.getText();
    // Searching starts at the value, so text before it, such as an attribute name, cannot match.
    int offset = ElementManipulators.getValueTextRange(element).getStartOffset();
    List<PsiReference> result = new ArrayList<>();
    // "A,,B" splits into "A", "" and "B". Empty and blank parts are skipped below.
    String[] names = multiple ? text.split(",") : new String[]{text};
    for (String name : names) {
      String roleName = name.trim();
      if (roleName.isEmpty()) continue;
      // Searching from the previous end gives repeated names their own ranges. In "\"ROLE_A,
      // ROLE_A\"" the first is found at 1 (end 7), the second at 9.
      int start = elementText.indexOf(roleName, offset);
      // A name not found in the element's text gets no reference.
      if (start < 0) continue;
      TextRange range = TextRange.from(start, roleName.length());
      result.add(new SpringSecurityRolePsiReference(element, range, roleName, module, soft));
      offset = range.getEndOffset();
    }
    return result.toArray(PsiReference.EMPTY_ARRAY);
  }
}
