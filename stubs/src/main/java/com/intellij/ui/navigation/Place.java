// Stand-in for the host platform: Place (com.intellij.ui.navigation).
package com.intellij.ui.navigation;

public class Place {
}
