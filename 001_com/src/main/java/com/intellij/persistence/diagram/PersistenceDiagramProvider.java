/*
 * Gives the diagram framework what it needs to draw a persistence unit as an ER diagram, working
 * on plain Object elements. A UnitInfo is the diagram's root element, persistent objects are its
 * nodes and their attributes are the node items. The element manager, VFS resolver and data model
 * pass the framework-specific parts to the abstract hooks and to the unit's
 * PersistenceDiagramSupport. UnitDataModel holds the nodes and edges and rebuilds all of them on
 * each refresh, skipping objects the user removed, then bumps its modification tracker.
 * Categories, visibility levels and dependency relationships are left empty.
 */
package com.intellij.persistence.diagram;

import com.intellij.diagram.AbstractDiagramElementManager;
import com.intellij.diagram.DiagramCategory;
import com.intellij.diagram.DiagramDataModel;
import com.intellij.diagram.DiagramEdge;
import com.intellij.diagram.DiagramElementManager;
import com.intellij.diagram.DiagramNode;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.DiagramPresentationModel;
import com.intellij.diagram.DiagramProvider;
import com.intellij.diagram.DiagramRelationshipInfo;
import com.intellij.diagram.DiagramRelationshipInfoAdapter;
import com.intellij.diagram.DiagramRelationshipManager;
import com.intellij.diagram.DiagramVfsResolver;
import com.intellij.diagram.DiagramVisibilityManager;
import com.intellij.diagram.EmptyDiagramVisibilityManager;
import com.intellij.diagram.presentation.DiagramLineType;
import com.intellij.diagram.presentation.DiagramState;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.ElementDescriptionLocation;
import com.intellij.psi.PsiElement;
import com.intellij.ui.SimpleColoredText;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.usageView.UsageViewLongNameLocation;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The ER diagram of a persistence unit: its persistent objects are the nodes (their attributes the node items), and each
 * relationship or embedded attribute is an edge to the objects it points to. A framework names the diagram and says how
 * a unit is found in a data context and by a qualified name.
 */
