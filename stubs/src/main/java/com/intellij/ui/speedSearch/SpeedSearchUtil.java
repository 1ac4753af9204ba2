// Stand-in for the host platform: SpeedSearchUtil (com.intellij.ui.speedSearch).
package com.intellij.ui.speedSearch;

public class SpeedSearchUtil {
}
