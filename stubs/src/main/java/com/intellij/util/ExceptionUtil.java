// Stand-in for the host platform: exception helpers.
package com.intellij.util;

import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtil {
  private ExceptionUtil() {
  }

  @NotNull
  public static Throwable getRootCause(@NotNull Throwable e) {
    while (e.getCause() != null && e.getCause() != e) e = e.getCause();
    return e;
  }

  @Nullable
  public static <T> T findCause(@Nullable Throwable e, @NotNull Class<T> klass) {
    while (e != null) {
      if (klass.isInstance(e)) return klass.cast(e);
      if (e.getCause() == e) break;
      e = e.getCause();
    }
    return null;
  }

  public static boolean causedBy(@Nullable Throwable e, @NotNull Class<?> klass) {
    return findCause(e, klass) != null;
  }

  @NotNull
  public static String getThrowableText(@NotNull Throwable aThrowable) {
    StringWriter stringWriter = new StringWriter();
    aThrowable.printStackTrace(new PrintWriter(stringWriter));
    return stringWriter.getBuffer().toString();
  }

  /** The stack trace text, cut after the frames of classes whose names start with the given prefix. */
  @NotNull
  public static String getThrowableText(@NotNull Throwable aThrowable, @NotNull String stackFrameSkipPattern) {
    String text = getThrowableText(aThrowable);
    StringBuilder sb = new StringBuilder();
    boolean skipping = false;
    for (String line : text.split("\n")) {
      boolean frame = line.trim().startsWith("at ");
      if (frame && line.trim().startsWith("at " + stackFrameSkipPattern)) {
        if (!skipping) sb.append(line).append('\n');
        skipping = true;
        continue;
      }
      if (!frame) skipping = false;
      if (!skipping) sb.append(line).append('\n');
    }
    return sb.toString();
  }

  @NotNull
  public static String getUserStackTrace(@NotNull Throwable aThrowable, @NotNull Logger logger) {
    String result = getThrowableText(aThrowable, "com.intellij.");
    if (!result.contains("\n\tat")) {
      // no stack frames of user code: log for diagnostics and show the message only
      logger.info("no user stack trace", aThrowable);
      return aThrowable.getClass().getName() + (aThrowable.getMessage() == null ? "" : ": " + aThrowable.getMessage());
    }
    return result;
  }

  @NotNull
  public static String getMessage(@NotNull Throwable e) {
    String result = e.getMessage();
    return result == null ? e.getClass().getName() : result;
  }

  @NotNull
  public static String getNonEmptyMessage(@NotNull Throwable t, @NotNull String defaultMessage) {
    String message = t.getMessage();
    return message != null && !message.trim().isEmpty() ? message : defaultMessage;
  }

  public static void rethrowUnchecked(@Nullable Throwable t) {
    if (t instanceof Error) throw (Error)t;
    if (t instanceof RuntimeException) throw (RuntimeException)t;
  }

  public static void rethrowAllAsUnchecked(@Nullable Throwable t) {
    if (t == null) return;
    rethrowUnchecked(t);
    throw new RuntimeException(t);
  }

  /**
   * This stub ignores relativeTo and leaves the stack trace of th as it is, returning th itself
   * when it is a RuntimeException and a wrapper otherwise; the platform trims the frames of th
   * against those of relativeTo.
   */
  @NotNull
  public static RuntimeException makeStackTraceRelative(@NotNull Throwable th, @NotNull Throwable relativeTo) {
    return th instanceof RuntimeException ? (RuntimeException)th : new RuntimeException(th);
  }

  public static void rethrow(@Nullable Throwable throwable) {
    rethrowAllAsUnchecked(throwable);
  }
}
