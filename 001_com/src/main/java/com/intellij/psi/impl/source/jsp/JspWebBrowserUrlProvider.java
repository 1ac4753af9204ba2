/*
 * Supplies browser URLs for JSP and JSPX files, and for HTML files inside a web facet, by finding
 * where a running application server serves them. getUrls computes the file's path relative to the
 * deployment, expands it through the facet's servlet URL patterns, then asks the first live server
 * process that deploys the facet to turn each path into a URL. canHandleElement decides which
 * files reach getUrls at all. Failures are reported as BrowserException carrying a localized
 * message.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.browsers.OpenInBrowserRequest;
import com.intellij.ide.browsers.WebBrowserUrlProvider;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerDeployedFileUrlProvider;
import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.JspDeploymentManager;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import com.intellij.util.containers.ContainerUtilRt;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.xml.util.HtmlUtil;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspWebBrowserUrlProvider extends WebBrowserUrlProvider implements DumbAware {
  @Override
  @NotNull
  public Collection<Url> getUrls(@NotNull OpenInBrowserRequest request) throws BrowserException {
    Project project = request.getProject();

    WebFacet webFacet = WebUtil.getWebFacet(request.getVirtualFile(), project);
    if (webFacet == null) {
      throw new BrowserException(J2EEBundle.message("browser.web.faced.not.configured"));
    }

    // Reading the deployment model needs a read action; the token is released in finally even if
    // the computation throws.
    AccessToken token = ReadAction.start();
    String path;
    try {
      path = JspDeploymentManager.getInstance().computeRelativeTargetPath(request.getFile(), webFacet);
    }
    finally {
      token.finish();
    }
    // A null path skips the server search and ends in the no-suitable-configuration exception at
    // the bottom.
    if (path != null) {
      Set<String> deployedPaths = processServletMappingUrlPatterns(path, webFacet);

      for (ProcessHandler handler : ExecutionManager.getInstance(project).getRunningProcesses()) {
        // Only started server processes that are neither terminated nor terminating are asked,
        // since a stopped server cannot serve the file.
        if (!handler.isProcessTerminated() && !handler.isProcessTerminating() && handler.isStartNotified() &&
            handler instanceof J2EEProcess) {
          J2EEServerInstance serverInstance = ((J2EEProcess)handler).getServerInstance();

          CommonModel commonModel = serverInstance.getCommonModel();
          DeploymentModel deploymentModel = DeploymentManagerEx.getInstanceEx(project).getModelForFacet(commonModel, webFacet);
          // This server does not deploy the facet, so the search moves on to the next process.
          if (deploymentModel == null) {
            continue;
          }

          AppServerDeployedFileUrlProvider deployedFileUrlProvider = commonModel.getIntegration().getDeployedFileUrlProvider();
          Set<Url> result = new THashSet<Url>();
          for (String deployedPath : deployedPaths) {
            String baseUrl;
            // Mapping-aware providers also receive the web facet; plain providers get only the
            // server, deployment model and path.
            if (deployedFileUrlProvider instanceof ApplicationServerUrlMapping) {
              baseUrl = ((ApplicationServerUrlMapping)deployedFileUrlProvider).getUrlForDeployedFile(
                serverInstance, deploymentModel, webFacet, deployedPath);
            }
            else {
              baseUrl = deployedFileUrlProvider.getUrlForDeployedFile(serverInstance, deploymentModel, deployedPath);
            }

            if (baseUrl != null) {
              // Base URLs that fail to parse are dropped rather than failing the whole request.
              ContainerUtilRt.addIfNotNull(result, Urls.parseFromIdea(baseUrl));
            }
          }
          // Returns for the first server that deploys the facet, even when no path produced a URL
          // and the set is empty.
          return result;
        }
      }
    }
    throw new BrowserException(J2EEBundle.message("browser.no.suitable.configuration.running"));
  }

  @NotNull
  private static Set<String> processServletMappingUrlPatterns(@NotNull String path, @NotNull WebFacet facet) {
    // Collects the servlet mappings inside a read action; a facet with no root descriptor is
    // treated as having no mappings.
    List<ServletMapping> servletMappings;
    AccessToken token = ReadAction.start();
    try {
      WebApp webApp = facet.getRoot();
      servletMappings = webApp == null ? Collections.<ServletMapping>emptyList() : webApp.getServletMappings();
    }
    finally {
      token.finish();
    }
    // With no mappings the file is reachable only at its own path, so that path is the sole
    // candidate.
    if (servletMappings.isEmpty()) {
      return Collections.singleton(path);
    }

    Set<String> result = new THashSet<String>();
    for (ServletMapping servletMapping : servletMappings) {
      // Mappings whose servlet name does not resolve to a servlet are skipped.
      CommonServlet servlet = servletMapping.getServletName().getValue();
      if (servlet != null) {
        for (GenericDomValue<String> url : servletMapping.getUrlPatterns()) {
          String pattern = url.getValue();
          if (pattern != null) {
            // Patterns are trimmed before matching; patterns that give no path add nothing, so the
            // set can end up empty.
            ContainerUtilRt.addIfNotNull(result, getPath(path, pattern.trim()));
          }
        }
      }
    }
    return result;
  }

  /**
   * Turns a file path into the path a servlet URL pattern would serve it under, or null if the
   * pattern gives none.
   */
  @Nullable
  private static String getPath(@NotNull String filePath, @NotNull String servletMapping) {
    if (servletMapping.startsWith("/")) {
      if (servletMapping.endsWith("/*")) {
        // any path of the matched file can be used under this prefix
        return servletMapping.substring(0, servletMapping.lastIndexOf("/*")) + filePath;
      }
      if (servletMapping.endsWith("*") || !servletMapping.contains("*")) {
        // other path mappings are not resolved to a file path
      }
    }
    // For an extension pattern, for example *.do with /pages/a.jsp, the extension is do and the
    // result is /pages/a.do; a file path without a dot simply gets .do appended.
    if (servletMapping.startsWith("*.")) {
      String extension = servletMapping.substring(servletMapping.indexOf("*.") + 2);
      // A bare "*." pattern has an empty extension and yields null.
      if (StringUtil.isNotEmpty(extension)) {
        int index = filePath.lastIndexOf('.');
        String fileWithoutExtension = index < 0 ? filePath : filePath.substring(0, index);
        return fileWithoutExtension + "." + extension;
      }
    }
    return null;
  }

  @Override
  public boolean canHandleElement(@NotNull OpenInBrowserRequest request) {
    Language language = request.getFile().getViewProvider().getBaseLanguage();
    // Plain text files are never offered, whatever their location.
    if (language == PlainTextLanguage.INSTANCE) {
      return false;
    }

    if (StdLanguages.JSP == language || StdFileTypes.JSPX.getLanguage() == language) {
      return true;
    }

    // HTML files are handled only when they belong to a web facet, since getUrls needs one to
    // compute the deployment path.
    if (HtmlUtil.isHtmlFile(request.getFile())) {
      return WebUtil.getWebFacet(request.getVirtualFile(), request.getProject()) != null;
    }
    return false;
  }
}
