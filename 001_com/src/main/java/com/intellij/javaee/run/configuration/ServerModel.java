package com.intellij.javaee.run.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.execution.OutputProcessor;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The server-specific part of a Java EE run configuration, written by each server integration: its settings editor, how it
 * starts a server instance, its ports and what it checks.
 */
public interface ServerModel extends JDOMExternalizable, Cloneable {
  /**
   * The editor of the server-specific settings, shown with the common ones.
   */
  SettingsEditor<CommonStrategy> getEditor();

  J2EEServerInstance createServerInstance() throws ExecutionException;

  /**
   * Null when the server has no deployment provider. A model like that can deploy on startup
   * through DeploysArtifactsOnStartupOnly.
   */
  @Nullable
  DeploymentProvider getDeploymentProvider();

  String getDefaultUrlForBrowser();

  /**
   * Null when the server's output needs no processing.
   */
  @Nullable
  OutputProcessor createOutputProcessor(ProcessHandler processHandler, J2EEServerInstance serverInstance);

  /** Host and port pairs that must be free before a local server starts. */
  List<Pair<String, Integer>> getAddressesToCheck();

  void checkConfiguration() throws RuntimeConfigurationException;

  /**
   * The port a new configuration starts with.
   */
  int getDefaultPort();

  int getLocalPort();

  void setCommonModel(CommonModel commonModel);

  /**
   * Public so the configuration can copy its server model along with itself.
   */
  Object clone() throws CloneNotSupportedException;

  /** The scope built before a run; by default what the configuration deploys. */
  default CompileScope getCompileScope(CompileScope baseScope) {
    // Returning the base scope unchanged builds exactly what the base scope holds.
    return baseScope;
  }
}
