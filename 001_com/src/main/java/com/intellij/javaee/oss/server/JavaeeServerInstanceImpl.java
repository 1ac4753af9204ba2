/*
 * Runs a server instance through the integration's vendor agent. prepare() must come first: it
 * opens a local connection, starts a child JVM running JavaeeProcess with the agent class, and
 * builds the agent proxy that connect(), disconnect() and shutdown() use. The agent reports back
 * through two objects: Callback, which gets its decoded log and requests to refresh statuses, and
 * the shared DeploymentStatusManager, which gets per-application statuses. Messages reach the
 * run's console through handleMessage.
 */
package com.intellij.javaee.oss.server;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.oss.process.JavaeeProcess;
import com.intellij.javaee.process.JavaeeProcessConnection;
import com.intellij.javaee.process.JavaeeProcessObjectProxy;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;

/**
 * A server instance reached through the integration's vendor agent: prepare() starts the agent in a child JVM (JavaeeProcess,
 * talking over a local socket), connect() connects the agent to the server, and the agent's messages and deployment statuses
 * come back through callbacks.
 */
public class JavaeeServerInstanceImpl extends DefaultServerInstance implements JavaeeServerInstance {
  private static final Logger LOG = Logger.getInstance(JavaeeServerInstanceImpl.class);
  /**
   * Handed to the agent on each status request, so the statuses it reports are stored there.
   */
  private final DeploymentStatusManager myDeploymentStatusManager;
  /**
   * These three fields are null until prepare() runs, and shutdown() checks each one.
   */
  private JavaeeProcessConnection myConnection;
  private Process myAgentProcess;
  private JavaeeServerExtension myExtension;

  public JavaeeServerInstanceImpl(CommonModel commonModel, DeploymentStatusManager deploymentStatusManager) {
    super(commonModel);
    myDeploymentStatusManager = deploymentStatusManager;
  }

  public JavaeeIntegration getIntegration() {
    return (JavaeeIntegration)getCommonModel().getIntegration();
  }

  /** Starts the agent process and makes the agent's proxy. */
  public void prepare() throws ExecutionException {
    try {
      // The connection is opened first, since its port is passed to the child on the command line.
      myConnection = new JavaeeProcessConnection(getClass().getClassLoader());
      // The child uses the same Java installation as the IDE.
      String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
      // The command is java -cp <agent class path> JavaeeProcess <port> <agent class>, for example
      // with port 51234. The child's stderr is merged into stdout and both are discarded, so the
      // child's console output is lost.
      myAgentProcess = new ProcessBuilder(java, "-cp", String.join(File.pathSeparator, getIntegration().getAgentClassPath(getCommonModel())),
                                          JavaeeProcess.class.getName(), String.valueOf(myConnection.getSocketConnection().getPort()),
                                          getIntegration().getAgentClassName())
        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    }
    catch (IOException e) {
      // Only the IOException's message is carried over.
      throw new ExecutionException(e.getMessage());
    }
    // The proxy is bound to the connection, so calls on the agent go to the child JVM.
    myExtension = new JavaeeServerExtension(JavaeeProcessObjectProxy.create(myConnection, VendorSpecificAgent.class, null));
  }

  /** Connects the agent to the server; a refused connection is reported as a notification. */
  public boolean connect() throws Exception {
    // A fresh Callback is registered on each connect for the agent's log and status requests.
    boolean connected = myExtension.getAgent().connect(getIntegration().getConnectParameters(getCommonModel()), new Callback());
    if (connected) {
      // The base class is marked connected only on success.
      super.connect();
    }
    else {
      // The notification text is host:port, for example "localhost:8080".
      createConnectErrorNotification(getCommonModel().getHost() + ":" + getCommonModel().getPort()).notify(getProject());
    }
    return connected;
  }

  public void disconnect() {
    // The agent is asked to disconnect only while connected, but the base class is always reset.
    if (isConnected()) myExtension.getAgent().disconnect();
    super.disconnect();
  }

  /** Stops the agent and its process. */
  public void shutdown() {
    // Order matters: disconnect, destroy the agent while the connection is still open, close the
    // connection, then kill the process. The null checks let this run even when prepare() failed
    // partway.
    disconnect();
    if (myExtension != null) myExtension.getAgent().destroy();
    if (myConnection != null) myConnection.close();
    if (myAgentProcess != null) myAgentProcess.destroy();
  }

  @Nullable
  public JavaeeServerExtension getExtension() {
    return myExtension;
  }

  public DeploymentStatusManager getDeploymentStatusManager() {
    return myDeploymentStatusManager;
  }

  public Project getProject() {
    return getCommonModel().getProject();
  }

  /** Asks the agent for the status of every deployment of the configuration. */
  protected void fireUpdateDeploymentStatus() {
    // Each deployment's presentable name is the application name the agent reports under.
    for (DeploymentModel model : getCommonModel().getDeploymentModels()) {
      myExtension.getAgent().updateDeploymentStatus(model.getDeploymentSource().getPresentableName(), myDeploymentStatusManager);
    }
  }

  protected Notification createConnectErrorNotification(String message) {
    return NotificationGroup.balloonGroup("JavaEE").createNotification(message, NotificationType.ERROR);
  }

  /** Shows a message of the agent in the server's console. */
  protected void handleMessage(String message) {
    // Text goes to the run's process output as system text, with a newline added. Without a
    // process handler it goes to the log at info level.
    ProcessHandler handler = getProcessHandler();
    if (handler != null) handler.notifyTextAvailable(message + "\n", ProcessOutputTypes.SYSTEM);
    else LOG.info(message);
  }

  /** The agent's log, decoded, and its requests for status updates. */
  private class Callback implements AgentCallback {
    public void debug(String message) {
      // Decoded before logging, like info and error.
      LOG.debug(EncodingUtil.decodeBase64(message));
    }

    public void debugEx(Exception e) {
      LOG.debug(e);
    }

    public void info(String message) {
      handleMessage(EncodingUtil.decodeBase64(message));
    }

    public void error(String message) {
      handleMessage(EncodingUtil.decodeBase64(message));
    }

    public void errorEx(Exception e) {
      // An exception's message is shown as it is, without decoding.
      handleMessage(e.getMessage());
    }

    public void fireUpdateDeploymentStatus() {
      JavaeeServerInstanceImpl.this.fireUpdateDeploymentStatus();
    }
  }
}
