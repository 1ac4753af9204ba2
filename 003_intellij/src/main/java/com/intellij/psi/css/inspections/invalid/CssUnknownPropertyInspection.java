/*
 * Reports declarations whose property name matches no known property descriptor, and highlights
 * the name itself rather than the whole declaration. The visitor skips declarations in a fixed
 * order: those without a usable name, custom properties, vendor-prefixed names and composes. Only
 * the declarations left after these checks are asked for their descriptors.
 */
package com.intellij.psi.css.inspections.invalid;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.inspections.CssBaseInspection;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Property names no descriptor knows. Custom properties ("--x"), vendor-prefixed names of unknown properties and
 * CSS modules' "composes" are left alone: they are declared by the author, by a browser or by CSS modules.
 */
public class CssUnknownPropertyInspection extends CssBaseInspection {
  @NotNull
  @Override
  public String getDisplayName() {
    return CssBundle.message("css.inspections.unknown.property");
  }

  @NotNull
  @Override
  public String getShortName() {
    return "CssUnknownProperty";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new CssElementVisitor() {
      @Override
      public void visitCssDeclaration(CssDeclaration declaration) {
        String name = declaration.getPropertyName();
        PsiElement nameElement = declaration.getPropertyNameElement();
        // An empty name or a missing name element leaves nothing to highlight, so the declaration
        // is skipped rather than reported.
        if (StringUtil.isEmpty(name) || nameElement == null || declaration.isCustomProperty()) return;
        if (CssPropertyUtil.isVendorSpecificElement(name) || CssPropertyUtil.isComposesProperty(declaration)) return;
        // An empty descriptor list means no known property carries this name. Because the checks
        // above run first, names such as "--x" or composes never reach this lookup.
        if (declaration.getDescriptors().isEmpty()) {
          // GENERIC_ERROR_OR_WARNING leaves the shown severity to the level configured for the
          // inspection.
          holder.registerProblem(nameElement, CssBundle.message("css.inspections.unknown.property.message", name),
                                 ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
        }
      }
    };
  }
}
