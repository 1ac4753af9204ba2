/*
 * Answers a web model's servlet, filter, servlet-mapping and listener queries by merging three
 * sources in a fixed order. First come deployment descriptors from getApps, then every registered
 * WebModelContributor extension, then annotated classes found through JAM in the module's runtime
 * scope. Subclasses supply only the module and the descriptor apps. While the project is in dumb
 * mode, each query returns an empty list.
 */
package com.intellij.javaee.web;

import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.CommonListener;
import com.intellij.javaee.model.jam.JamFilter;
import com.intellij.javaee.model.jam.JamListener;
import com.intellij.javaee.model.jam.JamServlet;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Function;
import com.intellij.util.PairFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class WebModelBase implements WebModel {

  @Override
  public List<CommonServlet> getServlets() {
    return getMergedElements(JamServlet.SERVLET_CLASS_META, "javax.servlet.annotation.WebServlet", webApp -> new ArrayList<>(webApp.getServlets()),
                             (contributor, module) -> contributor.getServlets(module));
  }

  /**
   * Returns the first servlet with that name in merged order, so a descriptor entry wins over a
   * contributor or annotation with the same name; null if none matches.
   */
  public CommonServlet findServlet(@NotNull final String name) {
    return ContainerUtil.find(getServlets(), servlet -> name.equals(servlet.getServletName().getStringValue()));
  }

  public CommonFilter findFilter(@NotNull final String name) {
    return ContainerUtil.find(getFilters(), filter -> name.equals(filter.getFilterName().getStringValue()));
  }

  @Override
  public List<CommonServletMapping<CommonServlet>> getServletMappings() {
    // Servlet classes annotated with WebServlet are added to this list as mapping elements as
    // well.
    return getMergedElements(JamServlet.SERVLET_CLASS_META, "javax.servlet.annotation.WebServlet",
                             webApp -> new ArrayList<>(webApp.getServletMappings()),
                             (contributor, module) -> contributor.getServletMappings(module));
  }

  @NotNull
  protected abstract Module getModule();

  protected abstract Collection<WebApp> getApps();

  /**
   * Each call builds a fresh list, so callers may modify it and repeated calls search again.
   */
  private <T> List<T> getMergedElements(JamClassMeta<? extends T> servletClassMeta, String annoName, final Function<WebApp, List<T>> webAppFunction,
                                              final PairFunction<WebModelContributor, Module, List<T>> contributorFunction) {
    // Annotation lookup relies on indexes, which dumb mode makes unavailable.
    if (DumbService.isDumb(getModule().getProject())) return Collections.emptyList();
    Collection<WebApp> models = getApps();
    final List<T> result = new ArrayList<>();
    for (final WebApp model : models) {
      result.addAll(webAppFunction.fun(model));
    }
    for (WebModelContributor webModelContributor : WebModelContributor.EP_NAME.getExtensions()) {
      result.addAll(contributorFunction.fun(webModelContributor, getModule()));
    }

    JamService service = JamService.getJamService(getModule().getProject());
    // The false argument leaves test sources out of the annotation search.
    GlobalSearchScope scope = GlobalSearchScope.moduleRuntimeScope(getModule(), false);
    result.addAll(service.getJamClassElements(servletClassMeta, annoName, scope));
    return result;
  }

  @Override
  public List<CommonFilter> getFilters() {
    return getMergedElements(JamFilter.FILTER_CLASS_META, "javax.servlet.annotation.WebFilter", webApp -> new ArrayList<>(webApp.getFilters()),
                             (contributor, module) -> contributor.getFilters(module));
  }

  @Override
  public List<CommonListener> getListeners() {
    return getMergedElements(JamListener.LISTENER_CLASS_META, "javax.servlet.annotation.WebListener", webApp ->  new ArrayList<>(webApp.getListeners()),
                             (contributor, module) -> contributor.getListeners(module));
  }
}
