/*
 * Offers an editor intention that collects query runners from every console provider extension and
 * runs the one the user picks. isAvailable shows the intention only in a real file editor, outside
 * console files, and only when some provider reports runners. invoke commits all documents,
 * gathers the runners and hands them to chooseAndRunRunners. That method runs a lone runner at
 * once or opens a list popup built by newRunnerPopupStep. The popup step sorts the runners, groups
 * them with separators and opens nested steps for runners that have sub-runners, while showPopup
 * places the popup at the editor or under the clicked button.
 */
package com.intellij.database.intentions;

import com.intellij.codeInsight.hint.HintManager;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.script.PersistenceConsoleProvider.Runner;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.impl.ActionButton;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.ui.popup.ListSeparator;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ui.InplaceButton;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunQueryInConsoleIntentionAction extends PsiElementBaseIntentionAction {
  @NotNull
  @Override
  public String getText() {
    return "Run query in console";
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getText();
  }

  /**
   * Returns true as soon as one provider reports runners for the element; the remaining providers
   * are not asked.
   */
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (editor == null || !EditorUtil.isRealFileEditor(editor)) return false;
    VirtualFile file = PsiUtilCore.getVirtualFile(element);
    if (DbConsoleRootType.isConsoleFile(file)) {
      return false;
    }
    for (PersistenceConsoleProvider provider : PersistenceConsoleProvider.EP_NAME.getExtensions()) {
      if (provider.hasRunners(element, editor)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.console.execute");
    // Committing first lets providers read PSI that matches the current document text.
    PsiDocumentManager.getInstance(project).commitAllDocuments();
    // Runners from all providers go into one list in extension order; sorting happens only when a
    // popup is built.
    List<Runner> runners = ContainerUtil.newArrayList();
    for (PersistenceConsoleProvider provider : PersistenceConsoleProvider.EP_NAME.getExtensions()) {
      runners.addAll(provider.getRunners(element, editor));
    }
    chooseAndRunRunners(runners, editor, null);
  }

  public static void chooseAndRunRunners(@NotNull List<Runner> runners,
                                         @Nullable Editor editor, @Nullable AnActionEvent event) {
    chooseAndRunRunners("Consoles", runners, editor, event);
  }

  /**
   * Needs an editor or an event to place its UI. One runner without sub-runners runs immediately
   * on the calling thread. One runner with sub-runners shows them, titled by its own sub-runner
   * title or else the given title. Several runners get a popup, and an empty list shows an error
   * hint only when an editor is present.
   */
  public static void chooseAndRunRunners(@Nullable String title,
                                         @NotNull List<Runner> runners,
                                         @Nullable Editor editor,
                                         @Nullable AnActionEvent event) {
    if (editor == null && event == null) throw new AssertionError();
    if (runners.size() == 1) {
      Runner runner = runners.get(0);
      List<Runner> subRunners = runner.getSubRunners();
      if (subRunners.isEmpty()) {
        runners.get(0).run();
      }
      else {
        String subTitle = runner.getSubRunnersTitle();
        String adjustedTitle = ObjectUtils.chooseNotNull(subTitle, title);
        BaseListPopupStep<Runner> step = newRunnerPopupStep(adjustedTitle, subRunners);
        ListPopup popup = JBPopupFactory.getInstance().createListPopup(step);
        showPopup(popup, editor, event);
      }
    }
    else if (!runners.isEmpty()) {
      BaseListPopupStep<Runner> step = newRunnerPopupStep(title, runners);
      ListPopup popup = JBPopupFactory.getInstance().createListPopup(step);
      showPopup(popup, editor, event);
    }
    else if (editor != null) {
      HintManager.getInstance().showErrorHint(editor, "No runners found", (short)1);
    }
  }

  @NotNull
  private static BaseListPopupStep<Runner> newRunnerPopupStep(@Nullable String title, @NotNull List<Runner> runners) {
    ArrayList<Runner> copy = new ArrayList<>(runners);
    Collections.sort(copy, (o1, o2) -> {
      int rc;
      rc = Boolean.compare(o1 instanceof HighPriorityAction, o2 instanceof HighPriorityAction);
      if (rc != 0) return -rc;
      rc = Boolean.compare(o1.isAlreadyRunning(), o2.isAlreadyRunning());
      if (rc != 0) return -rc;
      return Comparing.compare(o1.getDisplayName(), o2.getDisplayName());
    });
    BaseListPopupStep<Runner> step = new BaseListPopupStep<Runner>(title, copy) {
      @Override
      public boolean isSpeedSearchEnabled() {
        return true;
      }

      @Override
      @NotNull
      public String getTextFor(Runner runner) {
        return runner.getDisplayName();
      }

      @Override
      public Icon getIconFor(Runner runner) {
        return runner.getIcon();
      }

      @Nullable
      @Override
      public Color getBackgroundFor(Runner runner) {
        return runner.getColor();
      }

      // Separators follow the sort order. "Running" goes above the first running runner, even at
      // the top, and "Not Running" goes where idle runners follow running ones. An unlabeled line
      // goes where high-priority runners give way to others with no change in running state. For
      // B, A, C above, B gets no separator, A gets "Running" and C gets "Not Running".
      @Override
      public ListSeparator getSeparatorAbove(Runner value) {
        List<Runner> values = getValues();
        int index = values.indexOf(value);
        Runner prev = index > 0 ? values.get(index - 1) : null;
        if (value.isAlreadyRunning() && (prev == null || !prev.isAlreadyRunning())) {
          return new ListSeparator("Running");
        }
        else if (prev != null && !value.isAlreadyRunning() && prev.isAlreadyRunning()) {
          return new ListSeparator("Not Running");
        }
        else if (prev != null && prev instanceof HighPriorityAction && !(value instanceof HighPriorityAction)) {
          return new ListSeparator();
        }
        return null;
      }

      @Override
      public boolean hasSubstep(Runner runner) {
        // Runners with sub-runners open a nested step instead of running.
        return !runner.getSubRunners().isEmpty();
      }

      @Override
      public PopupStep onChosen(Runner runner, boolean finalChoice) {
        List<Runner> subRunners = runner.getSubRunners();
        if (subRunners.isEmpty()) {
          // A leaf runner is queued on the application's event thread rather than run inside the
          // selection callback, and FINAL_CHOICE closes the popup.
          ApplicationManager.getApplication().invokeLater(runner);
          return FINAL_CHOICE;
        }
        BaseListPopupStep<Runner> step = newRunnerPopupStep(runner.getSubRunnersTitle(), subRunners);
        // On a final choice of a runner that has a default sub-runner, that sub-runner is chosen
        // at once through the nested step, recursing if it has sub-runners too; otherwise the
        // nested step is shown.
        Runner defChoice = finalChoice ? ContainerUtil.find(subRunners, r -> r.isDefaultSubRunner()) : null;
        return defChoice != null ? step.onChosen(defChoice, true) : step;
      }
    };
    // Preselects the first runner marked as default sub-runner, counted in sorted order.
    step.setDefaultOptionIndex(JBIterable.from(copy).indexOf(r -> r.isDefaultSubRunner()));
    return step;
  }

  /**
   * Prefers the editor when its component is showing. Otherwise, a popup from a click on an
   * inplace or action button opens under that button and is at least the button's size. Any other
   * event places the popup by the event's data context.
   */
  private static void showPopup(@NotNull ListPopup popup, @Nullable Editor editor, @Nullable AnActionEvent event) {
    InputEvent inputEvent = event == null ? null : event.getInputEvent();
    Object eventSource = inputEvent == null ? null : inputEvent.getSource();
    if (editor != null && editor.getComponent().isShowing()) {
      popup.showInBestPositionFor(editor);
    }
    else if (event != null) {
      if (eventSource instanceof InplaceButton || eventSource instanceof ActionButton) {
        popup.setMinimumSize(((JComponent)eventSource).getSize());
        popup.showUnderneathOf(((Component)eventSource));
      }
      else {
        popup.showInBestPositionFor(event.getDataContext());
      }
    }
  }
}
