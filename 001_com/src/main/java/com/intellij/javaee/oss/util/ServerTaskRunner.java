/*
 * Creates a short-lived server instance from a run configuration model so it can connect to a
 * server, run one task and disconnect, all without a launched process. create builds a
 * DeploymentStatusManager and the instance, calls prepare, and only then links the manager back to
 * the instance. The instance reports a ProcessHandler whose methods do nothing as its process.
 * Deployment status updates are dropped, and progress messages go to an optional
 * ProgressIndicator.
 */
package com.intellij.javaee.oss.util;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.oss.agent.AgentExtension;
import com.intellij.javaee.oss.server.DeploymentStatusManager;
import com.intellij.javaee.oss.server.JavaeeServerExtension;
import com.intellij.javaee.oss.server.JavaeeServerInstanceImpl;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;

import java.io.OutputStream;

import org.jetbrains.annotations.Nullable;

public class ServerTaskRunner extends JavaeeServerInstanceImpl {
  private static final Logger LOG = Logger.getInstance(ServerTaskRunner.class);
  private final ProcessHandler myFakeProcessHandler;
  private final ProgressIndicator myIndicator;


  /**
   * Without an indicator, handleMessage discards the progress messages.
   */
  public static ServerTaskRunner create(CommonModel commonModel) throws ExecutionException {
    return create(commonModel, null);
  }

  public static ServerTaskRunner create(CommonModel commonModel, @Nullable ProgressIndicator indicator) throws ExecutionException {
    final DeploymentStatusManager deploymentStatusManager = new DeploymentStatusManager();
    final ServerTaskRunner instance = new ServerTaskRunner(commonModel, deploymentStatusManager, indicator);
    // If prepare throws, the ExecutionException reaches the caller and the manager is never given
    // the instance.
    instance.prepare();
    deploymentStatusManager.setServerInstance(instance);
    return instance;
  }
  
  private ServerTaskRunner(CommonModel commonModel, DeploymentStatusManager deploymentStatusManager, ProgressIndicator indicator) throws ExecutionException {
    super(commonModel, deploymentStatusManager);
    myIndicator = indicator;
    // Destroy and detach do nothing and no input stream is offered, because this runner starts no
    // process to control.
    myFakeProcessHandler = new ProcessHandler() {
      protected void destroyProcessImpl() {
      }

      protected void detachProcessImpl() {
      }

      public boolean detachIsDefault() {
        return false;
      }

      public OutputStream getProcessInput() {
        return null;
      }
    };

  }

  /**
   * @param task the runnable to execute on successful connection
   * @return true if connection has been established and task completed. False otherwise
   */
  public boolean runTask(final Runnable task) {
    final boolean success;
    try {
      // Any exception from connect is logged and reported as false instead of propagating.
      success = connect();
    }
    catch (Exception e) {
      LOG.info(e);
      return false;
    }

    // The task runs, followed by disconnect, only when connect returned true. If the task throws,
    // disconnect is skipped and the exception propagates.
    if (success) {
      task.run();
      disconnect();
    }
    return success;
  }

  public ProcessHandler getProcessHandler() {
    return myFakeProcessHandler;
  }

  /**
   * Left empty so that status changes are not published.
   */
  protected void fireUpdateDeploymentStatus() {
  }

  public AgentExtension getAgentExtension() {
    final JavaeeServerExtension serverExtension = getExtension();
    // A server extension must be resolved for the model. assertTrue only logs an error when it is
    // missing, and the next line then throws NullPointerException.
    LOG.assertTrue(serverExtension != null);
    return serverExtension.getAgentExtension();
  }

  protected Notification createConnectErrorNotification(String message) {
    // A connection failure appears as an error balloon in the JavaEE notification group, with the
    // message wrapped in the bundle text.
    return NotificationGroup.balloonGroup("JavaEE").createNotification(JavaeeBundle.getText("ServerTaskRunner.no.connection", message), NotificationType.ERROR);
  }

  protected void handleMessage(String message) {
    // Messages are dropped when no indicator was given.
    if (myIndicator != null) {
      myIndicator.setText(message);
    }
  }
}
