// Stand-in for the host platform: PresentableNodeDescriptor, a node descriptor that fills a PresentationData.
package com.intellij.ide.util.treeView;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleTextAttributes;

/**
 * update() fills a fresh PresentationData through update(PresentationData), keeps it, takes its
 * text and closed icon for the descriptor, and reports a change when it differs from the kept one.
 */
public abstract class PresentableNodeDescriptor<E> extends NodeDescriptor<E> {
  private PresentationData myPresentation;

  protected PresentableNodeDescriptor(Project project, NodeDescriptor parentDescriptor) {
    super(project, parentDescriptor);
  }

  protected abstract void update(PresentationData presentation);

  @Override
  public final boolean update() {
    PresentationData fresh = new PresentationData();
    update(fresh);
    boolean changed = myPresentation == null || !fresh.equals(myPresentation);
    myPresentation = fresh;
    myName = fresh.getPresentableText();
    setIcon(fresh.getIcon(false));
    return changed;
  }

  public final PresentationData getPresentation() {
    if (myPresentation == null) update();
    return myPresentation;
  }

  /** A piece of node text with its attributes. */
  public static class ColoredFragment {
    private final String myText;
    private final SimpleTextAttributes myAttributes;
    private final String myToolTip;

    public ColoredFragment(String text, SimpleTextAttributes attributes) {
      this(text, null, attributes);
    }

    public ColoredFragment(String text, String toolTip, SimpleTextAttributes attributes) {
      myText = text == null ? "" : text;
      myToolTip = toolTip;
      myAttributes = attributes;
    }

    public String getText() { return myText; }

    public String getToolTip() { return myToolTip; }

    public SimpleTextAttributes getAttributes() { return myAttributes; }

    @Override
    public boolean equals(Object o) {
      return o instanceof ColoredFragment && myText.equals(((ColoredFragment)o).myText) &&
             java.util.Objects.equals(myAttributes, ((ColoredFragment)o).myAttributes);
    }

    @Override
    public int hashCode() { return myText.hashCode(); }
  }
}
