/*
 * Builds a popup group of "create" actions taken from the persistence manipulator that fits the
 * data context, and runs any one of them as a single write command. getChildren asks getActions
 * for the manipulator's create actions, sorts them, puts separators between groups and wraps each
 * in MyAnAction. MyAnAction.performAction calls preInvoke, gathers the action's target elements,
 * asks the user to pick when there is more than one, and then calls invokeAction inside a
 * composite write command. The static runAction helpers call update before performAction so the
 * wrapped action can set its state first.
 */
package com.intellij.jpa.actions;

import com.intellij.ide.IdeView;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.view.ui.SelectElementsDialog;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.manipulators.DefaultUserResponse;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistenceManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.MergedObject;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NewGroupPersistence extends ActionGroup {

  @Override
  @NotNull
  public AnAction[] getChildren(@Nullable AnActionEvent e) {
    // With no event there is no data context, so the group has no children.
    if(e == null) return AnAction.EMPTY_ARRAY;
    DataContext dataContext = e.getDataContext();
    final Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if(project == null) return AnAction.EMPTY_ARRAY;
    List<PersistenceAction> createActions = getActions(dataContext);

    // One response object is shared by every child action built in this call.
    final DefaultUserResponse userResonse = new DefaultUserResponse();
    List<AnAction> result = new SmartList<AnAction>();

    // Sorts by group id ascending, then by presentation text; for example group ids 2, 1, 1 come
    // out as 1, 1, 2, and the two group-1 actions keep text order.
    Collections.sort(createActions, (o1, o2) -> {
      int groupDiff = o1.getGroupId() - o2.getGroupId();
      if(groupDiff != 0) return groupDiff;
      return Comparing.compare(o1.getPresentation().getText(), o2.getPresentation().getText());
    });

    // A separator goes in only when the group id changes from the previous action, never before
    // the first; for example ids 1, 1, 2 give A, B, separator, C.
    boolean first = true;
    int curGroupId = -1;
    for (PersistenceAction action : createActions) {
      if(first) {
        first = false;
        curGroupId = action.getGroupId();
      } else if(curGroupId != action.getGroupId()){
        result.add(Separator.getInstance());
        curGroupId = action.getGroupId();
      }
      // Menu children navigate to their results and have no callback.
      result.add(new MyAnAction(project, action, userResonse, true, null));
    }

    return result.toArray(new AnAction[result.size()]);
  }

  /**
   * A facet wins over a model element when both are present. When neither is present, the root DOM
   * element of a plain XML file is used if it is a model element.
   */
  protected List<PersistenceAction> getActions(final DataContext dataContext) {
    final Project project = CommonDataKeys.PROJECT.getData(dataContext);
    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.getData(dataContext);
    CommonModelElement element = PersistenceDataKeys.MODEL_ELEMENT_CONTEXT.getData(dataContext);
    if (facet == null && element == null) {
      final PsiElement psiElement = CommonDataKeys.PSI_FILE.getData(dataContext);
      if (psiElement != null && JamCommonUtil.isPlainXmlFile(psiElement.getContainingFile())) {
        DomFileElement<DomElement> fileElement = DomManager.getDomManager(project).getFileElement((XmlFile)psiElement.getContainingFile(), DomElement.class);
        final DomElement root = fileElement == null ? null : fileElement.getRootElement();
        if(root instanceof CommonModelElement) element = (CommonModelElement)root;
      }
    }

    // Library elements can't be edited, so they are dropped; without a facet this leads to an
    // empty list.
    if(element != null && JamCommonUtil.isInLibrary(element)) element = null;

    if (facet == null && element == null) return Collections.emptyList();
    final PersistenceManipulator manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().
      getManipulator(facet == null ? element : facet, PersistenceManipulator.class);
    // No manipulator registered for the context means no create actions.
    return manipulator == null? Collections.emptyList() :manipulator.getCreateActions();
  }

  public static void runAction(final Project project, final DataContext dataContext, PersistenceAction persistenceAction) {
    runAction(project, dataContext, persistenceAction, new DefaultUserResponse());
  }

  public static void runAction(final Project project, final DataContext dataContext, PersistenceAction persistenceAction, final UserResponse userResponse) {
    MyAnAction action = new MyAnAction(project, persistenceAction, userResponse, true, null);
    // update must run first because it lets the action compute its presentation, which
    // performAction checks. The event has no input event and an empty place.
    action.update(AnActionEvent.createFromAnAction(action, null, "", dataContext));
    action.performAction();
  }

  public static AnAction createAnAction(Project project, PersistenceAction persistenceAction, Runnable onActionPerformed) {
    return new MyAnAction(project, persistenceAction, new DefaultUserResponse(), false, onActionPerformed);
  }

  private static class MyAnAction extends AnAction {

    private final PersistenceAction myAction;
    private final UserResponse myUserResonse;
    private final Project myProject;
    private final boolean myNavigate;
    private final Runnable myOnActionPerformed;

    public MyAnAction(Project project, PersistenceAction action, UserResponse userResonse, boolean navigate, Runnable onActionPerformed) {
      myAction = action;
      myUserResonse = userResonse;
      myProject = project;
      myNavigate = navigate;
      myOnActionPerformed = onActionPerformed;
    }

    /**
     * The action is shown and enabled only when the wrapped action's update leaves it an active
     * manipulator. The enabled and visible flags are set after copyFrom so they override the
     * copied presentation.
     */
    public void update(AnActionEvent e) {
      myAction.update(e);
      final boolean enabled = myAction.getActiveManipulator() != null;
      e.getPresentation().copyFrom(myAction.getPresentation());
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(enabled);
    }

    public void actionPerformed(AnActionEvent e) {
      final Collection<PsiElement> list = performAction();
      // A null result means the action was disabled or preInvoke refused, so postInvoke and
      // navigation are skipped.
      if(list == null) return;

      myAction.postInvoke(myAction, myUserResonse);

      if(myNavigate) {
        IdeView view = LangDataKeys.IDE_VIEW.getData(e.getDataContext());
        // Each created element is selected in the IDE view, when the context has one.
        if(view != null) for (PsiElement o : list) view.selectElement(o);
      }
    }

    public Collection<PsiElement> performAction() {
      // Merged actions skip the enabled check; any other action must be enabled to run.
      if (!(myAction instanceof MergedObject) && !myAction.getPresentation().isEnabled()) return null;
      if(!myAction.preInvoke(myUserResonse)) return null;
      HashMap<PersistenceAction, PsiElement> psiElements = new HashMap<>();
      // The action fills the map with one target element per sub-action.
      myAction.putTargetElement(psiElements);
      Collection<PsiElement> selectedItems;
      // With two or more targets the user chooses, and OK is enabled only while something is
      // selected; Cancel yields an empty selection. With zero or one target, all of them are
      // taken.
      if(psiElements.size() > 1) {
        final SelectElementsDialog dialog = new SelectElementsDialog(myProject, new ArrayList<PsiElement>(psiElements.values()), JpaMessages.message("title.select.metadata.targets"), JpaMessages.message("column.title.targets")) {
          protected void onSelectionChanged() {
            getOKAction().setEnabled(!getSelectedItems().isEmpty());
          }
        };
        dialog.show();
        selectedItems = dialog.getExitCode() == DialogWrapper.OK_EXIT_CODE? dialog.getSelectedItems() : Collections.<PsiElement>emptyList();
      } else selectedItems = new ArrayList<PsiElement>(psiElements.values());

      // Removing the chosen values leaves only the sub-actions whose targets were not picked.
      // These are then disabled. A sub-action whose target equals a chosen one is removed too.
      psiElements.values().removeAll(selectedItems);
      for(PersistenceAction subAction: psiElements.keySet()) {
        subAction.getPresentation().setEnabled(false);
      }

      // The chosen targets, plus whatever the action adds, are handed to the write command as the
      // affected elements.
      ArrayList<PsiElement> affectedElements = new ArrayList<>(selectedItems);
      myAction.addAffectedElements(affectedElements);
      final THashSet<PsiElement> result = new THashSet<>();
      Ref<ProgressIndicator> indicatorRef = Ref.<ProgressIndicator>create(null);
      PersistenceHelper.getHelper().runCompositeWriteCommandAction(myProject, myAction.getActionName(), affectedElements, indicatorRef,
        () -> {
          try {
            // invokeAction fills the result set inside the command. Its checked
            // IncorrectOperationException is rethrown unchecked because the lambda can't throw it.
            myAction.invokeAction(result);
          }
          catch (IncorrectOperationException e1) {
            throw new RuntimeException(e1);
          }
        }
      );
      // The callback runs after the command whether or not any elements were created.
      if(myOnActionPerformed != null) myOnActionPerformed.run();
      return result;
    }
  }
}
