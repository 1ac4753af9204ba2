// Stand-in for the host platform: ListPopupImpl (com.intellij.ui.popup.list).
package com.intellij.ui.popup.list;

public class ListPopupImpl extends com.intellij.ui.popup.WizardPopup {
}
