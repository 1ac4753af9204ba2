// Stand-in for the host platform: a logger that writes warnings and errors to stderr.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Logger {
  private final String myName;
  private static final boolean DEBUG = Boolean.getBoolean("idea.debug");

  protected Logger(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static Logger getInstance(@NotNull String name) {
    return new Logger(name);
  }

  @NotNull
  public static Logger getInstance(@NotNull Class<?> cl) {
    return new Logger("#" + cl.getName());
  }

  public boolean isDebugEnabled() {
    return DEBUG;
  }

  public boolean isTraceEnabled() {
    return false;
  }

  public void debug(@Nullable String message) {
    if (DEBUG) log("DEBUG", message, null);
  }

  public void debug(@Nullable Throwable t) {
    if (DEBUG) log("DEBUG", null, t);
  }

  public void debug(@Nullable String message, @Nullable Throwable t) {
    if (DEBUG) log("DEBUG", message, t);
  }

  /**
   * Trace output is always discarded and isTraceEnabled is fixed to false here, unlike the
   * platform logger, where the configured level decides.
   */
  public void trace(@Nullable String message) {
  }

  /**
   * Info messages are dropped unless the idea.debug system property is set, whereas the platform
   * logger writes them at its configured level.
   */
  public void info(@Nullable String message) {
    if (DEBUG) log("INFO", message, null);
  }

  public void info(@Nullable Throwable t) {
    if (DEBUG) log("INFO", null, t);
  }

  public void info(@Nullable String message, @Nullable Throwable t) {
    if (DEBUG) log("INFO", message, t);
  }

  public void warn(@Nullable String message) {
    log("WARN", message, null);
  }

  public void warn(@Nullable Throwable t) {
    log("WARN", null, t);
  }

  public void warn(@Nullable String message, @Nullable Throwable t) {
    log("WARN", message, t);
  }

  public void error(@Nullable String message) {
    log("ERROR", message, null);
  }

  public void error(@Nullable Throwable t) {
    log("ERROR", null, t);
  }

  public void error(@Nullable String message, @Nullable Throwable t) {
    log("ERROR", message, t);
  }

  /** The attachments are written after the message. */
  public void error(@Nullable String message, @NotNull Attachment... attachments) {
    StringBuilder sb = new StringBuilder(String.valueOf(message));
    for (Attachment attachment : attachments) sb.append("\n--- ").append(attachment.getPath()).append(" ---\n").append(attachment.getDisplayText());
    log("ERROR", sb.toString(), null);
  }

  public void error(@Nullable String message, String... details) {
    log("ERROR", message + (details.length == 0 ? "" : " " + String.join("\n", details)), null);
  }

  public boolean assertTrue(boolean value, @Nullable Object message) {
    if (!value) error("Assertion failed: " + message);
    return value;
  }

  public boolean assertTrue(boolean value) {
    return assertTrue(value, "");
  }

  private void log(String level, @Nullable String message, @Nullable Throwable t) {
    System.err.println("[" + level + "] " + myName + ": " + (message != null ? message : t));
    if (t != null && DEBUG) t.printStackTrace();
  }
}
