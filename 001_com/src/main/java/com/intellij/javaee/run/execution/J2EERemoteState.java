/*
 * Run state for connecting to an already running server instead of launching one. execute creates
 * a server instance and wraps it in a J2EEProcessHandlerWrapper in remote mode, passing itself as
 * the run state. The wrapper's start task then calls startJ2EEProcess, which builds a
 * J2EERemoteProcessHandler on the wrapper's helper, connects through the wrapper, and reports
 * success on the status bar. Any failure becomes an ExecutionException for the wrapper to report.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RemoteConnection;
import com.intellij.execution.configurations.RemoteState;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.wm.WindowManager;

import org.jetbrains.annotations.NotNull;

public class J2EERemoteState implements RemoteState, J2EERunnableState {
    private final RemoteConnection myConnection;
    private final CommonStrategy myConfiguration;
    private final ExecutionHelper myExecutionHelper;

    public J2EERemoteState(CommonStrategy configuration) {
        myConfiguration = configuration;
        // The connection takes its host from the configuration's settings bean.
        myConnection = new RemoteConnection(true, myConfiguration.getSettingsBean().HOST, "", false);
        myExecutionHelper = new ExecutionHelper(configuration);
    }

    public ExecutionResult execute(final Executor executor, @NotNull final ProgramRunner runner) throws ExecutionException {
        final J2EEServerInstance instance = myExecutionHelper.createServerInstance();
        // The final true selects remote mode: no process input stream, and detach as the default
        // stop.
        final J2EEProcessHandlerWrapper processHandlerWrapper = new J2EEProcessHandlerWrapper(instance, executor, myConfiguration, this, true);
        return myExecutionHelper.createExecutionResult(processHandlerWrapper, executor);
    }

    /**
     * Runs on the wrapper's start task, not on the thread that called execute.
     */
    public J2EEProcess startJ2EEProcess(J2EEProcessHandlerWrapper processHandlerWrapper) throws ExecutionException {
            try {
                J2EERemoteProcessHandler result = new J2EERemoteProcessHandler(processHandlerWrapper.createHelper());
                boolean ok = processHandlerWrapper.connectToProcess();
                // A false result from connect is turned into an error that names host:port.
                if (!ok) {
                    final String address = myConfiguration.getRemoteHost() + ":" + myConfiguration.getRemotePort();
                    throw new ExecutionException(J2EEBundle.message("message.text.unable.to.connect", address));
                }
                WindowManager.getInstance().getStatusBar(myConfiguration.getProject()).setInfo(J2EEBundle.message("message.text.connected.to.the.server"));
                return result;
            }
            catch (ExecutionException e) {
                throw e;
            }
            catch (Exception e) {
                throw new ExecutionException(J2EEBundle.message("exception.text.error.connecting.exception.occured.with.message",
                                                                myConfiguration.getIntegration().getPresentableName(),
                                                                e.getClass().getName(), e.getMessage()));
            }
    }

    public RemoteConnection getRemoteConnection() {
        return myConnection;
    }
}
