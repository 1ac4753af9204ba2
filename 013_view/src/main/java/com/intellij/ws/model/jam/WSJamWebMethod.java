package com.intellij.ws.model.jam;

import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

/**
 * A web method: an operation a web service offers.
 */
public class WSJamWebMethod {

  private final PsiMethod myMethod;

  public WSJamWebMethod(@NotNull PsiMethod method) {
    myMethod = method;
  }

  @NotNull
  public PsiMethod getPsiElement() {
    return myMethod;
  }

  /**
   * The operation name: @WebMethod(operationName) when set, else the method name.
   */
  @NotNull
  public String getOperationName() {
    // Null when there is no @WebMethod, or when operationName is unset, empty or not a literal.
    final String name = WSJamWebService.stringValue(WSJamWebService.findAnnotation(myMethod, WSJamWebService.WEB_METHOD), "operationName");
    // Falls back to the Java name, e.g. quote for quote(String).
    return name != null ? name : myMethod.getName();
  }

  /**
   * The model is read anew on each call, so two reads of one declaration are equal.
   */
  @Override
  public boolean equals(Object o) {
    // Equality follows the PSI method alone, matching hashCode.
    return o instanceof WSJamWebMethod && ((WSJamWebMethod)o).myMethod.equals(myMethod);
  }

  @Override
  public int hashCode() {
    return myMethod.hashCode();
  }
}
