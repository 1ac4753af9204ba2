// Stand-in for the host platform: IdeTooltipManager (com.intellij.ide).
package com.intellij.ide;

public class IdeTooltipManager {
}
