/*
 * Enables find-usages for query alias and parameter definitions and supplies the type labels and
 * names shown for them.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.impl.QlFileImpl;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlFindUsagesProvider implements FindUsagesProvider {


  @Nullable
  public WordsScanner getWordsScanner() {
    // Returning null supplies no custom words scanner.
    return null;
  }

  public boolean canFindUsagesFor(@NotNull final PsiElement psiElement) {
    // Only these two element kinds are offered for usage search.
    return psiElement instanceof QlAliasDefinition || psiElement instanceof QlFileImpl.ParameterDefinition;
  }

  @Nullable
  public String getHelpId(@NotNull final PsiElement psiElement) {
    return null;
  }

  @NotNull
  public String getType(@NotNull final PsiElement element) {
    if (element instanceof QlAliasDefinition) return "Alias";
    if (element instanceof QlFileImpl.ParameterDefinition) return "Parameter";

    // Any other element is labelled by its fully qualified class name.
    return element.getClass().getName();
  }

  @NotNull
  public String getDescriptiveName(@NotNull final PsiElement element) {
    // The descriptive name is the same short node text.
    return getNodeText(element, false);
  }

  @NotNull
  public String getNodeText(@NotNull final PsiElement element, boolean useFullName) {
    if (element instanceof QlAliasDefinition) {
      // For an alias, only the identifier's text is used, not the text of the whole definition.
      return ((QlAliasDefinition) element).getIdentifier().getText();
    }
    else {
      // Parameters and other elements use their full text.
      return element.getText();
    }
  }
}
