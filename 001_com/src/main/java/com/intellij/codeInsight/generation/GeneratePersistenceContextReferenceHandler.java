/*
 * Inserts a private EntityManager or EntityManagerFactory field, annotated with
 * @PersistenceContext or @PersistenceUnit, into the class around the caret using a live template.
 * The template links four variables. The user picks the annotation from the two annotation types,
 * and the unitName comes from the module's persistence units, appearing only when there is at
 * least one. The field type follows whichever annotation is in the document, and the field name is
 * derived from that type. The insertion point comes from
 * GenerateEJBReferenceHandler.getInsertOffset.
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
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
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
import com.intellij.util.Function;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GeneratePersistenceContextReferenceHandler implements CodeInsightActionHandler {
  /**
   * Template variable names; typeExpression and fieldNameExpression look up other variables'
   * ranges and values by these names, so they must stay in step.
   */
  @NonNls private static final String ANNO_VAR_NAME = "anno";
  @NonNls private static final String UNIT_VAR_NAME = "unit";
  @NonNls private static final String FIELD_VAR_NAME = "field";
  @NonNls private static final String TYPE_VAR_NAME = "type";

  public GeneratePersistenceContextReferenceHandler() {
  }

  public boolean startInWriteAction() {
    return false;
  }

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    // Does nothing if the document cannot be made writable.
    if (!FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) {
      return;
    }

    final int offset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(offset);
    // Climbs past type parameters, which are themselves PsiClass, until it reaches a real class or
    // null.
    do {
      element = PsiTreeUtil.getParentOfType(element, PsiClass.class);
    }
    while(element instanceof PsiTypeParameter);
    final PsiClass aClass = (PsiClass)element;
    // A caret outside any class, or inside an interface, produces nothing.
    if (aClass == null || aClass.isInterface()) return;

    assert aClass.isValid();
    assert aClass.getContainingFile() != null;
    assert aClass.getContainingFile() == file;

    Module module = ModuleUtil.findModuleForPsiElement(aClass);
    // Units whose name value is null are dropped by mapNotNull.
    final List<String> unitNames = ContainerUtil.mapNotNull(JpaUtil.getPersistenceUnits(module),
      (Function<PersistenceUnit, String>)persistenceUnit -> persistenceUnit.getName().getValue());
    // One lookup item per unit name, shown with the persistence unit icon.
    final LookupElement[] unitLookupItems =
      ContainerUtil.map2Array(unitNames, LookupElement.class, unitName -> {
        return LookupElementBuilder.create(unitName).withIcon(JavaeeIcons.PERSISTENCE_UNIT_ICON);
      });
    final TemplateManager manager = TemplateManager.getInstance(project);
    final Template template = manager.createTemplate("", "");
    template.setToReformat(true);

    // The order matters: annos[0], PersistenceContext, is the annotation's default.
    final String[] annos = new String[]{"javax.persistence.PersistenceContext", "javax.persistence.PersistenceUnit"};
    // Each annotation name is turned into a class type resolved in the whole project scope and
    // offered as a type lookup item.
    final LookupElement[] typeLookupItems = ContainerUtil.map2Array(annos, LookupElement.class, annoName -> {
      final PsiClassType psiClassType =
        JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createTypeByFQClassName(annoName, GlobalSearchScope.allScope(aClass.getProject()));
      return PsiTypeLookupItem.createLookupItem(psiClassType, null);
    });

    final Expression annoExpression = new Expression() {
      public Result calculateResult(final ExpressionContext context) {
        return new TextResult(annos[0]);
      }

      public Result calculateQuickResult(final ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        return typeLookupItems;
      }
    };

    final Expression unitNameExpression = new Expression() {
      public Result calculateResult(final ExpressionContext context) {
        // Only reached when unitNames is non-empty, because the unit segment is added only in that
        // case.
        return new TextResult(unitNames.get(0));
      }

      public Result calculateQuickResult(final ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        return unitLookupItems;
      }
    };

    final Expression typeExpression = new Expression() {
      public Result calculateResult(final ExpressionContext context) {
        // Decides from the annotation the PSI holds at the anno variable's start, not from raw
        // text: a PersistenceUnit annotation gives EntityManagerFactory, and anything else,
        // including no element found, gives EntityManager.
        TextRange textRange = TemplateManagerImpl.getTemplateState(editor).getVariableRange(ANNO_VAR_NAME);
        final PsiElement psiElement = file.findElementAt(textRange.getStartOffset());
        if (psiElement != null) {
          PsiAnnotation annotation = PsiTreeUtil.getParentOfType(psiElement, PsiAnnotation.class);
          if (annotation != null && "javax.persistence.PersistenceUnit".equals(annotation.getQualifiedName())) {
            return new TextResult("javax.persistence.EntityManagerFactory");
          }
        }
        return new TextResult("javax.persistence.EntityManager");
      }

      public Result calculateQuickResult(final ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        // No popup; the type is always derived from the annotation.
        return null;
      }
    };

    final Expression fieldNameExpression = new Expression() {
      public Result calculateResult(final ExpressionContext context) {
        final TextResult typeResult = TemplateManagerImpl.getTemplateState(editor).getVariableValue(TYPE_VAR_NAME);
        // For example, "javax.persistence.EntityManager" becomes "EntityManager" and then
        // "entityManager".
        return new TextResult(StringUtil.decapitalize(StringUtil.getShortName(typeResult.getText())));
      }

      public Result calculateQuickResult(final ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        // Suggestions are only offered when the type variable's text parses as a class reference.
        TextRange textRange = TemplateManagerImpl.getTemplateState(editor).getVariableRange(TYPE_VAR_NAME);
        final PsiElement psiElement = file.findElementAt(textRange.getStartOffset());

        if (psiElement == null || !(psiElement.getParent() instanceof PsiJavaCodeReferenceElement)) return null;
        final PsiClassType classType = JavaPsiFacade.getInstance(psiElement.getProject()).getElementFactory()
                                                    .createType((PsiJavaCodeReferenceElement)psiElement.getParent());
        final JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(project);
        // No name hint is given, so the suggestions come from the type alone and are then made
        // unique among the names visible at that element.
        SuggestedNameInfo suggestedNameInfo = codeStyleManager.suggestVariableName(VariableKind.FIELD, null, null, classType);
        suggestedNameInfo = codeStyleManager.suggestUniqueVariableName(suggestedNameInfo, psiElement, true);
        // One extra slot holds the default name, taken from the type's short class name and placed
        // before the suggestions.
        final LookupElement[] lookups = new LookupElement[suggestedNameInfo.names.length + 1];
        int i = 0;
        String defaultName = StringUtil.decapitalize(StringUtil.getShortName(classType.getClassName()));
        lookups[i++] = LookupElementBuilder.create(defaultName);
        for (String name : suggestedNameInfo.names) {
          lookups[i++] = LookupElementBuilder.create(name);
        }
        return lookups;
      }
    };


    template.addTextSegment("\n@");
    template.addVariable(ANNO_VAR_NAME, annoExpression, annoExpression, true);
    // With units present, the output looks like @PersistenceContext(unitName="u") followed by
    // private EntityManager entityManager; without units, the annotation has no arguments.
    if (unitNames.size() > 0) {
      template.addTextSegment("(");
      template.addTextSegment("unitName");
      template.addTextSegment("=\"");
      template.addVariable(UNIT_VAR_NAME, unitNameExpression, unitNameExpression, true);
      template.addTextSegment("\")");
    }
    template.addTextSegment("\nprivate ");
    // The false flag means the template does not stop here, since the type is recomputed from the
    // annotation.
    template.addVariable(TYPE_VAR_NAME, typeExpression, typeExpression, false);
    template.addTextSegment(" ");
    template.addVariable(FIELD_VAR_NAME, fieldNameExpression, fieldNameExpression, true);
    template.addTextSegment(";\n");
    template.addEndVariable();

    // Uses the same insertion rule as the EJB reference handler: after the field at the caret or
    // the first field, or else after the class's opening brace.
    editor.getCaretModel().moveToOffset(GenerateEJBReferenceHandler.getInsertOffset(editor, file));
    manager.startTemplate(editor, template);
  }
}
