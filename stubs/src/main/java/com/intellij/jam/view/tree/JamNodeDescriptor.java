// Stand-in for the host platform: JamNodeDescriptor, a model tree node over one element; its text, tooltip and icon
// are computed anew on each update.
package com.intellij.jam.view.tree;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.SimpleNode;

import javax.swing.Icon;

public abstract class JamNodeDescriptor<P> extends SimpleNode {
  public static final JamNodeDescriptor[] EMPTY_ARRAY = new JamNodeDescriptor[0];
  private final Object myParameters;
  private P myElement;

  protected JamNodeDescriptor(Project project, NodeDescriptor parentDescriptor, Object parameters, P element) {
    super(project, parentDescriptor);
    myParameters = parameters;
    myElement = element;
  }

  public JamTreeParameters getParameters() {
    return (JamTreeParameters)myParameters;
  }

  @Override
  public P getElement() {
    return myElement;
  }

  /** The element anew (e.g. re-read from its file); the same one by default. */
  protected P updateElement() {
    return myElement;
  }

  @Override
  protected void update(PresentationData presentation) {
    if (!isValid()) return;
    P element = updateElement();
    if (element != null) myElement = element;
    presentation.setPresentableText(getNewNodeText());
    presentation.setTooltip(getNewTooltip());
    presentation.setIcon(getNewIcon());
  }

  protected String getNewNodeText() {
    return myName;
  }

  protected String getNewTooltip() {
    return null;
  }

  protected Icon getNewIcon() {
    return getIcon();
  }

  @Override
  public SimpleNode[] getChildren() {
    return EMPTY_ARRAY;
  }

  public boolean isValid() {
    return true;
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }

  public boolean expandOnDoubleClick() {
    return true;
  }

  /** The node's data for a data id; null when it has none. */
  public Object getData(String dataId) {
    return null;
  }

  public Object getDataForElement(String dataId) {
    return getData(dataId);
  }
}
