// Stand-in for the host platform: ElementDescriptionLocation, where a description of an element is shown.
package com.intellij.psi;

public abstract class ElementDescriptionLocation {
  /** The provider that answers when no registered one does; none here. */
  public ElementDescriptionProvider getDefaultProvider() {
    return null;
  }
}
