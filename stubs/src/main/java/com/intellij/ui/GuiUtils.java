// Stand-in for the host platform: GuiUtils, running code on the Swing thread.
package com.intellij.ui;

import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Condition;
import javax.swing.SwingUtilities;

public final class GuiUtils {
  /** Runs on the event thread and waits for it. */
  public static void runOrInvokeAndWait(@org.jetbrains.annotations.NotNull Runnable runnable)
    throws java.lang.reflect.InvocationTargetException, InterruptedException {
    if (javax.swing.SwingUtilities.isEventDispatchThread()) runnable.run();
    else javax.swing.SwingUtilities.invokeAndWait(runnable);
  }

  private GuiUtils() { }

  /** Runs the code now when on the Swing thread, else later on it. */
  public static void invokeLaterIfNeeded(Runnable runnable, ModalityState modalityState) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }

  /** As above, but a later run is skipped when {@code expired} holds by then. */
  public static void invokeLaterIfNeeded(Runnable runnable, ModalityState modalityState, Condition<?> expired) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(() -> {
      if (!expired.value(null)) runnable.run();
    });
  }
}
