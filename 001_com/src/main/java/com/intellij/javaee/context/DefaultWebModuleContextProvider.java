/*
 * Looks up a web module's context root in an application.xml model; the shared INSTANCE answers as
 * a WebFacetContextProvider, and the static getContext does the same lookup for callers holding no
 * provider.
 */
package com.intellij.javaee.context;

import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.application.JavaeeModule;
import com.intellij.javaee.web.WebFacetContextProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads a web module's context root from application.xml: the context-root of the web module whose web-uri is the
 * module's URI.
 */
public class DefaultWebModuleContextProvider extends WebFacetContextProvider {
  public static final DefaultWebModuleContextProvider INSTANCE = new DefaultWebModuleContextProvider();

  @Nullable
  public static String getContext(@NotNull JavaeeApplication application, @Nullable String moduleWebUri) {
    // With no URI no module can match, so the answer is null.
    if (moduleWebUri == null) return null;
    // The first module in document order whose web-uri equals the URI wins; e.g. for "shop.war",
    // the module declaring web-uri shop.war gives its context-root, which may itself be unset and
    // so null.
    for (JavaeeModule module : application.getModules()) {
      if (moduleWebUri.equals(module.getWeb().getWebUri().getValue())) {
        return module.getWeb().getContextRoot().getValue();
      }
    }
    return null;
  }

  @Nullable
  @Override
  public String getContextRoot(@NotNull JavaeeApplication application, @Nullable String moduleWebUri) {
    return getContext(application, moduleWebUri);
  }
}
