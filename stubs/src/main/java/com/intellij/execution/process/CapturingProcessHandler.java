// Stand-in for the host platform: CapturingProcessHandler, runs a command line and collects its output.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.progress.ProgressIndicator;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

public class CapturingProcessHandler {
  private final Process myProcess;

  public CapturingProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
    myProcess = commandLine.createProcess();
  }

  public ProcessOutput runProcess() { return runProcessWithProgressIndicator(null); }

  /** Waits for the process; cancelling the indicator destroys it. */
  public ProcessOutput runProcessWithProgressIndicator(ProgressIndicator indicator) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    Thread outReader = pump(myProcess.getInputStream(), out);
    Thread errReader = pump(myProcess.getErrorStream(), err);
    boolean cancelled = false;
    try {
      while (!myProcess.waitFor(100, TimeUnit.MILLISECONDS)) {
        if (indicator != null && indicator.isCanceled()) {
          myProcess.destroy();
          cancelled = true;
          break;
        }
      }
      outReader.join();
      errReader.join();
    }
    catch (InterruptedException e) {
      myProcess.destroy();
      cancelled = true;
      Thread.currentThread().interrupt();
    }
    // Output is decoded with the JVM default charset, not with the command line's charset as the
    // platform handler does.
    Charset cs = Charset.defaultCharset();
    int exit = myProcess.isAlive() ? -1 : myProcess.exitValue();
    // The timeout flag is always false in this stub.
    return new ProcessOutput(out.toString(cs), err.toString(cs), exit, false, cancelled);
  }

  private static Thread pump(InputStream in, ByteArrayOutputStream to) {
    Thread t = new Thread(() -> {
      try {
        in.transferTo(to);
      }
      catch (IOException ignored) { }
    }, "CapturingProcessHandler reader");
    t.setDaemon(true);
    t.start();
    return t;
  }
}
