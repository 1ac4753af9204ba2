// Stand-in for the host platform: OSProcessHandler, runs a command line and reports its output line by line.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class OSProcessHandler extends ProcessHandler {
  private final Process myProcess;
  private final String myCommandLine;
  private final List<ProcessListener> myListeners = new CopyOnWriteArrayList<>();
  private Thread myOutReader;
  private Thread myErrReader;
  private volatile boolean myTerminationNotified;

  public OSProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    myCommandLine = commandLine.getCommandLineString();
    myProcess = commandLine.createProcess();
  }

  public Process getProcess() {
    return myProcess;
  }

  /**
   * Listeners go to this class's own list, not to ProcessHandler's, so isStartNotified and
   * getExitCode stay unset, unlike the platform.
   */
  public void addProcessListener(@NotNull ProcessListener listener) {
    myListeners.add(listener);
  }

  public void removeProcessListener(@NotNull ProcessListener listener) {
    myListeners.remove(listener);
  }

  /** Reports the command line as SYSTEM text, then starts reading stdout and stderr; the end is reported when the process ends. */
  public void startNotify() {
    for (ProcessListener listener : myListeners) listener.startNotified(new ProcessEvent(this));
    notifyTextAvailable(myCommandLine + "\n", ProcessOutputTypes.SYSTEM);
    myOutReader = read(myProcess.getInputStream(), ProcessOutputTypes.STDOUT);
    myErrReader = read(myProcess.getErrorStream(), ProcessOutputTypes.STDERR);
    Thread waiter = new Thread(() -> waitFor(), "OSProcessHandler wait");
    waiter.setDaemon(true);
    waiter.start();
  }

  /** Waits up to the given time for the process to end and its output to be read; true when it has. */
  public boolean waitFor(long timeoutInMilliseconds) {
    try {
      if (!myProcess.waitFor(timeoutInMilliseconds, TimeUnit.MILLISECONDS)) return false;
      if (myOutReader != null) myOutReader.join(timeoutInMilliseconds);
      if (myErrReader != null) myErrReader.join(timeoutInMilliseconds);
      boolean done = (myOutReader == null || !myOutReader.isAlive()) && (myErrReader == null || !myErrReader.isAlive());
      if (done) notifyTerminated();
      return done;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }

  public boolean waitFor() {
    while (!waitFor(1000)) {
      if (Thread.currentThread().isInterrupted()) return false;
    }
    return true;
  }

  /**
   * Always the default charset here, not the command line's as in the platform.
   */
  public java.nio.charset.Charset getCharset() {
    return java.nio.charset.Charset.defaultCharset();
  }

  /**
   * True once the process exits, which may be before its output is read, unlike the platform.
   */
  @Override
  public boolean isProcessTerminated() {
    return !myProcess.isAlive();
  }

  /**
   * Destroys the process at once without telling listeners through processWillTerminate, unlike
   * the platform handler.
   */
  @Override
  public void destroyProcess() {
    myProcess.destroy();
  }

  public void notifyTextAvailable(@NotNull String text, @NotNull Key outputType) {
    ProcessEvent event = new ProcessEvent(this, text);
    for (ProcessListener listener : myListeners) listener.onTextAvailable(event, outputType);
  }

  private synchronized void notifyTerminated() {
    if (myTerminationNotified) return;
    myTerminationNotified = true;
    ProcessEvent event = new ProcessEvent(this, myProcess.exitValue());
    for (ProcessListener listener : myListeners) listener.processTerminated(event);
  }

  private Thread read(InputStream stream, Key outputType) {
    Thread thread = new Thread(() -> {
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
        String line;
        while ((line = reader.readLine()) != null) {
          notifyTextAvailable(line + "\n", outputType);
        }
      }
      catch (IOException ignored) {
      }
    }, "OSProcessHandler " + outputType);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }
}
