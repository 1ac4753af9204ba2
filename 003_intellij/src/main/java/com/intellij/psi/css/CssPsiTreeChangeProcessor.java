/*
 * Counts CSS-relevant PSI changes in a shared static tracker and picks the tracker that CSS caches
 * should depend on. acceptsEvent limits handling to stylesheet files and files that support
 * embedded CSS. onTreeChanged then bumps CSS_MODIFICATION_TRACKER before the base class processes
 * the event. getCssModificationTracker prefers the platform's per-language tracker and falls back
 * to the static one. isOutOfCodeBlock decides from an element's ancestors whether a change there
 * lies outside a single declaration block.
 */
package com.intellij.psi.css;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.Language;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.SyntheticElement;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.impl.PsiTreeChangeEventImpl;
import com.intellij.psi.impl.PsiTreeChangePreprocessorBase;
import com.intellij.psi.util.PsiModificationTracker;

import org.jetbrains.annotations.NotNull;

public class CssPsiTreeChangeProcessor extends PsiTreeChangePreprocessorBase {

  public CssPsiTreeChangeProcessor(@NotNull PsiManager psiManager) {
    super(psiManager);
  }

  public static final SimpleModificationTracker CSS_MODIFICATION_TRACKER = new SimpleModificationTracker();

  @NotNull
  public static ModificationTracker getCssModificationTracker(@NotNull PsiManager manager) {
    PsiModificationTracker tracker = manager.getModificationTracker();
    ModificationTracker cssTracker = ((PsiModificationTrackerImpl)tracker).forLanguages((Language l) -> l.isKindOf(CSSLanguage.INSTANCE));
    // The language tracker is used if forLanguages returned a different object, or if the
    // out-of-code-block tracker is the general tracker itself. If forLanguages hands back the
    // general tracker while a separate out-of-code-block tracker exists, the static counter bumped
    // in onTreeChanged is returned instead.
    return cssTracker != tracker || tracker.getOutOfCodeBlockModificationTracker() == tracker ? cssTracker : CSS_MODIFICATION_TRACKER;
  }

  @Override
  protected boolean acceptsEvent(@NotNull PsiTreeChangeEventImpl event) {
    return event.getFile() instanceof StylesheetFile || CssSupportLoader.isInFileThatSupportsEmbeddedCss(event.getFile());
  }

  @Override
  protected void onTreeChanged(@NotNull PsiTreeChangeEventImpl event) {
    if (event.getParent() instanceof PsiFileSystemItem) {
      // change at file or directory level, possibly a new style sheet file
      CSS_MODIFICATION_TRACKER.incModificationCount();
    }
    else {
      PsiElement child = event.getChild();
      // Synthetic children and children outside any stylesheet language leave the counter
      // unchanged.
      if (child != null && !(child instanceof SyntheticElement) && CssPsiUtil.getStylesheetLanguage(child) != null) {
        CSS_MODIFICATION_TRACKER.incModificationCount();
      }
    }

    super.onTreeChanged(event);
  }

  public boolean isOutOfCodeBlock(@NotNull PsiElement element) {
    // Elements outside a stylesheet language are never out of code block.
    if (CssPsiUtil.getStylesheetLanguage(element) == null) return false;

    int n = 0;
    for (PsiElement p: SyntaxTraverser.psiApi().parents(element)) {
      if (p instanceof CssSelectorList) return true;
      if (p instanceof CssBlock) n++;
    }

    // Any selector-list ancestor returns true early. Otherwise only exactly one enclosing block
    // counts as inside: a declaration in a rule gives n == 1 and false, while n == 0 or a nested
    // rule with n == 2 gives true.
    return n != 1;
  }
}
