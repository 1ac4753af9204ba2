/*
 * Builds a local process from a fixed argument array followed by an optional free-text parameter
 * string, and shows the same command as text. createProcessHandler(String, Map) puts the argument
 * list together, applies the working directory and environment to a GeneralCommandLine, then hands
 * it to the protected overload, which a subclass can override to wrap or change the handler it
 * returns.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A command line: the executable and its fixed arguments, then the program parameters the user gave (split at blanks
 * outside double quotes).
 */
public class CommandLineExecutableObject implements ExecutableObject {
  private final String[] myParameters;
  @Nullable private final String myProgramParameters;

  public CommandLineExecutableObject(@NonNls final String[] parameters, @NonNls @Nullable final String programParameters) {
    myParameters = parameters;
    myProgramParameters = programParameters;
  }

  public String[] getParameters() {
    return myParameters;
  }

  @Nullable
  public String getProgramParameters() {
    return myProgramParameters;
  }

  public String getDisplayString() {
    String command = StringUtil.join(Arrays.asList(myParameters), " ");
    // The fixed arguments are joined with single blanks and the program parameters are appended
    // exactly as typed, so any quotes stay visible; blank parameters add nothing, e.g.
    // {"run.sh","-x"} with "  " shows "run.sh -x".
    return StringUtil.isEmptyOrSpaces(myProgramParameters) ? command : command + " " + myProgramParameters;
  }

  public OSProcessHandler createProcessHandler(final String workingDirectory, final Map<String, String> envVariables) throws ExecutionException {
    // The list is copied because Arrays.asList has a fixed size, and the addAll below would throw
    // on it.
    List<String> command = new ArrayList<String>(Arrays.asList(myParameters));
    if (!StringUtil.isEmptyOrSpaces(myProgramParameters)) {
      ParametersList programParameters = new ParametersList();
      // ParametersList splits the text at blanks outside double quotes, so a "b c" becomes two
      // arguments: a and b c.
      programParameters.addParametersString(myProgramParameters);
      command.addAll(programParameters.getList());
    }
    GeneralCommandLine commandLine = new GeneralCommandLine(command);
    // A null directory or environment leaves the command line's defaults as they are.
    if (workingDirectory != null) commandLine.withWorkDirectory(workingDirectory);
    if (envVariables != null) {
      for (Map.Entry<String, String> entry : envVariables.entrySet()) commandLine.withEnvironment(entry.getKey(), entry.getValue());
    }
    return createProcessHandler(commandLine);
  }

  @NotNull
  protected OSProcessHandler createProcessHandler(final GeneralCommandLine commandLine) throws ExecutionException {
    return new OSProcessHandler(commandLine);
  }
}
