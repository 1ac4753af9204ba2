/*
 * Shared logic for intentions that rewrite a CSS color term into another color notation.
 * Subclasses supply the target notation's name, the conversion, and the rule deciding when the
 * intention applies. isAvailable finds the color term at the caret and parses it. It records
 * whether the source notation carries an alpha channel, and getText later reads that flag, so the
 * text reflects the most recent availability check. invoke parses the term again and replaces it
 * with a new term built from the converted string.
 */
package com.intellij.psi.css.actions.colors;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.IncorrectOperationException;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CssConvertColorIntention extends CssColorIntentionBase {
  /**
   * Target notation name shown in the family name; fixed per subclass.
   */
  private final String myColorTypeInFamilyName;

  /**
   * Mutable per-instance state written by isAvailable and read by getText and the error hint in
   * invoke.
   */
  private boolean myWithAlphaChannel;

  public CssConvertColorIntention(String colorTypeInFamilyName) {
    myColorTypeInFamilyName = colorTypeInFamilyName;
  }

  /**
   * Returns the new color text. project may be null, so implementations must not depend on project
   * code style being present.
   */
  @NotNull
  protected abstract String convert(@NotNull Color color, @Nullable Project project);

  @NotNull
  protected abstract String getNewColorTypeName(boolean withAlphaChannel);

  /**
   * Decides whether converting from the source notation and parsed color makes sense, for example
   * not when the term already uses the target notation.
   */
  protected abstract boolean isApplied(@NotNull ColorDeclarationType colorType, @NotNull Color color);

  @NotNull
  @Override
  public String getText() {
    return CssBundle.message("css.intentions.color.convert", getNewColorTypeName(myWithAlphaChannel));
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return CssBundle.message("css.intentions.color.convert", myColorTypeInFamilyName);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) {
      return false;
    }

    PsiElement colorTerm = getPossibleColorTerm(element);
    if (colorTerm != null) {
      Color color = CssPsiColorUtil.getColor(colorTerm);

      if (color != null) {
        ColorDeclarationType colorType = ColorDeclarationType.fromColorTerm(colorTerm);
        // Stored before isApplied is called, so the flag is updated even when the intention ends
        // up unavailable.
        myWithAlphaChannel = colorType.withAlphaChannel();
        return isApplied(colorType, color);
      }
    }

    return false;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    PsiElement colorTerm = getPossibleColorTerm(element);

    if (colorTerm != null) {
      Color color = CssPsiColorUtil.getColor(colorTerm);

      if (color != null) {
        String newColor = convert(color, project);

        // The new term is created in the color term's own stylesheet language and replaces the old
        // term node in place.
        colorTerm.replace(CssElementFactory.getInstance(project).createTerm(newColor, CssPsiUtil.getStylesheetLanguage(colorTerm)));
      } else {
        // Reached when the term at the caret no longer parses to a color; the user gets an error
        // hint naming the term and target notation instead of an edit.
        CommonRefactoringUtil.showErrorHint(
          project,
          editor,
          CssBundle.message("css.intentions.color.convert.error", colorTerm.getText(), getNewColorTypeName(myWithAlphaChannel)),
          "",
          null
        );
      }
    }
  }
}
