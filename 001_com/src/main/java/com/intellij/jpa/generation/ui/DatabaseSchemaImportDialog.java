package com.intellij.jpa.generation.ui;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.generation.DatabaseSchemaImporter;
import com.intellij.jpa.generation.GenerationSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.Nullable;

/**
 * Import of a database schema as entities: lists the relationships the import adds (each as its two role nodes) and
 * adds new ones through the relationship dialog.
 */
public class DatabaseSchemaImportDialog extends DialogWrapper {
  /** Tables in the order of their qualified names. */
  public static final Comparator<DasTable> TABLE_COMPARATOR = Comparator.comparing(table -> QNameUtil.getQualifiedName(table));

  private final Project myProject;
  private final DbDataSource myDataSource;
  /**
   * Relationships in the order they were added; each has two entries in myRelationshipNodes.
   */
  private final List<DatabaseRelationshipData> myRelationships = new ArrayList<DatabaseRelationshipData>();
  /**
   * Two entries per relationship, source role first, then target role.
   */
  private final DefaultListModel<String> myRelationshipNodes = new DefaultListModel<>();

  public DatabaseSchemaImportDialog(Project project, DbDataSource dataSource) {
    super(project, true);
    myProject = project;
    myDataSource = dataSource;
    setTitle(JpaMessages.message("db.schema.import.title"));
    // init runs last, after the fields it relies on are set, because it builds the center panel.
    init();
  }

  public DasModel getDatasource() {
    return myDataSource.getModel();
  }

  /** The name of the entity class the table becomes. */
  public String getEntityName(DasTable table) {
    // Reads the current generation settings on each call.
    return DatabaseSchemaImporter.getEntityClassName(table.getName(), GenerationSettings.getInstance());
  }

  public List<DatabaseRelationshipData> getRelationships() {
    return myRelationships;
  }

  /**
   * Shows the relationship dialog for a new relationship of the source table (to itself until the user picks the
   * target); a relationship accepted there is added. Null when the dialog is cancelled or the schema has no tables.
   */
  @Nullable
  public DatabaseRelationshipData addRelationship(@Nullable DasTable source) {
    // Without a source, the first table of the data source's model is used; if there is none, no
    // dialog is shown.
    if (source == null) source = DasUtil.getTables(getDatasource()).first();
    if (source == null) return null;
    // Both roles start on the source table with empty attributes, until the user picks the target.
    DatabaseRelationshipData data = new DatabaseRelationshipData(source, "", source, "");
    DatabaseRelationshipDialog dialog =
      new DatabaseRelationshipDialog(myProject, JpaMessages.message("db.schema.import.add.relationship"), data, this);
    // A cancelled relationship is not kept.
    if (!dialog.showAndGet()) return null;
    myRelationships.add(data);
    for (DatabaseRelationshipData.Role role : new DatabaseRelationshipData.Role[]{data.getSource(), data.getTarget()}) {
      DatabaseRelationshipRoleNodeDescriptor node = new DatabaseRelationshipRoleNodeDescriptor(myProject, null, null, role);
      // The node must be updated before its presentation is read.
      node.update();
      // The entity name comes from the role's table as chosen in the dialog, giving an entry such
      // as "Order: " plus the node text.
      myRelationshipNodes.addElement(getEntityName(role.getTable()) + ": " + node.getPresentation().getPresentableText());
    }
    return data;
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(new JList<>(myRelationshipNodes)), BorderLayout.CENTER);
    JButton add = new JButton(JpaMessages.message("db.schema.import.add.relationship"));
    // The added relationship is shown through the list model, so the return value is not needed
    // here.
    add.addActionListener(e -> addRelationship(null));
    panel.add(add, BorderLayout.SOUTH);
    return panel;
  }
}
