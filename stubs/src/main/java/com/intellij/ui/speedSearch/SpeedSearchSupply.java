// Stand-in for the host platform: SpeedSearchSupply (com.intellij.ui.speedSearch).
package com.intellij.ui.speedSearch;

import javax.swing.JComponent;

/** The speed search of a component; it registers itself as the component's SEARCH_KEY client property. */
public abstract class SpeedSearchSupply {
  public static final String SEARCH_KEY = "SPEED_SEARCH_COMPONENT";

  /** The speed search of the component while its popup is shown, else null. */
  public static SpeedSearchSupply getSupply(@org.jetbrains.annotations.NotNull JComponent component) {
    Object supply = component.getClientProperty(SEARCH_KEY);
    return supply instanceof SpeedSearchSupply && ((SpeedSearchSupply)supply).isPopupActive() ? (SpeedSearchSupply)supply : null;
  }

  public abstract boolean isPopupActive();
}
