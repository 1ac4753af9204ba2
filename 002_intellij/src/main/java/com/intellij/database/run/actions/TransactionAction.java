/*
 * Defines IDE actions that show and change transaction state for either an editable data grid or a
 * JDBC console. getRequestOwner resolves both to a single request owner. Toolbar and popup actions
 * read the owner's current transaction marker to decide visibility, enablement and the "Tx:
 * Auto/Manual" label, and they send commit or rollback requests through the owner's message bus
 * data producer. Switching the transaction mode or the isolation level always goes through
 * performAfterCommit, which commits first and applies the change only in the commit's success
 * callback. The TxIsolation enum lists the isolation levels and filters them by database family
 * and table.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.DescriptionPopup;
import com.intellij.database.run.ui.GridDataSupport;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.CheckboxAction;
import com.intellij.openapi.actionSystem.ex.ComboBoxAction;
import com.intellij.openapi.actionSystem.ex.CustomComponentAction;
import com.intellij.openapi.actionSystem.impl.ActionButtonWithText;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.roots.ui.configuration.actions.IconWithTextAction;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.UserActivityProviderComponent;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;

import icons.DatabaseIcons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for commit and rollback actions: it resolves the owner on each call and delegates to the
 * owner-taking abstract overloads, so subclasses never receive a null owner.
 */
