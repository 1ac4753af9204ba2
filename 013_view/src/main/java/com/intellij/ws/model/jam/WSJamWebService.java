/*
 * Wraps a @WebService class and its annotation. Its getters read single string attributes through
 * stringValue, and getWebMethods filters the class's own methods. Both the service and its methods
 * find annotations under either of two package names through findAnnotation. Equality goes by the
 * declaration alone, because the model is rebuilt on every read.
 */
package com.intellij.ws.model.jam;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierListOwner;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A class annotated with @WebService (javax.jws or jakarta.jws) and the attributes it sets there.
 */
public class WSJamWebService {

  /**
   * Names are tried in array order, so if both annotations are present, the javax one wins.
   */
  static final String[] WEB_SERVICE = {"javax.jws.WebService", "jakarta.jws.WebService"};
  static final String[] WEB_METHOD = {"javax.jws.WebMethod", "jakarta.jws.WebMethod"};

  private final PsiClass myClass;
  private final PsiAnnotation myAnnotation;

  public WSJamWebService(@NotNull PsiClass psiClass, @NotNull PsiAnnotation annotation) {
    myClass = psiClass;
    myAnnotation = annotation;
  }

  @NotNull
  public PsiClass getPsiElement() {
    return myClass;
  }

  @Nullable
  public String getServiceName() {
    return stringValue(myAnnotation, "serviceName");
  }

  @Nullable
  public String getPortName() {
    return stringValue(myAnnotation, "portName");
  }

  @Nullable
  public String getEndpointInterface() {
    return stringValue(myAnnotation, "endpointInterface");
  }

  @Nullable
  public String getWsdlLocation() {
    return stringValue(myAnnotation, "wsdlLocation");
  }

  /**
   * The public, non-static methods of the class, as JAX-WS exposes them, less those marked
   * @WebMethod(exclude = true).
   */
  @NotNull
  public List<WSJamWebMethod> getWebMethods() {
    final List<WSJamWebMethod> result = new ArrayList<WSJamWebMethod>();
    // getMethods covers only the methods declared in this class, so inherited methods are not
    // listed.
    for (PsiMethod method : myClass.getMethods()) {
      // Constructors, non-public methods and static methods never become operations.
      if (method.isConstructor() || !method.hasModifierProperty(PsiModifier.PUBLIC) || method.hasModifierProperty(PsiModifier.STATIC)) {
        continue;
      }
      final PsiAnnotation webMethod = findAnnotation(method, WEB_METHOD);
      final PsiAnnotationMemberValue exclude = webMethod == null ? null : webMethod.findDeclaredAttributeValue("exclude");
      // The attribute is compared as source text, so only the literal true, with surrounding
      // spaces trimmed, excludes a method.
      if (exclude != null && "true".equals(exclude.getText().trim())) continue;
      result.add(new WSJamWebMethod(method));
    }
    return result;
  }

  @Nullable
  static PsiAnnotation findAnnotation(@NotNull PsiModifierListOwner owner, @NotNull String[] names) {
    // An owner without a modifier list has no annotations, so it yields null.
    if (owner.getModifierList() == null) return null;
    for (String name : names) {
      final PsiAnnotation annotation = owner.getModifierList().findAnnotation(name);
      if (annotation != null) return annotation;
    }
    return null;
  }

  /**
   * A string attribute set on the annotation; null when it is not set or is empty.
   */
  @Nullable
  static String stringValue(@Nullable PsiAnnotation annotation, @NotNull String attribute) {
    final PsiAnnotationMemberValue value = annotation == null ? null : annotation.findDeclaredAttributeValue(attribute);
    // Values that are not literals, such as a reference to a constant, give null.
    if (!(value instanceof PsiLiteral)) return null;
    final Object text = ((PsiLiteral)value).getValue();
    // For example, serviceName = "" yields null, the same as leaving the attribute unset. A
    // literal of another type also gives null.
    return text instanceof String && !((String)text).isEmpty() ? (String)text : null;
  }

  /**
   * The model is read anew on each call, so two reads of one declaration are equal.
   */
  @Override
  public boolean equals(Object o) {
    // Only the class is compared and the annotation is ignored; hashCode matches this choice.
    return o instanceof WSJamWebService && ((WSJamWebService)o).myClass.equals(myClass);
  }

  @Override
  public int hashCode() {
    return myClass.hashCode();
  }
}
