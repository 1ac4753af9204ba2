// Stand-in for the host platform: DomFileEditor, an editor tab whose form (made when first shown) edits a DOM element.
package com.intellij.util.xml.ui;

import com.intellij.openapi.util.Factory;
import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import javax.swing.JComponent;

public class DomFileEditor<T extends CommittablePanel> extends PerspectiveFileEditor {
  private final String myName;
  private final DomElement myElement;
  private final Factory<? extends T> myFactory;
  private T myPanel;

  private DomFileEditor(String name, DomElement element, Factory<? extends T> factory) {
    myName = name;
    myElement = element;
    myFactory = factory;
  }

  public static <T extends CommittablePanel> DomFileEditor<T> createDomFileEditor(String name, Icon icon, DomElement element,
                                                                                  Factory<? extends T> committablePanel) {
    // The icon argument is dropped in this stub, whereas the platform shows the name and icon in a
    // caption above the form.
    return new DomFileEditor<>(name, element, committablePanel);
  }

  public DomElement getDomElement() {
    return myElement;
  }

  public T getDomComponent() {
    if (myPanel == null) {
      myPanel = myFactory.create();
      myPanel.reset();
    }
    return myPanel;
  }

  @Override
  public JComponent getComponent() {
    return getDomComponent().getComponent();
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Override
  public void dispose() {
    if (myPanel != null) myPanel.dispose();
  }
}
