package com.intellij.ws.utils;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

/**
 * What a module offers for web services.
 */
public class WsModuleUtil {

  public static final String WEB_SERVICE = "javax.jws.WebService";
  public static final String JAKARTA_WEB_SERVICE = "jakarta.jws.WebService";

  private WsModuleUtil() {
  }

  /**
   * True when the JAX-WS annotations (javax or jakarta) can be resolved from the module, in its
   * sources or its libraries.
   */
  public static boolean isJaxWSLibAttached(@NotNull Module module) {
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
    // Covers dependencies and libraries as well, so annotation sources inside the module also
    // count.
    final GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    // Either namespace is enough; javax is looked up first.
    return facade.findClass(WEB_SERVICE, scope) != null || facade.findClass(JAKARTA_WEB_SERVICE, scope) != null;
  }
}
