/*
 * Checks that GraphPeerFactory.getGraphPeerFactory answers with whichever instance is currently
 * registered in the application, not the first one it returned. The test initialises the
 * application's components, registers one NamedFactory and reads it back, then registers a second
 * and expects that one. Finally it asks the current factory for an edit-mode peer. NamedFactory
 * answers every create method by building a dynamic proxy of the requested peer interface through
 * one shared helper, so the test needs no drawing library behind it.
 */
package com.intellij.openapi.graph;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.graph.base.DataMap;
import com.intellij.openapi.graph.base.DataProvider;
import com.intellij.openapi.graph.view.*;

import java.lang.reflect.Proxy;

import org.junit.Test;

import static org.junit.Assert.*;

public class GraphPeerFactoryTest {
  @Test
  public void theFactoryIsLookedUpOnEveryCall() throws Exception {
    // The cast reaches initComponents and registerInstance, so the test can set up the application
    // and put its own factory in place by hand.
    ComponentManagerImpl app = (ComponentManagerImpl)ApplicationManager.getApplication();
    app.initComponents();
    GraphPeerFactory first = new NamedFactory("first");
    app.registerInstance(GraphPeerFactory.class, first);
    // assertSame compares identity, so a different factory of the same class would fail here.
    assertSame(first, GraphPeerFactory.getGraphPeerFactory());
    GraphPeerFactory second = new NamedFactory("second");
    // A second instance is registered under the same interface, replacing the first for later
    // lookups.
    app.registerInstance(GraphPeerFactory.class, second);
    // This holds only if getGraphPeerFactory does not keep the first answer it gave; a cached
    // factory would still return "first".
    assertSame(second, GraphPeerFactory.getGraphPeerFactory());
    // This calls the single-argument edit-mode overload of whichever factory is now registered;
    // its proxy implements EditModePeer, so the instanceof check passes.
    assertTrue(GraphPeerFactory.getGraphPeerFactory().createEditModePeer(new EditMode()) instanceof EditMode.EditModePeer);
  }

  /** A stand-in for the drawing library's factory: every peer is a plain proxy of its interface. */
  static class NamedFactory extends GraphPeerFactory {
    final String name;

    NamedFactory(String name) {
      this.name = name;
    }

