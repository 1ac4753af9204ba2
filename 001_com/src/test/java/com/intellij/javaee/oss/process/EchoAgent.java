/*
 * Minimal VendorSpecificAgent for the process tests. connect stores the callback and host and
 * fails when the host is missing or empty. deploy reports DEPLOYED with the path and host, or
 * FAILED for an empty path. undeploy and status updates report fixed states. connect must run
 * first, because disconnect and deploy use the fields it sets.
 */
package com.intellij.javaee.oss.process;

import com.intellij.javaee.oss.agent.*;

/** A vendor agent for the tests: it "deploys" by reporting the path back and logs through the callback. */
public class EchoAgent implements VendorSpecificAgent {
  private AgentCallback myCallback;
  private String myHost;

  public boolean connect(ParametersMap parameters, AgentCallback callback) {
    myCallback = callback;
    myHost = parameters.get("host");
    // The host is checked before any info message is sent. The port is not checked, so an absent
    // port prints as null.
    if (myHost == null || myHost.isEmpty()) {
      callback.error("no host");
      return false;
    }
    callback.info("connected to " + myHost + ":" + parameters.get("port"));
    return true;
  }

  public void disconnect() {
    myCallback.debug("disconnected");
  }

  public void deploy(String appName, String path, AgentDeploymentCallback callback) {
    if (path.isEmpty()) {
      // The exception is handed to the callback, not thrown.
      callback.setDeploymentStatusWithError(appName, "FAILED", new IllegalArgumentException("empty path"));
    }
    else {
      callback.setDeploymentStatusWithMessage(appName, "DEPLOYED", path + " on " + myHost);
    }
  }

  public void undeploy(String appName, AgentDeploymentCallback callback) {
    callback.setDeploymentStatus(appName, "NOT_DEPLOYED");
  }

  public void updateDeploymentStatus(String appName, AgentDeploymentCallback callback) {
    callback.setDeploymentStatus(appName, "UNKNOWN");
  }

  public AgentExtension getExtension() {
    // Each call returns a new empty extension object.
    return new AgentExtension() {
    };
  }

  public void destroy() {
  }
}
