// Stand-in for the host platform: ElementBase (com.intellij.psi.impl).
package com.intellij.psi.impl;

public abstract class ElementBase {
}