    /**
     * Builds a java.lang.reflect.Proxy that implements only the given interface and is defined in
     * that interface's class loader, then casts it back so each create method can return it typed.
     */
    private static <T> T peer(Class<T> type, ViewContainer container) {
      // The handler answers toString with the interface's simple name, for example "EditModePeer",
      // and returns null for every other method.
      return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> m.getName().equals("toString") ? type.getSimpleName() : null));
    }

    /**
     * Each create method builds a new proxy on every call, so two calls never return the same peer
     * object, and the mode passed in is not consulted.
     */
    public ViewMode.ViewModePeer createViewModePeer(ViewMode m) { return peer(ViewMode.ViewModePeer.class, null); }
    public OrthogonalMoveBendsMode.OrthogonalMoveBendsModePeer createOrthogonalMoveBendsModePeer(OrthogonalMoveBendsMode m) { return peer(OrthogonalMoveBendsMode.OrthogonalMoveBendsModePeer.class, null); }
    /**
     * Overloads that take a ViewContainer hand it on to peer, and the ones without pass null; both
     * kinds return a proxy of the same peer interface.
     */
    public HotSpotMode.HotSpotModePeer createHotSpotModePeer(HotSpotMode m, ViewContainer c) { return peer(HotSpotMode.HotSpotModePeer.class, c); }
    public InteractiveViewMode.InteractiveViewModePeer createInteractiveViewModePeer(InteractiveViewMode m) { return peer(InteractiveViewMode.InteractiveViewModePeer.class, null); }
    public AbstractSelectionBoxMode.AbstractSelectionBoxModePeer createAbstractSelectionBoxModePeer(AbstractSelectionBoxMode m, ViewContainer c) { return peer(AbstractSelectionBoxMode.AbstractSelectionBoxModePeer.class, c); }
    public MoveLabelMode.MoveLabelModePeer createMoveLabelModePeer(MoveLabelMode m, ViewContainer c) { return peer(MoveLabelMode.MoveLabelModePeer.class, c); }
    /**
     * The two cell-editor overloads differ only in taking a DataProvider or a NodeCellEditor next
     * to the DataMap, and both yield a CellEditorModePeer proxy.
     */
    public CellEditorMode.CellEditorModePeer createCellEditorModePeer(CellEditorMode m, DataProvider d, DataMap map) { return peer(CellEditorMode.CellEditorModePeer.class, null); }
    public SelectionBoxMode.SelectionBoxModePeer createSelectionBoxModePeer(SelectionBoxMode m, ViewContainer c) { return peer(SelectionBoxMode.SelectionBoxModePeer.class, c); }
    public EditMode.EditModePeer createEditModePeer(EditMode m, ViewContainer c) { return peer(EditMode.EditModePeer.class, c); }
    public SelectionBoxMode.SelectionBoxModePeer createSelectionBoxModePeer(SelectionBoxMode m) { return peer(SelectionBoxMode.SelectionBoxModePeer.class, null); }
    public MovePortMode.MovePortModePeer createMovePortModePeer(MovePortMode m) { return peer(MovePortMode.MovePortModePeer.class, null); }
    public AutoDragViewMode.AutoDragViewModePeer createAutoDragViewModePeer(AutoDragViewMode m) { return peer(AutoDragViewMode.AutoDragViewModePeer.class, null); }
    /**
     * Port-assignment peers take two DataMaps, here named n and e; the overload below adds a
     * ViewContainer in front of them.
     */
    public PortAssignmentMoveSelectionMode.PortAssignmentMoveSelectionModePeer createPortAssignmentMoveSelectionModePeer(PortAssignmentMoveSelectionMode m, DataMap n, DataMap e) { return peer(PortAssignmentMoveSelectionMode.PortAssignmentMoveSelectionModePeer.class, null); }
    public MagnifierViewMode.MagnifierViewModePeer createMagnifierViewModePeer(MagnifierViewMode m) { return peer(MagnifierViewMode.MagnifierViewModePeer.class, null); }
    public TooltipMode.TooltipModePeer createTooltipModePeer(TooltipMode m) { return peer(TooltipMode.TooltipModePeer.class, null); }
    public CreateEdgeMode.CreateEdgeModePeer createCreateEdgeModePeer(CreateEdgeMode m) { return peer(CreateEdgeMode.CreateEdgeModePeer.class, null); }
    public NavigationMode.NavigationModePeer createNavigationModePeer(NavigationMode m) { return peer(NavigationMode.NavigationModePeer.class, null); }
    public MouseInputMode.MouseInputModePeer createMouseInputModePeer(MouseInputMode m) { return peer(MouseInputMode.MouseInputModePeer.class, null); }
    public PopupMode.PopupModePeer createPopupModePeer(PopupMode m, ViewContainer c) { return peer(PopupMode.PopupModePeer.class, c); }
    public AbstractSelectionBoxMode.AbstractSelectionBoxModePeer createAbstractSelectionBoxModePeer(AbstractSelectionBoxMode m) { return peer(AbstractSelectionBoxMode.AbstractSelectionBoxModePeer.class, null); }
    /**
     * The single-argument edit-mode overload is the one the test calls through the registered
     * factory.
     */
    public EditMode.EditModePeer createEditModePeer(EditMode m) { return peer(EditMode.EditModePeer.class, null); }
    public CreateChildEdgeMode.CreateChildEdgeModePeer createCreateChildEdgeModePeer(CreateChildEdgeMode m, ViewContainer c) { return peer(CreateChildEdgeMode.CreateChildEdgeModePeer.class, c); }
    public MoveSelectionMode.MoveSelectionModePeer createMoveSelectionModePeer(MoveSelectionMode m) { return peer(MoveSelectionMode.MoveSelectionModePeer.class, null); }
    public NavigationMode.NavigationModePeer createNavigationModePeer(NavigationMode m, ViewContainer c) { return peer(NavigationMode.NavigationModePeer.class, c); }
    public MoveNodePortMode.MoveNodePortModePeer createMoveNodePortModePeer(MoveNodePortMode m, ViewContainer c) { return peer(MoveNodePortMode.MoveNodePortModePeer.class, c); }
    public CreateChildEdgeMode.CreateChildEdgeModePeer createCreateChildEdgeModePeer(CreateChildEdgeMode m) { return peer(CreateChildEdgeMode.CreateChildEdgeModePeer.class, null); }
    public ViewMode.ViewModePeer createViewModePeer(ViewMode m, ViewContainer c) { return peer(ViewMode.ViewModePeer.class, c); }
    public PortAssignmentMoveSelectionMode.PortAssignmentMoveSelectionModePeer createPortAssignmentMoveSelectionModePeer(PortAssignmentMoveSelectionMode m, ViewContainer c, DataMap n, DataMap e) { return peer(PortAssignmentMoveSelectionMode.PortAssignmentMoveSelectionModePeer.class, c); }
    public HotSpotMode.HotSpotModePeer createHotSpotModePeer(HotSpotMode m) { return peer(HotSpotMode.HotSpotModePeer.class, null); }
    public AreaZoomMode.AreaZoomModePeer createAreaZoomModePeer(AreaZoomMode m) { return peer(AreaZoomMode.AreaZoomModePeer.class, null); }
    public CreateEdgeMode.CreateEdgeModePeer createCreateEdgeModePeer(CreateEdgeMode m, ViewContainer c) { return peer(CreateEdgeMode.CreateEdgeModePeer.class, c); }
    public MoveViewPortMode.MoveViewPortModePeer createMoveViewPortModePeer(MoveViewPortMode m) { return peer(MoveViewPortMode.MoveViewPortModePeer.class, null); }
    public MoveSelectionMode.MoveSelectionModePeer createMoveSelectionModePeer(MoveSelectionMode m, ViewContainer c) { return peer(MoveSelectionMode.MoveSelectionModePeer.class, c); }
    public MoveLabelMode.MoveLabelModePeer createMoveLabelModePeer(MoveLabelMode m) { return peer(MoveLabelMode.MoveLabelModePeer.class, null); }
    /**
     * This is the NodeCellEditor variant of the cell-editor overload; the DataProvider variant
     * appears earlier in the class.
     */
    public CellEditorMode.CellEditorModePeer createCellEditorModePeer(CellEditorMode m, NodeCellEditor e, DataMap map) { return peer(CellEditorMode.CellEditorModePeer.class, null); }
    public MoveNodePortMode.MoveNodePortModePeer createMoveNodePortModePeer(MoveNodePortMode m) { return peer(MoveNodePortMode.MoveNodePortModePeer.class, null); }
    public PopupMode.PopupModePeer createPopupModePeer(PopupMode m) { return peer(PopupMode.PopupModePeer.class, null); }
    public MovePortMode.MovePortModePeer createMovePortModePeer(MovePortMode m, ViewContainer c) { return peer(MovePortMode.MovePortModePeer.class, c); }
  }
}
