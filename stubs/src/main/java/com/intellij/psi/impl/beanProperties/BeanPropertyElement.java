// Stand-in for the host platform: a JavaBeans property as an element, standing for its accessor method.
package com.intellij.psi.impl.beanProperties;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.util.PropertyUtil;
import org.jetbrains.annotations.NotNull;

/**
 * Names a JavaBeans property apart from its accessor; two such elements are equal only when both
 * method and name are equal.
 */
public class BeanPropertyElement extends FakePsiElement {
  private final PsiMethod myMethod;
  private final String myName;

  public BeanPropertyElement(@NotNull PsiMethod method, @NotNull String name) {
    myMethod = method;
    myName = name;
  }

  @NotNull
  public PsiMethod getMethod() {
    return myMethod;
  }

  public PsiType getPropertyType() {
    return PropertyUtil.getPropertyType(myMethod);
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public PsiElement getParent() {
    return myMethod;
  }

  @NotNull
  @Override
  public PsiElement getNavigationElement() {
    return myMethod;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof BeanPropertyElement && myMethod.equals(((BeanPropertyElement)o).myMethod) && myName.equals(((BeanPropertyElement)o).myName);
  }

  @Override
  public int hashCode() {
    return myMethod.hashCode() * 31 + myName.hashCode();
  }
}
