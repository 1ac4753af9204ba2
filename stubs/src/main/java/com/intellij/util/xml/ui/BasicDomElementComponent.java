// Stand-in for the host platform: BasicDomElementComponent, a form over a DOM element whose text panels (fields named
// "my" + the element's getter name, e.g. myRoleName for getRoleName()) show the element's values.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

import javax.swing.JComponent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class BasicDomElementComponent<T extends DomElement> {
  private final T myDomElement;
  private final List<DomUIControl> myControls = new ArrayList<>();

  protected BasicDomElementComponent(T domElement) {
    myDomElement = domElement;
  }

  public T getDomElement() {
    return myDomElement;
  }

  public abstract JComponent getComponent();

  /** Binds each text panel field to the element's value of the same name. */
  protected final void bindProperties() {
    for (Class<?> c = getClass(); c != null && c != BasicDomElementComponent.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (!TextPanel.class.isAssignableFrom(field.getType()) || !field.getName().startsWith("my")) continue;
        try {
          Method getter = myDomElement.getClass().getMethod("get" + field.getName().substring(2));
          if (!GenericDomValue.class.isAssignableFrom(getter.getReturnType())) continue;
          field.setAccessible(true);
          Object panel = field.get(this);
          if (panel != null) addComponent(DomUIFactory.createControl((GenericDomValue<?>)getter.invoke(myDomElement))).bind((JComponent)panel);
        }
        catch (NoSuchMethodException ignored) {
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }

  public <C extends DomUIControl> C addComponent(C control) {
    myControls.add(control);
    return control;
  }

  public void reset() {
    for (DomUIControl control : myControls) control.reset();
  }

  public void commit() {
    for (DomUIControl control : myControls) control.commit();
  }
}
