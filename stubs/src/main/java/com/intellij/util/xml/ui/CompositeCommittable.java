// Stand-in for the host platform: CompositeCommittable, commits and resets the parts added to it.
package com.intellij.util.xml.ui;

import java.util.ArrayList;
import java.util.List;

public class CompositeCommittable implements Committable {
  private final List<Committable> myComponents = new ArrayList<>();

  public final <T extends Committable> T addComponent(T panel) {
    myComponents.add(panel);
    return panel;
  }

  @Override
  public void commit() {
    for (Committable component : myComponents) component.commit();
  }

  @Override
  public void reset() {
    for (Committable component : myComponents) component.reset();
  }

  @Override
  public void dispose() {
    for (Committable component : myComponents) component.dispose();
  }
}
