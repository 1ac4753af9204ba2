/*
 * Quick fix and intention for a font-family declaration that lacks a generic font family. It moves
 * the caret to the end of the value and starts a live template there. The template inserts a comma
 * if terms already exist, and a variable whose default is "serif" with the generic font names
 * offered as lookup choices. When called from an inspection without an editor it does nothing.
 */
package com.intellij.psi.css.actions;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssElementDescriptorConstants;
import com.intellij.psi.css.inspections.bugs.CssNoGenericFontNameInspection;
import com.intellij.psi.impl.source.codeStyle.CodeEditUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssInsertGenericFontFamilyIntention extends LocalQuickFixAndIntentionActionOnPsiElement {

  public CssInsertGenericFontFamilyIntention(@NotNull CssDeclaration declaration) {
    super(declaration);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    // The family name is the same text as the fix itself.
    return getText();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    if (startElement instanceof CssDeclaration) {
      final CssDeclaration declaration = (CssDeclaration)startElement;
      if (declaration.isValid()) {
        final String propertyName = CssDescriptorsUtil.getCanonicalPropertyName(declaration);
        // Both the canonical property name and the inspection's own check must pass, so the fix
        // disappears once a generic family is present.
        return "font-family".equals(propertyName) && CssNoGenericFontNameInspection.isGenericFontFamilyMissed(declaration);
      }
    }
    return false;
  }

  /**
   * Returns an absolute file offset: the end of the value's last child, or the end of the whole
   * declaration when there is no value or it has no children.
   */
  private static int findPlaceForGenericFontName(@NotNull CssDeclaration declaration) {
    final CssTermList value = declaration.getValue();
    if (value != null) {
      final PsiElement[] children = value.getChildren();
      if (children.length > 0) {
        return children[children.length - 1].getTextRange().getEndOffset();
      }
    }
    return declaration.getTextRange().getEndOffset();
  }

  private static Template createTemplate(Project project, boolean seemsList) {
    // Template with empty key and group, built only from the segments added below.
    Template template = TemplateManager.getInstance(project).createTemplate("", "");
    // A non-empty value needs a separator before the new name, while an empty value gets the name
    // alone. For example, "Arial" becomes "Arial,serif" before any reformatting.
    template.addTextSegment(seemsList ? "," : "");
    final TextResult defaultResult = new TextResult("serif");

    // Lookup items are built once per template and returned on every calculateLookupItems call.
    final LookupElement[] lookupItems =
      ContainerUtil.map2Array(CssElementDescriptorConstants.GENERIC_FONT_NAMES, LookupElement.class,
                              (genericFontName) -> LookupElementBuilder.create(genericFontName));
    final Expression expression = new Expression() {
      @Override
      public Result calculateResult(ExpressionContext context) {
        // Always yields "serif" as the variable's value until the user picks another item.
        // calculateQuickResult returns null instead.
        return defaultResult;
      }

      @Override
      public Result calculateQuickResult(ExpressionContext context) {
        return null;
      }

      @Override
      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        return lookupItems;
      }
    };
    // The same expression serves as value and default, and the last argument makes the template
    // stop at this variable so the user can choose a name.
    template.addVariable("name", expression, expression, true);
    return template;
  }

  @Override
  public void invoke(@NotNull final Project project,
                     @NotNull final PsiFile file, @Nullable("is null when called from inspection") final Editor editor,
                     @NotNull final PsiElement startElement,
                     @NotNull PsiElement endElement) {

    // The template needs an editor, so an inspection call without one is a no-op.
    if (editor == null) return;

    if (startElement instanceof CssDeclaration) {
      final CssDeclaration declaration = (CssDeclaration)startElement;
      final CssTermList value = declaration.getValue();
      if (value == null) return;
      final CssTerm[] terms = value.getTerms();
      // Whether any term exists decides whether a comma is inserted.
      final Template template = createTemplate(project, terms.length > 0);

      final PsiFile containingFile = declaration.getContainingFile();
      if (containingFile != null) {
        new WriteCommandAction(project, containingFile) {

          @Override
          @SuppressWarnings("ConstantConditions")
          protected void run(@NotNull com.intellij.openapi.application.Result result) throws Throwable {
            // A template starts at the caret, so the caret must reach the insertion point before
            // startTemplate.
            final int place = findPlaceForGenericFontName(declaration);
            editor.getCaretModel().moveToOffset(place);
            // Marks the declaration for reformatting, so the inserted text gets normal spacing.
            CodeEditUtil.markToReformat(declaration.getNode(), true);

            TemplateManager.getInstance(project).startTemplate(editor, template);
          }
        }.execute();
      }

    }
  }

  @NotNull
  @Override
  public String getText() {
    return CssBundle.message("css.overwritten.nongeneric.fontname.fix.message");
  }
}
