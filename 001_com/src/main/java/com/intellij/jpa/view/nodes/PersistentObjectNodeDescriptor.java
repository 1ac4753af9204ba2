/*
 * Builds the tree node for a persistent object and, under it, one leaf node per attribute. The
 * object node takes its title and tooltip from the object's class and reads its attributes through
 * the object's model helper. It creates children only when the tree parameters show members and
 * the element is still valid, and keeps each child only if the parameters enable it. Both node
 * kinds get their validity, equality, deletion and data lookup from the shared base descriptor.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Tree node for a persistent object (entity, mapped superclass, embeddable) of a unit, titled with its class; its
 * children are its attributes.
 */
public class PersistentObjectNodeDescriptor<T extends PersistentObject> extends PersistenceNodeDescriptor<T> {

  public PersistentObjectNodeDescriptor(T element, NodeDescriptor parent, Object parameters) {
    super(element, parent, parameters);
  }

  @Override
  public JamNodeDescriptor[] getChildren() {
    final JamTreeParameters parameters = getParameters();
    // Hidden members or an invalid element give no children, so a stale model is never read.
    if (!parameters.showMembers() || !isValid()) return JamNodeDescriptor.EMPTY_ARRAY;
    final List<JamNodeDescriptor> children = new ArrayList<JamNodeDescriptor>();
    for (PersistentAttribute attribute : getElement().getObjectModelHelper().getAttributes()) {
      final AttributeNodeDescriptor nodeDescriptor = new AttributeNodeDescriptor(attribute, this, parameters);
      // The child is built before the check because the parameters judge the node itself; disabled
      // attributes are dropped here.
      if (parameters.isNodeEnabled(nodeDescriptor)) children.add(nodeDescriptor);
    }
    return children.toArray(JamNodeDescriptor.EMPTY_ARRAY);
  }

  @Override
  public int getWeight() {
    // Fixed weight that places object nodes among their siblings when nodes are ordered by weight.
    return 10;
  }

  @Override
  public String getNewNodeText() {
    if (!isValid()) return null;
    // Null while invalid, so a removed object shows no title instead of failing on getClazz; the
    // tooltip below uses the same class text with both flags swapped.
    return JavaeeUtil.getClassPresentableText(getElement().getClazz(), false, true);
  }

  @Override
  protected String getNewNodeTextExt() {
    if (!isValid()) return null;
    return JavaeeUtil.getClassPresentableText(getElement().getClazz(), true, false);
  }

  @Override
  public Icon getNewIcon() {
    return ElementPresentationManager.getIcon(getElement());
  }

  /** Leaf node for one attribute, titled with its name. */
  private static class AttributeNodeDescriptor extends PersistenceNodeDescriptor<PersistentAttribute> {
    AttributeNodeDescriptor(PersistentAttribute attribute, NodeDescriptor parent, Object parameters) {
      super(attribute, parent, parameters);
    }

    @Override
    public String getNewNodeText() {
      // Null while invalid, so a removed attribute shows no text instead of failing on getName.
      return isValid() ? getElement().getName().getValue() : null;
    }

    @Override
    public Icon getNewIcon() {
      return ElementPresentationManager.getIcon(getElement());
    }

    @Override
    public boolean isAlwaysLeaf() {
      return true;
    }
  }
}
