/*
 * Starts local-server commands as real /bin/sh processes and compares what they print to standard
 * output. Each test builds an executable, gets an OSProcessHandler from it, attaches a listener
 * that gathers stdout, starts the handler and waits up to ten seconds for exit.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.util.Key;
import org.junit.Assume;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.*;

/** Starting a local server: the startup script, given as text, runs in the working directory with the run's variables. */
public class LocalServerScriptTest {
  @Test
  public void startupScriptRunsWithWorkingDirectoryAndVariables() throws Exception {
    // The test is skipped, not failed, where /bin/sh cannot be executed.
    Assume.assumeTrue(new File("/bin/sh").canExecute());
    File dir = Files.createTempDirectory("server").toFile();
    ExecutableObject startup = new ColoredScriptExecutableObject("#!/bin/sh\necho \"started on port $HTTP_PORT in $(pwd)\"\n", dir, "startup.sh");
    OSProcessHandler handler = startup.createProcessHandler(dir.getPath(), Collections.singletonMap("HTTP_PORT", "8180"));
    StringBuilder out = new StringBuilder();
    handler.addProcessListener(new ProcessAdapter() {
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) out.append(event.getText());
      }
    });
    handler.startNotify();
    assertTrue(handler.waitFor(10000));
    // The script prints the port taken from the passed variable and its own working directory,
    // which is compared in canonical form.
    assertEquals("started on port 8180 in " + dir.getCanonicalPath() + "\n", out.toString());
  }

  @Test
  public void programParametersAreSplitOutsideQuotes() throws Exception {
    Assume.assumeTrue(new File("/bin/sh").canExecute());
    // The trailing "sh" becomes $0, so the split parameters fill "$@". printf then prints each one
    // followed by "|": -Dx=1 and a b give "-Dx=1|a b|".
    ExecutableObject command = new ColoredCommandLineExecutableObject(new String[]{"/bin/sh", "-c", "printf '%s|' \"$@\"", "sh"}, "-Dx=1 \"a b\"");
    assertEquals("-Dx=1|a b|", run(command));
  }

  private static String run(ExecutableObject executable) throws Exception {
    OSProcessHandler handler = executable.createProcessHandler(null, null);
    StringBuilder out = new StringBuilder();
    handler.addProcessListener(new ProcessAdapter() {
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) out.append(event.getText());
      }
    });
    // The listener is added before starting so that no early output is missed. waitFor returns
    // false if the process is still running after 10000 ms.
    handler.startNotify();
    assertTrue(handler.waitFor(10000));
    return out.toString().trim();
  }
}
