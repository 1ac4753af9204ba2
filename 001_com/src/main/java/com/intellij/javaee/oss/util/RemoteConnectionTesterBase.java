/*
 * testConnection gets a validated model from the subclass and runs a connect-and-disconnect
 * attempt under modal, cancellable progress. It then shows either a success dialog or an error
 * built from the captured exception. The static testConnection does the actual work: it creates a
 * ServerTaskRunner, runs an empty task, and records any exception in the supplied Ref instead of
 * throwing it. Subclasses provide the model and the dialog parent.
 */
package com.intellij.javaee.oss.util;

import com.intellij.javaee.oss.JavaeeBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * Tests the connection to a server and reports the result in dialogs.
 */
public abstract class RemoteConnectionTesterBase {
  private static final Logger LOG = Logger.getInstance(RemoteConnectionTesterBase.class);

  private final Project myProject;

  public static boolean testConnection(final CommonModel model, final Ref<Exception> exceptionRef) {
    try {
      final ServerTaskRunner runner = ServerTaskRunner.create(model);
      // The task is empty, so success means only that connect returned true. runTask then
      // disconnects.
      return runner.runTask(new Runnable() {
        public void run() {
          // perform no action on connection established
        }
      });
    }
    catch (Exception ex) {
      // Exceptions from create are captured here. Failures inside connect are logged by runTask
      // and only produce false, leaving the Ref empty.
      exceptionRef.set(ex);
      return false;
    }
  }

  public RemoteConnectionTesterBase(@Nullable Project project) {
    myProject = project;
  }

  public void testConnection() {
    final CommonModel model = getCommonModel();
    if (model == null ) return;
    final Ref<Boolean> success = new Ref<Boolean>();
    final Ref<Exception> exceptionRef = new Ref<Exception>();
    final boolean confirmed = ProgressManager.getInstance().runProcessWithProgressSynchronously(new Runnable() {
      public void run() {
        // Runs on the progress thread, and the Refs carry the result back to the calling thread.
        success.set(testConnection(model, exceptionRef));
      }
    }, JavaeeBundle.getText("message.text.connection.progress"), true, myProject);
    if (!confirmed) {
      return; // user aborted the process;
    }
    // Null when the runnable ended without setting a result, in which case no dialog is shown.
    if (success.isNull()) return;

    // The identity comparison with Boolean.TRUE works because autoboxing a true boolean yields
    // that cached instance.
    if (success.get() == Boolean.TRUE) {
      Messages.showInfoMessage(getParentComponent(), JavaeeBundle.getText("message.text.connection.successful"), getDialogTitle());
    }
    else if (exceptionRef.isNull()) {
      showError(JavaeeBundle.getText("error.cannot.connect.text"));
    }
    else {
      final Exception exception = exceptionRef.get();
      LOG.debug(exception);
      showError(getConnectErrorMessage(exception));
    }
  }

  private static String getDialogTitle() {
    return JavaeeBundle.getText("message.text.connection.title");
  }

  protected String getConnectErrorMessage(final Exception exception) {
    // Subclasses can override this to turn specific exceptions into clearer text.
    return exception.getLocalizedMessage(); 
  }

  protected final void showError(String message) {
    Messages.showErrorDialog(getParentComponent(), message, getDialogTitle());
  }

  /**                 
   * @return null if current settings contain errors from the perspective of Model-level validation checks
   */
  protected abstract CommonModel getCommonModel();

  protected abstract JComponent getParentComponent();

}
