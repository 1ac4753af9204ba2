/*
 * Records, per application name, the last status name a vendor agent reported, and forwards any
 * message or error text to the server instance's console. The map is a ConcurrentHashMap, so
 * reports and reads may come from different threads. It rejects null keys and values, so a null
 * name or status throws here.
 */
package com.intellij.javaee.oss.server;

import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallbackExtension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The deployment status of each application on a server instance, as its agent reports it.
 */
public class DeploymentStatusManager implements AgentDeploymentCallback {
  private final Map<String, String> myStatuses = new ConcurrentHashMap<>();
  /**
   * Set after construction. Until it is set, statuses are still recorded but messages and errors
   * are dropped.
   */
  private JavaeeServerInstanceImpl myServerInstance;

  public void setServerInstance(JavaeeServerInstanceImpl serverInstance) {
    myServerInstance = serverInstance;
  }

  /** The last status reported for the application, or null. */
  public String getStatus(String appName) {
    return myStatuses.get(appName);
  }

  public void setDeploymentStatus(String appName, String status) {
    myStatuses.put(appName, status);
  }

  public void setDeploymentStatusWithMessage(String appName, String status, String message) {
    myStatuses.put(appName, status);
    if (myServerInstance != null) myServerInstance.handleMessage(appName + ": " + message);
  }

  public void setDeploymentStatusWithError(String appName, String status, Exception e) {
    myStatuses.put(appName, status);
    // Only the exception's message is shown, prefixed with the application name.
    if (myServerInstance != null) myServerInstance.handleMessage(appName + ": " + e.getMessage());
  }

  /**
   * Adds no vendor extension.
   */
  public AgentDeploymentCallbackExtension getExtension() {
    return null;
  }
}
