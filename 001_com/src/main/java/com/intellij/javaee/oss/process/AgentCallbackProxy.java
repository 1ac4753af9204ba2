/*
 * Forwards an agent's log and status callbacks to a listener proxy, which is identified by
 * listenerId and writes through the given OutputWriter. Exceptions are wrapped in WrappedException
 * and message text is Base64-encoded before it is forwarded. Invocation failures go to stderr
 * instead of being thrown.
 */
package com.intellij.javaee.oss.process;

import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.javaee.process.common.WrappedException;
import com.intellij.javaee.process.server.JavaeeProcessObjectListenerBase;

public class AgentCallbackProxy extends JavaeeProcessObjectListenerBase<AgentCallback> implements AgentCallback {
  public AgentCallbackProxy(OutputWriter allocator, String listenerId) {
    super(AgentCallback.class, allocator, listenerId);
  }

  public void debugEx(Exception e) {
    getProxy().debugEx(new WrappedException(e));
  }

  public void errorEx(Exception e) {
    getProxy().errorEx(new WrappedException(e));
  }

  /**
   * The receiver gets Base64 text, not the raw message; debug, error and info all do the same.
   */
  public void debug(String message) {
    getProxy().debug(EncodingUtil.encodeBase64(message));
  }

  public void error(String message) {
    getProxy().error(EncodingUtil.encodeBase64(message));
  }

  public void info(String message) {
    getProxy().info(EncodingUtil.encodeBase64(message));
  }

  protected void handleInvocationException(JavaeeProcessUtilException e) {
    JavaeeProcess.handleNonResponseException(e);
  }

  public void fireUpdateDeploymentStatus() {
    getProxy().fireUpdateDeploymentStatus();
  }
}
