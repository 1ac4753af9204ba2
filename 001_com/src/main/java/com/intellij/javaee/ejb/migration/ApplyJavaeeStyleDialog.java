/*
 * Gathers, in a refactoring dialog, which enterprise beans and interceptors of one EJB facet to
 * migrate and how, then passes itself as the configuration to ApplyJavaeeStyleProcessor. The
 * constructor creates one Info record per bean or interceptor, keyed by its virtual file. Each
 * record's enabled flag comes from the caller's selector, and its home flag from whether the bean
 * has home interfaces now. The tree table's checkbox columns and the entity-conversion checkbox
 * read and write these records. The configuration getters later read them back, while the option
 * getters read the Swing controls directly.
 */
package com.intellij.javaee.ejb.migration;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.treetable.JamTreeTableView;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFile;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.editor.InterceptorAsVirtualFile;
import com.intellij.javaee.module.view.ejb.editor.InterceptorAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.nodes.EjbFacetNodeDescriptor;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.JBColor;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.util.Processor;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

public class ApplyJavaeeStyleDialog extends RefactoringDialog implements ApplyJavaeeStyleConfiguration {
  private final Project myProject;
  private final EjbFacet myEjbFacet;
  /**
   * Selection state for each bean or interceptor, keyed by the virtual file that getKey finds for
   * it. getInfo adds missing entries on demand, so any element that is asked about gets a record.
   */
  private final Map<VirtualFile, Info> infoMap = new HashMap<>();
  /**
   * Mirrors myCbConvertEntities. While true, the include column is read-only for entity beans.
   */
  private boolean createUnit = false;
  private final JCheckBox myCbConvertEntities = new JCheckBox();
  private final JRadioButton myRbPreferInjection = new JRadioButton();
  private final JRadioButton myRbPreferLookup = new JRadioButton();
  private final JRadioButton myRbPreferAsIs = new JRadioButton();
  private final JCheckBox myCbReplaceJndi = new JCheckBox();
  private final JCheckBox myCbInlineInjectedFields = new JCheckBox();
  private final JCheckBox myCbCopyFromXml = new JCheckBox();
  private final JCheckBox myCbDeleteXmlTags = new JCheckBox();
  private MyJavaeeTreeTableView treeTable;

