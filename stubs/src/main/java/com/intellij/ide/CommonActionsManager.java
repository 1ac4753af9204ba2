// Stand-in for the host platform: CommonActionsManager (com.intellij.ide).
package com.intellij.ide;

public class CommonActionsManager {
}
