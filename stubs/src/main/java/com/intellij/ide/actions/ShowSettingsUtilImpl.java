// Stand-in for the host platform: ShowSettingsUtilImpl (com.intellij.ide.actions).
package com.intellij.ide.actions;

public class ShowSettingsUtilImpl {
}
