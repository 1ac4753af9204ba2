// Stand-in for the host platform: DomCollectionWrapper, the value of the first child of a collection tag (the child is
// added when a value is set and there is none).
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;

import org.jetbrains.annotations.Nullable;

import java.util.List;

public class DomCollectionWrapper<T> extends DomWrapper<T> {
  private final DomElement myParent;
  private final DomCollectionChildDescription myChildDescription;

  public DomCollectionWrapper(DomElement parent, DomCollectionChildDescription childDescription) {
    myParent = parent;
    myChildDescription = childDescription;
  }

  @Nullable
  @Override
  public String getStringValue() {
    if (myChildDescription == null) return null;
    List<DomElement> values = myChildDescription.getValues(myParent);
    return values.isEmpty() ? null : ((GenericDomValue<?>)values.get(0)).getStringValue();
  }

  @Override
  public void setStringValue(String value) {
    List<DomElement> values = myChildDescription.getValues(myParent);
    ((GenericDomValue<?>)(values.isEmpty() ? myChildDescription.addValue(myParent) : values.get(0))).setStringValue(value);
  }
}
