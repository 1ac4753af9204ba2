// Stand-in for the host platform: NavigatableAdapter (com.intellij.pom).
package com.intellij.pom;

public abstract class NavigatableAdapter implements com.intellij.pom.Navigatable {
}
