// Stand-in for the host platform: an attribute descriptor that takes part in renaming its target.
package com.intellij.xml.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlAttributeDescriptorEx {
  /** The new attribute name after the target is renamed, or null to leave the attribute as it is. */
  @Nullable
  String handleTargetRename(@NotNull String newTargetName);
}
