package com.intellij.javaee.appServerIntegrations;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.packaging.artifacts.Artifact;
import org.jetbrains.annotations.NotNull;

import java.io.File;

/**
 * Checks a built artifact the way an application server would on deployment (e.g. by running the server's own verifier
 * over the output); problems go to the build's messages, a failure to run the check is thrown.
 */
public interface AppServerSpecificValidator {
  /**
   * output is the built artifact's output. ExecutionException means the check could not run, not
   * that it found problems.
   */
  void validate(@NotNull Artifact artifact, @NotNull File output, @NotNull CompileContext context) throws ExecutionException;
}
