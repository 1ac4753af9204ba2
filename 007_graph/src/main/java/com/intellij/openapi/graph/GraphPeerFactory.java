/*
 * Declares the factory that builds the peer object for each interactive graph view mode, such as
 * edge creation, selection boxes, label and port moves, zooming, tooltips and popups. Callers get
 * the factory through the static accessor, which asks the IntelliJ service manager for the
 * registered GraphPeerFactory service. They then pass a mode instance to the matching create
 * method to receive its peer. Many modes have an overload taking only the mode and another that
 * also takes the ViewContainer the mode works in, while a few take extra data sources instead. The
 * class holds no state of its own.
 */
package com.intellij.openapi.graph;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.graph.base.DataMap;
import com.intellij.openapi.graph.base.DataProvider;
import com.intellij.openapi.graph.view.AbstractSelectionBoxMode;
import com.intellij.openapi.graph.view.AreaZoomMode;
import com.intellij.openapi.graph.view.AutoDragViewMode;
import com.intellij.openapi.graph.view.CellEditorMode;
import com.intellij.openapi.graph.view.CreateChildEdgeMode;
import com.intellij.openapi.graph.view.CreateEdgeMode;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.HotSpotMode;
import com.intellij.openapi.graph.view.InteractiveViewMode;
import com.intellij.openapi.graph.view.MagnifierViewMode;
import com.intellij.openapi.graph.view.MouseInputMode;
import com.intellij.openapi.graph.view.MoveLabelMode;
import com.intellij.openapi.graph.view.MoveNodePortMode;
import com.intellij.openapi.graph.view.MovePortMode;
import com.intellij.openapi.graph.view.MoveSelectionMode;
import com.intellij.openapi.graph.view.MoveViewPortMode;
import com.intellij.openapi.graph.view.NavigationMode;
import com.intellij.openapi.graph.view.NodeCellEditor;
import com.intellij.openapi.graph.view.OrthogonalMoveBendsMode;
import com.intellij.openapi.graph.view.PopupMode;
import com.intellij.openapi.graph.view.PortAssignmentMoveSelectionMode;
import com.intellij.openapi.graph.view.SelectionBoxMode;
import com.intellij.openapi.graph.view.TooltipMode;
import com.intellij.openapi.graph.view.ViewContainer;
import com.intellij.openapi.graph.view.ViewMode;

/**
 * Every create method is abstract, so all peer-building behaviour comes from the subclass
 * registered as the service.
 */
public abstract class GraphPeerFactory {
  /**
   * Looks the factory up on every call instead of caching it, so it returns whatever instance the
   * service manager currently holds for GraphPeerFactory.
   */
  public static GraphPeerFactory getGraphPeerFactory() {
    return ServiceManager.getService(GraphPeerFactory.class);
  }

  /**
   * Takes only the mode; a second overload further down also receives the ViewContainer.
   */
  public abstract ViewMode.ViewModePeer createViewModePeer(final ViewMode mode);

  public abstract OrthogonalMoveBendsMode.OrthogonalMoveBendsModePeer createOrthogonalMoveBendsModePeer(final OrthogonalMoveBendsMode mode);

  public abstract HotSpotMode.HotSpotModePeer createHotSpotModePeer(final HotSpotMode mode, final ViewContainer viewContainer);

  public abstract InteractiveViewMode.InteractiveViewModePeer createInteractiveViewModePeer(final InteractiveViewMode mode);

  public abstract AbstractSelectionBoxMode.AbstractSelectionBoxModePeer createAbstractSelectionBoxModePeer(final AbstractSelectionBoxMode mode, final ViewContainer viewContainer);

  public abstract MoveLabelMode.MoveLabelModePeer createMoveLabelModePeer(final MoveLabelMode mode, final ViewContainer viewContainer);

  /**
   * One of two CellEditorMode overloads: this one takes a DataProvider and the other a
   * NodeCellEditor, both take a DataMap, and neither takes a ViewContainer.
   */
  public abstract CellEditorMode.CellEditorModePeer createCellEditorModePeer(final CellEditorMode mode, final DataProvider dataProvider, final DataMap dataMap);

  public abstract SelectionBoxMode.SelectionBoxModePeer createSelectionBoxModePeer(final SelectionBoxMode mode, final ViewContainer viewContainer);

  public abstract EditMode.EditModePeer createEditModePeer(final EditMode mode, final ViewContainer viewContainer);

  /**
   * Overload without a ViewContainer; the one above takes the container as its second argument.
   */
  public abstract SelectionBoxMode.SelectionBoxModePeer createSelectionBoxModePeer(final SelectionBoxMode mode);

