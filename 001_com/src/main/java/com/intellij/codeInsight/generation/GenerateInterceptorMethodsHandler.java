/*
 * Offers the generate-members chooser one method for each InterceptorMethodType that the class
 * does not already annotate. Each method is built from text and added to a copy of the class, so
 * the user's class stays unchanged while choosing. Whether the class has the EJB class role
 * decides the method signatures and whether standard names are used; generateMemberPrototypes then
 * returns the prepared method as it is.
 */
package com.intellij.codeInsight.generation;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;

public class GenerateInterceptorMethodsHandler extends GenerateMembersHandlerBase {
  public GenerateInterceptorMethodsHandler() {
    // Passes the chooser dialog's title.
    super(J2EEBundle.message("title.choose.interceptor.method.types"));
  }

  /**
   * ejbClassMode is set when any role is the EJB class role; standardNames comes from the bean of
   * the last such role found.
   */
  protected ClassMember[] getAllOriginalMembers(PsiClass aClass) {
    boolean ejbClassMode = false;
    boolean standardNames = false;
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS)  {
        ejbClassMode = true;
        standardNames = EjbUtil.implementsStandardEjbInterface(role.getEnterpriseBean());
      }
    }

    // The generated methods are added to this copy, not to aClass, and only serve as chooser
    // entries.
    PsiClass copy = (PsiClass)aClass.copy();
    ArrayList<PsiMethodMember> result = new ArrayList<PsiMethodMember>();
    for (InterceptorMethodType type : InterceptorMethodType.values()) {
      // A class without the EJB class role is treated as a separate interceptor class, whose
      // callbacks take an InvocationContext.
      addInterceptorMethod(result, copy, type, !ejbClassMode, standardNames);
    }

    return result.toArray(new ClassMember[result.size()]);
  }

  /**
   * Adds nothing if any method already carries this type's annotation; otherwise appends a
   * generated method to aClass and records the element that add returns.
   */
  public static void addInterceptorMethod(ArrayList<PsiMethodMember> result, PsiClass aClass, final InterceptorMethodType type,
                                          boolean separateClass, boolean standardNames) {
    PsiMethod[] methods = aClass.getMethods();
    for (PsiMethod method : methods) {
      PsiModifierList modifierList = method.getModifierList();
      PsiAnnotation annotation = modifierList.findAnnotation(type.getMethodAnnotation());
      if (annotation != null) {
        return;
      }
    }

    final PsiMethod method = generateInterceptorMethod(aClass, type, separateClass, standardNames);
    try {
      result.add(new PsiMethodMember(((PsiMethod)aClass.add(method))));
    }
    catch (IncorrectOperationException e) {
      assert false : e;
    }
  }

  private static PsiMethod generateInterceptorMethod(PsiClass aClass, final InterceptorMethodType type,
                                                     boolean separateClass, boolean standardNames) {
    final String annotationName = type.getMethodAnnotation();
    // Without standard names, a type name such as "PostConstruct" becomes "postConstruct".
    final String methodName = standardNames ? type.getMethodStandardName() : StringUtil.decapitalize(type.getTypeName());

    String methodText;
    // AROUND_INVOKE always takes the context and returns context.proceed(); other types take the
    // context only in a separate class, and have no parameters otherwise.
    if (type == InterceptorMethodType.AROUND_INVOKE) {
      methodText = "@" +
                   annotationName +
                   " public Object " +
                   methodName +
                   "(" +
                   "javax.interceptor.InvocationContext" +
                   " context) throws Exception { return context.proceed(); }";
    }
    else {
      if (separateClass) {
        methodText =
          "@" +
          annotationName +
          " void " +
          methodName +
          "(" +
          "javax.interceptor.InvocationContext" +
          " context) { try { context.proceed(); } catch (Exception e) { e.printStackTrace(); } }";
      } else {
        methodText = "@" + annotationName + " void " + methodName + "() { }";
      }
    }

    try {
      return JavaPsiFacade.getInstance(aClass.getProject()).getElementFactory().createMethodFromText(methodText, null);
    }
    catch (IncorrectOperationException e) {
      assert false : e;
    }
    return null;
  }

  /**
   * The member already holds the finished method, so it is wrapped unchanged.
   */
  protected GenerationInfo[] generateMemberPrototypes(PsiClass aClass, ClassMember originalMember) throws IncorrectOperationException {
    return new GenerationInfo[] {new PsiGenerationInfo(((PsiMethodMember)originalMember).getElement())};
  }

}
