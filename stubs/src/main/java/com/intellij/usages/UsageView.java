// Stand-in for the host platform: UsageView (com.intellij.usages).
package com.intellij.usages;

public interface UsageView {
  /** Shows the component below the usages (nothing is shown here). */
  default void setAdditionalComponent(@org.jetbrains.annotations.Nullable javax.swing.JComponent component) {
  }
}
