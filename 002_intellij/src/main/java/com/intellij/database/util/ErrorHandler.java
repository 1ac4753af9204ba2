package com.intellij.database.util;

import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the errors of one operation (loading, connecting, importing) so that they are shown
 * once, as a summary, when the operation is over. Thread-safe: errors come from pooled threads.
 */
public class ErrorHandler {
  /**
   * Texts without duplicates, in the order first seen; guarded by this object's lock like the
   * throwables.
   */
  private final List<String> myMessages = new ArrayList<>();
  private final List<Throwable> myErrors = new ArrayList<>();

  /** Adds an error; without a message the throwable's message (or its class name) stands for it. */
  public synchronized void addError(@Nullable String message, @Nullable Throwable t) {
    String text = StringUtil.isNotEmpty(message) ? message :
                  t == null ? null :
                  StringUtil.isNotEmpty(t.getMessage()) ? t.getMessage() : t.getClass().getName();
    // With neither a message nor a throwable, nothing is recorded.
    if (text == null) return;
    if (!myMessages.contains(text)) myMessages.add(text);
    // Each throwable is kept even when its text was already there, so getErrors may have more
    // entries than the summary has lines.
    if (t != null) myErrors.add(t);
  }

  public synchronized boolean hasErrors() {
    return !myMessages.isEmpty();
  }

  @NotNull
  public synchronized List<Throwable> getErrors() {
    // A copy, so callers can iterate it outside the lock.
    return new ArrayList<>(myErrors);
  }

  /** The error texts one a line, or "" when there were none. */
  @NotNull
  public synchronized String getSummary() {
    return StringUtil.join(myMessages, "\n");
  }

  /** The error texts one a line, or the given text when there were none. */
  @NotNull
  public synchronized String getSummary(@NotNull String noErrorsText) {
    return myMessages.isEmpty() ? noErrorsText : getSummary();
  }
}
