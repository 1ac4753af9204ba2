/*
 * Find-usages support for FreeMarker variables: only FtlVariable elements qualify. Type labels,
 * descriptive names and node text are taken from the element's class and name. No words scanner
 * and no help id are supplied.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.directives.FtlImportDirective;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;

public class FtlFindUsagesProvider implements FindUsagesProvider {

  public WordsScanner getWordsScanner() {
    return null;
  }

  public boolean canFindUsagesFor(final @NotNull PsiElement psiElement) {
    return psiElement instanceof FtlVariable;
  }

  public String getHelpId(final @NotNull PsiElement psiElement) {
    return null;
  }

  public @NotNull String getType(final @NotNull PsiElement element) {
    // Checks run in order: signature directives are labelled function or macro by isFunction, then
    // parameters, then imports. Anything else falls back to the generic variable label.
    if (element instanceof FtlSignatureDirective) {
      FtlSignatureDirective signatureDirective = (FtlSignatureDirective) element;
      if (signatureDirective.isFunction()) {
        return FreeMarkerBundle.message("type.name.function");
      }
      else {
        return FreeMarkerBundle.message("type.name.macro");
      }
    }
    else if (element instanceof FtlParameterDeclaration) {
      return FreeMarkerBundle.message("type.name.parameter");
    }
    else if (element instanceof FtlImportDirective) {
      return FreeMarkerBundle.message("type.name.template");
    }
    else {
      return FreeMarkerBundle.message("type.name.variable");
    }
  }

  @NotNull
  public String getDescriptiveName(@NotNull final PsiElement element) {
    if (element instanceof PsiNamedElement) {
      final String name = ((PsiNamedElement) element).getName();
      // Unnamed elements fall through to the generic variable label.
      if (name != null) {
        return name;
      }
    }

    return FreeMarkerBundle.message("type.name.variable");
  }

  @NotNull
  public String getNodeText(@NotNull final PsiElement element, final boolean useFullName) {
    // Named elements show their name; any other element shows its full source text.
    if (element instanceof PsiNamedElement) {
      return ((PsiNamedElement) element).getName();
    }

    return element.getText();
  }

}
