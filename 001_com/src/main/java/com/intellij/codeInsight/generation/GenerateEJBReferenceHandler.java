/*
 * Inserts a private field annotated with @javax.ejb.EJB into the class around the caret, using a
 * live template with three linked variables. The user picks the bean name from the facet's session
 * and entity beans. The interface choices are computed from whichever bean name the template
 * currently holds, and the field name is derived from that same name. invoke finds the enclosing
 * non-interface class, builds the lookup items and expressions, then moves the caret to
 * getInsertOffset before starting the template. getInsertOffset is also used by
 * GeneratePersistenceContextReferenceHandler.
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.completion.JavaClassNameCompletionContributor;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GenerateEJBReferenceHandler implements CodeInsightActionHandler {
  /**
   * Name of the template variable that holds the field name; the other variables use the literal
   * names "beanName" and "beanInterface", which the expressions below look up by those same
   * strings.
   */
  @NonNls private static final String FIELD_VAR_NAME = "field";

  public void invoke(@NotNull final Project project, @NotNull final Editor editor, @NotNull final PsiFile file) {
    // Does nothing if the document cannot be made writable.
    if (!FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) {
      return;
    }

    // Brings the PSI in line with the document text, so that findElementAt on the caret offset
    // sees the current code.
    PsiDocumentManager.getInstance(project).commitAllDocuments();

    final int offset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(offset);
    // A PsiTypeParameter is itself a PsiClass, so the loop keeps climbing until it reaches a real
    // class or null; a caret inside "<T>" of a class header still resolves to that class.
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
    final TemplateManager manager = TemplateManager.getInstance(project);
    final Template template = manager.createTemplate("", "");
    // Reformatting afterwards indents the newline-separated text segments to fit the class body.
    template.setToReformat(true);

    // Insertion order is kept, so session beans come before entity beans, and the first one
    // becomes the default bean name.
    final Set<LookupElement> ejbLookupSet = new LinkedHashSet<LookupElement>();
    final EjbFacet ejbFacet = EjbUtil.getEjbFacet(file);
    final EnterpriseBeanSet beanSet = ejbFacet.getMergedRoot().getEnterpriseBeans();
    final Function<EnterpriseBean, LookupElement> mapper = bean ->
      LookupElementBuilder.create(bean.getEjbName().getValue()).withIcon(EjbNodeDescriptor.getEjbIcon(bean));
    ejbLookupSet.addAll(ContainerUtil.map2Set(beanSet.getSessions(), mapper));
    ejbLookupSet.addAll(ContainerUtil.map2Set(beanSet.getEntities(), mapper));
    final LookupElement[] ejbLookupItems = ejbLookupSet.toArray(new LookupElement[ejbLookupSet.size()]);
    // With no beans there is nothing to offer, and the name expression's default would have no
    // first item.
    if (ejbLookupItems.length == 0) return;

    final Expression ejbNameExpression = new Expression() {
      public Result calculateResult(final ExpressionContext context) {
        // Defaults to the first bean name; the quick result below delegates here.
        return new TextResult(ejbLookupItems[0].getLookupString());
      }

      public Result calculateQuickResult(final ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        return ejbLookupItems;
      }
    };

    final Expression ejbInterfaceExpression = new Expression() {
      public Result calculateResult(final ExpressionContext context) {
        return new TextResult(CommonClassNames.JAVA_LANG_OBJECT);
      }

      public Result calculateQuickResult(final ExpressionContext context) {
        return calculateResult(context);
      }

      // Offers java.lang.Object first, then the classes of every bean matching the bean name now
      // in the template; returns null, so no popup, when no bean matches.
      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        PsiClass rootClass = JavaPsiFacade.getInstance(context.getProject())
                  .findClass(CommonClassNames.JAVA_LANG_OBJECT, GlobalSearchScope.allScope(context.getProject()));
        TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
        // Reads the live value of the first variable, so these choices follow whatever bean name
        // the user has typed or picked.
        final TextResult ejbNameResult = templateState.getVariableValue("beanName");
        final List<EnterpriseBean> list = EjbUtil.findEjbsByLink(ejbFacet, null, ejbNameResult.getText());
        if (list.isEmpty()) return null;
        final LinkedHashSet<LookupElement> items = new LinkedHashSet<LookupElement>();
        items.add(JavaClassNameCompletionContributor.createClassLookupItem(rootClass, true));
        for (EnterpriseBean ejb : list) {
          for (final PsiClass psiClass : EjbCommonModelUtil.getEjbClasses(ejb, false, false, true)) {
            items.add(JavaClassNameCompletionContributor.createClassLookupItem(psiClass, true));
          }
        }
        return items.toArray(new LookupElement[items.size()]);
      }
    };

    final Expression fieldNameExpression = new Expression() {
      public Result calculateResult(final ExpressionContext context) {
        TemplateState templateState = TemplateManagerImpl.getTemplateState(editor);
        final TextResult ejbNameResult = templateState.getVariableValue("beanName");
        // For example, bean name "OrderService" gives "orderServiceRef".
        return new TextResult(StringUtil.decapitalize(ejbNameResult.getText() + "Ref"));
      }

      public Result calculateQuickResult(final ExpressionContext context) {
        return calculateResult(context);
      }

      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        final TextResult ejbNameResult = TemplateManagerImpl.getTemplateState(editor).getVariableValue("beanName");
        // Finds the PSI at the start of the interface variable's text; suggestions are only
        // offered when that text parses as a class reference.
        TextRange textRange = TemplateManagerImpl.getTemplateState(editor).getVariableRange("beanInterface");
        final PsiElement psiElement = file.findElementAt(textRange.getStartOffset());

        if (psiElement == null || !(psiElement.getParent() instanceof PsiJavaCodeReferenceElement)) return null;
        final PsiClassType classType =
          JavaPsiFacade.getInstance(psiElement.getProject()).getElementFactory().createType((PsiJavaCodeReferenceElement)psiElement.getParent());
        final JavaCodeStyleManager codeStyleManager = JavaCodeStyleManager.getInstance(project);
        // The bean name is passed as a naming hint alongside the type, and the suggestions are
        // then made unique among the names visible at that element.
        SuggestedNameInfo suggestedNameInfo = codeStyleManager.suggestVariableName(VariableKind.FIELD, ejbNameResult.getText(), null, classType);
        suggestedNameInfo = codeStyleManager.suggestUniqueVariableName(suggestedNameInfo, psiElement, true);
        // One extra slot holds the default "<bean name>Ref" name, which is placed ahead of the
        // code-style suggestions.
        final LookupElement[] lookups = new LookupElement[suggestedNameInfo.names.length + 1];
        int i = 0;
        String defaultName = StringUtil.decapitalize(ejbNameResult.getText() + "Ref");
        lookups[i++] = LookupElementBuilder.create(defaultName);
        for (String name : suggestedNameInfo.names) {
          lookups[i++] = LookupElementBuilder.create(name);
        }

        return lookups;
      }
    };

    // Produces text of the form @javax.ejb.EJB(beanName="X", beanInterface=T.class) private T
    // xRef; the field type T repeats the beanInterface variable through addVariableSegment, so
    // editing the interface also changes the field type.
    template.addTextSegment("\n@javax.ejb.EJB(beanName=\"");
    // The true flag makes the template stop on this variable for editing.
    template.addVariable("beanName", ejbNameExpression, ejbNameExpression, true);
    template.addTextSegment("\", beanInterface=");
    template.addVariable("beanInterface", ejbInterfaceExpression, ejbInterfaceExpression, true);
    template.addTextSegment(".class)\nprivate ");
    template.addVariableSegment("beanInterface");
    template.addTextSegment(" ");
    template.addVariable(FIELD_VAR_NAME, fieldNameExpression, fieldNameExpression, true);
    template.addTextSegment(";\n");
    // Once editing is done, the caret ends up after the inserted field.
    template.addEndVariable();

    // startTemplate inserts at the caret, so the caret is moved to the insertion point first.
    editor.getCaretModel().moveToOffset(getInsertOffset(editor, file));
    manager.startTemplate(editor, template);
  }

  /**
   * invoke runs outside a write action; it only reads the PSI before handing the edit to the
   * template manager.
   */
  public boolean startInWriteAction(){
    return false;
  }

  /**
   * Returns the end offset of the field under the caret, or else of the class's first field, or
   * else of the class's opening brace, so the new field goes after that field or just inside the
   * brace. The caret must lie inside a class.
   */
  static int getInsertOffset(final Editor editor, final PsiFile psiFile) {
    final int offset = editor.getCaretModel().getOffset();
    PsiElement element = psiFile.findElementAt(offset);
    // A caret on whitespace is treated as being on the preceding element, so a caret just after
    // "int a;" places the new field after that field.
    if (element instanceof PsiWhiteSpace) {
      element = element.getPrevSibling();
    }
    if (!(element instanceof PsiField)) {
      PsiClass psiClass = PsiTreeUtil.getParentOfType(element, PsiClass.class);
      // Skips type-parameter classes, as invoke does.
      while (psiClass instanceof PsiTypeParameter) {
        psiClass = PsiTreeUtil.getParentOfType(psiClass, PsiClass.class);
      }
      final PsiField[] psiFields = psiClass.getFields();
      if (psiFields.length > 0) {
        element = psiFields[0];
      }
      else {
        element = psiClass.getLBrace();
      }
    }
    return element.getTextRange().getEndOffset();
  }
}
