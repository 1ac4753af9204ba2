/*
 * Proxies deployment status callbacks to a listener reached through listenerId and the
 * OutputWriter, in the same way as AgentCallbackProxy.
 */
package com.intellij.javaee.oss.process;

import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallbackExtension;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.javaee.process.common.WrappedException;
import com.intellij.javaee.process.server.JavaeeProcessObjectListenerBase;

public class AgentDeploymentCallbackProxy extends JavaeeProcessObjectListenerBase<AgentDeploymentCallback> implements
                                                                                                           AgentDeploymentCallback {
  public AgentDeploymentCallbackProxy(OutputWriter allocator, String listenerId) {
    super(AgentDeploymentCallback.class, allocator, listenerId);
  }

  /**
   * The app name, status name and message in these setters are passed on unchanged; unlike the
   * messages in AgentCallbackProxy, they are not Base64-encoded.
   */
  public void setDeploymentStatus(String appName, String wrappedStatusName) {
    getProxy().setDeploymentStatus(appName, wrappedStatusName);
  }

  public void setDeploymentStatusWithMessage(String appName, String wrappedStatusName, String message) {
    getProxy().setDeploymentStatusWithMessage(appName, wrappedStatusName, message);
  }

  /**
   * The exception is wrapped in WrappedException before forwarding, as in errorEx.
   */
  public void setDeploymentStatusWithError(String appName, String wrappedStatusName, Exception e) {
    getProxy().setDeploymentStatusWithError(appName, wrappedStatusName, new WrappedException(e));
  }

  /**
   * Returns whatever the remote call yields, with no wrapping of its own.
   */
  public AgentDeploymentCallbackExtension getExtension() {
    return getProxy().getExtension();
  }

  /**
   * An invocation failure is printed on one stderr line with the non-response prefix rather than
   * rethrown from here.
   */
  protected void handleInvocationException(JavaeeProcessUtilException e) {
    JavaeeProcess.handleNonResponseException(e);
  }
}
