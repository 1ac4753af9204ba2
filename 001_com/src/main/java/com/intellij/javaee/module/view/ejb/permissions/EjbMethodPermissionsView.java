/*
 * Shows a tree-table of enterprise beans, their classes and methods, with a checkbox column per
 * security role of the ejb-jar assembly descriptor, then an Excluded and an Unchecked column. Cell
 * edits are not written at once: setValueAt queues a Runnable in myChanges, and commit runs the
 * queue, which writes method-permission or exclude-list entries through MethodContainerHelper
 * inside a write command. cacheValues works the other way, reading the existing permissions and
 * exclude list to mark the checked cells. Adding, editing or removing a role changes the column
 * set, so each of those paths calls reset afterwards to rebuild the table.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.TypePresentationService;
import com.intellij.jam.view.JamUserResponse;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.UserResponse;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodPermission;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.ui.DefaultUserResponse;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.util.ArrayConsumer;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ui.DomCollectionControl;

import gnu.trove.THashSet;

import java.awt.DefaultFocusTraversalPolicy;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbMethodPermissionsView extends JamTreeTableView {
  /**
   * Renderer and editor are static, so every boolean column in every instance of this view shares
   * the same two objects.
   */
  private static final BooleanTableCellRenderer ourBooleanTableCellRenderer = new BooleanTableCellRenderer();
  private static final BooleanTableCellEditor ourBooleanTableCellEditor = new BooleanTableCellEditor();

  private final EjbFacet myEjbFacet;
  private final EjbJar myEjbJar;

  /**
   * Pending cell edits, filled by setValueAt and drained by doCommit; while it is non-empty, reset
   * is skipped so the queued edits are not lost.
   */
  private final List<Runnable> myChanges = new ArrayList<Runnable>();

  public EjbMethodPermissionsView(EjbFacet ejbFacet, EjbJar ejbJar) {
    // myAddSecurityRoleAction is an instance field initializer, so it already exists when the
    // header listener below uses it, although it is declared later.
    super(ejbFacet.getModule().getProject(), new EjbMethodPermissionsModuleNodeDescriptor(ejbFacet, new J2EEModuleParameters(true)));
    myEjbFacet = ejbFacet;
    myEjbJar = ejbJar;
    getComponent().setFocusTraversalPolicy(new DefaultFocusTraversalPolicy());
    getComponent().setFocusable(true);

    final TreeTableView table = getTreeTableView();
    table.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseReleased(final MouseEvent e) {
        // The role columns sit between the tree column and the trailing Excluded and Unchecked
        // columns. With three roles the column count is 6, so only 1 to 3 pass this check, and
        // column i maps to role i - 1. Only the Add action is offered on any other column.
        if (e.isPopupTrigger()) {
          final DefaultActionGroup group = new DefaultActionGroup();
          group.add(myAddSecurityRoleAction);
          final int i = table.columnAtPoint(e.getPoint());
          if (i > 0 && i < table.getModel().getColumnCount() - 2) {
            final SecurityRole role = getAssemblyDescriptor().getSecurityRoles().get(i - 1);
            final String roleName = role.getRoleName().getValue();
            group.add(new AnAction(J2EEBundle.message("action.text.edit.security.role.0", roleName), null, DomCollectionControl.EDIT_ICON) {
              public void actionPerformed(final AnActionEvent e) {
                showEditRoleDialog(role);
              }
            });

            group.add(new AnAction(J2EEBundle.message("action.text.remove.security.role.0", roleName), null, DomCollectionControl.REMOVE_ICON) {
              public void actionPerformed(final AnActionEvent e) {
                deleteRole(role);
              }
            });
          }

          ActionManager.getInstance().createActionPopupMenu("ProjectViewPopup", group).getComponent().show(e.getComponent(), e.getX(), e.getY());
        }
      }
    });
    // With auto-resize off, Swing keeps the 15-pixel boolean columns at that width instead of
    // stretching them to fill the viewport.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // init is called only after the facet, jar and listener are set up, because the column and
    // cache callbacks read getAssemblyDescriptor.
    init();
    new TreeTableSpeedSearch(getTreeTableView());
  }

  /**
   * The column order built here is the index scheme that getColumns and cacheValues depend on: 0
   * is the tree, 1..n are the n roles in descriptor order, n + 1 is Excluded and n + 2 is
   * Unchecked.
   */
  protected ColumnInfo[] createColumnInfos() {
    final List<ColumnInfo<JavaeeNodeDescriptor, ?>> list = new ArrayList<ColumnInfo<JavaeeNodeDescriptor, ?>>();
    list.add(new TreeColumnInfo(J2EEBundle.message("column.name.method.permissions.name")));

    final AssemblyDescriptor descriptor = getAssemblyDescriptor();
    // Each role gets its own column even when two roles share a name;
    // SecurityRoleColumnInfo.hasError flags that case in the tooltip.
    for (SecurityRole role : descriptor.getSecurityRoles()) {
      list.add(new SecurityRoleColumnInfo(role.getRoleName().getValue(), descriptor));
    }

    list.add(new ExcludedColumnInfo());
    list.add(new UncheckedColumnInfo(descriptor));

    return list.toArray(new ColumnInfo[list.size()]);
  }

  @Nullable
  protected ActionGroup createToolbarActions() {
    final DefaultActionGroup actionGroup = new DefaultActionGroup();
    actionGroup.add(myAddSecurityRoleAction);
    actionGroup.add(new AnAction(J2EEBundle.message("action.text.edit.security.role"), null, DomCollectionControl.EDIT_ICON) {
      // Edit and Remove are enabled only when at least one role exists, so the popup they open is
      // never empty.
      public void update(AnActionEvent e) {
        e.getPresentation().setEnabled(!getAssemblyDescriptor().getSecurityRoles().isEmpty());
      }

      public void actionPerformed(final AnActionEvent e) {
        showSecurityRolesPopupMenu(
          new Consumer<SecurityRole>() {
            public void consume(SecurityRole role) {
              showEditRoleDialog(role);
            }
          }, e, J2EEBundle.message("action.text.edit.security.role"));
      }
    });
    actionGroup.add(new AnAction(J2EEBundle.message("action.text.remove.security.role"), null, DomCollectionControl.REMOVE_ICON) {
      public void update(AnActionEvent e) {
        e.getPresentation().setEnabled(!getAssemblyDescriptor().getSecurityRoles().isEmpty());
      }

      public void actionPerformed(final AnActionEvent e) {
        showSecurityRolesPopupMenu(
          new Consumer<SecurityRole>() {
            public void consume(SecurityRole role) {
              deleteRole(role);
            }
          }, e, J2EEBundle.message("action.text.remove.security.role"));
      }
    });

    return actionGroup;
  }

  @SuppressWarnings({"unchecked"})
  protected void setValueAt(final ColumnInfo columnInfo, final JamNodeDescriptor descriptor, final Object aValue) {
    CommandProcessor.getInstance().executeCommand(getProject(), new Runnable() {
      public void run() {
        myChanges.add(new Runnable() {
          public void run() {
            columnInfo.setValue(descriptor, aValue);
          }
        });

      }
    }, null, null);
  }

  /**
   * Left empty so that no per-node caching happens; the checked cells are set in bulk by
   * cacheValues instead.
   */
  protected void cacheNode(final JamNodeDescriptor node) {}

  public void commit() {
    // The base commit runs first, and only then are the queued column writes applied.
    super.commit();
    doCommit();
  }

  public void reset() {
    // A reset would rebuild cells from the model and discard the unsaved checkbox state, so it is
    // skipped while edits are queued.
    if (myChanges.isEmpty()) {
      super.reset();
    }
  }

  private void doCommit() {
    // The queue is copied and cleared before anything runs, so edits queued by a running Runnable
    // wait for the next commit. If one Runnable throws, the ones after it do not run and are no
    // longer in the queue.
    final Runnable[] runnables = myChanges.toArray(new Runnable[myChanges.size()]);
    myChanges.clear();
    for (Runnable runnable : runnables) {
      runnable.run();
    }
  }

  /**
   * valueOf in each column returns false, so only this method marks cells as true. It walks every
   * method permission, then the exclude list, and sets the matching columns on each element the
   * helper reports.
   */
  protected void cacheValues() {
    super.cacheValues();
    // Role names are listed in the same order as the role columns, so a name's index i here
    // corresponds to column 1 + i.
    final List<String> allRoles = ContainerUtil.map(getAssemblyDescriptor().getSecurityRoles(), new Function<SecurityRole, String>() {
      @SuppressWarnings({"ConstantConditions"})
      public String fun(SecurityRole securityRole) {
        return securityRole.getRoleName().getValue();
      }
    });

    for (MethodPermission methodPermission : getAssemblyDescriptor().getMethodPermissions()) {
      final Set<Integer> columns = getColumns(methodPermission, allRoles);
      MethodContainerHelper.processMethods(myEjbFacet, methodPermission, new ArrayConsumer<Object>() {
        public void consume(Object[] elements) {
          setCachedValues(true, columns, elements);
        }
      });
    }

    // Index of the Excluded column: with two roles this is 3.
    final Set<Integer> columns = Collections.singleton(1 + allRoles.size());
    MethodContainerHelper.processMethods(myEjbFacet, getAssemblyDescriptor().getExcludeList(), new ArrayConsumer<Object>() {
      public void consume(Object[] elements) {
        setCachedValues(true, columns, elements);
      }
    });
  }

  protected List<Object> getEmptyColumnValues() {
    // Every cell starts as false, one entry per column including the tree column; cacheValues then
    // switches the true cells on.
    return Collections.<Object>nCopies(getColumnInfos().length, false);
  }

  /**
   * Maps one method-permission element to the set of column indices to check. With roles [admin,
   * user] and a permission that is unchecked and names user, the result is {3, 2}.
   */
  private static Set<Integer> getColumns(final MethodPermission methodPermission, final List<String> allRoles) {
    final Set<Integer> columns = new THashSet<Integer>();

    if (Boolean.TRUE.equals(methodPermission.getUnchecked().getValue())) {
      // The Unchecked column comes right after Excluded, at n + 2.
      columns.add(1 + allRoles.size() + 1);
    }

    final List<GenericDomValue<SecurityRole>> roleNames = methodPermission.getRoleNames();
    for (GenericDomValue<SecurityRole> value : roleNames) {
      // The match is by the role name string. A name with no declared role is skipped, and a name
      // that two roles share maps only to the first of them.
      final int i = allRoles.indexOf(value.getStringValue());
      if (i >= 0) {
        columns.add(1 + i);
      }
    }

    return columns;
  }

  private final AnAction myAddSecurityRoleAction = new AnAction(J2EEBundle.message("action.text.add.security.role"), null, DomCollectionControl.ADD_ICON) {
    public void actionPerformed(final AnActionEvent e) {

      // A null role tells the dialog to create a role. reset then rebuilds the columns so the new
      // role appears; reset is a no-op while edits are still queued.
      new EditSecurityRoleDialog(getAssemblyDescriptor(), null, J2EEBundle.message("action.text.add.security.role")).show();
      EjbMethodPermissionsView.this.reset();
    }
  };

  private void showEditRoleDialog(SecurityRole role) {
    new EditSecurityRoleDialog(getAssemblyDescriptor(), role, J2EEBundle.message("action.text.edit.security.role")).show();
    reset();
  }

  /**
   * Builds one popup entry per role, labelled with the role name, and hands the chosen role to the
   * consumer; speed search lets the user filter by typing.
   */
  private void showSecurityRolesPopupMenu(final Consumer<SecurityRole> consumer, AnActionEvent e, String title) {
    final AssemblyDescriptor descriptor = getAssemblyDescriptor();
    final DefaultActionGroup group = new DefaultActionGroup();
    for (final SecurityRole role : descriptor.getSecurityRoles()) {
      group.add(new AnAction(role.getRoleName().getValue()) {
        public void actionPerformed(final AnActionEvent e) {
          consumer.consume(role);
        }
      });
    }

    JBPopupFactory.getInstance().createActionGroupPopup(title, group, e.getDataContext(), JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, true).showUnderneathOf(e.getInputEvent().getComponent());
  }

  /**
   * Read fresh on each call rather than cached, so role changes made by the dialogs are seen by
   * the next column build.
   */
  private AssemblyDescriptor getAssemblyDescriptor() {
    return myEjbJar.getAssemblyDescriptor();
  }

  protected boolean isShowTree() {
    // The tree is shown when the module has at least one enterprise bean or the descriptor
    // declares at least one role; otherwise the empty-pane text is shown.
    return !EjbCommonModelUtil.getAllEjbs(getProject(), null, myEjbFacet).isEmpty() || !getAssemblyDescriptor().getSecurityRoles().isEmpty();
  }

  @NotNull
  protected String getEmptyPaneText() {
    return J2EEBundle.message("message.text.no.ejbs.in.this.module");
  }

  private void deleteRole(final SecurityRole role) {
    // The role is deleted from the model with a default user response, then reset rebuilds the
    // columns without it.
    EjbUtil.deleteModelElement(role, new DefaultUserResponse(getProject()));
    reset();
  }

  public Object getData(final String dataId) {
    if (DataConstants.HELP_ID.equals(dataId)) {
      // Gives a fixed help topic id for this view and passes every other data request to the base
      // class.
      return "newEJBedit_module_method";
    }
    return super.getData(dataId);
  }

  /**
   * Backs the last column. Its writes go through setMethodPermissions with a null role name, and
   * getMethodPermission reads a null role name as the unchecked flag.
   */
  private class UncheckedColumnInfo extends AbstractBooleanColumnInfo {
    private final AssemblyDescriptor myDescriptor;

    public UncheckedColumnInfo(final AssemblyDescriptor descriptor) {
      super(J2EEBundle.message("column.name.method.permissions.unchecked"));
      myDescriptor = descriptor;
    }

    public Boolean valueOf(final JavaeeNodeDescriptor object) {
      return false;
    }

    public void setValue(final JavaeeNodeDescriptor o, final Boolean aValue) {
      setMethodPermissions(o, null, aValue, myDescriptor);
    }

    /**
     * Equality also compares the assembly descriptor, so columns built from different descriptors
     * are not equal.
     */
    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      final UncheckedColumnInfo that = (UncheckedColumnInfo)o;

      if (myDescriptor != null ? !myDescriptor.equals(that.myDescriptor) : that.myDescriptor != null) return false;

      return true;
    }

    public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + (myDescriptor != null ? myDescriptor.hashCode() : 0);
      return result;
    }
  }

  private class ExcludedColumnInfo extends AbstractBooleanColumnInfo {
    public ExcludedColumnInfo() {
      super(J2EEBundle.message("column.name.method.permissions.excluded"));
    }

    public Boolean valueOf(final JavaeeNodeDescriptor object) {
      return false;
    }

    public void setValue(final JavaeeNodeDescriptor o, final Boolean aValue) {
      // Writes to the exclude list rather than to method permissions. No role applies here, hence
      // the null name, and QUIET is passed as the user response.
      setObjectAttribute(new MethodContainerHelper.ExcludeListHelper(getAssemblyDescriptor().getExcludeList()), o, null, aValue, UserResponse.QUIET);
    }
  }

  private static class SecurityRoleColumnInfo extends AbstractBooleanColumnInfo {
    private final String myName;
    private final AssemblyDescriptor myDescriptor;

    public SecurityRoleColumnInfo(final String name, final AssemblyDescriptor descriptor) {
      super(name);
      myName = name;
      myDescriptor = descriptor;
    }

    @Nullable
    public String getTooltipText() {
      return hasError() ? IdeBundle.message("model.highlighting.identity", TypePresentationService.getService().getTypePresentableName(SecurityRole.class)) : super.getTooltipText();
    }

    /**
     * A role column is in error when two or more declared roles carry exactly its name;
     * Comparing.equal also treats two null names as equal.
     */
    public final boolean hasError() {
      final List<SecurityRole> all = ContainerUtil.findAll(myDescriptor.getSecurityRoles(), new Condition<SecurityRole>() {
        @SuppressWarnings({"ConstantConditions"})
        public boolean value(SecurityRole securityRole) {
          return Comparing.equal(securityRole.getRoleName().getValue(), myName);
        }
      });
      return all.size() > 1;
    }

    public void setValue(final JavaeeNodeDescriptor o, final Boolean aValue) {
      // The role is identified by name, not by the SecurityRole object, so an edit applies to
      // every role that shares the name.
      setMethodPermissions(o, myName, aValue, myDescriptor);
    }

    public Boolean valueOf(final JavaeeNodeDescriptor object) {
      return false;
    }

    public boolean equals(final Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      final SecurityRoleColumnInfo that = (SecurityRoleColumnInfo) o;

      if (myDescriptor != null ? !myDescriptor.equals(that.myDescriptor) : that.myDescriptor != null) return false;
      if (myName != null ? !myName.equals(that.myName) : that.myName != null) return false;

      return true;
    }

    public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + myName.hashCode();
      result = 31 * result + myDescriptor.hashCode();
      return result;
    }
  }

  /**
   * Common base for all checkbox columns: every cell is editable, typed as Boolean, 15 pixels
   * wide, and drawn with the shared static renderer and editor.
   */
  private static abstract class AbstractBooleanColumnInfo extends ColumnInfo<JavaeeNodeDescriptor, Boolean> {
    public AbstractBooleanColumnInfo(final String name) {
      super(name);
    }

    public int getWidth(final JTable table) {
      return 15;
    }

    public boolean isCellEditable(final JavaeeNodeDescriptor o) {
      return true;
    }

    public Class getColumnClass() {
      return Boolean.class;
    }

    public TableCellRenderer getRenderer(final JavaeeNodeDescriptor node) {
      return ourBooleanTableCellRenderer;
    }

    public TableCellEditor getEditor(final JavaeeNodeDescriptor item) {
      return ourBooleanTableCellEditor;
    }

    public abstract void setValue(final JavaeeNodeDescriptor descriptor, final Boolean value);
  }

  /**
   * Finds the helper's method entries for the node by its depth in the tree: a bean node is the
   * bean, a class node's parent is the bean, and a method node's parent is its class and
   * grandparent the bean. An invalid bean gives an empty list, and any other node type throws
   * AssertionError.
   */
  @NotNull
  public static List<Method> getObjectAttributes(final MethodContainerHelper container, final JavaeeNodeDescriptor descriptor) {
    final Object element = descriptor.getElement();
    if (element instanceof EnterpriseBean) {
      final EnterpriseBean ejb = (EnterpriseBean)element;
      return ejb.isValid() ? container.getEjbAttributes(ejb) : Collections.<Method>emptyList();
    }
    else if (element instanceof PsiClass) {
      final EnterpriseBean ejb = (EnterpriseBean)descriptor.getParentDescriptor().getElement();
      final List<Method> list =
        ejb.isValid() ? container.getClassAttributes((PsiClass)element, ejb) : Collections.<Method>emptyList();
      return list;
    }
    else if (element instanceof PsiMethod) {
      final EnterpriseBean ejb = (EnterpriseBean)descriptor.getParentDescriptor().getParentDescriptor().getElement();
      return ejb.isValid() ? container.getMethodAttributes((PsiMethod)element, (PsiClass)descriptor.getParentDescriptor().getElement(), ejb) : Collections.<Method>emptyList();
    }
    throw new AssertionError("Unexpected Element: " + element);
  }

  public static void setObjectAttribute(final MethodContainerHelper attributeContainer, final JamNodeDescriptor descriptor,
                                        final String roleName, final boolean set, final JamUserResponse response) {
    final Object element = descriptor.getElement();
    final EnterpriseBean ejb;
    if (element instanceof EnterpriseBean) {
      ejb = (EnterpriseBean)element;
    }
    else if (element instanceof PsiClass) {
      ejb = (EnterpriseBean)descriptor.getParentDescriptor().getElement();
    }
    else if (element instanceof PsiMethod) {
      ejb = (EnterpriseBean)descriptor.getParentDescriptor().getParentDescriptor().getElement();
    }
    else {
      throw new AssertionError(element);
    }

    // The facet must be found for the node, or assertNotNull fails. A facet without a parsed
    // ejb-jar root ends the call without writing anything.
    final EjbFacet facet = ObjectUtils.assertNotNull(EjbFacetNodeDescriptor.getEjbFacetForElement(descriptor));
    final EjbJar ejbJar = facet.getXmlRoot();
    if (ejbJar == null) return;

    // The write runs as a write command on the ejb-jar file. The element type chooses the helper
    // setter, using the same tree-depth rules as the bean lookup above.
    new WriteCommandAction(descriptor.getProject(), ejbJar.getContainingFile()) {
      @Override
      protected void run(@NotNull Result result) throws Throwable {
        if (element instanceof EnterpriseBean) {
          attributeContainer.setEjbAttribute(ejb, roleName, set, response);
        }
        else if (element instanceof PsiClass) {
          attributeContainer.setClassAttribute((PsiClass)element, ejb, roleName, set, response);
        }
        else if (element instanceof PsiMethod) {
          attributeContainer.setMethodAttribute((PsiMethod)element, (PsiClass)descriptor.getParentDescriptor().getElement(), ejb, roleName, set, response);
        }
      }
    }.execute();
  }

  public static Boolean getMethodPermission(final JavaeeNodeDescriptor descriptor, final String roleName, final AssemblyDescriptor assemblyDescriptor) {
    final List<Method> attributes = getObjectAttributes(new MethodContainerHelper.MethodPermissionHelper(assemblyDescriptor), descriptor);
    for (Method methodAttribute : attributes) {
      final MethodPermission ejbMethodPermission = (MethodPermission)methodAttribute.getParent();
      final Boolean unchecked = ejbMethodPermission.getUnchecked().getValue();
      // By Java precedence this reads as (null role and unchecked) or the permission names the
      // role. A null role name therefore tests the unchecked flag, and any matching entry returns
      // true at once.
      if (roleName == null && unchecked != null && unchecked || MethodContainerHelper.containsRoleWithName(ejbMethodPermission, roleName)) {
        return true;
      }
    }
    return false;
  }
  /**
   * set is unboxed when passed on, so it must not be null. Changes go through the
   * method-permission helper with a QUIET response.
   */
  public static void setMethodPermissions(final JavaeeNodeDescriptor descriptor, final String roleName, final Boolean set,
                                          final AssemblyDescriptor assemblyDescriptor) {
    setObjectAttribute(new MethodContainerHelper.MethodPermissionHelper(assemblyDescriptor), descriptor, roleName, set, UserResponse.QUIET);
  }
}
