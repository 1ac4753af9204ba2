/*
 * Rewrites hex color terms inside the range about to be formatted so they follow the CSS code
 * style options for upper or lower case and for long or short form. The entry point skips elements
 * that are invalid, or that are not CSS and not in a file supporting embedded CSS. A private
 * visitor then walks the PSI tree and edits the document text directly. It returns the formatting
 * range grown or shrunk by the net change in text length.
 */
package com.intellij.psi.css.impl.util.editor;

import com.intellij.lang.ASTNode;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssSupportLoader;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.codeStyle.CssCodeStyleSettings;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class CssHexColorsFormatPreprocessor implements PreFormatProcessor {
  @Override
  @NotNull
  public TextRange process(@NotNull ASTNode element, @NotNull TextRange range) {
    final PsiElement psiElement = element.getPsi();
    if (psiElement != null && psiElement.isValid()) {
      // Elements in files that support embedded CSS are processed even when their own language is
      // not CSS.
      if (!psiElement.getLanguage().isKindOf(CSSLanguage.INSTANCE) && !CssSupportLoader.isInFileThatSupportsEmbeddedCss(psiElement)) {
        return  range;
      }
      return new CssHexColorsFormatter(psiElement).process(range);
    }
    return range;
  }

  /**
   * Holds the state for one run: myOrigRange stays fixed for containment checks against PSI
   * offsets, myRange is the range to return, and myDelta is the running length change from earlier
   * replacements.
   */
  private static class CssHexColorsFormatter extends CssElementVisitor {
    private Project myProject;
    private PsiElement myElement;
    private PsiDocumentManager myDocumentManager;
    private Document myDocument;
    private CssCodeStyleSettings myCssFormattingSettings;
    private TextRange myRange;
    private TextRange myOrigRange;
    private int myDelta = 0;

    public CssHexColorsFormatter(PsiElement element) {
      try {
        myProject = element.getProject();
        myElement = element;
        PsiFile file = element.getContainingFile();
        myDocumentManager = PsiDocumentManager.getInstance(myProject);
        myDocument = myDocumentManager.getDocument(file);
        myCssFormattingSettings = CodeStyleSettingsManager.getSettings(myProject).getCustomSettings(CssCodeStyleSettings.class);
      } catch (PsiInvalidElementAccessException e) {
        myProject = null;
      }
    }

    public TextRange process(TextRange range) {
      if (myProject == null) {
        return range;
      }
      // Nothing is done when there is no document or when none of the four hex color options is
      // enabled.
      if (myDocument != null && (myCssFormattingSettings.HEX_COLOR_UPPER_CASE
              || myCssFormattingSettings.HEX_COLOR_LOWER_CASE
              || myCssFormattingSettings.HEX_COLOR_LONG_FORMAT
              || myCssFormattingSettings.HEX_COLOR_SHORT_FORMAT)) {
        myOrigRange = range;
        myRange = TextRange.create(range.getStartOffset(), range.getEndOffset());
        // Postponed PSI operations are flushed and the document unblocked so replaceString can
        // edit it; the commit afterwards brings the PSI back in line with the edited text.
        myDocumentManager.doPostponedOperationsAndUnblockDocument(myDocument);
        myElement.accept(this);
        myDocumentManager.commitDocument(myDocument);
        return myRange;
      }
      return range;
    }

    @Override
    public void visitCssTerm(CssTerm term) {
      TextRange textRange = term.getTextRange();
      // Only color terms lying wholly inside the original range are rewritten; any other term is
      // descended into, so colors nested deeper are still found.
      if (myOrigRange.contains(textRange) && term.getTermType() == CssTermTypes.COLOR) {
        String text = term.getText();
        String replacementText = null;
        if (StringUtil.startsWithChar(text, '#')) {
          // Length 4 means '#' plus three digits and length 7 means '#' plus six; other lengths
          // only get the case change.
          if (myCssFormattingSettings.HEX_COLOR_LONG_FORMAT && text.length() == 4) {
            replacementText = CssPsiColorUtil.normalizeHexColor(text);
          }
          else if (myCssFormattingSettings.HEX_COLOR_SHORT_FORMAT && text.length() == 7) {
            replacementText = CssPsiColorUtil.toShortHexColor(text);
          }

          // Case is applied after the format change, to the converted text if there is one; upper
          // case wins when both case options are set.
          if (myCssFormattingSettings.HEX_COLOR_UPPER_CASE) {
            replacementText = replacementText != null ? replacementText.toUpperCase(Locale.US) : text.toUpperCase(Locale.US);
          } else if (myCssFormattingSettings.HEX_COLOR_LOWER_CASE) {
            replacementText = replacementText != null ? replacementText.toLowerCase(Locale.US) : text.toLowerCase(Locale.US);
          }

          if (replacementText != null && !text.equals(replacementText)) {
            // PSI offsets do not move while the document changes, so each edit is shifted by
            // myDelta, the sum of earlier length changes. For example, after one 4-character color
            // became 7 characters (delta 3), a later color at PSI offset 20 is replaced at 23, and
            // the returned range is 3 longer.
            int delta = replacementText.length() - text.length();
            int myRangeLength = myRange.getLength();
            if (delta > 0 || myRangeLength - delta > 0) {
              myRange = TextRange.from(myRange.getStartOffset(), myRangeLength + delta);
              myDocument.replaceString(textRange.getStartOffset() + myDelta, textRange.getEndOffset() + myDelta, replacementText);
              myDelta += delta;
            }
          }
        }
      } else {
        visitElement(term);
      }
    }

    @Override
    public void visitElement(PsiElement element) {
      element.acceptChildren(this);
    }
  }
}
