// Stand-in for the host platform: HintUpdateSupply (com.intellij.ui.popup), updates an open hint from the selection of a component.
package com.intellij.ui.popup;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public class HintUpdateSupply {
  /** There are no hints that follow a selection here; nothing is installed. */
  public static void installDataContextHintUpdateSupply(@NotNull JComponent component) {
  }
}