  public abstract MovePortMode.MovePortModePeer createMovePortModePeer(final MovePortMode mode);

  public abstract AutoDragViewMode.AutoDragViewModePeer createAutoDragViewModePeer(final AutoDragViewMode mode);

  /**
   * The node group map comes before the edge group map; both are DataMap, so swapping them still
   * compiles and callers must keep that order themselves.
   */
  public abstract PortAssignmentMoveSelectionMode.PortAssignmentMoveSelectionModePeer createPortAssignmentMoveSelectionModePeer(final PortAssignmentMoveSelectionMode mode, final DataMap nodeGroupDataMap, final DataMap edgeGroupDataMap);

  public abstract MagnifierViewMode.MagnifierViewModePeer createMagnifierViewModePeer(final MagnifierViewMode mode);

  public abstract TooltipMode.TooltipModePeer createTooltipModePeer(final TooltipMode mode);

  public abstract CreateEdgeMode.CreateEdgeModePeer createCreateEdgeModePeer(final CreateEdgeMode mode);

  public abstract NavigationMode.NavigationModePeer createNavigationModePeer(final NavigationMode mode);

  public abstract MouseInputMode.MouseInputModePeer createMouseInputModePeer(final MouseInputMode mode);

  public abstract PopupMode.PopupModePeer createPopupModePeer(final PopupMode mode, final ViewContainer viewContainer);

  public abstract AbstractSelectionBoxMode.AbstractSelectionBoxModePeer createAbstractSelectionBoxModePeer(final AbstractSelectionBoxMode mode);

  public abstract EditMode.EditModePeer createEditModePeer(final EditMode mode);

  public abstract CreateChildEdgeMode.CreateChildEdgeModePeer createCreateChildEdgeModePeer(final CreateChildEdgeMode mode, final ViewContainer viewContainer);

  public abstract MoveSelectionMode.MoveSelectionModePeer createMoveSelectionModePeer(final MoveSelectionMode mode);

  public abstract NavigationMode.NavigationModePeer createNavigationModePeer(final NavigationMode mode, final ViewContainer viewContainer);

  public abstract MoveNodePortMode.MoveNodePortModePeer createMoveNodePortModePeer(final MoveNodePortMode mode, final ViewContainer viewContainer);

  public abstract CreateChildEdgeMode.CreateChildEdgeModePeer createCreateChildEdgeModePeer(final CreateChildEdgeMode mode);

  public abstract ViewMode.ViewModePeer createViewModePeer(final ViewMode mode, final ViewContainer viewContainer);

  /**
   * Here the ViewContainer comes second, before the node and edge group maps, whereas the
   * container-free overload puts the maps right after the mode.
   */
  public abstract PortAssignmentMoveSelectionMode.PortAssignmentMoveSelectionModePeer createPortAssignmentMoveSelectionModePeer(final PortAssignmentMoveSelectionMode mode, final ViewContainer viewContainer, final DataMap nodeGroupDataMap, final DataMap edgeGroupDataMap);

  public abstract HotSpotMode.HotSpotModePeer createHotSpotModePeer(final HotSpotMode mode);

  public abstract AreaZoomMode.AreaZoomModePeer createAreaZoomModePeer(final AreaZoomMode mode);

  public abstract CreateEdgeMode.CreateEdgeModePeer createCreateEdgeModePeer(final CreateEdgeMode mode, final ViewContainer viewContainer);

  public abstract MoveViewPortMode.MoveViewPortModePeer createMoveViewPortModePeer(final MoveViewPortMode mode);

  public abstract MoveSelectionMode.MoveSelectionModePeer createMoveSelectionModePeer(final MoveSelectionMode mode, final ViewContainer viewContainer);

  public abstract MoveLabelMode.MoveLabelModePeer createMoveLabelModePeer(final MoveLabelMode mode);

  /**
   * Counterpart of the DataProvider overload above; which one a caller uses depends on whether it
   * holds a NodeCellEditor or a DataProvider.
   */
  public abstract CellEditorMode.CellEditorModePeer createCellEditorModePeer(final CellEditorMode mode, final NodeCellEditor nodeCellEditor, final DataMap dataMap);

  public abstract MoveNodePortMode.MoveNodePortModePeer createMoveNodePortModePeer(final MoveNodePortMode mode);

  public abstract PopupMode.PopupModePeer createPopupModePeer(final PopupMode mode);

  public abstract MovePortMode.MovePortModePeer createMovePortModePeer(final MovePortMode mode, final ViewContainer viewContainer);
}
