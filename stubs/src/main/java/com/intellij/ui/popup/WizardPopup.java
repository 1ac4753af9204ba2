// Stand-in for the host platform: WizardPopup (com.intellij.ui.popup).
package com.intellij.ui.popup;

public abstract class WizardPopup {
}
