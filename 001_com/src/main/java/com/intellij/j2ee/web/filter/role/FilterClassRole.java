package com.intellij.j2ee.web.filter.role;

import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.psi.PsiClass;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps the filter declared in a web.xml model whose filter-class points at a given PSI class.
 */
public class FilterClassRole {
  private final Filter myFilter;

  /**
   * Only getClassRole makes roles, so every role wraps a filter that names some class.
   */
  private FilterClassRole(final Filter filter) {
    myFilter = filter;
  }

  public final Filter getFilter() {
    return myFilter;
  }

  @Nullable
  public static FilterClassRole getClassRole(final PsiClass psiClass, @Nullable WebApp webApp) {
    // A null class or model gives null, as does a class that no filter names.
    if (psiClass != null && webApp != null) {
      // The first filter naming the class wins.
      final Filter filter = ContainerUtil.find(webApp.getFilters(), f -> psiClass.equals(f.getFilterClass().getValue()));
      return filter == null ? null : new FilterClassRole(filter);
    }
    return null;
  }
}