public abstract class TransactionAction extends DumbAwareAction implements GridAction {

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataRequest.OwnerEx owner = getRequestOwner(e);
    if (owner != null) {
      update(owner, e);
    }
    else {
      // Without an owner there is no editable grid and no console in context, so the action is
      // hidden rather than only disabled.
      e.getPresentation().setEnabledAndVisible(false);
    }
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataRequest.OwnerEx owner = getRequestOwner(e);
    // The context can change between update and actionPerformed, so the owner is resolved again,
    // and a missing owner makes the action do nothing.
    if (owner == null) return;
    actionPerformed(owner, e);
  }

  protected abstract void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e);

  protected abstract void update(@NotNull DataRequest.OwnerEx owner, AnActionEvent e);

  @Nullable
  private static DatabaseFamilyId getFamily(@Nullable DataRequest.OwnerEx owner) {
    // Only a grid hook-up or a console carries a data source; any other owner, including null,
    // yields no family, and callers then offer no isolation levels.
    DatabaseSystem dataSource = owner instanceof DatabaseGridDataHookUp ? ((DatabaseGridDataHookUp)owner).getDataSource()
                                                                        : owner instanceof JdbcConsole ? ((JdbcConsole)owner).getDataSource() : null;
    // A DbDataSource is unwrapped to its delegate before the family is computed from it.
    return dataSource != null ? DatabaseFamilyId.forDataSource(dataSource instanceof DbDataSource ? ((DbDataSource)dataSource).getDelegate() : dataSource) : null;
  }

  private static void stopEditingIfNecessary(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    // If stopEditing reports failure, the edit is cancelled instead, so no cell editor stays open
    // when a transaction request is built.
    if (dataGrid != null && !dataGrid.stopEditing()) {
      dataGrid.cancelEditing();
    }
  }

  @Nullable
  private static DasTable getTable(@NotNull DataRequest.OwnerEx owner) {
    // Only grid hook-ups have a table; consoles get null, which the isolation rules treat as no
    // table restriction.
    return owner instanceof DatabaseGridDataHookUp ? ((DatabaseGridDataHookUp)owner).getDatabaseTable() : null;
  }

  private static void switchIsolationLevel(@NotNull TxIsolation isolation, @NotNull DataRequest.OwnerEx owner, AnActionEvent e) {
    // Example: READ_COMMITTED gives "transaction isolation level switched to read committed".
    String message = "transaction isolation level switched to " + StringUtil.toLowerCase(isolation.getName());
    // The level is set only when the owner is a TxIsolationOwner; otherwise the commit still runs
    // and the message is still printed.
    performAfterCommit(e, owner, message, () -> ObjectUtils.consumeIfCast(owner, DataRequest.TxIsolationOwner.class, o -> o.setTxIsolation(isolation.getIsolation())));
  }

  private static void selectTxMode(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner, boolean auto) {
    // Example: auto=true yields the message "auto transaction control mode ON".
    String mode = StringUtil.toLowerCase(auto ? "Auto" : "Manual");
    String message = mode + " transaction control mode ON";
    performAfterCommit(e, owner, message, () -> owner.setAutoCommit(auto));
  }

  /**
   * Commits the owner's pending transaction and runs the given change and the audit message only
   * in the commit's done callback, so a mode or level never changes while an earlier transaction
   * is open. The callback is attached before processRequest submits the request.
   */
  private static void performAfterCommit(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner, @NotNull String message, @NotNull Runnable action) {
    // Editing is settled first so an open cell edit does not outlive the commit that is built
    // next.
    stopEditingIfNecessary(e);
    DataRequest request = DataRequest.newTxCommit(owner);
    request.getPromise().done(aVoid -> {
      action.run();
      // The message goes through a short-circuited data bus with a fresh context for this owner,
      // after the change has been applied.
      DataBus.shortCircuit(owner.getMessageBus()).getDataAuditor().print(DataRequest.newContext(owner, null, ""), message);
    });
    owner.getMessageBus().getDataProducer().processRequest(request);
  }

  @Nullable
  private static DataRequest.OwnerEx getRequestOwner(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    // An editable grid resolves to its data bus hook-up, and a read-only grid yields null, which
    // hides every action here; a JDBC console is looked up only when there is no grid at all.
    return dataGrid == null ? JdbcConsole.findConsole(e) : dataGrid.isEditable() ? DataGridUtil.getDataBusHookUp(dataGrid) : null;
  }

  private static void updateIcon(AnActionEvent e, @Nullable Component component) {
    // Popup menu entries keep their own look; only toolbar buttons get the combo arrow.
    if (ActionPlaces.isPopupPlace(e.getPlace())) return;
    e.getPresentation().setIcon(ComboBoxAction.getArrowIcon(true));
    // Text is placed to the left of the arrow so the button reads like a combo box.
    ObjectUtils.consumeIfCast(component, ActionButtonWithText.class, b -> b.setHorizontalTextPosition(SwingConstants.LEFT));
    // The standalone action's component is a wrapper panel rather than the button, so the call
    // recurses into the wrapped component.
    ObjectUtils.consumeIfCast(component, StandaloneTxModeAction.MyUserActivityWrapper.class, w -> updateIcon(e, w.myComponent));
  }

  @Nullable
  private static Component getComponent(AnActionEvent e) {
    // Null when the property is absent or holds something other than a Component; callers then
    // skip showing a popup.
    return ObjectUtils.tryCast(e.getPresentation().getClientProperty("customComponent"), Component.class);
  }

  @Nullable
  private static DataRequest.TxIsolationOwner getTxIsolationOwner(AnActionEvent e) {
    return ObjectUtils.tryCast(getRequestOwner(e), DataRequest.TxIsolationOwner.class);
  }

  @SuppressWarnings("unused")
  public static class TxSettings extends DefaultActionGroup implements CustomComponentAction, DumbAware {
    public TxSettings() {
      add(new TxMode("Auto", "Changes submitted to the database are auto-committed", true) {
        @Override
        protected boolean isSelected(DataRequest.OwnerEx owner) {
          return owner.getCurrentTx() == DataRequest.AUTO_COMMIT;
        }
      });
      add(new TxMode("Manual", "Manually commit changes submitted to the database", false) {
        @Override
        protected boolean isSelected(DataRequest.OwnerEx owner) {
          // Manual is the negation of Auto's test, so exactly one of the two checkboxes is
          // selected for any owner.
          return owner.getCurrentTx() != DataRequest.AUTO_COMMIT;
        }
      });
      setPopup(true);
      // Separate enabled and disabled arrow icons let the button grey out while another owner
      // holds the transaction.
      getTemplatePresentation().setIcon(ComboBoxAction.getArrowIcon(true));
      getTemplatePresentation().setDisabledIcon(ComboBoxAction.getArrowIcon(false));
    }

    @Override
    public void update(AnActionEvent e) {
      DataRequest.OwnerEx owner = getRequestOwner(e);
      Presentation presentation = e.getPresentation();
      if (owner == null) {
        presentation.setEnabledAndVisible(false);
      }
      else {
        updateIcon(e, getComponent(e));
        DataRequest.Owner txOwner = owner.getCurrentTx().getOwner();
        // The mode can change only when no owner holds the current transaction or this owner does;
        // otherwise the button stays visible but disabled.
        presentation.setEnabled(txOwner == null || txOwner == owner);
        presentation.setVisible(true);
        // The label reads "Tx: Auto" only for the AUTO_COMMIT marker; any other marker, including
        // an open transaction, reads "Tx: Manual".
        presentation.setText("Tx: " + (owner.getCurrentTx() == DataRequest.AUTO_COMMIT ? "Auto" : "Manual"));
      }
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      DataRequest.OwnerEx owner = getRequestOwner(e);
      Component component = getComponent(e);
      // The popup is anchored to the button, so nothing is shown without its component.
      if (owner == null || component == null) return;
      getPopup(owner, e.getDataContext()).showUnderneathOf(component);
    }

    @NotNull
    @Override
    public JComponent createCustomComponent(Presentation presentation) {
      return AlignedIconWithTextAction.align(IconWithTextAction.createCustomComponentImpl(this, presentation));
    }

    @NotNull
    private static JBPopup getPopup(@NotNull DataRequest.OwnerEx owner, @NotNull DataContext context) {
      DasTable table = getTable(owner);
      DatabaseFamilyId family = getFamily(owner);
      DataRequest.TxIsolationOwner txOwner = ObjectUtils.tryCast(owner, DataRequest.TxIsolationOwner.class);
      // The selector closes over both views of the owner: isSelected and select use the
      // isolation-capable view, while toggle and isAuto use the general owner.
      return new DescriptionPopup.TxSettingsPopup(getAvailableLevels(txOwner, family, table), new DescriptionPopup.TxPopup.TxIsolationSelector() {
        @Override
        public boolean isSelected(@NotNull TxIsolation isolation) {
          return txOwner.getTxIsolation() == isolation.getIsolation();
        }

        @Override
        public void select(@NotNull TxIsolation isolation, AnActionEvent e) {
          switchIsolationLevel(isolation, txOwner, e);
        }

        @Override
        public void toggle(@Nullable AnActionEvent e, boolean auto) {
          // Toggling routes through selectTxMode, so a mode switch also waits for the preceding
          // commit.
          selectTxMode(ObjectUtils.notNull(e), owner, auto);
        }

        @Override
        public boolean isAuto() {
          return owner.getCurrentTx() == DataRequest.AUTO_COMMIT;
        }
      }).build(context);
    }

    @NotNull
    private static List<TxIsolation> getAvailableLevels(@Nullable DataRequest.TxIsolationOwner owner, @Nullable DatabaseFamilyId family, @Nullable DasTable table) {
      // No levels are offered when the family is unknown, when the owner can't hold an isolation
      // level, or when the family isn't in levelsSupported; otherwise each enum value is filtered
      // by isSupported. Example: for a family whose isOracle() is true, READ_UNCOMMITTED and
      // REPEATABLE_READ drop out, leaving DEFAULT, READ_COMMITTED and SERIALIZABLE in enum order.
      return family == null || owner == null || !TxIsolation.levelsSupported(family)
             ? ContainerUtil.emptyList()
             : ContainerUtil.filter(TxIsolation.values(), isolation -> isolation.isSupported(family, table));
    }
  }

  public static class ChangeIsolationLevel extends DefaultActionGroup implements DumbAware {
    public ChangeIsolationLevel() {
      // One checkbox per enum value; each one hides itself when its level does not apply to the
      // current family and table.
      for (TxIsolation isolation : TxIsolation.values()) {
        add(new IsolationLevelAction(isolation));
      }
      setPopup(true);
    }

    @Override
    public void update(AnActionEvent e) {
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      DatabaseFamilyId family = getFamily(owner);
      // The group shows only when the owner can hold an isolation level and its family is in the
      // supported list.
      e.getPresentation().setEnabledAndVisible(owner != null && family != null && TxIsolation.levelsSupported(family));
    }
  }

  private static class IsolationLevelAction extends CheckboxAction implements DumbAware {
    private final TxIsolation myIsolation;

    private IsolationLevelAction(@NotNull TxIsolation isolation) {
      // The tooltip reuses the popup's description for this level with its HTML tags stripped.
      super(isolation.getName(), StringUtil.removeHtmlTags(DescriptionPopup.TxSettingsPopup.DESCRIPTIONS.get(isolation)), null);
      myIsolation = isolation;
    }

    @Override
    public void update(AnActionEvent e) {
      // super.update runs first so the checkbox state is refreshed before visibility is
      // overridden.
      super.update(e);
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      DatabaseFamilyId family = getFamily(owner);
      // Visibility adds the per-level table rule to the family check, so READ_UNCOMMITTED on
      // Sybase needs no table or a table with a unique index.
      e.getPresentation().setEnabledAndVisible(owner != null && family != null && myIsolation.isSupported(family, getTable(owner)));
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      return owner != null && owner.getTxIsolation() == myIsolation.getIsolation();
    }

    @Override
    public void setSelected(AnActionEvent e, boolean state) {
      DataRequest.TxIsolationOwner owner = getTxIsolationOwner(e);
      // Unchecking is ignored: the current level stays selected until another level is checked,
      // and that switches it.
      if (!state || owner == null) return;
      switchIsolationLevel(myIsolation, owner, e);
    }
  }

  private static abstract class TxMode extends CheckboxAction implements DumbAware {
    /**
     * The mode this checkbox selects when checked: true for Auto, false for Manual.
     */
    private final boolean myAuto;

    private TxMode(@NotNull String text, @NotNull String description, boolean auto) {
      super(text, description, null);
      myAuto = auto;
    }

    @Override
    public void update(AnActionEvent e) {
      super.update(e);
      DataRequest.OwnerEx owner = getRequestOwner(e);
      DataRequest.Owner txOwner = owner == null ? null : owner.getCurrentTx().getOwner();
      // Unlike the group, which stays visible while disabled, each checkbox is hidden while
      // another owner holds the transaction.
      e.getPresentation().setEnabledAndVisible(owner != null && (txOwner == null || txOwner == owner));
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      DataRequest.OwnerEx owner = getRequestOwner(e);
      return owner != null && isSelected(owner);
    }

    protected abstract boolean isSelected(DataRequest.OwnerEx owner);

    @Override
    public void setSelected(AnActionEvent e, boolean state) {
      DataRequest.OwnerEx owner = getRequestOwner(e);
      // Unchecking the selected mode is ignored; only checking the other mode switches it.
      if (!state || owner == null) return;
      selectTxMode(e, owner, myAuto);
    }
  }

  @SuppressWarnings("unused")
  public static class StandaloneTxModeAction extends AlignedIconWithTextAction implements DumbAware {
    private final DescriptionPopup.TxPopup.TxSelector mySelector;

    public StandaloneTxModeAction(@NotNull DescriptionPopup.TxPopup.TxSelector selector) {
      mySelector = selector;
    }

    @Override
    public void update(AnActionEvent e) {
      updateIcon(e, getComponent(e));
      Presentation presentation = e.getPresentation();
      String text = "Tx: " + (mySelector.isAuto() ? "Auto" : "Manual");
      // Always enabled, because the selector and not the context supplies the state.
      presentation.setEnabledAndVisible(true);
      presentation.setText(text);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // Only the wrapper built by createCustomComponent is accepted; the popup receives it as its
      // selector, so toggles also notify the wrapper's change listeners.
      MyUserActivityWrapper component = ObjectUtils.tryCast(getComponent(e), MyUserActivityWrapper.class);
      if (component == null) return;
      new DescriptionPopup.TxPopup(component).build(e.getDataContext()).showUnderneathOf(component);
    }

    @Override
    public JComponent createCustomComponent(Presentation presentation) {
      JComponent action = super.createCustomComponent(presentation);
      // Wrapping the button lets the component report user activity through change listeners.
      return new MyUserActivityWrapper(action, mySelector);
    }

    @NotNull
    public static ActionToolbar createToolbar(@NotNull DescriptionPopup.TxPopup.TxSelector selector) {
      StandaloneTxModeAction action = new StandaloneTxModeAction(selector);
      ActionManager manager = ActionManager.getInstance();
      // A horizontal toolbar holding this single action.
      ActionToolbar toolbar = manager.createActionToolbar("toolbar", new DefaultActionGroup(action), true);
      // No space is reserved for an overflow icon and wrapping is off, so the toolbar takes only
      // the button's width.
      toolbar.setReservePlaceAutoPopupIcon(false);
      toolbar.setLayoutPolicy(ActionToolbar.NOWRAP_LAYOUT_POLICY);
      toolbar.getComponent().setBorder(JBUI.Borders.empty());
      return toolbar;
    }

    /**
     * Panel around the button that forwards TxSelector calls to the given selector and notifies
     * registered ChangeListeners after each toggle.
     */
    private static class MyUserActivityWrapper extends JPanel implements UserActivityProviderComponent, DescriptionPopup.TxPopup.TxSelector {
      private final JComponent myComponent;
      private final DescriptionPopup.TxPopup.TxSelector myDelegate;
      /**
       * Plain list: a listener added twice is notified twice, and each remove drops only one
       * occurrence.
       */
      private final List<ChangeListener> myListeners;

      MyUserActivityWrapper(@NotNull JComponent component, @NotNull DescriptionPopup.TxPopup.TxSelector selector) {
        super(new BorderLayout());
        myComponent = component;
        myDelegate = selector;
        myListeners = ContainerUtil.newArrayList();
        add(component, BorderLayout.CENTER);
        // The border is cleared so the wrapped button sits flush with the panel.
        component.setBorder(JBUI.Borders.empty());
      }

      @Override
      public void addChangeListener(ChangeListener changeListener) {
        myListeners.add(changeListener);
      }

      @Override
      public void removeChangeListener(ChangeListener changeListener) {
        myListeners.remove(changeListener);
      }

      @Override
      public void toggle(@Nullable AnActionEvent e, boolean auto) {
        // The delegate toggles first, so listeners that query isAuto see the new mode.
        myDelegate.toggle(e, auto);
        fireStateChanged();
      }

      @Override
      public boolean isAuto() {
        return myDelegate.isAuto();
      }

      private void fireStateChanged() {
        ChangeEvent event = new ChangeEvent(this);
        // Listeners are called in registration order with one shared event whose source is this
        // wrapper.
        myListeners.forEach(l -> l.stateChanged(event));
      }
    }
  }

  /**
   * Template for grid actions: the grid is prepared first by submitting or reverting pending
   * edits, and the transaction request is sent only when that callback is done.
   */
  private static abstract class DataGridTransactionAction extends TransactionAction {
    @Override
    protected void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      stopEditingIfNecessary(e);
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      if (grid == null) return;
      // If the callback from prepareGrid is rejected or never completes, no transaction request is
      // sent.
      prepareGrid(e, grid).doWhenDone(() -> {
        performTxAction(owner);
      });
    }

    @Override
    protected void update(@NotNull DataRequest.OwnerEx owner, AnActionEvent e) {
      DataRequest.TxMarker tx = owner.getCurrentTx();
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      // Only data-grid hook-ups with a grid in context show these actions, so a console owner
      // hides them.
      boolean isGrid = owner instanceof DatabaseGridDataHookUp && grid != null;
      // Enabled when this owner holds the current transaction, or when the subclass allows the
      // action without one.
      boolean enabled = isGrid && (tx.getOwner() == owner || isEnabledWithoutTx(e, owner));
      Presentation presentation = e.getPresentation();
      presentation.setEnabled(enabled);
      presentation.setVisible(isGrid);
      presentation.setIcon(getIcon());
    }

    @NotNull
    abstract Icon getIcon();

    @NotNull
    abstract ActionCallback prepareGrid(@NotNull AnActionEvent e, @NotNull DataGrid grid);

    /**
     * Lets a subclass enable the action while this owner holds no transaction.
     */
    abstract boolean isEnabledWithoutTx(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner);

    protected abstract void performTxAction(@NotNull DataRequest.OwnerEx owner);
  }

  @SuppressWarnings("unused")
  public static class SubmitAndCommit extends DataGridTransactionAction {
    @NotNull
    @Override
    Icon getIcon() {
      return DatabaseIcons.Commit;
    }

    @Override
    @NotNull
    ActionCallback prepareGrid(@NotNull AnActionEvent e, @NotNull DataGrid grid) {
      // Any pending grid changes are submitted before the commit goes out.
      return SubmitMutations.submitChangesIfExists(e);
    }

    @Override
    boolean isEnabledWithoutTx(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner) {
      // Without a transaction of its own, commit is offered only when the marker is START_NEW and
      // there are edits to submit.
      return owner.getCurrentTx() == DataRequest.START_NEW && SubmitMutations.hasChangesToSubmit(e);
    }

    @Override
    protected void performTxAction(@NotNull DataRequest.OwnerEx owner) {
      DataRequest request = DataRequest.newTxCommit(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  @SuppressWarnings("unused")
  public static class RevertAndRollback extends DataGridTransactionAction {
    @NotNull
    @Override
    Icon getIcon() {
      return DatabaseIcons.Rollback;
    }

    @Override
    @NotNull
    ActionCallback prepareGrid(@NotNull AnActionEvent e, @NotNull DataGrid grid) {
      GridDataSupport support = grid.getDataSupport();
      // With nothing pending there is nothing to revert, and the rollback follows at once.
      if (!support.hasPendingChanges()) return ActionCallback.DONE;
      GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
      ModelIndexSet<DataConsumer.Row> rows = model.getRowIndices();
      ModelIndexSet<DataConsumer.Column> columns = model.getColumnIndices();

      // Every row and column of the database data model is reverted; DONE is returned right away,
      // so the rollback is requested directly after.
      support.revert(rows, columns);
      return ActionCallback.DONE;
    }

    @Override
    boolean isEnabledWithoutTx(@NotNull AnActionEvent e, @NotNull DataRequest.OwnerEx owner) {
      // Rollback is enabled only while this owner holds the current transaction.
      return false;
    }

    @Override
    protected void performTxAction(@NotNull DataRequest.OwnerEx owner) {
      DataRequest request = DataRequest.newTxRollback(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  @SuppressWarnings("unused")
  public static class Commit extends TransactionAction {
    @Override
    protected void update(@NotNull DataRequest.OwnerEx owner, AnActionEvent e) {
      DataRequest.TxMarker tx = owner.getCurrentTx();
      // Enabled only while this owner holds the current transaction, yet visible for any owner,
      // console or grid.
      e.getPresentation().setEnabled(tx.getOwner() == owner);
      e.getPresentation().setVisible(true);
      e.getPresentation().setIcon(DatabaseIcons.Commit);
    }

    @Override
    protected void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      // Any open cell edit is settled before the commit request is built.
      stopEditingIfNecessary(e);
      DataRequest request = DataRequest.newTxCommit(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  @SuppressWarnings("unused")
  public static class Rollback extends TransactionAction {
    @Override
    protected void update(@NotNull DataRequest.OwnerEx owner, AnActionEvent e) {
      DataRequest.TxMarker tx = owner.getCurrentTx();
      e.getPresentation().setEnabled(tx.getOwner() == owner);
      e.getPresentation().setVisible(true);
      e.getPresentation().setIcon(DatabaseIcons.Rollback);
    }

    @Override
    protected void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      // No editing is stopped here; the rollback request is sent straight to the data producer.
      DataRequest request = DataRequest.newTxRollback(owner);
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  // Isolation values follow the JDBC levels; -1 stands for the database default
  public enum TxIsolation {
    DEFAULT("Database Default", -1),
    READ_UNCOMMITTED("Read Uncommitted", 1) {
      @Override
      public boolean isSupported(@NotNull DatabaseFamilyId id, @Nullable DasTable table) {
        // Excluded for the Oracle and Postgres families; on Sybase it also depends on the table.
        return !id.isOracle() && !id.isPostgres() && availableIfSybase(id, table);
      }

      private boolean availableIfSybase(@NotNull DatabaseFamilyId id, @Nullable DasTable table) {
        // On Sybase the level is allowed when there is no table or when the table has at least one
        // unique index.
        return !id.isSybase()
               || table == null
               || table.getDbChildren(DasIndex.class, ObjectKind.INDEX).filter(index -> index.isUnique()).first() != null;
      }
    },
    READ_COMMITTED("Read Committed", 2),
    REPEATABLE_READ("Repeatable Read", 4) {
      @Override
      public boolean isSupported(@NotNull DatabaseFamilyId id, @Nullable DasTable table) {
        // Excluded for the H2 and Oracle families.
        return !id.isH2() && !id.isOracle();
      }
    },
    SERIALIZABLE("Serializable", 8);

    @NotNull
    private final String myName;
    private final int myIsolation;

    TxIsolation(@NotNull String name, int isolation) {
      myName = name;
      myIsolation = isolation;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    public int getIsolation() {
      return myIsolation;
    }

    public boolean isSupported(@NotNull DatabaseFamilyId id, @Nullable DasTable table) {
      // Constants without an override are supported for every family; levelsSupported filters
      // families separately.
      return true;
    }

    @NotNull
    public static TxIsolation of(int value) {
      for (TxIsolation isolation : values()) {
        if (isolation.myIsolation == value) return isolation;
      }
      return DEFAULT;
    }

    public static boolean levelsSupported(@NotNull DatabaseFamilyId id) {
      // Isolation choices are offered only for the families listed here; the per-level rules then
      // narrow them.
      return ArrayUtil.contains(id, DatabaseFamilyId.ORACLE, DatabaseFamilyId.MYSQL, DatabaseFamilyId.POSTGRES,
                                DatabaseFamilyId.MSSQL, DatabaseFamilyId.SYBASE, DatabaseFamilyId.DB2,
                                DatabaseFamilyId.HSQLDB, DatabaseFamilyId.H2, DatabaseFamilyId.DERBY);
    }
  }
}
