// Stand-in for the host platform: installs a component's (customizable) popup menu.
package com.intellij.ide.ui.customization;

import com.intellij.ui.PopupHandler;

import javax.swing.JComponent;

public final class CustomizationUtil {
  private CustomizationUtil() {
  }

  public static void installPopupHandler(JComponent component, String groupId, String place) {
    PopupHandler.installPopupHandler(component, groupId, place);
  }
}
