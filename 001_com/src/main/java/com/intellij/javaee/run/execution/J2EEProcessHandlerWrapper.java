/*
 * Stands in as a run-process handler while the real J2EE process is started in the background, and
 * forwards to it once it exists. The constructor submits a start task to a single sequential
 * executor. That task calls the given run state, keeps the returned handler, and re-fires its
 * events to this wrapper's own listeners with the wrapper as source. Later control calls and input
 * writes are queued as ProcessCall tasks on the same executor, so they run after the start task
 * and reach the real handler only if the start succeeded. waitFor and the status queries read the
 * start flags and semaphore, and a termination event shuts the executor down, after which further
 * calls are dropped.
 */
package com.intellij.javaee.run.execution;

import com.intellij.compiler.server.BuildManager;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.runners.ExecutionUtil;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.util.EventDispatcher;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.concurrency.SequentialTaskExecutor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class J2EEProcessHandlerWrapper extends ProcessHandler implements J2EEProcess {
    private final static Logger LOG = Logger.getInstance(J2EEProcessHandlerWrapper.class);

    private final J2EEServerInstance myServerInstance;
    private final CommonStrategy myConfiguration;
    private final boolean myRemote;
    private final String myToolWindowId;
    /**
     * Lowered once in the constructor and raised in the start task's finally block, so waitFor
     * blocks until the start attempt has ended, whether it succeeded or failed.
     */
    private final Semaphore myStartSemaphore;
    private final EventDispatcher<ProcessListener> myEventDispatcher;
    private final ProcessListener myEventMulticaster;

    /**
     * Runs one task at a time in submission order, so every ProcessCall queued after construction
     * runs after the start task has finished.
     */
    private final ExecutorService myWrappedProcessExecutor =
            SequentialTaskExecutor.createSequentialApplicationPoolExecutor("J2EEProcessHandlerWrapper pool");

    private final OutputStream myOutputStream;

    /**
     * Set when the start attempt ends, whatever the outcome; StartSwitch uses it to tell "still
     * starting" from "failed".
     */
    private boolean myStartDone;
    /**
     * Set only after the forwarding listener is attached, so a true value means the wrapped
     * handler exists and its events already reach this wrapper's listeners.
     */
    private boolean myStartSuccessful;
    /**
     * The same object as myWrappedJ2EEProcess, viewed as a ProcessHandler; it is null until the
     * start task assigns it and stays null if the start fails.
     */
    private ProcessHandler myWrappedProcessHandler;
    private J2EEProcess myWrappedJ2EEProcess;

    public J2EEProcessHandlerWrapper(final J2EEServerInstance serverInstance, final Executor executor,
                                     @NotNull final CommonStrategy configuration,
                                     @NotNull final J2EERunnableState runnableState,
                                     final boolean remote) {
        myServerInstance = serverInstance;
        myConfiguration = configuration;
        myRemote = remote;
        myToolWindowId = executor.getToolWindowId();

        myStartSemaphore = new Semaphore();
        // Taken before the start task is submitted, so a waitFor that runs straight after
        // construction still blocks, even if the task has not begun.
        myStartSemaphore.down();
        myStartDone = false;
        myStartSuccessful = false;

        myEventDispatcher = EventDispatcher.create(ProcessListener.class);
        myEventMulticaster = myEventDispatcher.getMulticaster();

        BuildManager.ALLOW_AUTOMAKE.set(this, Boolean.TRUE);

        // This goes through this class's own addProcessListener, so it hears the events this
        // wrapper re-fires. On termination, shutdownNow discards queued ProcessCalls, and later
        // ProcessCall constructors skip submitting.
        addProcessListener(new ProcessAdapter() {
            @Override
            public void processTerminated(@NotNull final ProcessEvent event) {
                myWrappedProcessExecutor.shutdownNow();
            }
        });

        myWrappedProcessExecutor.submit(() -> {
            try {
                // Only a DefaultServerInstance is prepared before the run state is asked to start
                // the process.
                if (myServerInstance instanceof DefaultServerInstance) {
                    ((DefaultServerInstance) myServerInstance).prepare();
                }
                // The run state receives this wrapper; J2EERemoteState, for example, uses it to
                // create the helper and to connect through connectToProcess.
                myWrappedJ2EEProcess = runnableState.startJ2EEProcess(J2EEProcessHandlerWrapper.this);
                // Requires the returned J2EEProcess to also be a ProcessHandler; a
                // ClassCastException is a RuntimeException and takes the failure path below.
                myWrappedProcessHandler = (ProcessHandler) myWrappedJ2EEProcess;
                myWrappedProcessHandler.addProcessListener(new ProcessListener() {
                    // Rebuilds each event with this wrapper as source, so listeners never see the
                    // inner handler. An event with text keeps its text, and one without keeps its
                    // exit code; a termination event with no text and exit code 0 becomes
                    // ProcessEvent(wrapper, 0).
                    private ProcessEvent wrapProcessEvent(final ProcessEvent event) {
                        final String text = event.getText();
                        if (text == null) {
                            return new ProcessEvent(J2EEProcessHandlerWrapper.this, event.getExitCode());
                        }
                        return new ProcessEvent(J2EEProcessHandlerWrapper.this, text);
                    }

                    public void startNotified(@NotNull final ProcessEvent event) {
                        myEventMulticaster.startNotified(wrapProcessEvent(event));
                    }

                    public void processTerminated(@NotNull final ProcessEvent event) {
                        myEventMulticaster.processTerminated(wrapProcessEvent(event));
                    }

                    public void processWillTerminate(@NotNull final ProcessEvent event, final boolean willBeDestroyed) {
                        myEventMulticaster.processWillTerminate(wrapProcessEvent(event), willBeDestroyed);
                    }

                    public void onTextAvailable(@NotNull final ProcessEvent event, @NotNull final Key outputType) {
                        myEventMulticaster.onTextAvailable(wrapProcessEvent(event), outputType);
                    }
                });
                myStartSuccessful = true;
            }
            catch (RuntimeException e) {
                ExecutionUtil.handleExecutionError(getProject(), myToolWindowId, myConfiguration, new ExecutionException(e));
                myEventMulticaster.processWillTerminate(new ProcessEvent(J2EEProcessHandlerWrapper.this), true);
                myEventMulticaster.processTerminated(new ProcessEvent(J2EEProcessHandlerWrapper.this));
            }
            catch (ExecutionException e) {
                ExecutionUtil.handleExecutionError(getProject(), myToolWindowId, myConfiguration, e);
                myEventMulticaster.processWillTerminate(new ProcessEvent(J2EEProcessHandlerWrapper.this), true);
                myEventMulticaster.processTerminated(new ProcessEvent(J2EEProcessHandlerWrapper.this));
            }
            finally {
                // The flag is set before the semaphore is raised, so a thread released by waitFor
                // already sees the start marked done.
                myStartDone = true;
                myStartSemaphore.up();
            }
        });

        // A remote run has no process input; a local one gets a stream that queues each write onto
        // the executor.
        myOutputStream = remote ? null : new OutputStreamWrapper();
    }

    private Project getProject() {
        return myConfiguration.getProject();
    }

    /**
     * Shows the message as a warning balloon in the "JavaEE" tool-window group for the executor's
     * tool window.
     */
    public void showWarning(final String message) {
        final NotificationGroup group =
                NotificationGroup.toolWindowGroup("JavaEE", myToolWindowId);
        group.createNotification(message, NotificationType.WARNING).notify(this.getProject());
    }

    /**
     * Queued behind the start task and forwarded only on success; after a failed start, the
     * default onStartError makes it a no-op.
     */
    public void startNotify() {
        new ProcessCall() {
            public void onProcess() {
                myWrappedProcessHandler.startNotify();
            }
        };
    }

    /**
     * After a failed start, this returns true at once without touching the wrapped handler, which
     * is null in that case.
     */
    public boolean waitFor() {
        myStartSemaphore.waitFor();
        if (myStartSuccessful) {
            return myWrappedProcessHandler.waitFor();
        }
        return true;
    }

    /**
     * Polls the semaphore in 10 ms steps until the start succeeds, spending the budget step by
     * step. With a timeout of 25 and no success, the budget goes 25, 15, 5, and the third step
     * returns true. Once the start succeeds, the remaining budget goes to the wrapped handler.
     * After a failed start, the raised semaphore lets each step return at once, so the budget is
     * used up without delay.
     */
    public boolean waitFor(long timeoutInMilliseconds) {
        final int TIMEOUT_STEP = 10;
        while (!myStartSuccessful) {
            myStartSemaphore.waitFor(TIMEOUT_STEP);
            if (timeoutInMilliseconds <= TIMEOUT_STEP) {
                return true;
            }
            timeoutInMilliseconds -= TIMEOUT_STEP;
        }
        return myWrappedProcessHandler.waitFor(timeoutInMilliseconds);
    }

    public void destroyProcess() {
        new ProcessCall() {
            public void onProcess() {
                myWrappedProcessHandler.destroyProcess();
            }
        };
    }

    public void detachProcess() {
        new ProcessCall() {
            public void onProcess() {
                myWrappedProcessHandler.detachProcess();
            }
        };
    }

    /**
     * False while the start is pending, true after a failed start, and otherwise the wrapped
     * handler's answer.
     */
    public boolean isProcessTerminated() {
        return new StartSwitch() {
            protected boolean onStartSuccess() {
                return myWrappedProcessHandler.isProcessTerminated();
            }

            protected boolean onStartError() {
                return true;
            }
        }.doSwitch();
    }

    /**
     * False while pending and after a failed start, since the default onStartError is kept.
     */
    public boolean isProcessTerminating() {
        return new StartSwitch() {
            protected boolean onStartSuccess() {
                return myWrappedProcessHandler.isProcessTerminating();
            }
        }.doSwitch();
    }

    /**
     * Null while the start is pending or after it failed; otherwise read from the wrapped handler.
     */
    @Nullable
    public Integer getExitCode() {
        return myStartSuccessful ? myWrappedProcessHandler.getExitCode() : null;
    }

    /**
     * Listeners are kept in this class's own dispatcher; they receive only what the forwarding
     * listener or the failure path fires through the multicaster.
     */
    public void addProcessListener(final ProcessListener listener) {
        myEventDispatcher.addListener(listener);
    }

    public void removeProcessListener(final ProcessListener listener) {
        myEventDispatcher.removeListener(listener);
    }

    /**
     * The wrapper never reports detach or termination itself, since those events come from the
     * wrapped handler, so a direct call throws.
     */
    protected void notifyProcessDetached() {
        throw new UnsupportedOperationException();
    }

    protected void notifyProcessTerminated(int exitCode) {
        throw new UnsupportedOperationException();
    }

    /**
     * The text is handed to the wrapped handler, whose forwarding listener sends it back to this
     * wrapper's listeners.
     */
    public void notifyTextAvailable(@NotNull final String text, @NotNull final Key outputType) {
        new ProcessCall() {
            public void onProcess() {
                myWrappedProcessHandler.notifyTextAvailable(text, outputType);
            }
        };
    }

    /**
     * The success check comes first, so a null wrapped handler is never dereferenced.
     */
    public boolean isStartNotified() {
        return myStartSuccessful && myWrappedProcessHandler.isStartNotified();
    }

    /**
     * destroyProcess and detachProcess are overridden to forward through ProcessCall, so these
     * hooks are not used; a direct call throws.
     */
    protected void destroyProcessImpl() {
        throw new UnsupportedOperationException();
    }

    protected void detachProcessImpl() {
        throw new UnsupportedOperationException();
    }

    /**
     * A remote run detaches by default instead of being destroyed.
     */
    public boolean detachIsDefault() {
        return myRemote;
    }

    public OutputStream getProcessInput() {
        return myOutputStream;
    }

    /**
     * This and the next two J2EEProcess calls are queued and forwarded to the wrapped J2EEProcess,
     * and are ignored after a failed start.
     */
    public void invokeTerminate() {
        new ProcessCall() {
            public void onProcess() {
                myWrappedJ2EEProcess.invokeTerminate();
            }
        };
    }

    public void terminate() {
        new ProcessCall() {
            public void onProcess() {
                myWrappedJ2EEProcess.terminate();
            }
        };
    }

    public void started() {
        new ProcessCall() {
            public void onProcess() {
                myWrappedJ2EEProcess.started();
            }
        };
    }

    public CommonStrategy getCommonStrategy() {
        return myConfiguration;
    }

    public J2EEServerInstance getServerInstance() {
        return myServerInstance;
    }

    /**
     * Starts the server instance for this wrapper, then returns whether connecting worked. Run
     * states call this from inside the start task.
     */
    public boolean connectToProcess() throws Exception {
        myServerInstance.start(this);
        return myServerInstance.connect();
    }

    /**
     * Null until a successful start has completed.
     */
    protected final ProcessHandler getWrappedProcessHandler() {
        return myWrappedProcessHandler;
    }

    public J2EEProcessHandlerHelper createHelper() {
        return new J2EEProcessHandlerHelper(myServerInstance, myConfiguration, this);
    }

    /**
     * Creating an instance does the work: the constructor queues onProcess, so callers write "new
     * ProcessCall() {...}" only for this side effect. Nothing is queued once the executor has been
     * shut down by termination.
     */
    protected abstract class ProcessCall {
        public ProcessCall() {
            if (myWrappedProcessExecutor.isShutdown()) {
                return;
            }
            myWrappedProcessExecutor.submit(() -> {
                // Checked when the task runs, so it reads the final outcome of the start task that
                // ran before it.
                if (myStartSuccessful) {
                    onProcess();
                }
                else {
                    onStartError();
                }
            });
        }

        public abstract void onProcess();

        public void onStartError() {
            // do nothing by default
        }
    }

    /**
     * Answers a status query without waiting: false while the start is pending, onStartSuccess
     * after success, and onStartError after failure (false by default).
     */
    protected abstract class StartSwitch {
        public boolean doSwitch() {
            if (myStartDone) {
                if (myStartSuccessful) {
                    return onStartSuccess();
                }
                else {
                    return onStartError();
                }
            }
            else {
                return false;
            }
        }

        protected abstract boolean onStartSuccess();

        protected boolean onStartError() {
            return false;
        }
    }

    /**
     * Each operation is queued as an OutputCall and returns before the data reaches the wrapped
     * process input. IOExceptions from that input are logged at debug level and never reach the
     * caller.
     */
    private class OutputStreamWrapper extends OutputStream {
        /**
         * Looked up on the executor thread, after the start task has assigned the wrapped handler.
         */
        private OutputStream getWrappedProcessInput() {
            return myWrappedProcessHandler.getProcessInput();
        }

        public void write(@NotNull final byte[] b) throws IOException {
            new OutputCall() {
                protected void onOutput() throws IOException {
                    getWrappedProcessInput().write(b);
                }
            };
        }

        public void write(@NotNull final byte[] b, final int off, final int len) throws IOException {
            new OutputCall() {
                protected void onOutput() throws IOException {
                    getWrappedProcessInput().write(b, off, len);
                }
            };
        }

        public void flush() throws IOException {
            new OutputCall() {
                protected void onOutput() throws IOException {
                    getWrappedProcessInput().flush();
                }
            };
        }

        public void close() throws IOException {
            new OutputCall() {
                protected void onOutput() throws IOException {
                    getWrappedProcessInput().close();
                }
            };
        }

        public void write(final int b) throws IOException {
            new OutputCall() {
                protected void onOutput() throws IOException {
                    getWrappedProcessInput().write(b);
                }
            };
        }

        /**
         * Adapts ProcessCall to IO: an IOException from onOutput is logged, not rethrown.
         */
        abstract class OutputCall extends ProcessCall {
            public void onProcess() {
                try {
                    onOutput();
                }
                catch (IOException e) {
                    LOG.debug(e);
                }
            }

            protected abstract void onOutput() throws IOException;
        }
    }
}
