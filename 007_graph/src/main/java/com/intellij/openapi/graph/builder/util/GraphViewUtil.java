/*
 * Static helpers for graph views: they attach data providers to a Graph2DView's Swing component,
 * size nodes from their cell renderers, build toolbars, wrap an overview panel as a structure
 * view, and select and center a node by its user object. addDataProvider keeps one
 * CompositeDataProvider per view component. When it starts a fresh composite, it seeds it with a
 * provider that answers GRAPH_KEY with the view's graph, so getData lookups pass through that
 * chain. A process-wide print-mode flag lives in a volatile field behind a getter and setter. Two
 * content-free StructureViewModel instances back structure views that have no tree.
 */
package com.intellij.openapi.graph.builder.util;

import com.intellij.ide.DataManager;
import com.intellij.ide.structureView.FileEditorPositionListener;
import com.intellij.ide.structureView.ModelListener;
import com.intellij.ide.structureView.StructureView;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.actions.ActualZoomAction;
import com.intellij.openapi.graph.builder.actions.DeleteSelectionAction;
import com.intellij.openapi.graph.builder.actions.FitContentAction;
import com.intellij.openapi.graph.builder.actions.ShowHideGridAction;
import com.intellij.openapi.graph.builder.actions.SnapToGridAction;
import com.intellij.openapi.graph.builder.actions.ZoomInAction;
import com.intellij.openapi.graph.builder.actions.ZoomOutAction;
import com.intellij.openapi.graph.builder.actions.export.ExportToFileAction;
import com.intellij.openapi.graph.builder.actions.layout.ApplyCurrentLayoutAction;
import com.intellij.openapi.graph.builder.actions.printing.PrintGraphAction;
import com.intellij.openapi.graph.builder.actions.printing.PrintPreviewAction;
import com.intellij.openapi.graph.view.DefaultBackgroundRenderer;
import com.intellij.openapi.graph.view.GenericNodeRealizer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeCellRenderer;
import com.intellij.openapi.graph.view.NodeCellRendererPainter;
import com.intellij.openapi.graph.view.NodeLabel;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.Overview;
import com.intellij.openapi.graph.view.hierarchy.GroupNodeRealizer;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GraphViewUtil {

  /**
   * Volatile so a write from one thread is seen by readers on other threads; only single reads and
   * writes happen, so no further guarding is needed here.
   */
  private static volatile boolean ourPrintMode = false;


  public static boolean isPrintMode() {
    return ourPrintMode;
  }

  public static void setPrintMode(boolean printMode) {
    ourPrintMode = printMode;
  }

  /**
   * Public model with no content: listener registration does nothing, the root has no children,
   * and no groupers, sorters or filters are offered, so a structure view built on it shows an
   * empty tree.
   */
  public static final StructureViewModel MODEL = new StructureViewModel() {

    public Object getCurrentEditorElement() {
      return null;
    }

    public void addEditorPositionListener(@NotNull final FileEditorPositionListener listener) {
    }

    public void removeEditorPositionListener(@NotNull final FileEditorPositionListener listener) {
    }

    public void addModelListener(@NotNull final ModelListener modelListener) {
    }

    public void removeModelListener(@NotNull final ModelListener modelListener) {
    }

    @NotNull
    public StructureViewTreeElement getRoot() {
      // A new root element object is created on each call, so two calls never return the same
      // instance.
      return new StructureViewTreeElement() {
        public Object getValue() {
          return null;
        }

        public void navigate(final boolean requestFocus) {

        }

        public boolean canNavigate() {
          return false; 
        }

        public boolean canNavigateToSource() {
          return false;
        }

        @NotNull
        public ItemPresentation getPresentation() {
          return null;
        }

        @NotNull
        public TreeElement[] getChildren() {
          return EMPTY_ARRAY;
        }
      };
    }

    public void dispose() {

    }

    public boolean shouldEnterElement(final Object element) {
      return false;
    }

    @NotNull
    public Grouper[] getGroupers() {
      return Grouper.EMPTY_ARRAY;
    }

    @NotNull
    public Sorter[] getSorters() {
      return Sorter.EMPTY_ARRAY;
    }

    @NotNull
    public Filter[] getFilters() {
      return Filter.EMPTY_ARRAY;
    }
  };

  /**
   * Private model handed out as the tree model of every structure view made by
   * createStructureViewBuilder; member for member it behaves like MODEL.
   */
  private static final StructureViewModel DUMMY_MODEL = new StructureViewModel() {

    public Object getCurrentEditorElement() {
      return null;
    }

    public void addEditorPositionListener(@NotNull final FileEditorPositionListener listener) {
    }

    public void removeEditorPositionListener(@NotNull final FileEditorPositionListener listener) {
    }

    public void addModelListener(@NotNull final ModelListener modelListener) {
    }

    public void removeModelListener(@NotNull final ModelListener modelListener) {
    }

    public void dispose() {

    }

    public boolean shouldEnterElement(final Object element) {
      return false;
    }

    @NotNull
    public StructureViewTreeElement getRoot() {
      return new StructureViewTreeElement() {
        public Object getValue() {
          return null;
        }

        public void navigate(final boolean requestFocus) {

        }

        public boolean canNavigate() {
          return false;
        }

        public boolean canNavigateToSource() {
          return false;
        }

        @NotNull
        public ItemPresentation getPresentation() {
          return null;
        }

        @NotNull
        public TreeElement[] getChildren() {
          return EMPTY_ARRAY;
        }
      };
    }

    @NotNull
    public Grouper[] getGroupers() {
      return Grouper.EMPTY_ARRAY;
    }

    @NotNull
    public Sorter[] getSorters() {
      return Sorter.EMPTY_ARRAY;
    }

    @NotNull
    public Filter[] getFilters() {
      return Filter.EMPTY_ARRAY;
    }
  };

  /**
   * Key under which the default provider from createDefaultGraphDataProvider returns the view's
   * Graph2D; that provider compares against this field at lookup time.
   */
  @NonNls
  public static String GRAPH_KEY = "GRAPH_KEY";


  /**
   * Asks the provider registered on the view's Swing component for the key, and returns null when
   * no provider is registered, e.g. for a view that never went through createView or
   * addDataProvider.
   */
  @Nullable
  public static Object getData(Graph2DView view, String dataKey) {
    DataProvider dataProvider = DataManager.getDataProvider(view.getJComponent());
    if (null == dataProvider) {
      return null;
    } else {
      return dataProvider.getData(dataKey);
    }
  }

  /**
   * Creates a view through GraphManager and attaches the given provider; because the new component
   * has no provider yet, the default GRAPH_KEY provider becomes the first entry of its composite.
   */
  public static Graph2DView createView(final DataProvider dataProvider) {
    final Graph2DView graph2DView = GraphManager.getGraphManager().createGraph2DView();
    addDataProvider(graph2DView, dataProvider);
    return graph2DView;
  }

  /**
   * Chains the provider onto what the component already has, in one of three ways. With no
   * provider yet, it starts a new composite seeded with the GRAPH_KEY provider. An existing
   * composite is reused and grows. Any other provider is wrapped as the first entry of a new
   * composite, and in that case no GRAPH_KEY provider is added. Calling twice with the same
   * provider adds it twice.
   */
  public static void addDataProvider(final Graph2DView graph2DView, @NotNull final DataProvider dataProvider) {
    final DataProvider oldDataProvider = DataManager.getDataProvider(graph2DView.getJComponent());
    final CompositeDataProvider compositeDataProvider;
    if (null == oldDataProvider) {
      compositeDataProvider = new CompositeDataProvider();
      compositeDataProvider.add(createDefaultGraphDataProvider(graph2DView));
    } else if (oldDataProvider instanceof CompositeDataProvider) {
      compositeDataProvider = (CompositeDataProvider)oldDataProvider;
    } else {
      compositeDataProvider = new CompositeDataProvider();
      compositeDataProvider.add(oldDataProvider);
    }
    // The new provider goes after the existing entries; which entry answers a key they share
    // depends on CompositeDataProvider's lookup order.
    compositeDataProvider.add(dataProvider);
    // Registration happens in every branch; when the composite was reused, the component simply
    // maps to the same object again.
    DataManager.registerDataProvider(graph2DView.getJComponent(), compositeDataProvider);
  }

  /**
   * Answers only GRAPH_KEY, reading the graph on each call so it reflects the view's current
   * Graph2D; every other id yields null, leaving it to other entries of the composite.
   */
  private static DataProvider createDefaultGraphDataProvider(final Graph2DView graph2DView) {
    return new DataProvider() {
     @Nullable
     public Object getData(@NonNls String dataId) {
       if (GRAPH_KEY.equals(dataId)) {
         return graph2DView.getGraph2D();
       }
       return null;
      }
    };
  }

  /**
   * Keeps nodes whose realizer is marked selected, in node-array order; the list is empty when
   * nothing is selected.
   */
  public static List<Node> getSelectedNodes(final Graph2D graph2D) {
    return ContainerUtil.findAll(graph2D.getNodeArray(), node -> graph2D.getRealizer(node).isSelected());
  }

  /**
   * Same filtering as getSelectedNodes, applied to the edge array and edge realizers.
   */
  public static List<Edge> getSelectedEdges(final Graph2D graph2D) {
    return ContainerUtil.findAll(graph2D.getEdgeArray(), edge -> graph2D.getRealizer(edge).isSelected());
  }

  /**
   * Registers a named configuration on the shared GenericNodeRealizer factory whose painter draws
   * through the renderer, then points a new realizer at it. The renderer stored as user data is
   * what setRenderedNodeSizes reads later to size the node. Reusing a configName calls
   * addConfiguration again with a fresh map.
   */
  public static NodeRealizer createNodeRealizer(@NonNls String configName, NodeCellRenderer renderer) {
    final GenericNodeRealizer result = GraphManager.getGraphManager().createGenericNodeRealizer();
    GenericNodeRealizer.Factory f = GenericNodeRealizer.Statics.getFactory();

    final Map map = f.createDefaultConfigurationMap();
    map.put(GenericNodeRealizer.Painter.class, GraphManager.getGraphManager().createNodeCellRendererPainter(renderer, NodeCellRendererPainter.USER_DATA_MAP));
    f.addConfiguration(configName, map);
    result.setConfiguration(configName);
    result.setUserData(renderer);
    return result;
  }

  /**
   * Resizes a node to fit its rendering. A generic realizer whose user data is a NodeCellRenderer
   * takes the renderer component's preferred size, e.g. a 120x40 component gives a 120x40 node. A
   * closed group node then takes its label's width and keeps its current height. Other realizers
   * are left unchanged.
   */
  public static void setRenderedNodeSizes(Graph2D graph2D, Graph2DView graph2DView, Node node) {
    final NodeRealizer realizer = graph2D.getRealizer(node);
    if (realizer instanceof GenericNodeRealizer) {
      GenericNodeRealizer genericNodeRealizer = (GenericNodeRealizer)realizer;
      final Object userData = genericNodeRealizer.getUserData();
      if (userData instanceof NodeCellRenderer) {
        final NodeCellRenderer nodeCellRenderer = (NodeCellRenderer)userData;
        // The component is only measured: it is asked for with no value and not selected, and it
        // is not added to any container.
        final Component component = nodeCellRenderer.getNodeCellRendererComponent(graph2DView, realizer, null, false);
        final Dimension preferredSize = component.getPreferredSize();
        graph2D.setSize(realizer.getNode(), GraphManager.getGraphManager().createYDimension(preferredSize.width, preferredSize.height));
      }
    }

    // Checked separately from the first branch, so a realizer that matched both would end with the
    // group sizing.
    if (realizer instanceof GroupNodeRealizer) {
      GroupNodeRealizer nodeRealizer = (GroupNodeRealizer)realizer;
      if (nodeRealizer.isGroupClosed()) {
        NodeLabel label = nodeRealizer.getLabel();
        // A closed group without a label keeps its size.
        if (null != label) {
          graph2D.setSize(node, label.getWidth(), nodeRealizer.getHeight());
        }
      }
    }
  }

  /**
   * Wraps the builder's full action set in a horizontal toolbar, registered with ActionManager
   * under the place string "unknown".
   */
  public static JComponent createCommonToolbarPane(final GraphBuilder builder) {
    final DefaultActionGroup toolbarActions = getBasicToolbar(builder);
    final ActionToolbar actionToolbar = ActionManager.getInstance().createActionToolbar("unknown", toolbarActions, true);
    return actionToolbar.getComponent();
  }

  /**
   * Builds a fixed set in blocks: grid, zoom, layout, export and print, then delete-selection. A
   * separator follows each block, including a trailing one after delete.
   */
  public static DefaultActionGroup getBasicToolbar(final Graph2D graph2D) {
    final DefaultActionGroup toolbarActions = new DefaultActionGroup();

    toolbarActions.add(new ShowHideGridAction(graph2D));
    toolbarActions.add(new SnapToGridAction(graph2D));
    toolbarActions.addSeparator();

    toolbarActions.add(new ZoomInAction(graph2D));
    toolbarActions.add(new ZoomOutAction(graph2D));
    toolbarActions.add(new ActualZoomAction(graph2D));
    toolbarActions.add(new FitContentAction(graph2D));
    toolbarActions.addSeparator();

    toolbarActions.add(new ApplyCurrentLayoutAction(graph2D));
    toolbarActions.addSeparator();

    toolbarActions.add(new ExportToFileAction(graph2D));
    toolbarActions.add(new PrintGraphAction(graph2D));
    toolbarActions.add(new PrintPreviewAction(graph2D));
    toolbarActions.addSeparator();

    // Unlike the other actions, this one is built without the graph.
    toolbarActions.add(new DeleteSelectionAction());
    toolbarActions.addSeparator();
    return toolbarActions;
  }

  /**
   * Puts the factory's custom actions for this builder ahead of the standard toolbar for its
   * graph, each added as a nested group.
   */
  public static DefaultActionGroup getBasicToolbar(final GraphBuilder builder) {
    final DefaultActionGroup actions = new DefaultActionGroup();
    actions.add(CustomGraphActionsFactory.getInstance().getActions(builder));
    actions.add(getBasicToolbar(builder.getGraph()));
    return actions;
  }

  /**
   * Returns whatever ActionManager holds under this id, which is null if nothing is registered
   * there.
   */
  public static AnAction getCommonPopupActions() {
    return ActionManager.getInstance().getAction("Graph.DefaultGraphPopup");
  }

  public static void updateWorldRect(final Graph2DView view) {
    // pad the graph's bounding box by 20 on each side
    final Rectangle actualSize = getActualSize(view);
    // Each cast truncates before the padding is applied, so fractions are dropped; e.g. a box at
    // (10.5, 5) sized 100x50 becomes the world rect (-10, -15, 140, 90).
    final int x = (int)actualSize.getX() - 20;
    final int y = (int)actualSize.getY() - 20;
    final int width = (int)actualSize.getWidth() + 40;
    final int hight = (int)actualSize.getHeight() + 40;
    view.setWorldRect(x, y, width, hight);
  }

  /**
   * The graph's bounding box as reported by Graph2D, used by updateWorldRect as the unpadded
   * extent.
   */
  public static Rectangle getActualSize(final Graph2DView view) {
    return view.getGraph2D().getBoundingBox();
  }

  /**
   * First recolors the overview's background with the list background color, then returns a
   * builder. Each createStructureView call wraps the same overview component in a new view whose
   * tree model is DUMMY_MODEL; navigation reports false and the state calls do nothing.
   */
  public static StructureViewBuilder createStructureViewBuilder(final Overview overview) {
    final DefaultBackgroundRenderer backgroundRenderer = GraphManager.getGraphManager().createDefaultBackgroundRenderer(overview);
    backgroundRenderer.setColor(UIUtil.getListBackground());
    overview.setBackgroundRenderer(backgroundRenderer);
    return new StructureViewBuilder() {
      @NotNull
      public StructureView createStructureView(final FileEditor fileEditor, @NotNull final Project project) {
        return new StructureView() {
          public FileEditor getFileEditor() {
            return fileEditor;
          }

          public boolean navigateToSelectedElement(final boolean requestFocus) {
            return false;
          }

          public JComponent getComponent() {
            return overview.getJComponent();
          }

          // Disposing the view leaves the overview component and its renderer untouched.
          public void dispose() {
          }

          public void centerSelectedRow() {
          }

          public void restoreState() {
          }

          public void storeState() {
          }

          @NotNull
          public StructureViewModel getTreeModel() {
            return DUMMY_MODEL;
          }
        };
      }
    };
  }

  /**
   * Scans the data-model nodes for one equal to userObject. On a match it selects only that graph
   * node, clearing every other selection, and centers the view on it. If the builder has no graph
   * node for the object, it returns without touching the selection. The scan continues after a
   * match, so equal duplicates in the model repeat the same work.
   */
  public static void navigateTo(final Object userObject, final GraphBuilder builder) {
    for (Object node : builder.getGraphDataModel().getNodes()) {
      if (node.equals(userObject)) {
        final Node graphNode = builder.getNode(userObject);
        if (graphNode == null) return;
        final Node[] nodeArray = builder.getGraph().getNodeArray();
        for (Node node1 : nodeArray) {
          // Passing the equality result both selects the target and deselects all others in one
          // pass.
          builder.getGraph().setSelected(node1, node1.equals(graphNode));
        }
        builder.getView().setCenter(builder.getGraph().getCenterX(graphNode), builder.getGraph().getCenterY(graphNode));
      }
    }
  }
}
