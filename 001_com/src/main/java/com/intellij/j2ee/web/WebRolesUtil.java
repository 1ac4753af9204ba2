/*
 * Looks up the servlet or filter role of a Java class within the web facet that contains it. The
 * answer is cached per class through JavaeeCachesUtil under the web facet ID. Each public getter
 * passes a provider factory to the cache. On a cache miss, the factory builds a provider that
 * finds the class's web facet and asks the role class for the role relative to that facet's root.
 */
package com.intellij.j2ee.web;

import com.intellij.j2ee.JavaeeCachesUtil;
import com.intellij.j2ee.web.filter.role.FilterClassRole;
import com.intellij.j2ee.web.servlet.role.ServletClassRole;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.PsiModificationTracker;

import org.jetbrains.annotations.Nullable;

public class WebRolesUtil {
  private WebRolesUtil() {
  }

  /**
   * Both factories cast the element to PsiClass, so only classes may reach them.
   */
  private final static JavaeeCachesUtil.CachedValueProviderProvider<ServletClassRole,PsiElement> SERVLET_ROLE_PROVIDER_PROVIDER = new JavaeeCachesUtil.CachedValueProviderProvider<ServletClassRole, PsiElement>() {
    public CachedValueProvider<ServletClassRole> createProvider(final PsiElement psiElement) {
      return new MyServletRoleProvider((PsiClass)psiElement);
    }
  };
  private final static JavaeeCachesUtil.CachedValueProviderProvider<FilterClassRole,PsiElement> FILTER_ROLE_PROVIDER_PROVIDER = new JavaeeCachesUtil.CachedValueProviderProvider<FilterClassRole, PsiElement>() {
    public CachedValueProvider<FilterClassRole> createProvider(final PsiElement psiElement) {
      return new MyFilterRoleProvider((PsiClass)psiElement);
    }
  };


  @Nullable
  public static ServletClassRole getServletRole(PsiClass servletClass) {
    return JavaeeCachesUtil.getJavaeeValue(servletClass, SERVLET_ROLE_PROVIDER_PROVIDER, WebFacet.ID);
  }

  @Nullable
  public static FilterClassRole getFilterRole(PsiClass filterClass) {
    return JavaeeCachesUtil.getJavaeeValue(filterClass, FILTER_ROLE_PROVIDER_PROVIDER, WebFacet.ID);
  }

  private static class MyServletRoleProvider implements CachedValueProvider<ServletClassRole> {
    private final PsiClass myPsiClass;

    MyServletRoleProvider(final PsiClass psiClass) {
      myPsiClass = psiClass;
    }

    public Result<ServletClassRole> compute() {
      final WebFacet webFacet = WebUtil.getWebFacet(myPsiClass);
      if (webFacet != null) {
        final ServletClassRole role = ServletClassRole.getClassRole(myPsiClass, webFacet.getRoot());
        if (role != null) {
          // A found role is tied to the dependency items of the facet's web.xml descriptor, so
          // editing that descriptor forces a recompute.
          return new Result<ServletClassRole>(role, JavaeeCachesUtil.getDependencyItems(webFacet.getWebXmlDescriptor()));
        }
      }

      // When there is no facet or no role, null is cached only until the next PSI modification, so
      // the next PSI change retries the lookup.
      return new Result<ServletClassRole>(null, PsiModificationTracker.MODIFICATION_COUNT);
    }
  }

  private static class MyFilterRoleProvider implements CachedValueProvider<FilterClassRole> {
    private final PsiClass myPsiClass;

    MyFilterRoleProvider(final PsiClass psiClass) {
      myPsiClass = psiClass;
    }

    public Result<FilterClassRole> compute() {
      final WebFacet webFacet = WebUtil.getWebFacet(myPsiClass);
      if (webFacet != null) {
        final FilterClassRole role = FilterClassRole.getClassRole(myPsiClass, webFacet.getRoot());
        if (role != null) {
          // Same dependency rule as the servlet provider: a cached filter role lasts while the
          // facet's web.xml descriptor is unchanged.
          return new Result<FilterClassRole>(role, JavaeeCachesUtil.getDependencyItems(webFacet.getWebXmlDescriptor()));
        }
      }

      return new Result<FilterClassRole>(null, PsiModificationTracker.MODIFICATION_COUNT);
    }
  }
}
