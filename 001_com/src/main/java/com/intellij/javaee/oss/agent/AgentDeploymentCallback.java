package com.intellij.javaee.oss.agent;

import com.intellij.javaee.process.JavaeeProcessObjectListener;

/**
 * Receives the status of one deployed application from a vendor agent; the status travels as the name of a
 * deployment status constant.
 */
public interface AgentDeploymentCallback extends JavaeeProcessObjectListener {
  /**
   * appName is the deployment's presentable name; the status arrives as its constant's name, a
   * plain string.
   */
  void setDeploymentStatus(String appName, String wrappedStatusName);

  void setDeploymentStatusWithMessage(String appName, String wrappedStatusName, String message);

  void setDeploymentStatusWithError(String appName, String wrappedStatusName, Exception e);

  AgentDeploymentCallbackExtension getExtension();
}
