// Stand-in for the host platform: the text, icon and state of an action where it is shown.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps text, description, icons and enabled and visible flags in plain fields, unlike the
 * platform's presentation: its setters fire no property change events, and setText with
 * mayContainMnemonic true stores the text as given instead of taking out the mnemonic marker.
 */
public final class Presentation implements Cloneable {
  private String myText;
  private String myDescription;
  private Icon myIcon;
  private Icon myDisabledIcon;
  private boolean myEnabled = true;
  private boolean myVisible = true;
  private final Map<Object, Object> myClientProperties = new HashMap<>();

  public Presentation() {
  }

  public Presentation(@Nullable String text) {
    myText = text;
  }

  /** Takes the other presentation's text, description, icons, enabled and visible state. */
  public void copyFrom(@Nullable Presentation presentation) {
    if (presentation == null || presentation == this) return;
    myText = presentation.myText;
    myDescription = presentation.myDescription;
    myIcon = presentation.myIcon;
    myDisabledIcon = presentation.myDisabledIcon;
    myEnabled = presentation.myEnabled;
    myVisible = presentation.myVisible;
  }

  public String getText() {
    return myText;
  }

  public void setText(@Nullable String text) {
    myText = text;
  }

  public void setText(@Nullable String text, boolean mayContainMnemonic) {
    myText = text;
  }

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(@Nullable String description) {
    myDescription = description;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(@Nullable Icon icon) {
    myIcon = icon;
  }

  /** The icon shown while the mouse is over the action's button. */
  public Icon getHoveredIcon() {
    return (Icon)getClientProperty("Presentation.hoveredIcon");
  }

  public void setHoveredIcon(@Nullable Icon icon) {
    putClientProperty("Presentation.hoveredIcon", icon);
  }

  public Icon getDisabledIcon() {
    return myDisabledIcon;
  }

  public void setDisabledIcon(@Nullable Icon icon) {
    myDisabledIcon = icon;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }

  public boolean isVisible() {
    return myVisible;
  }

  public void setVisible(boolean visible) {
    myVisible = visible;
  }

  public void setEnabledAndVisible(boolean value) {
    myEnabled = value;
    myVisible = value;
  }

  public Object getClientProperty(Object key) {
    return myClientProperties.get(key);
  }

  public void putClientProperty(Object key, Object value) {
    myClientProperties.put(key, value);
  }

  @Override
  public Presentation clone() {
    Presentation copy = new Presentation(myText);
    copy.myDescription = myDescription;
    copy.myIcon = myIcon;
    copy.myDisabledIcon = myDisabledIcon;
    copy.myEnabled = myEnabled;
    copy.myVisible = myVisible;
    copy.myClientProperties.putAll(myClientProperties);
    return copy;
  }
}
