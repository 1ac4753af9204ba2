// Stand-in for the host's Spring plug-in: what a bean search looks for.
package com.intellij.spring.model;

import com.intellij.psi.PsiClass;
import org.jetbrains.annotations.NotNull;

public abstract class SpringModelSearchParameters {
  @NotNull
  public static BeanClass byClass(@NotNull PsiClass psiClass) {
    return new BeanClass(psiClass);
  }

  /** Beans of a class, and with withInheritors() of its subclasses too. */
  public static class BeanClass extends SpringModelSearchParameters {
    private final PsiClass mySearchClass;
    private boolean myWithInheritors;

    BeanClass(@NotNull PsiClass searchClass) {
      mySearchClass = searchClass;
    }

    @NotNull
    public BeanClass withInheritors() {
      myWithInheritors = true;
      return this;
    }

    @NotNull
    public PsiClass getSearchClass() {
      return mySearchClass;
    }

    public boolean isWithInheritors() {
      return myWithInheritors;
    }

    /** Whether a bean of the given class matches. */
    public boolean matches(@NotNull PsiClass beanClass) {
      if (beanClass.equals(mySearchClass)) return true;
      return myWithInheritors && beanClass.isInheritor(mySearchClass, true);
    }
  }
}