  /**
   * The selector decides which elements start out checked. For example, the handler passes one
   * that accepts every group it collected.
   */
  public ApplyJavaeeStyleDialog(Project project, EjbFacet ejbFacet, final Processor<EnvironmentGroup> selector) {
    super(project, true);
    myEjbFacet = ejbFacet;
    myProject = project;
    for (EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(myProject, null, ejbFacet)) {
      Info info = getInfo(ejb);
      info.entity = ejb instanceof EntityBean;
      info.enabled = selector.process(ejb);
      // homeFlag starts equal to hasHome, so beans that have home interfaces keep them unless the
      // user unchecks them.
      info.hasHome = hasHomeInterfacesNow(ejb);
      info.homeFlag = info.hasHome;
    }
    for (Interceptor interceptor : EjbCommonModelUtil.getAllInterceptors(myProject, null, ejbFacet)) {
      Info info = getInfo(interceptor);
      info.enabled = selector.process(interceptor);
      // Interceptors never have home interfaces, so their home column gets no checkbox.
      info.hasHome = false;
      info.homeFlag = false;
    }
    EjbDescriptorVersion ejbDescriptorVersion = EjbUtil.getVersion(myEjbFacet);
    final String refactoringName;
    // A comparison result of zero or less means the facet version is 3.0 or later, so the title
    // without the migrate wording is used.
    if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(ejbDescriptorVersion) <= 0) {
      refactoringName = J2EEBundle.message("apply.javaee.style.title");
    } else {
      refactoringName = J2EEBundle.message("apply.javaee.style.title.migrate");
    }
    setTitle(refactoringName + " - " + myEjbFacet.getName());
    // Builds the dialog UI, which calls createCenterPanel. It runs last because that panel needs
    // myEjbFacet and the Info records filled above.
    init();
  }

  @Override
  protected void doHelpAction() {
    HelpManager.getInstance().invokeHelp("newEJBmigration");
  }

  private Info getInfo(EnvironmentGroup env) {
    final VirtualFile key = getKey(env);
    Info info = infoMap.get(key);
    if (info == null) {
      info = new Info();
      infoMap.put(key, info);
    }
    return info;
  }

  /**
   * env must be an EnterpriseBean or an Interceptor, because any other type goes to the
   * Interceptor cast and fails there.
   */
  private VirtualFile getKey(EnvironmentGroup env) {
    if (env instanceof EnterpriseBean) {
      return EjbAsVirtualFileImpl.findFile((EnterpriseBean)env);
    } else {
      return InterceptorAsVirtualFileImpl.findFile((Interceptor)env);
    }
  }

  /**
   * The three radio buttons share one ButtonGroup. When neither injection nor lookup is selected,
   * the as-is choice must be, and DEFAULT is returned.
   */
  public ApplyJavaeeStyleConfiguration.EnvironmentAccess getPreferredAccess() {
    return
      myRbPreferInjection.isSelected() ? ApplyJavaeeStyleConfiguration.EnvironmentAccess.INJECTION :
      myRbPreferLookup.isSelected() ? ApplyJavaeeStyleConfiguration.EnvironmentAccess.LOOKUP :
      ApplyJavaeeStyleConfiguration.EnvironmentAccess.DEFAULT;
  }

  public Module getModule() {
    return myEjbFacet.getModule();
  }

  public EjbFacet getEjbFacet() {
    return myEjbFacet;
  }

  /**
   * Keeps only enabled entries whose key is a bean file and resolves each key back to a model
   * element in the project. Keys that no longer resolve are skipped, and the order follows HashMap
   * iteration.
   */
  public EnterpriseBean[] getEnterpriseBeans() {
    ArrayList<EnterpriseBean> result = new ArrayList<>();
    for (Map.Entry<VirtualFile, Info> entry : infoMap.entrySet()) {
      if (entry.getKey() instanceof EjbAsVirtualFile && entry.getValue().enabled) {
        final EnterpriseBean o = ((EjbAsVirtualFile)entry.getKey()).findElement(myProject);
        if (o != null) {
          result.add(o);
        }
      }

    }
    return result.toArray(new EnterpriseBean[result.size()]);
  }

  /**
   * Same walk as getEnterpriseBeans, restricted to interceptor keys.
   */
  public Interceptor[] getInterceptors() {
    ArrayList<Interceptor> result = new ArrayList<>();
    for (Map.Entry<VirtualFile, Info> entry : infoMap.entrySet()) {
      if (entry.getKey() instanceof InterceptorAsVirtualFile && entry.getValue().enabled) {
        final Interceptor o = ((InterceptorAsVirtualFile)entry.getKey()).findElement(myProject);
        if (o != null) {
          result.add(o);
        }
      }
    }
    return result.toArray(new Interceptor[result.size()]);
  }

  @Override
  public boolean isHomeInterfaceEnabled(EnterpriseBean ejb) {
    // Asking about an element with no record creates an empty one, so the answer is false.
    return getInfo(ejb).homeFlag;
  }

  @Override
  public boolean isEnlisted(EnvironmentGroup ejbEnvironment) {
    return getInfo(ejbEnvironment).enabled;
  }

  public boolean isReplaceJndiLookups() {
    return myCbReplaceJndi.isSelected();
  }

  public boolean isInlineInjectedFields() {
    return myCbInlineInjectedFields.isSelected();
  }

  public boolean isCopyFromXml() {
    return myCbCopyFromXml.isSelected();
  }

  public boolean isDeleteCopiedXmlTags() {
    return myCbDeleteXmlTags.isSelected();
  }

  public boolean isCreatePersistenceUnit() {
    return myCbConvertEntities.isSelected();
  }

  protected String getDimensionServiceKey(){
    return "#com.intellij.javaee.ejb.migration.ApplyJavaeeStyleDialog";
  }


  /**
   * True when either the local home or the remote home reference has a value. Objects that are not
   * EjbWithHome count as having none.
   */
  private static boolean hasHomeInterfacesNow(Object o) {
    if (o instanceof EjbWithHome) {
      EjbWithHome ejbWithHome = (EjbWithHome)o;
      return ejbWithHome.getLocalHome().getValue() != null || ejbWithHome.getHome().getValue() != null;
    }
    return false;
  }

  @Override
  protected void dispose() {
    // The tree table is disposed before the dialog's own resources are released.
    Disposer.dispose(treeTable);
    super.dispose();
  }

  /**
   * Builds the bean tree table on top, then the access and metadata option panels, then the
   * entity-conversion checkbox at the bottom.
   */
  protected JComponent createCenterPanel() {
    treeTable = new MyJavaeeTreeTableView(myEjbFacet);
    Border titledBorder =
      IdeBorderFactory.createTitledBorder(J2EEBundle.message("apply.javaee.style.ejb.table.border.title"), false);
    Border border = BorderFactory.createCompoundBorder(titledBorder, treeTable.getComponent().getBorder());
    treeTable.getComponent().setBorder(border);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(treeTable.getComponent(), BorderLayout.CENTER);

    myCbConvertEntities.setText(J2EEBundle.message("migrate.entity.beans.to.persistence.module"));
    myCbConvertEntities.addChangeListener(new ChangeListener() {
      // Captured when the listener is created, before any change, so unchecking restores the
      // original colour.
      private final Color defColor = myCbConvertEntities.getForeground();

      public void stateChanged(ChangeEvent e) {
        final boolean selected = myCbConvertEntities.isSelected();
        if (selected) {
          myCbConvertEntities.setForeground(JBColor.RED);
        } else {
          myCbConvertEntities.setForeground(defColor);
        }
        createUnit = selected;
        // CMP entity beans are forced into the migration and lose their home interfaces when converted
        for (EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(myProject, null, myEjbFacet)) {
          if (ejb instanceof EntityBean) {
            EntityBean entity = (EntityBean)ejb;
            if (entity.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
              Info info = getInfo(ejb);
              if (selected) {
                // Converting forces every CMP bean into the migration with its home off.
                // Unchecking sets the home flag back to true but leaves enabled as it is.
                info.enabled = true;
                info.homeFlag = false;
              } else {
                info.homeFlag = true;
              }
            }
          }
        }
        // The reset redraws the table with the new flags and editability. updateOKButton runs
        // because forcing beans on can enable the actions.
        treeTable.reset();
        updateOKButton();
      }
    });
    // Counts CMP entity beans. With none, for example in a facet with only session beans, the
    // conversion checkbox is disabled.
    int cmpBeansCount = 0;
    for (EnterpriseBean ejb : EjbCommonModelUtil.getAllEjbs(myProject, null, myEjbFacet)) {
      if (ejb instanceof EntityBean) {
        EntityBean entity = (EntityBean)ejb;
        if (entity.getPersistenceType().getValue() == PersistenceType.CONTAINER) {
          cmpBeansCount++;
        }
      }
    }
    myCbConvertEntities.setEnabled(cmpBeansCount > 0);
    myRbPreferInjection.setText(J2EEBundle.message("apply.javaee.style.prefer.injection"));
    myRbPreferLookup.setText(J2EEBundle.message("apply.javaee.style.prefer.lookup"));
    myRbPreferAsIs.setText(J2EEBundle.message("apply.javaee.style.prefer.default"));
    myCbReplaceJndi.setText(J2EEBundle.message("apply.javaee.style.prefer.replace.jndi.lookups"));
    myCbInlineInjectedFields.setText(J2EEBundle.message("apply.javaee.style.prefer.inline.injected.fields"));
    myCbCopyFromXml.setText(J2EEBundle.message("apply.javaee.style.copy.metadata.from.xml"));
    myCbDeleteXmlTags.setText(J2EEBundle.message("apply.javaee.style.drop.copied.tags"));

    // Starting choices: prefer injection, inline injected fields, replace JNDI lookups and copy
    // metadata from XML are on, and dropping copied XML tags is off.
    myRbPreferInjection.setSelected(true);
    myCbInlineInjectedFields.setSelected(true);
    myCbReplaceJndi.setSelected(true);
    myCbCopyFromXml.setSelected(true);
    // Grouping makes the three access choices mutually exclusive, which getPreferredAccess relies
    // on.
    ButtonGroup preferenceGroup = new ButtonGroup();
    preferenceGroup.add(myRbPreferInjection);
    preferenceGroup.add(myRbPreferLookup);
    preferenceGroup.add(myRbPreferAsIs);

    Box leftBox = Box.createVerticalBox();
    leftBox.add(myRbPreferInjection);
    leftBox.add(myRbPreferLookup);
    leftBox.add(myRbPreferAsIs);
    leftBox.add(new JLabel(" "));
    leftBox.add(myCbReplaceJndi);
    leftBox.add(myCbInlineInjectedFields);
    JPanel leftPanel = new JPanel(new BorderLayout());
    leftPanel.setBorder(
      IdeBorderFactory.createTitledBorder(J2EEBundle.message("apply.javaee.style.environment.access.border.title"), true)
    );
    leftPanel.add(leftBox, BorderLayout.CENTER);
    leftPanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);

    Box rightBox = Box.createVerticalBox();
    rightBox.add(myCbCopyFromXml);
    rightBox.add(myCbDeleteXmlTags);
    JPanel rightPanel = new JPanel(new BorderLayout());
    rightPanel.setBorder(IdeBorderFactory.createTitledBorder(J2EEBundle.message("apply.javaee.style.metadata.border.title"), true));
    rightPanel.add(rightBox, BorderLayout.CENTER);
    rightPanel.add(Box.createHorizontalStrut(5), BorderLayout.WEST);

    Box horizontalBox = Box.createHorizontalBox();
    horizontalBox.add(leftPanel);
    horizontalBox.add(Box.createHorizontalStrut(5));
    horizontalBox.add(rightPanel);
    JPanel boxPanel = new JPanel(new BorderLayout());
    boxPanel.add(horizontalBox, BorderLayout.CENTER);
    boxPanel.add(Box.createVerticalStrut(5), BorderLayout.NORTH);
    // boxPanel goes under the tree table, and the conversion checkbox goes under the two option
    // panels inside boxPanel.
    panel.add(boxPanel, BorderLayout.SOUTH);
    boxPanel.add(myCbConvertEntities, BorderLayout.SOUTH);
    return panel;
  }

  public JComponent getPreferredFocusedComponent() {
    return treeTable.getComponent();
  }

  /**
   * Refactor and Preview stay enabled only while at least one record is enabled. For example,
   * unchecking the last bean disables both.
   */
  private void updateOKButton() {
    boolean empty = true;
    for (Info info : infoMap.values()) {
      if (info.enabled) {
        empty = false;
        break;
      }
    }
    getRefactorAction().setEnabled(!empty);
    getPreviewAction().setEnabled(!empty);
  }

  /**
   * A non-null message from validateData is shown as an error and stops the action. Otherwise the
   * processor runs with this dialog as its configuration.
   */
  protected void doAction() {
    final String errorString = validateData();
    if (errorString != null) {
      CommonRefactoringUtil.showErrorMessage(getTitle(), errorString, null, myProject);
      return;
    }
    invokeRefactoring(new ApplyJavaeeStyleProcessor(myProject, this));
  }

  public void refreshEnterpriseBeans() {
  }

  private String validateData() {
    return null;
  }

  /**
   * Tree table of the facet's module view, with a checkbox column on each side of the tree column.
   */
  private class MyJavaeeTreeTableView extends JamTreeTableView {
    public MyJavaeeTreeTableView(EjbFacet facet) {
      super(facet.getModule().getProject(), new EjbFacetNodeDescriptor(facet, new J2EEModuleParameters(true) {
        // Only bean and interceptor nodes are enabled, which are the element types that getInfo
        // and getKey accept.
        public boolean isNodeEnabled(final NodeDescriptor nodeDescriptor) {
          Object element = nodeDescriptor.getElement();
          return element instanceof EnterpriseBean || element instanceof Interceptor;
        }
      }));
      getTreeTableView().setShowVerticalLines(true);
      getTreeTableView().setIntercellSpacing(JBUI.size(1, 0));
      // The tree is expanded after init so every bean and interceptor row is visible at once.
      init();
      TreeUtil.expandAll(getTree());
      new TreeTableSpeedSearch(getTreeTableView());
    }

    protected boolean isShowTree() {
      return true;
    }

    @NotNull
    protected String getEmptyPaneText() {
      return "";
    }

    protected ColumnInfo[] createColumnInfos() {
      return new ColumnInfo[]{
        new ColumnInfo<JavaeeNodeDescriptor,Boolean>(" ") {
          public int getWidth(JTable table) {
            return 15;
          }

          public Boolean valueOf(JavaeeNodeDescriptor object) {
            Object element = object.getElement();
            return getInfo((EnvironmentGroup)element).enabled;
          }

          public void setValue(JavaeeNodeDescriptor o, Boolean aValue) {
            getInfo((EnvironmentGroup)o.getElement()).enabled = aValue;
            updateOKButton();
          }

          public boolean isCellEditable(JavaeeNodeDescriptor o) {
            // Locked only while entity conversion is on and the row is an entity bean. The entity
            // flag covers every EntityBean, whatever its persistence type.
            return !createUnit || !getInfo((EnvironmentGroup)o.getElement()).entity;
          }

          public TableCellRenderer getRenderer(final JavaeeNodeDescriptor descriptor) {
            return new BooleanTableCellRenderer();
          }

          public TableCellEditor getEditor(final JavaeeNodeDescriptor item) {
            return new BooleanTableCellEditor();
          }
        },
        new TreeColumnInfo(J2EEBundle.message("apply.javaee.style.ejb.column.title")),
        new ColumnInfo<JavaeeNodeDescriptor,Boolean>(J2EEBundle.message("apply.javaee.style.home.column.title")) {
          public int getWidth(JTable table) {
            return 15;
          }

          public Boolean valueOf(JavaeeNodeDescriptor object) {
            final Info info = getInfo((EnvironmentGroup)object.getElement());
            // Returns null rather than a Boolean for elements without home interfaces.
            return info.hasHome ? info.homeFlag : null;
          }

          public void setValue(JavaeeNodeDescriptor o, Boolean aValue) {
            Info info = getInfo((EnvironmentGroup)o.getElement());
            // Writes are ignored for elements without home interfaces, so their homeFlag is not
            // changed here.
            if (info.hasHome) {
              info.homeFlag = aValue;
            }
          }

          public boolean isCellEditable(JavaeeNodeDescriptor o) {
            final Info info = getInfo((EnvironmentGroup)o.getElement());
            // Editable only for non-entity beans with home interfaces. Entity homes are set
            // through the conversion checkbox instead.
            return info.hasHome && !info.entity;
          }

          public TableCellRenderer getRenderer(final JavaeeNodeDescriptor descriptor) {
            final Info info = getInfo((EnvironmentGroup)descriptor.getElement());
            BooleanTableCellRenderer cellRenderer = new BooleanTableCellRenderer();
            // Entity rows render disabled, matching their read-only cells.
            cellRenderer.setEnabled(!info.entity);
            return cellRenderer;
          }

          public TableCellEditor getEditor(final JavaeeNodeDescriptor item) {
            return new BooleanTableCellEditor();
          }
        },
      };
    }
  }

  /**
   * entity: the element is an EntityBean. enabled: it takes part in the migration. hasHome: it had
   * home interfaces when the dialog opened. homeFlag: its home interfaces are kept.
   */
  private static class Info {
    boolean entity;
    boolean enabled;
    boolean hasHome;
    boolean homeFlag;
  }
}
