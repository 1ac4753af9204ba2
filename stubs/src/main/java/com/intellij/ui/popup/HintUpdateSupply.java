// Stand-in for the host platform: HintUpdateSupply (com.intellij.ui.popup).
package com.intellij.ui.popup;

public class HintUpdateSupply {
}
