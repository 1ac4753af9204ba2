/*
 * Tests the registered "Open in Browser" URL provider and local file finder against fake running
 * servers. A server is assembled from dynamic proxies for the module pointer, the deployment
 * source and the common model, and wrapped in a server instance. It is "run" by showing a started
 * process handler that carries it as run content of the project; the tests expect the extensions
 * to find servers shown that way.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.ide.browsers.OpenInBrowserRequest;
import com.intellij.ide.browsers.WebBrowserUrlProvider;
import com.intellij.javaee.appServerIntegrations.AppServerDeployedFileUrlProvider;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.ModuleDeploymentSource;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.fileEditor.impl.http.LocalFileFinder;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModulePointer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;
import com.intellij.util.Urls;
import org.junit.Test;

import javax.swing.Icon;
import javax.swing.JPanel;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The registered "Open in Browser" URL provider gives a web file's URLs on the running server that deploys its
 * web facet, one per servlet mapping that takes the file ("/*" prefixes its path, "*.do" replaces its extension); with no
 * running server it tells so.
 */
public class JspWebBrowserUrlProviderTest {
  @Test
  public void urlsOnTheRunningServer() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .webXml("<servlet><servlet-name>app</servlet-name><servlet-class>a.App</servlet-class></servlet>" +
              "<servlet-mapping><servlet-name>app</servlet-name><url-pattern>/app/*</url-pattern><url-pattern>*.do</url-pattern>" +
              "<url-pattern>/exact</url-pattern></servlet-mapping>")
      .write("web/pages/a.xml", "<p/>");
    WebBrowserUrlProvider provider = null;
    // Keeps the last registered instance of the JSP provider class.
    for (Object o : ExtensionInstances.get("com.intellij.webBrowserUrlProvider")) {
      if (o instanceof JspWebBrowserUrlProvider) provider = (JspWebBrowserUrlProvider)o;
    }
    assertNotNull("registered in plugin.xml", provider);
    OpenInBrowserRequest request = new OpenInBrowserRequest(p.file("web/pages/a.xml"));
    try {
      provider.getUrls(request);
      fail("no server runs");
    }
    catch (WebBrowserUrlProvider.BrowserException e) {
      // Before any server is shown, getUrls must throw with exactly this message.
      assertEquals("Browser no suitable configuration running", e.getMessage());
    }

    run(p, serverDeploying(p.getModule()));
    List<String> urls = new ArrayList<>();
    for (Url url : provider.getUrls(request)) urls.add(url.toExternalForm());
    // Sorted because the test does not depend on the order of the URLs.
    Collections.sort(urls);
    assertEquals(List.of("http://localhost:8080/app/pages/a.xml", "http://localhost:8080/pages/a.do"), urls);
  }

  /** The registered local file finder asks the running servers whose URL provider maps both ways for a URL's source. */
  @Test
  public void sourceFileOfAUrl() throws Exception {
    // An empty web.xml body declares no servlets.
    JavaeeTestProject p = new JavaeeTestProject().webXml("").write("web/pages/a.xml", "<p/>");
    LocalFileFinder finder = null;
    for (Object o : ExtensionInstances.get("com.intellij.http.localFileFinder")) {
      if (o instanceof JavaeeLocalFileFinder) finder = (LocalFileFinder)o;
    }
    assertNotNull("registered in plugin.xml", finder);
    Url url = Urls.parseFromIdea("http://localhost:8080/pages/a.xml");
    // With no server running there is nothing to ask, so the URL has no source.
    assertNull(finder.findLocalFile(url, p.getProject()));
    VirtualFile source = p.file("web/pages/a.xml").getVirtualFile();
    // This mapping gives no URL in either direction, and only findSourceFile answers. It matches
    // on the URL path alone, so host and port play no part.
    run(p, server(p.getModule(), new ApplicationServerUrlMapping() {
      public String getUrlForDeployedFile(J2EEServerInstance serverInstance, DeploymentModel deploymentModel, String path) {
        return null;
      }

      public String getUrlForDeployedFile(J2EEServerInstance serverInstance, DeploymentModel deploymentModel, WebFacet webFacet, String path) {
        return null;
      }

      public VirtualFile findSourceFile(J2EEServerInstance serverInstance, CommonStrategy commonStrategy, Url u) {
        return u.getPath().equals("/pages/a.xml") ? source : null;
      }
    }));
    assertEquals(source, finder.findLocalFile(url, p.getProject()));
  }

  private static J2EEServerInstance serverDeploying(Module module) {
    // Deploys the module with the default deployed-file URL provider.
    return server(module, AppServerDeployedFileUrlProvider.DEFAULT);
  }

  private static J2EEServerInstance server(Module module, AppServerDeployedFileUrlProvider urlProvider) {
    // A minimal integration that only names the server and supplies the given URL provider.
    AppServerIntegration integration = new AppServerIntegration() {
      public String getPresentableName() {
        return "Server";
      }

      public Icon getIcon() {
        return null;
      }

      public AppServerDeployedFileUrlProvider getDeployedFileUrlProvider() {
        return urlProvider;
      }
    };
    // Only getModule answers, with the module; every other method returns null.
    ModulePointer pointer = (ModulePointer)Proxy.newProxyInstance(ModulePointer.class.getClassLoader(), new Class[]{ModulePointer.class},
                                                                  (proxy, method, args) -> method.getName().equals("getModule") ? module : null);
    ModuleDeploymentSource source =
      (ModuleDeploymentSource)Proxy.newProxyInstance(ModuleDeploymentSource.class.getClassLoader(), new Class[]{ModuleDeploymentSource.class},
                                                     (proxy, method, args) -> method.getName().equals("getModulePointer") ? pointer : null);
    // Created before the model and filled after it, because a DeploymentModel needs the model
    // while the model hands out this same list. The later add is therefore visible through
    // getDeploymentModels.
    List<DeploymentModel> models = new ArrayList<>();
    CommonModel model = (CommonModel)Proxy.newProxyInstance(CommonModel.class.getClassLoader(), new Class[]{CommonModel.class}, (proxy, method, args) -> {
      switch (method.getName()) {
        case "getIntegration": return integration;
        case "getHost": return "localhost";
        // Host and port give the localhost:8080 base of the expected URLs.
        case "getPort": return 8080;
        case "getDeploymentModels": return models;
        case "isLocal": return true;
        // Unlisted methods return false or 0 for boolean and int results, because returning null
        // from a proxy method with a primitive return type throws NullPointerException.
        default: return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
      }
    });
    models.add(new DeploymentModel(model, source));
    return new DefaultServerInstance(model) {
    };
  }

  private static void run(JavaeeTestProject p, J2EEServerInstance server) {
    // A process handler that also carries the server instance; its lifecycle methods do nothing.
    class ServerProcess extends ProcessHandler implements J2EEProcess {
      public J2EEServerInstance getServerInstance() {
        return server;
      }

      public CommonStrategy getCommonStrategy() {
        return null;
      }

      public void invokeTerminate() {
      }

      public void terminate() {
      }

      public void started() {
      }
    }
    ServerProcess process = new ServerProcess();
    // Marks the handler as started rather than merely created.
    process.startNotify();
    // The descriptor has no console, an empty panel and the title "server", and holds the process
    // whose server the providers look up.
    ExecutionManager.getInstance(p.getProject()).getContentManager()
      .showRunContent(DefaultRunExecutor.getRunExecutorInstance(), new RunContentDescriptor(null, process, new JPanel(), "server"));
  }
}