public abstract class PersistenceDiagramProvider<Unit extends CommonModelElement, Entity extends CommonModelElement, Attribute extends CommonModelElement>
  extends DiagramProvider<Object> {

  /**
   * What an ER diagram is drawn for: a persistence unit and the framework's support that reads and edits its model.
   */
  public static class UnitInfo<Unit extends CommonModelElement, Entity extends CommonModelElement, Attribute extends CommonModelElement> {
    /**
     * The data model reads entities, attributes and targets through this support and sends the
     * user's new edges to it.
     */
    public final PersistenceDiagramSupport<Unit, Entity, Attribute> mySupport;
    public final Unit myUnit;

    public UnitInfo(PersistenceDiagramSupport<Unit, Entity, Attribute> support, Unit unit) {
      mySupport = support;
      myUnit = unit;
    }

    /**
     * Equality and hash use only the unit, so two infos for the same unit with different supports
     * count as one element.
     */
    @Override
    public boolean equals(Object o) {
      return o instanceof UnitInfo && myUnit.equals(((UnitInfo<?, ?, ?>)o).myUnit);
    }

    @Override
    public int hashCode() {
      return myUnit.hashCode();
    }
  }

  /** The unit info for the context, or null. */
  protected abstract Object findInDataContext(DataContext context);

  /**
   * Turns a name made by getUnitQualifiedName back into a unit info; the VFS resolver maps between
   * the two through this pair.
   */
  protected abstract UnitInfo<Unit, Entity, Attribute> resolveUnitInfoByFQN(String fqn, Project project);

  protected abstract String getUnitQualifiedName(UnitInfo<Unit, Entity, Attribute> unitInfo);

  /**
   * Element titles call this with the long-name location.
   */
  protected abstract String getUnitDisplayName(UnitInfo<Unit, Entity, Attribute> unitInfo, ElementDescriptionLocation location);

  @Override
  public DiagramVisibilityManager createVisibilityManager() {
    // With no visibility levels, visibility hides nothing.
    return new EmptyDiagramVisibilityManager();
  }

  @Override
  public DiagramNodeContentManager getNodeContentManager() {
    return new DiagramNodeContentManager() {
      @Override
      public DiagramCategory[] getContentCategories() {
        // No categories are offered, and isInCategory accepts every element for any category it is
        // asked about.
        return new DiagramCategory[0];
      }

      @Override
      public boolean isInCategory(Object element, DiagramCategory category, DiagramState presentation) {
        return true;
      }
    };
  }

  @Override
  public DiagramElementManager<Object> getElementManager() {
    // The manager's lookups delegate to this provider's hooks and read attributes straight from
    // each object's model helper.
    AbstractDiagramElementManager<Object> manager = new AbstractDiagramElementManager<Object>() {
      @Override
      public Object findInDataContext(DataContext context) {
        return PersistenceDiagramProvider.this.findInDataContext(context);
      }

      @Override
      public Collection<Object> findElementsInDataContext(DataContext context) {
        // Wraps the hook's single element in a one-element list, or returns an empty list when the
        // hook finds nothing.
        Object element = findInDataContext(context);
        return element == null ? Collections.emptyList() : Collections.singletonList(element);
      }

      @Override
      public boolean isAcceptableAsNode(Object element) {
        // Only persistent objects become nodes; attributes appear as items inside them.
        return element instanceof PersistentObject;
      }

      @Override
      public Object[] getNodeItems(Object parent) {
        // The items are the object's attributes in the helper's order; any other element has no
        // items.
        return parent instanceof PersistentObject ? ((PersistentObject)parent).getObjectModelHelper().getAttributes().toArray() : new Object[0];
      }

      @Override
      public boolean canCollapse(Object element) {
        return false;
      }

      @Override
      public boolean isContainerFor(Object parent, Object child) {
        return false;
      }

      @Override
      @SuppressWarnings("unchecked")
      public String getElementTitle(Object element) {
        // A unit info gets the framework's long display name, a model element its presented name,
        // and anything else its string form.
        if (element instanceof UnitInfo) return getUnitDisplayName((UnitInfo<Unit, Entity, Attribute>)element, UsageViewLongNameLocation.INSTANCE);
        return element instanceof CommonModelElement ? getObjectName((CommonModelElement)element) : String.valueOf(element);
      }

      @Override
      public SimpleColoredText getItemName(Object element, DiagramState presentation) {
        // An attribute is listed by its own name value; other elements fall back to their title.
        String name = element instanceof PersistentAttribute ? ((PersistentAttribute)element).getName().getValue() : getElementTitle(element);
        return new SimpleColoredText(name, SimpleTextAttributes.REGULAR_ATTRIBUTES);
      }

      @Override
      public SimpleColoredText getItemType(Object element) {
        // A type is shown, in gray, only when the attribute has both a PSI member and a PSI type;
        // otherwise null is returned and no type appears.
        PsiElement psi = element instanceof PersistentAttribute ? ((PersistentAttribute)element).getPsiMember() : null;
        String type = element instanceof PersistentAttribute && ((PersistentAttribute)element).getPsiType() != null
                      ? ((PersistentAttribute)element).getPsiType().getPresentableText() : null;
        return psi == null || type == null ? null : new SimpleColoredText(type, SimpleTextAttributes.GRAY_ATTRIBUTES);
      }

      @Override
      public String getNodeTooltip(Object element) {
        return getElementTitle(element);
      }
    };
    // Binds the manager to this provider before the framework receives it.
    manager.setUmlProvider(this);
    return manager;
  }

  @Override
  public DiagramVfsResolver<Object> getVfsResolver() {
    return new DiagramVfsResolver<Object>() {
      @Override
      @SuppressWarnings("unchecked")
      public String getQualifiedName(Object element) {
        // Only unit infos have a qualified name; nodes and items give null.
        return element instanceof UnitInfo ? getUnitQualifiedName((UnitInfo<Unit, Entity, Attribute>)element) : null;
      }

      @Override
      public Object resolveElementByFQN(String fqn, Project project) {
        return resolveUnitInfoByFQN(fqn, project);
      }
    };
  }

  @Override
  public DiagramRelationshipManager<Object> getRelationshipManager() {
    return new DiagramRelationshipManager<Object>() {
      @Override
      public DiagramRelationshipInfo getDependencyInfo(Object e1, Object e2, DiagramCategory category) {
        // No dependency relationships are derived here, because the edges come from the data
        // model.
        return null;
      }

      @Override
      public DiagramCategory[] getContentCategories() {
        return new DiagramCategory[0];
      }
    };
  }

  @Override
  @SuppressWarnings("unchecked")
  public DiagramDataModel<Object> createDataModel(@NotNull Project project, @Nullable Object element, @Nullable VirtualFile file,
                                                  DiagramPresentationModel presentationModel) {
    // The element is cast to a UnitInfo; a null element gives a model whose refresh leaves it
    // empty.
    return new UnitDataModel(project, (UnitInfo<Unit, Entity, Attribute>)element);
  }

  @Override
  public String getActionName(boolean isPopup) {
    return getPresentableName();
  }

  private static String getObjectName(CommonModelElement object) {
    // Invalid objects skip the presentation lookup. A persistent object without a name falls back
    // to its class text, and any other nameless element shows as "null" through String.valueOf.
    String name = object.isValid() ? ElementPresentationManager.getElementName(object) : null;
    if (name == null && object instanceof PersistentObject) return String.valueOf(((PersistentObject)object).getClazz().getStringValue());
    return String.valueOf(name);
  }

  private static String getAttributeName(CommonModelElement attribute) {
    // A persistent attribute is named by its name value, and any other element by its presented
    // name.
    return attribute instanceof PersistentAttribute ? ((PersistentAttribute)attribute).getName().getValue() : ElementPresentationManager.getElementName(attribute);
  }

  /**
   * Wraps one entity; the data model keys nodes by entity, so each refresh gives every entity at
   * most one node.
   */
  private class Node implements DiagramNode<Object> {
    private final Entity myEntity;

    Node(Entity entity) {
      myEntity = entity;
    }

    @NotNull
    @Override
    public Object getIdentifyingElement() {
      return myEntity;
    }

    @NotNull
    @Override
    public DiagramProvider<Object> getProvider() {
      return PersistenceDiagramProvider.this;
    }
  }

  private class Edge implements DiagramEdge<Object> {
    private final Node mySource;
    private final Node myTarget;
    private final DiagramRelationshipInfo myRelationship;

    Edge(Node source, Node target, Attribute attribute) {
      mySource = source;
      myTarget = target;
      // The attribute's name fills both text arguments of the relationship info, which is drawn as
      // a solid line.
      String name = getAttributeName(attribute);
      myRelationship = new DiagramRelationshipInfoAdapter(name, DiagramLineType.SOLID, name);
    }

    @Override
    public DiagramNode<Object> getSource() {
      return mySource;
    }

    @Override
    public DiagramNode<Object> getTarget() {
      return myTarget;
    }

    @Override
    public DiagramRelationshipInfo getRelationship() {
      return myRelationship;
    }
  }

  /** The objects of the unit and the edges among them; objects the user removed stay out until they are added again. */
  private class UnitDataModel extends DiagramDataModel<Object> implements PersistenceDiagram<Unit, Entity, Attribute> {
    private final UnitInfo<Unit, Entity, Attribute> myUnitInfo;
    /**
     * A LinkedHashMap keeps the nodes in the support's entity order and lets edge building find a
     * target's node by its entity.
     */
    private final Map<Entity, Node> myNodes = new LinkedHashMap<>();
    private final List<Edge> myEdges = new ArrayList<>();
    /**
     * Elements the user removed, kept across refreshes; contains and remove use equals, so an
     * equal entity from a later read still matches.
     */
    private final List<Object> myRemoved = new ArrayList<>();
    /**
     * Bumped only after a full rebuild, so the framework can tell that the nodes and edges
     * changed.
     */
    private final SimpleModificationTracker myTracker = new SimpleModificationTracker();

    UnitDataModel(Project project, UnitInfo<Unit, Entity, Attribute> unitInfo) {
      super(project, PersistenceDiagramProvider.this);
      myUnitInfo = unitInfo;
    }

    @NotNull
    @Override
    public Collection<? extends DiagramNode<Object>> getNodes() {
      return myNodes.values();
    }

    @NotNull
    @Override
    public Collection<? extends DiagramEdge<Object>> getEdges() {
      return myEdges;
    }

    @NotNull
    @Override
    public String getNodeName(DiagramNode<Object> node) {
      return getObjectName((CommonModelElement)node.getIdentifyingElement());
    }

    @Override
    @SuppressWarnings("unchecked")
    public DiagramNode<Object> addElement(Object element) {
      // Non-model elements are refused with null. Otherwise the element leaves the removed list
      // and the model is rebuilt, so a node comes back only if the support still lists the entity
      // for the unit; if not, the result is null.
      if (!(element instanceof CommonModelElement)) return null;
      myRemoved.remove(element);
      refreshDataModel();
      return myNodes.get(element);
    }

    @Override
    public void removeNode(DiagramNode<Object> node) {
      // Removal is only recorded; the rebuild then leaves the entity out, and edges to or from it
      // vanish because its node is gone.
      myRemoved.add(node.getIdentifyingElement());
      refreshDataModel();
    }

    @Override
    public void refreshDataModel() {
      // Clearing comes first, so a missing or invalid unit leaves an empty diagram and returns
      // before the tracker is bumped.
      myNodes.clear();
      myEdges.clear();
      if (myUnitInfo == null || !myUnitInfo.myUnit.isValid()) return;
      PersistenceDiagramSupport<Unit, Entity, Attribute> support = myUnitInfo.mySupport;
      for (Entity entity : support.getEntities(myUnitInfo.myUnit)) {
        if (!myRemoved.contains(entity)) myNodes.put(entity, new Node(entity));
      }
      // Edges are built only after every node exists. A target with no node, because it was
      // removed or is not in the unit, gets no edge. An attribute with two shown targets gives two
      // edges, both labelled with its name.
      for (Node source : new ArrayList<>(myNodes.values())) {
        for (Attribute attribute : support.getAttributes(source.myEntity)) {
          for (Entity target : support.getTargets(attribute)) {
            Node targetNode = myNodes.get(target);
            if (targetNode != null) myEdges.add(new Edge(source, targetNode, attribute));
          }
        }
      }
      myTracker.incModificationCount();
    }

    @NotNull
    @Override
    public ModificationTracker getModificationTracker() {
      return myTracker;
    }

    /** An edge the user drew between two objects: the support makes the relationship, and the model is read again. */
    @Override
    @SuppressWarnings("unchecked")
    public void addEdge(DiagramNode<Object> from, DiagramNode<Object> to, DiagramRelationshipInfo relationship, String name) {
      // The casts rely on every node here wrapping an entity; the support's change is read back by
      // the rebuild that follows.
      myUnitInfo.mySupport.processCreateEdge(this, (Entity)from.getIdentifyingElement(), (Entity)to.getIdentifyingElement());
      refreshDataModel();
    }

    @Nullable
    @Override
    public DiagramNode<Object> findNode(PsiElement element) {
      for (Node node : myNodes.values()) {
        // Matches on the entity's identifying PSI element; a null element finds no node.
        if (element != null && element.equals(node.myEntity.getIdentifyingPsiElement())) return node;
      }
      return null;
    }

    /** A model without a drawn view has no selected edge. */
    @Nullable
    @Override
    public Attribute getSelectedAttribute() {
      return null;
    }

    /**
     * The model holds no resources of its own to release.
     */
    @Override
    public void dispose() {
    }
  }
}
