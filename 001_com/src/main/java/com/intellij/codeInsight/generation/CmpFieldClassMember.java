/*
 * Presents one CMP field of an entity bean as a chooser member and generates abstract getter and
 * setter declarations for it. Each generator first scans the class for a matching accessor and
 * returns null if one exists. Otherwise it builds a bodiless abstract method typed
 * java.lang.Object. It wraps that method in a TemplateGenerationInfo whose editable element is the
 * return type or the parameter type. A CmpFieldTypeExpression then offers the real type choices
 * for that element.
 */
package com.intellij.codeInsight.generation;

import com.intellij.ide.IconUtilEx;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nullable;

public class CmpFieldClassMember extends MemberChooserObjectBase implements EncapsulatableClassMember {
  private final PsiClass myPsiClass;
  private final CmpField myField;

  public CmpFieldClassMember(PsiClass psiClass, CmpField field) {
    // The label is the field name's current value, and the icon comes from the field element
    // itself.
    super(field.getFieldName().getValue(), IconUtilEx.getIcon(field, 0, null));
    myPsiClass = psiClass;
    myField = field;
  }

  public MemberChooserObject getParentNodeDelegate() {
    // A new parent is built on every call; grouping still works because EjbMemberChooserObjectBase
    // compares by bean only.
    return new EjbMemberChooserObjectBase(myField.getEntityBean());
  }

  @Nullable
  public TemplateGenerationInfo generateGetter() throws IncorrectOperationException {
    PsiType objectType = getJavaLangObject();
    // Object is a placeholder type here, since the user picks the real type later in the template.
    String methodName = PropertyUtil.suggestGetterName(myField.getFieldName().getValue(), objectType);

    for (PsiMethod method : myPsiClass.getMethods()) {
      // Only a same-named method with no parameters blocks the getter, whatever its return type;
      // null means nothing is generated.
      if (method.getName().equals(methodName) && method.getParameterList().getParameters().length == 0) {
        return null;
      }
    }

    final PsiMethod method = createAbstractMethod(methodName, objectType);
    // The template slot is the return type, which starts as Object.
    return new TemplateGenerationInfo(method, createExpression(method)) {
      protected PsiTypeElement getTemplateElement(PsiMethod method) {
        return method.getReturnTypeElement();
      }
    };
  }

  private static CmpFieldTypeExpression createExpression(PsiMethod method) {
    return new CmpFieldTypeExpression(method.getManager());
  }

  private PsiMethod createAbstractMethod(String methodName, PsiType returnType) throws IncorrectOperationException {
    PsiMethod method = JavaPsiFacade.getInstance(myPsiClass.getProject()).getElementFactory().createMethod(methodName, returnType);
    PsiUtil.setModifierProperty(method, PsiModifier.ABSTRACT, true);
    // The factory creates the method with a body, and removing it leaves a plain abstract
    // declaration.
    method.getBody().delete();
    return method;
  }

  @Nullable
  public TemplateGenerationInfo generateSetter() throws IncorrectOperationException {
    final String name = myField.getFieldName().getValue();
    String methodName = PropertyUtil.suggestSetterName(name);
    PsiMethod[] methods = myPsiClass.getMethods();
    for (PsiMethod method : methods) {
      // A setter counts as present only with exactly one parameter and a void return, so a
      // same-named method returning a value does not block generation.
      if (method.getName().equals(methodName) &&
          method.getParameterList().getParameters().length == 1 &&
          PsiType.VOID.equals(method.getReturnType())) {
        return null;
      }
    }

    final PsiMethod method = createAbstractMethod(methodName, PsiType.VOID);
    final PsiParameterList parameterList = method.getParameterList();
    // The parameter name is derived from the field name by the project's code style rules for
    // parameters.
    final String paramName = JavaCodeStyleManager.getInstance(myPsiClass.getProject()).propertyNameToVariableName(name, VariableKind.PARAMETER);
    parameterList.add(JavaPsiFacade.getInstance(myPsiClass.getProject()).getElementFactory().createParameter(paramName, getJavaLangObject()));
    return new TemplateGenerationInfo(method, createExpression(method)){
      protected PsiTypeElement getTemplateElement(PsiMethod method) {
        // The template slot is the type of the single parameter added above.
        return method.getParameterList().getParameters()[0].getTypeElement();
      }
    };
  }

  private PsiClassType getJavaLangObject() {
    // Object is resolved in the class's own resolve scope, so it matches the JDK the class sees.
    return PsiType.getJavaLangObject(myPsiClass.getManager(), myPsiClass.getResolveScope());
  }
}
