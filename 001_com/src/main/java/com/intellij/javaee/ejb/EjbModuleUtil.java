/*
 * Finds the EJB facet that a model element belongs to by delegating to EjbUtil.getEjbFacet, and
 * returns null when the element lies in no EJB facet.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The EJB facet a model element belongs to.
 */
public class EjbModuleUtil {
  private EjbModuleUtil() {
  }

  @Nullable
  public static EjbFacet getEjbFacet(@NotNull JavaeeModelElement element) {
    return EjbUtil.getEjbFacet(element);
  }
}
