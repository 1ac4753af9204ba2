// Stand-in for the host platform: a viewer showing the two contents of a request side by side in editor holders
// made by a factory; the current side is the one last focused.
package com.intellij.diff.tools.util.side;

import com.intellij.diff.DiffContext;
import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.requests.ContentDiffRequest;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.diff.tools.holders.EditorHolder;
import com.intellij.diff.tools.holders.EditorHolderFactory;
import com.intellij.diff.tools.util.SimpleDiffPanel;
import com.intellij.diff.tools.util.base.DiffViewerBase;
import com.intellij.diff.util.Side;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class TwosideDiffViewer<T extends EditorHolder> extends DiffViewerBase {
  @NotNull protected final SimpleDiffPanel myPanel;
  @NotNull protected final TwosideContentPanel myContentPanel;
  @NotNull private final List<T> myHolders;
  @NotNull private Side myCurrentSide = Side.LEFT;

  public TwosideDiffViewer(@NotNull DiffContext context, @NotNull ContentDiffRequest request, @NotNull EditorHolderFactory<T> factory) {
    super(context, request);
    List<T> holders = new ArrayList<>();
    for (DiffContent content : request.getContents()) {
      holders.add(factory.create(content, context));
    }
    myHolders = Collections.unmodifiableList(holders);
    for (Side side : Side.values()) {
      myHolders.get(side.getIndex()).installFocusListener(new FocusAdapter() {
        @Override
        public void focusGained(FocusEvent e) {
          myCurrentSide = side;
        }
      });
    }
    // The request's content titles are not shown in this stub; the platform puts a title above
    // each side.
    myContentPanel = new TwosideContentPanel(myHolders.get(0).getComponent(), myHolders.get(1).getComponent());
    myPanel = new SimpleDiffPanel(myContentPanel);
  }

  /** A request of two contents that the factory can show, at least one of which it wants to show. */
  public static <T extends EditorHolder> boolean canShowRequest(@NotNull DiffContext context,
                                                                @NotNull DiffRequest request,
                                                                @NotNull EditorHolderFactory<T> factory) {
    if (!(request instanceof ContentDiffRequest)) return false;
    List<DiffContent> contents = ((ContentDiffRequest)request).getContents();
    if (contents.size() != 2) return false;
    boolean want = false;
    for (DiffContent content : contents) {
      if (!factory.canShowContent(content, context)) return false;
      want |= factory.wantShowContent(content, context);
    }
    return want;
  }

  @Override
  public void init() {
    List<AnAction> actions = createToolbarActions();
    if (actions != null && !actions.isEmpty()) {
      myPanel.setToolbar(ActionManager.getInstance().createActionToolbar("Diff", new DefaultActionGroup(actions), true).getComponent());
    }
    myPanel.setStatusPanel(getStatusPanel());
    super.init();
  }

  @Nullable
  protected List<AnAction> createToolbarActions() {
    return new ArrayList<>();
  }

  @Nullable
  protected JComponent getStatusPanel() {
    return null;
  }

  @Override
  protected void onDispose() {
    for (T holder : myHolders) Disposer.dispose(holder);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myPanel;
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    return getCurrentEditorHolder().getPreferredFocusedComponent();
  }

  @NotNull
  public List<T> getEditorHolders() {
    return myHolders;
  }

  @NotNull
  public Side getCurrentSide() {
    return myCurrentSide;
  }

  @NotNull
  public T getCurrentEditorHolder() {
    return myHolders.get(myCurrentSide.getIndex());
  }
}
