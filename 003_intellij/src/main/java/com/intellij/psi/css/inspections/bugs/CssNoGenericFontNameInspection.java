package com.intellij.psi.css.inspections.bugs;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.actions.CssInsertGenericFontFamilyIntention;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssElementDescriptorConstants;
import com.intellij.psi.css.inspections.CssBaseInspection;
import org.jetbrains.annotations.NotNull;

import java.util.Locale;

/**
 * Flags a font-family list that names no generic family (serif, sans-serif, ...), so the browser has nothing to fall
 * back on when none of the fonts is installed; the fix appends one. Lists that use a CSS-wide keyword (inherit,
 * initial, unset) or a var() are left alone.
 */
public class CssNoGenericFontNameInspection extends CssBaseInspection {
  @NotNull
  @Override
  public String getDisplayName() {
    return CssBundle.message("css.inspections.no.generic.font.name");
  }

  @NotNull
  @Override
  public String getShortName() {
    return "CssNoGenericFontName";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new CssElementVisitor() {
      @Override
      public void visitCssDeclaration(CssDeclaration declaration) {
        // Compares the canonical property name, not the raw text of the declaration.
        if (!"font-family".equals(CssDescriptorsUtil.getCanonicalPropertyName(declaration))) return;
        if (!isGenericFontFamilyMissed(declaration)) return;
        final CssTermList value = declaration.getValue();
        final PsiElement target = value != null ? value : declaration;
        holder.registerProblem(target, CssBundle.message("css.inspections.no.generic.font.name.message"),
                               new CssInsertGenericFontFamilyIntention(declaration));
      }
    };
  }

  /** True when the font-family value has terms and none of them is a generic family, a CSS-wide keyword or var(). */
  public static boolean isGenericFontFamilyMissed(@NotNull CssDeclaration declaration) {
    final CssTermList value = declaration.getValue();
    if (value == null) return false;
    final CssTerm[] terms = value.getTerms();
    // An empty value is never reported.
    if (terms.length == 0) return false;
    for (CssTerm term : terms) {
      // Quotes are removed and the text is lower-cased with Locale.US, so "'Serif'" becomes
      // "serif". The fixed locale keeps case rules such as the Turkish dotted i out of it.
      final String text = StringUtil.unquoteString(term.getText().trim()).toLowerCase(Locale.US);
      if (CssElementDescriptorConstants.GENERIC_FONT_NAMES.contains(text)) return false;
      // One such term anywhere in the list makes the whole list acceptable. Terms with "$" or "@"
      // are not judged at all.
      if ("inherit".equals(text) || "initial".equals(text) || "unset".equals(text) || "revert".equals(text) ||
          "system-ui".equals(text) || text.startsWith("var(") || text.contains("$") || text.contains("@")) {
        return false;
      }
    }
    // "Arial, Helvetica" ends here with true; "Arial, sans-serif" returned false earlier.
    return true;
  }
}
