/*
 * Gives each database editor its own Alarm for deferred model-to-UI refreshes, plus a dispatcher
 * that tells listeners once each refresh has run. The constructor registers the alarm in a static
 * set shared by all instances, and dispose removes it; flushDelayed walks that set to force
 * pending requests to run at once. fromModelToUi calls markInvalid, queues updateFromModel through
 * runLater, then calls markValid and fires changed.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.util.Alarm;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DatabaseEditorBaseEx extends DatabaseEditorBase {
  private final EventDispatcher<EditorModelBase.Listener> myDispatcher = EventDispatcher.create(EditorModelBase.Listener.class);
  protected final Alarm myAlarm;
  /**
   * Holds the alarm of every constructed editor until it is disposed, so that flushDelayed can
   * reach all pending refreshes across editors.
   */
  private static final Set<Alarm> ALARMS = ContainerUtil.newHashSet();

  public DatabaseEditorBaseEx(@NotNull DatabaseEditorState state) {
    super(state);

    // The editor is the alarm's parent disposable, so the alarm's lifetime is bound to the editor.
    myAlarm = new Alarm(this);
    ALARMS.add(myAlarm);
  }

  @Override
  public void dispose() {
    super.dispose();
    // Removing the alarm keeps flushDelayed from touching alarms of editors that are already
    // disposed.
    ALARMS.remove(myAlarm);
  }

  protected void runLater(@NotNull Runnable r) {
    ModalityState modality = ModalityState.defaultModalityState();
    Runnable newRunnable = r;
    // in a non-modal context the alarm fires in any modality and hands the work back to invokeLater
    if (modality == ModalityState.NON_MODAL) {
      newRunnable = () -> ApplicationManager.getApplication().invokeLater(r);
      modality = ModalityState.any();
    }
    // The 1 ms delay queues the work on the alarm rather than running it inline.
    myAlarm.addRequest(newRunnable, 1, modality);
  }

  protected void fromModelToUi() {
    // The editor is marked invalid before scheduling, so it counts as pending until the deferred
    // update finishes.
    markInvalid();
    runLater(() -> {
      try {
        updateFromModel();
      }
      finally {
        // markValid sits in finally so a failing updateFromModel still clears the pending mark;
        // listeners are then not notified, since the exception skips the changed call below.
        markValid();
      }

      myDispatcher.getMulticaster().changed();
    });
  }

  public void addListener(@NotNull EditorModelBase.Listener listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  public static void flushDelayed() {
    // Flushing one alarm can run code that adds alarms to ALARMS or removes them. Iterating the
    // set directly during that could throw ConcurrentModificationException, so each pass rescans
    // from the start and skips visited alarms. Each alarm is flushed at most once, and alarms
    // added mid-flush are still picked up.
    Set<Alarm> visited = ContainerUtil.newHashSet();
    while (true) {
      Alarm item = null;
      for (Alarm alarm : ALARMS) {
        if (!visited.contains(alarm)) {
          item = alarm;
          visited.add(alarm);
          break;
        }
      }
      if (item == null) {
        break;
      }
      item.flush();
    }
  }

  @Nullable
  public DeObject getKeyObject() {
    EditorModelBase model = getModel();
    // Returns null for any model that is not an ObjectEditorModel.
    return model instanceof ObjectEditorModel ? ((ObjectEditorModel)model).getObject() : null;
  }

  public static boolean isGood(@Nullable DeColumn object) {
    return !EditorModelUtil.isStub(object) && object.isInTable();
  }
}
