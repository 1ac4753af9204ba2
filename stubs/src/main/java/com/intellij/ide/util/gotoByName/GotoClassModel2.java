// Stand-in for the host platform: GotoClassModel2 (com.intellij.ide.util.gotoByName).
package com.intellij.ide.util.gotoByName;

public class GotoClassModel2 {
}
