/*
 * Inserts a field annotated with javax.annotation.Resource into the class at the caret, using a
 * live template whose two variables let the user pick the field's type and name. invoke climbs
 * from the caret to the enclosing real class, builds one expression for the type and one for the
 * name, and lays out the template text. It then moves the caret to the insertion offset and starts
 * the template. The name expression reads the current value and range of the "type" variable from
 * the editor's template state, so the type variable must exist and come first in the template.
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.PsiTypeLookupItem;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GenerateResourceReferenceHandler implements CodeInsightActionHandler {
  /**
   * Template variable that holds the generated field's name; the type variable is looked up by the
   * literal "type" instead.
   */
  @NonNls private static final String FIELD_VAR_NAME = "field";

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    // Gives up before any PSI work if the editor's document cannot be made writable.
    if (!FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) {
      return;
    }
    final int offset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(offset);
    // getParentOfType climbs to the nearest enclosing PsiClass, and the loop keeps climbing while
    // that class is a type parameter, so it ends on a real class or null.
    do {
      PsiClass aClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
      element = aClass;
    } while (element instanceof PsiTypeParameter);
    final PsiClass aClass = (PsiClass)element;
    // Nothing is generated outside a class or inside an interface.
    if (aClass == null || aClass.isInterface()) return;

    assert aClass.isValid();
    assert aClass.getContainingFile() != null;
    assert aClass.getContainingFile() == file;

    final TemplateManager manager = TemplateManager.getInstance(project);
    final Template template = manager.createTemplate("","");
    // Reformatting fits the inserted annotation and field to the surrounding code style.
    template.setToReformat(true);
    // Each allowed type name is resolved in the all-scope of the project and becomes a type lookup
    // item, so the item list holds one entry per name.
    final Set<String> types = EjbUtil.getAllowedResourceTypeNames(aClass);
    final LookupElement[] typeLookupItems = ContainerUtil.map2Array(types, LookupElement.class, fqName -> {
      PsiClassType psiClassType = JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createTypeByFQClassName(fqName, GlobalSearchScope.allScope(aClass.getProject()));
      return PsiTypeLookupItem.createLookupItem(psiClassType, null);
    });
    final Expression typeExpression = new Expression() {
      public Result calculateResult(final ExpressionContext context) {
        // The initial type is the name the set's iterator yields first, so it follows the set's
        // iteration order.
        return new TextResult(types.iterator().next());
      }

      public Result calculateQuickResult(final ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        return typeLookupItems;
      }
    };

    final Expression fieldNameExpression = new Expression() {
      public Result calculateResult(final ExpressionContext context) {
        // Default name is the short type name plus "Ref", decapitalized; for example
        // "javax.sql.DataSource" gives "DataSourceRef", then "dataSourceRef".
        final TextResult typeResult = TemplateManagerImpl.getTemplateState(editor).getVariableValue("type");
        return new TextResult(StringUtil.decapitalize(StringUtil.getShortName(typeResult.getText()) + "Ref"));
      }

      public Result calculateQuickResult(final ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        // Suggestions come from the PSI at the start of the type variable's range; unless that
        // element's parent is a code reference, null is returned and no list is shown.
        final TextRange textRange = TemplateManagerImpl.getTemplateState(editor).getVariableRange("type");
        final PsiElement psiElement = file.findElementAt(textRange.getStartOffset());
        if (psiElement != null && psiElement.getParent() instanceof PsiJavaCodeReferenceElement) {
          final PsiClassType itemType = JavaPsiFacade.getInstance(psiElement.getProject()).getElementFactory().createType((PsiJavaCodeReferenceElement)psiElement.getParent());
          final JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(project);
          SuggestedNameInfo suggestedNameInfo = codeStyleManager.suggestVariableName(VariableKind.FIELD, null, null, itemType);
          // Suggested names are made unique against names already visible at the type element.
          suggestedNameInfo = codeStyleManager.suggestUniqueVariableName(suggestedNameInfo, psiElement, true);
          // One slot more than the suggestions, so the "...Ref" default always comes first and
          // every code-style name follows it.
          final LookupElement[] items = new LookupElement[suggestedNameInfo.names.length + 1];
          int i = 0;
          String defaultName = StringUtil.decapitalize(StringUtil.getShortName(itemType.getClassName()) + "Ref");
          items[i++] = LookupElementBuilder.create(defaultName);
          for (final String name : suggestedNameInfo.names) {
            items[i++] = LookupElementBuilder.create(name);
          }
          return items;
        }
        return null;
      }
    };

    // Produces the annotation line and then "private <type> <name>;", with the end variable
    // placing the caret after the field.
    template.addTextSegment("\n@javax.annotation.Resource");
    template.addTextSegment("\nprivate ");
    // The type variable is added before the name variable so its value exists when the name
    // expression reads it.
    template.addVariable("type", typeExpression, typeExpression, true);
    template.addTextSegment(" ");
    template.addVariable(FIELD_VAR_NAME, fieldNameExpression, fieldNameExpression, true);
    template.addTextSegment(";\n");
    template.addEndVariable();

    // The insertion point comes from GenerateEJBReferenceHandler. The caret is moved there first
    // because the template is started at the caret.
    final int insertOffset = GenerateEJBReferenceHandler.getInsertOffset(editor, file);
    editor.getCaretModel().moveToOffset(insertOffset);
    manager.startTemplate(editor, template);
  }

  /**
   * invoke runs outside a write action; it only requests a writable document and leaves editing to
   * the started template.
   */
  public boolean startInWriteAction() {
    return false;
  }

}
