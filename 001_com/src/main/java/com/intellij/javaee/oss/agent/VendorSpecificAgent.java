package com.intellij.javaee.oss.agent;

import com.intellij.javaee.process.JavaeeProcessObject;

/**
 * The vendor's code run in the child process ({@code JavaeeProcess}): it connects to the server with the vendor's
 * client library and deploys, undeploys and reports applications. It needs a public constructor without
 * parameters.
 */
public interface VendorSpecificAgent extends JavaeeProcessObject {
  /**
   * @return whether the server could be reached with these parameters
   */
  boolean connect(ParametersMap parameters, AgentCallback callback) throws Exception;

  void disconnect();

  /**
   * Results come back through the callback, not as a return value.
   */
  void deploy(String appName, String path, AgentDeploymentCallback callback);

  void undeploy(String appName, AgentDeploymentCallback callback);

  void updateDeploymentStatus(String appName, AgentDeploymentCallback callback);

  AgentExtension getExtension();

  /**
   * Called after disconnect when the server instance shuts down.
   */
  void destroy();
}
