package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.ParametersMapImpl;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VfsUtilCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A server integration that reaches its server through a vendor agent run in a child JVM (JavaeeProcess): the agent class, its
 * class path and what it connects with.
 */
public abstract class JavaeeIntegration extends AppServerIntegration {
  public String getName() {
    return getPresentableName();
  }

  /** The VendorSpecificAgent class the child JVM runs. */
  public abstract String getAgentClassName();

  /** The class path of the child JVM: the agent protocol's classes and the jars of the configuration's server. */
  public List<String> getAgentClassPath(CommonModel model) {
    List<String> result = new ArrayList<>();
    // The IDE's own class path goes first, giving the child JVM JavaeeProcess and the agent
    // protocol classes.
    for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) result.add(path);
    ApplicationServer server = model.getApplicationServer();
    if (server != null) {
      // Then every class root of the server's library as a file path; without a server nothing is
      // added.
      for (VirtualFile file : server.getLibrary().getFiles(OrderRootType.CLASSES)) result.add(VfsUtilCore.virtualToIoFile(file).getPath());
    }
    return result;
  }

  /** What the agent connects with: the configuration's host and port. */
  public ParametersMap getConnectParameters(CommonModel model) {
    // The port goes as its decimal string, e.g. 8080 as "8080"; a null host is saved without a
    // value.
    return new ParametersMapImpl().put("host", model.getHost()).put("port", String.valueOf(model.getPort()));
  }
}
