/*
 * Builds a database diagram's nodes and edges from the tables and table containers the user added,
 * following foreign keys outward from them. The constructor and addElement record additions in a
 * map of tables keyed by simple name and in a set of other elements, and removeElement records
 * removals. updateDataModel asks getAllTables for the current table closure, creates one node per
 * table that may be shown, then adds one edge per foreign key whose referenced table also has a
 * node. refreshDataModel clears nodes and edges before rebuilding, since updateDataModel only adds
 * to them.
 */
package com.intellij.database.diagram;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.DasUtil;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramRelationshipInfo;
import com.intellij.diagram.DiagramRelationshipInfoAdapter;
import com.intellij.diagram.presentation.DiagramLineType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBTreeTraverser;

import gnu.trove.THashSet;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbDiagramDataModel extends DiagramDataModel<DbElement> {
  /**
   * Non-table elements acting as containers; on every update their data tables are found again by
   * walking their children.
   */
  private final Set<DbElement> myTableSetsAddedByUser = ContainerUtil.newTroveSet();
  /**
   * Keyed by getName(), so adding a second table with the same simple name replaces the first
   * entry.
   */
  private final Map<String, DbTable> myTablesAddedByUser = ContainerUtil.newTroveMap();
  /**
   * Tables hidden through removeElement; addElement takes a table back out, and both getAllTables
   * and isAllowedToShow filter on this set.
   */
  private final Set<DbTable> myTablesRemovedByUser = ContainerUtil.newTroveSet();
  /**
   * Filled by updateDataModel and pruned directly by removeElement; nothing here is recomputed
   * until the next update.
   */
  private final Collection<DiagramNode<DbElement>> myNodes = ContainerUtil.newTroveSet();
  private final Collection<DiagramEdge<DbElement>> myEdges = ContainerUtil.newTroveSet();

  /**
   * Only records the element; no nodes exist until updateDataModel runs.
   */
  public DbDiagramDataModel(Project project, DbElement element, DiagramProvider<DbElement> provider) {
    super(project, provider);
    addElementInner(element);
  }

  @NotNull
  @Override
  public Collection<DiagramNode<DbElement>> getNodes() {
    return myNodes;
  }

  @NotNull
  @Override
  public Collection<DiagramEdge<DbElement>> getEdges() {
    return myEdges;
  }

  @NotNull
  @NonNls
  @Override
  public String getNodeName(DiagramNode<DbElement> node) {
    DbElement element = node.getIdentifyingElement();
    return String.format("%s %s", element.getTypeName(), element.getName());
  }

  @Override
  public void removeNode(DiagramNode<DbElement> node) {
    removeElement(node.getIdentifyingElement());
  }

  /**
   * Nodes appear only on the next update, so null is returned; removing the table from the hidden
   * set lets a table the user removed earlier be shown again.
   */
  @Override
  public DiagramNode<DbElement> addElement(DbElement element) {
    addElementInner(element);
    if (element instanceof DbTable) myTablesRemovedByUser.remove((DbTable)element);
    return null;
  }

  /**
   * Any element that is not a DbTable is treated as a container whose tables are expanded later in
   * getAllTables.
   */
  private void addElementInner(DbElement element) {
    if (element instanceof DbTable) myTablesAddedByUser.put(element.getName(), (DbTable)element);
    else myTableSetsAddedByUser.add(element);
  }

  @Override
  public void refreshDataModel() {
    clearAll();
    updateDataModel();
  }

  @NotNull
  @Override
  public ModificationTracker getModificationTracker() {
    return DbPsiFacade.getInstance(getProject());
  }

  private void clearAll() {
    myEdges.clear();
    myNodes.clear();
  }

  /**
   * Null, invalid and user-removed tables get no node.
   */
  private boolean isAllowedToShow(DbTable tableElement) {
    if (tableElement == null || !tableElement.isValid()) {
      return false;
    }
    return !myTablesRemovedByUser.contains(tableElement);
  }

  /**
   * The first pass keeps a table-to-node map so the second pass can look up each foreign key's
   * target; a key whose referenced table has no node, for example because it was removed, produces
   * no edge.
   */
  @Override
  public synchronized void updateDataModel() {
    Set<DbTable> tables = getAllTables();
    HashMap<DbTable, DbDiagramNode> map = new HashMap<DbTable, DbDiagramNode>();
    for (DbTable tableElement : tables) {
      if (isAllowedToShow(tableElement)) {
        DbDiagramNode node = new DbDiagramNode(tableElement, getProvider());
        map.put(tableElement, node);
        myNodes.add(node);
      }
    }

    for (DbDiagramNode node : map.values()) {
      DbTable table = node.getIdentifyingElement();

      // Deduplicates edges per source table by column text only, so two keys with the same column
      // pairs give a single edge.
      Set<String> uniqueLabels = new THashSet<String>();
      for (DasForeignKey key : DasUtil.getForeignKeys(table)) {
        String name = key.getName();
        DbDiagramNode target = map.get(key.getRefTable());
        if (target != null) {
          final StringBuilder label1 = new StringBuilder();
          final StringBuilder label2 = new StringBuilder();
          Iterator<String> it = key.getColumnsRef().names().iterator();
          Iterator<String> refIt = key.getRefColumns().names().iterator();
          // Pairs columns by position and stops at the shorter list; columns (a, b) referencing
          // (x, y) give the label "a, b:x, y".
          while (it.hasNext() && refIt.hasNext()) {
            if (label1.length() > 0) label1.append(", ");
            if (label2.length() > 0) label2.append(", ");
            label1.append(it.next());
            label2.append(refIt.next());
          }
          String label = label1 + ":" + label2;
          if (uniqueLabels.add(label)) {
            addEdge(node, target,  new DiagramRelationshipInfoAdapter("REFERENCES", DiagramLineType.SOLID, label) {
              @Override
              public Shape getStartArrow() {
                return DELTA;
              }
            }, name);
          }
        }
      }
    }
  }

  @Override
  public void addEdge(DiagramNode<DbElement> from, DiagramNode<DbElement> to, DiagramRelationshipInfo relationship, String name) {
    addEdge(from, to, relationship, name, myEdges);
  }

  /**
   * Adding is skipped when an edge with the same source, target and relationship object already
   * exists, all compared by identity; a null name is stored as an empty string.
   */
  private static void addEdge(DiagramNode<DbElement> from, DiagramNode<DbElement> to, DiagramRelationshipInfo relationship, String name,
                              Collection<DiagramEdge<DbElement>> storage) {
    for (DiagramEdge edge : storage) {
      if (edge.getSource() == from && edge.getTarget() == to && edge.getRelationship() == relationship) return;
    }
    storage.add(new DbEdge(from, to, StringUtil.notNullize(name), relationship));
  }

  /**
   * Computes a closure: the seeds are the explicitly added tables plus every accepted table under
   * each valid container, and each table taken from the work list queues its referenced tables
   * until the list is empty. The set stops repeats, and null, invalid and removed tables are
   * stripped at the end.
   */
  private Set<DbTable> getAllTables() {
    // One traverser is reused and rerooted at each container; it descends through getDbChildren.
    final JBTreeTraverser<DbElement> traverser = new JBTreeTraverser<DbElement>(t -> t.getDbChildren(DbElement.class, ObjectKind.NONE));
    final Set<DbTable> tables = ContainerUtil.newHashSet();
    final LinkedList<DbTable> list = ContainerUtil.newLinkedList(myTablesAddedByUser.values());
    for (DbElement o : myTableSetsAddedByUser) {
      if (!o.isValid()) continue;
      for (DbTable object : traverser.withRoot(o).traverse().filter(DbTable.class)) {
        if (!DbDiagramElementManager.isAcceptedAsNodeImpl(object)) continue;
        addTableAndReferences(tables, list, object);
      }
    }
    while (!list.isEmpty()) {
      addTableAndReferences(tables, list, list.removeFirst());
    }

    // Invalid tables go into a separate collection because removing them from the set while
    // iterating over it would throw ConcurrentModificationException.
    final Collection<DbTable> temp = ContainerUtil.newArrayListWithCapacity(tables.size());
    tables.remove(null);
    for (DbTable table : tables) {
      if (!table.isValid()) temp.add(table);
    }
    tables.removeAll(myTablesRemovedByUser);
    tables.removeAll(temp);
    return tables;
  }

  /**
   * Returns at once for a table already in the set, which ends cycles such as two tables
   * referencing each other. An invalid table stays in the set but its keys are not followed, and a
   * table queued twice is harmless because the second add fails.
   */
  private static void addTableAndReferences(final Set<DbTable> tables, final List<DbTable> list, final DbTable table) {
    if (!tables.add(table)) return;
    if (!table.isValid()) return;
    for (DasForeignKey info : DasUtil.getForeignKeys(table)) {
      final DasTable targetTable = info.getRefTable();
      if (targetTable instanceof DbTable && !tables.contains(targetTable)) {
        list.add((DbTable)targetTable);
      }
    }
  }

  /**
   * The argument is cast to DbTable, and the first node whose element has the same simple name is
   * returned, or null if none does.
   */
  @Nullable
  @Override
  public DiagramNode<DbElement> findNode(final PsiElement psiElement) {
    for (DiagramNode<DbElement> node : myNodes) {
      final String fqn = node.getIdentifyingElement().getName();
      if (fqn != null && fqn.equals(((DbTable)psiElement).getName())) return node;
    }

    return null;
  }

  @Override
  public void dispose() {
  }

  /**
   * Edges touching the node are collected first and removed afterwards, so myEdges is not changed
   * while it is being iterated. A removed table is also recorded as hidden, so later updates leave
   * it out.
   */
  public void removeElement(DbElement element) {
    DiagramNode<DbElement> node = findNode(element);
    // No node is shown, so only the pending addition is dropped, by simple name.
    if (node == null) {
      myTablesAddedByUser.remove(element.getName());
      return;
    }
    Collection<DiagramEdge<DbElement>> edges = new ArrayList<DiagramEdge<DbElement>>();
    for (DiagramEdge<DbElement> edge : myEdges) {
      if (edge.getTarget() != node && edge.getSource() != node) continue;
      edges.add(edge);
    }
    myEdges.removeAll(edges);
    myNodes.remove(node);
    if (element instanceof DbTable) {
      myTablesRemovedByUser.add((DbTable)element);
      myTablesAddedByUser.remove(element.getName());
    }
  }
}
