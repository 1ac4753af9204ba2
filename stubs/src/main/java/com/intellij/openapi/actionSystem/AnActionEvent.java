// Stand-in for the host platform: the event an action is updated and performed with.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.event.InputEvent;

public class AnActionEvent {
  private final InputEvent myInputEvent;
  private final DataContext myDataContext;
  private final String myPlace;
  private final Presentation myPresentation;

  public AnActionEvent(@Nullable InputEvent inputEvent, @NotNull DataContext dataContext, @NotNull String place,
                       @NotNull Presentation presentation, @Nullable ActionManager actionManager, int modifiers) {
    myInputEvent = inputEvent;
    myDataContext = dataContext;
    myPlace = place;
    myPresentation = presentation;
  }

  @NotNull
  public static AnActionEvent createFromDataContext(@NotNull String place, @Nullable Presentation presentation, @NotNull DataContext context) {
    return new AnActionEvent(null, context, place, presentation == null ? new Presentation() : presentation, ActionManager.getInstance(), 0);
  }

  @NotNull
  public static AnActionEvent createFromAnAction(@NotNull AnAction action, @Nullable InputEvent event, @NotNull String place,
                                                 @NotNull DataContext dataContext) {
    return new AnActionEvent(event, dataContext, place, action.getTemplatePresentation().clone(), ActionManager.getInstance(), 0);
  }

  @Nullable
  public Project getProject() {
    return getData(CommonDataKeys.PROJECT);
  }

  @Nullable
  public <T> T getData(@NotNull DataKey<T> key) {
    return myDataContext.getData(key);
  }

  @NotNull
  public <T> T getRequiredData(@NotNull DataKey<T> key) {
    T data = getData(key);
    if (data == null) throw new IllegalStateException("No " + key.getName() + " in the context");
    return data;
  }

  @NotNull
  public DataContext getDataContext() {
    return myDataContext;
  }

  @NotNull
  public String getPlace() {
    return myPlace;
  }

  /** Whether the action is run from a toolbar button (toolbars here have places ending with "Toolbar"). */
  public boolean isFromActionToolbar() {
    return myPlace.endsWith("Toolbar");
  }

  @NotNull
  public Presentation getPresentation() {
    return myPresentation;
  }

  @Nullable
  public InputEvent getInputEvent() {
    return myInputEvent;
  }

  /**
   * This reads the input event's modifiers and ignores the modifiers value given to the
   * constructor, which is the value the platform returns.
   */
  public int getModifiers() {
    return myInputEvent == null ? 0 : myInputEvent.getModifiers();
  }

  @NotNull
  public ActionManager getActionManager() {
    return ActionManager.getInstance();
  }
}
