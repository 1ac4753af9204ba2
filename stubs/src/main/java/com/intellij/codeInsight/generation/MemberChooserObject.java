// Stand-in for the host platform: an entry of the member chooser (its text and icon).
package com.intellij.codeInsight.generation;

import org.jetbrains.annotations.NotNull;

public interface MemberChooserObject {
  @NotNull
  String getText();
}
