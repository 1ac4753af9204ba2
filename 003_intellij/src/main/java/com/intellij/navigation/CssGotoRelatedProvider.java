/*
 * Offers navigation from a stylesheet file to the files its import rules resolve to. getItems
 * takes the element's containing file and rejects it unless it is a stylesheet that is not
 * injected into another file. It then gathers import targets into a set through the shared
 * processImports helper, so a file reached by several imports appears once, and wraps each target
 * in an item under the "HTML" group.
 */
package com.intellij.navigation;

import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.util.containers.HashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CssGotoRelatedProvider extends GotoRelatedProvider {

  @Override
  @NotNull
  public List<? extends GotoRelatedItem> getItems(@NotNull final PsiElement context) {
    PsiFile file = context.getContainingFile();
    // An element with no containing file, a non-stylesheet file or an injected fragment yields an
    // empty list rather than null, as the NotNull contract requires.
    if (file == null || !isAvailable(file)) {
      return Collections.emptyList();
    }

    HashSet<PsiFile> resultSet = new HashSet<>();
    fillRelatedFiles(file, resultSet);

    List<GotoRelatedItem> items = new ArrayList<>(resultSet.size());
    for (PsiFile relatedFile : resultSet) {
      items.add(new GotoRelatedItem(relatedFile, "HTML"));
    }
    return items;
  }

  private static void fillRelatedFiles(@NotNull PsiFile file, @NotNull Set<PsiFile> resultSet) {
    // The cast relies on isAvailable having confirmed the file is a StylesheetFile; a file without
    // a stylesheet adds nothing.
    CssStylesheet stylesheet = ((StylesheetFile)file).getStylesheet();
    if (stylesheet != null) {
      CssRelatedToHtmlFilesContributor.processImports(stylesheet, resultSet);
    }
  }

  private static boolean isAvailable(@NotNull PsiFile file) {
    // A non-null injection host means the stylesheet lives inside another file, and such fragments
    // are excluded.
    return file instanceof StylesheetFile &&
           InjectedLanguageManager.getInstance(file.getProject()).getInjectionHost(file) == null;
  }
}
