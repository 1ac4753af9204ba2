// Stand-in for the host platform: one tab of a tool window.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A plain class holding a tab's settings, where the platform has an interface; nothing here draws
 * anything, and the setters only store values. Disposing runs the registered disposer and marks
 * the content invalid.
 */
public class Content extends UserDataHolderBase implements Disposable {
  private final JComponent myComponent;
  private String myDisplayName;
  private final boolean myLockable;
  private Disposable myDisposer;

  public Content(@Nullable JComponent component, @Nullable String displayName, boolean lockable) {
    myComponent = component;
    myDisplayName = displayName;
    myLockable = lockable;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  public void setDisplayName(String displayName) {
    myDisplayName = displayName;
  }

  public boolean isLockable() {
    return myLockable;
  }

  public void setDisposer(@NotNull Disposable disposer) {
    myDisposer = disposer;
  }

  public Disposable getDisposer() {
    return myDisposer;
  }

  void release() {
    if (myDisposer != null) Disposer.dispose(myDisposer);
    myValid = false;
  }

  private ContentManager myManager;
  private boolean myValid = true;
  private javax.swing.Icon myIcon;
  private String myDescription;
  private boolean myCloseable = true;
  private boolean myPinnable;
  private boolean myPinned;
  private JComponent myPreferredFocusable;
  /**
   * These are only stored; nothing shows the actions here.
   */
  private com.intellij.openapi.actionSystem.ActionGroup myActions;
  private String myActionsPlace;
  private JComponent myActionsContextComponent;

  void setManager(@Nullable ContentManager manager) {
    myManager = manager;
  }

  /** The manager the content was added to, or null. */
  @Nullable
  public ContentManager getManager() {
    return myManager;
  }

  public boolean isValid() {
    return myValid;
  }

  @Nullable
  public javax.swing.Icon getIcon() {
    return myIcon;
  }

  public void setIcon(@Nullable javax.swing.Icon icon) {
    myIcon = icon;
  }

  public String getTabName() {
    return myDisplayName;
  }

  @Nullable
  public String getDescription() {
    return myDescription;
  }

  public void setDescription(@Nullable String description) {
    myDescription = description;
  }

  public boolean isCloseable() {
    return myCloseable;
  }

  public void setCloseable(boolean closeable) {
    myCloseable = closeable;
  }

  public boolean isPinnable() {
    return myPinnable;
  }

  public void setPinnable(boolean pinnable) {
    myPinnable = pinnable;
  }

  public boolean isPinned() {
    return myPinned;
  }

  public void setPinned(boolean pinned) {
    myPinned = pinned;
  }

  @Nullable
  public JComponent getPreferredFocusableComponent() {
    return myPreferredFocusable;
  }

  public void setPreferredFocusableComponent(@Nullable JComponent component) {
    myPreferredFocusable = component;
  }

  public void setActions(@Nullable com.intellij.openapi.actionSystem.ActionGroup actions, @Nullable String place,
                         @Nullable JComponent contextComponent) {
    myActions = actions;
    myActionsPlace = place;
    myActionsContextComponent = contextComponent;
  }

  @Nullable
  public com.intellij.openapi.actionSystem.ActionGroup getActions() {
    return myActions;
  }

  @Override
  public void dispose() {
    release();
  }
}
