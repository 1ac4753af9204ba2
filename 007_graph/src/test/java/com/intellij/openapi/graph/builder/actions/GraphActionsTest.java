/*
 * Drives registered graph actions against SmallGraph's view the way the IDE would. Each action is
 * fetched from ActionManager by id and given an event whose context answers the project and an
 * optional file, deferring to the view component's context for anything else. The action is then
 * updated and performed. The tests cover the grid and snap toggles and their changing text, export
 * to an image with the view restored, the cases with no graph or no project, zoom, deleting a
 * selection and the common popup group.
 */
package com.intellij.openapi.graph.builder.actions;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.graph.builder.SmallGraph;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class GraphActionsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private SmallGraph small;
  private Graph2DView view;

  @Before
  public void setUp() {
    // Every test gets a fresh fixture, so grid, zoom and selection always start from the builder's
    // initial state.
    small = new SmallGraph(tmp.getRoot().getPath());
    view = small.builder.getView();
  }

  /** The diagram's context: what its component offers, then the project and the file. */
  private AnActionEvent event(String id, final VirtualFile file) {
    final DataContext diagram = DataManager.getInstance().getDataContext(view.getJComponent());
    DataContext context = new DataContext() {
      public Object getData(String dataId) {
        // The project and file are answered ahead of the diagram's own context, so a null file
        // still shadows anything the diagram would give for that key.
        if (CommonDataKeys.PROJECT.is(dataId)) return small.project;
        if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) return file;
        return diagram.getData(dataId);
      }
    };
    AnAction action = ActionManager.getInstance().getAction(id);
    // An unregistered id fails here, with the id in the message.
    assertNotNull(id + " registered", action);
    return AnActionEvent.createFromAnAction(action, null, ActionPlaces.UNKNOWN, context);
  }

  /**
   * The action is updated before it runs, so an action the update disables fails the test instead
   * of being performed.
   */
  private static void perform(AnAction action, AnActionEvent e) {
    action.update(e);
    assertTrue(e.getPresentation().isEnabled());
    action.actionPerformed(e);
  }

  @Test
  public void gridTogglesFlipTheViewAndNameTheNextStep() {
    AnAction grid = ActionManager.getInstance().getAction("Graph.ShowHideGrid");
    AnActionEvent e = event("Graph.ShowHideGrid", null);
    grid.update(e);
    // The grid starts hidden, and the text names what the next click will do; after the toggle it
    // reads Hide Grid.
    assertEquals("Show Grid", e.getPresentation().getText());
    grid.actionPerformed(e);
    assertTrue(view.isGridVisible());
    grid.update(e);
    assertEquals("Hide Grid", e.getPresentation().getText());

    AnAction snap = ActionManager.getInstance().getAction("Graph.SnapToGrid");
    AnActionEvent s = event("Graph.SnapToGrid", null);
    perform(snap, s);
    // Snapping turns grid mode on and also makes the grid visible, while the action's text stays
    // Snap to Grid.
    assertTrue(view.getGridMode());
    assertTrue(view.isGridVisible());
    assertEquals("Snap to Grid", s.getPresentation().getText());
  }

  @Test
  public void togglesWithoutAGraphAreDisabledAndOff() {
    ShowHideGridAction grid = new ShowHideGridAction();
    // An empty context carries no graph, so the toggle has nothing to act on.
    AnActionEvent e = AnActionEvent.createFromAnAction(grid, null, ActionPlaces.UNKNOWN, DataContext.EMPTY_CONTEXT);
    grid.update(e);
    assertFalse(e.getPresentation().isEnabled());
    assertFalse(grid.isSelected(e));
    // Selecting without a graph changes nothing, and the fixture's view keeps its grid hidden.
    grid.setSelected(e, true);
    assertFalse(view.isGridVisible());
  }

  @Test
  public void exportWritesTheWholeDiagramAsAnImageAndRestoresTheView() throws Exception {
    File diagramFile = tmp.newFile("modules.uml");
    VirtualFile vf = LocalFileSystem.getInstance().findFileByIoFile(diagramFile);
    // Zoom 2.5 and view point (7, 9) are set first so the test can check that export puts them
    // back.
    view.setZoom(2.5);
    view.setViewPoint2D(7, 9);
    perform(ActionManager.getInstance().getAction("Graph.ExportToFile"), event("Graph.ExportToFile", vf));

    // no extension was given, so the save dialog added the first allowed one
    File png = new File(tmp.getRoot(), "modules.png");
    BufferedImage image = ImageIO.read(png);
    Rectangle box = small.graph.getBoundingBox();
    // The image is the bounding box plus a 20-pixel margin on each side; a box 300 wide gives an
    // image 340 wide.
    assertEquals(box.width + 40, image.getWidth());
    assertEquals(box.height + 40, image.getHeight());
    // the canvas was scrolled to the box less the margin: a node's border is drawn there
    assertNotEquals(0xFFFFFF, image.getRGB(20, 20) & 0xFFFFFF);
    // Pixel (1, 1) lies inside the margin and stays white.
    assertEquals(0xFFFFFF, image.getRGB(1, 1) & 0xFFFFFF);
    assertEquals(2.5, view.getZoom(), 0);
    assertEquals(7, view.getViewPoint2D().getX(), 0);
    assertEquals(9, view.getViewPoint2D().getY(), 0);
  }

  @Test
  public void exportWithoutAProjectWritesNothing() {
    // The action is built on the graph directly but gets an empty context with no project, and the
    // temporary folder must stay empty afterwards.
    ExportToFileActionAccess.perform(small.graph);
    assertEquals(0, tmp.getRoot().list().length);
  }

  static final class ExportToFileActionAccess {
    static void perform(com.intellij.openapi.graph.view.Graph2D graph) {
      com.intellij.openapi.graph.builder.actions.export.ExportToFileAction action =
        new com.intellij.openapi.graph.builder.actions.export.ExportToFileAction(graph);
      action.actionPerformed(AnActionEvent.createFromAnAction(action, null, ActionPlaces.UNKNOWN, DataContext.EMPTY_CONTEXT));
    }
  }

  @Test
  public void zoomLayoutAndDeleteWorkOnTheContextGraph() {
    perform(ActionManager.getInstance().getAction("Graph.ZoomIn"), event("Graph.ZoomIn", null));
    perform(ActionManager.getInstance().getAction("Graph.ZoomOut"), event("Graph.ZoomOut", null));
    // Zooming in and then out must come back to exactly 1 within 1e-9, so the two steps undo each
    // other.
    assertEquals(1, view.getZoom(), 1e-9);

    AnAction delete = ActionManager.getInstance().getAction("Graph.DeleteSelection");
    AnActionEvent d = event("Graph.DeleteSelection", null);
    delete.update(d);
    // With nothing selected the delete action is disabled.
    assertFalse("nothing selected", d.getPresentation().isEnabled());
    small.graph.setSelected(small.builder.getNode("ui"), true);
    perform(delete, d);
    assertNull(small.builder.getNode("ui"));
    // Deleting ui also removes app->ui and ui->core, which leaves app->core as the one edge.
    assertEquals(1, small.graph.edgeCount());

    DefaultActionGroup popup = (DefaultActionGroup)GraphViewUtil.getCommonPopupActions();
    // The common popup group holds seven entries.
    assertEquals(7, popup.getChildrenCount());
  }
}
