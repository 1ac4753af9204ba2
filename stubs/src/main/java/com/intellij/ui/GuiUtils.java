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

  /** The text without the mnemonic marker: the first '&' not doubled is dropped, and "&&" becomes "&". */
  public static String getTextWithoutMnemonicEscaping(String text) {
    if (text == null) return null;
    StringBuilder sb = new StringBuilder();
    boolean marked = false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '&' && i + 1 < text.length() && text.charAt(i + 1) == '&') {
        sb.append('&');
        i++;
      }
      else if (c == '&' && !marked) {
        marked = true;
      }
      else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /** The upper-case key code of the character after the mnemonic marker, 0 when there is none. */
  public static int getDisplayedMnemonic(String text) {
    int index = getDisplayedMnemonicIndex(text);
    return index == -1 ? 0 : Character.toUpperCase(getTextWithoutMnemonicEscaping(text).charAt(index));
  }

  /** The index of the mnemonic character in the text without the marker, -1 when there is none. */
  public static int getDisplayedMnemonicIndex(String text) {
    if (text == null) return -1;
    int removed = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) != '&') continue;
      if (i + 1 < text.length() && text.charAt(i + 1) == '&') {
        removed++;
        i++;
        continue;
      }
      return i + 1 < text.length() ? i - removed : -1;
    }
    return -1;
  }

  /** Runs the code now when on the Swing thread, else later on it. */
  public static void invokeLaterIfNeeded(Runnable runnable, ModalityState modalityState) {
    // The modality state is ignored here; the host's later run waits until that modality state
    // allows it.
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

  /** The host swaps Swing split panes for its own splitter; the plain ones stay here. */
  public static void replaceJSplitPaneWithIDEASplitter(java.awt.Component component) {
  }
}
