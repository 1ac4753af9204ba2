// Stand-in for the host platform: ToggleToolbarAction (com.intellij.ide.actions), shows or hides the toolbars of some panels.
package com.intellij.ide.actions;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.Factory;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ToggleToolbarAction extends ToggleAction implements DumbAware {
  private final PropertiesComponent myProperties;
  private final String myProperty;
  private final Factory<? extends Iterable<? extends JComponent>> myProducer;

  private ToggleToolbarAction(@NotNull PropertiesComponent properties, @NotNull String property,
                              @NotNull Factory<? extends Iterable<? extends JComponent>> producer) {
    super("Show Toolbar");
    myProperties = properties;
    myProperty = property;
    myProducer = producer;
  }

  @NotNull
  public static ToggleToolbarAction createAction(@NotNull String id, @NotNull PropertiesComponent properties,
                                                 @NotNull Factory<? extends Iterable<? extends JComponent>> components) {
    return new ToggleToolbarAction(properties, getProperty(id), components);
  }

  /** Shows or hides the toolbars (components named "toolbar" or the headers given); null keeps the saved state. */
  public static void setToolbarVisible(@NotNull String id, @NotNull PropertiesComponent properties,
                                       @NotNull Iterable<? extends JComponent> components, @Nullable Boolean visible) {
    String property = getProperty(id);
    boolean show = visible != null ? visible : properties.getBoolean(property, true);
    if (visible != null) properties.setValue(property, visible, true);
    // Each given component is shown or hidden as a whole here, while the platform method looks for
    // the toolbars inside the components.
    for (JComponent component : components) {
      if (component != null) component.setVisible(show);
    }
  }

  @NotNull
  private static String getProperty(@NotNull String id) {
    return id + ".ShowToolbar";
  }

  @Override
  public boolean isSelected(@NotNull AnActionEvent e) {
    return myProperties.getBoolean(myProperty, true);
  }

  @Override
  public void setSelected(@NotNull AnActionEvent e, boolean state) {
    myProperties.setValue(myProperty, state, true);
    // Same whole-component toggling as in setToolbarVisible.
    for (JComponent component : myProducer.create()) {
      if (component != null) component.setVisible(state);
    }
  }
}
