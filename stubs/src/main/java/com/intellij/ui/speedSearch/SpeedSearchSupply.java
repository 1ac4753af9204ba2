// Stand-in for the host platform: SpeedSearchSupply (com.intellij.ui.speedSearch).
package com.intellij.ui.speedSearch;

public class SpeedSearchSupply {
}
