// Stand-in for the host platform: DomUIFactory, makes the controls that show DOM values in text panels.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

public class DomUIFactory {
  private static final DomUIFactory INSTANCE = new DomUIFactory();

  private DomUIFactory() {
  }

  public static DomUIFactory getDomUIFactory() {
    return INSTANCE;
  }

  /** The control of the element's (first) description. */
  public static BaseControl createLargeDescriptionControl(DomElement parent, boolean large) {
    return new BaseControl(new DomCollectionWrapper<String>(parent, parent.getGenericInfo().getCollectionChildDescription("description")));
  }

  /** The control of a string value. */
  public static BaseControl createControl(GenericDomValue<?> value) {
    return new BaseControl(new DomWrapper<Object>() {
      @Override
      public String getStringValue() {
        return value.getStringValue();
      }

      @Override
      public void setStringValue(String text) {
        value.setStringValue(text);
      }
    });
  }

  /** The control of a wrapped string value. */
  public static BaseControl createTextControl(DomWrapper<String> wrapper) {
    return new BaseControl(wrapper);
  }

  /** The control of a wrapped string value (one line or several). */
  public BaseControl createTextControl(DomWrapper<String> wrapper, boolean commitOnEveryChange) {
    return new BaseControl(wrapper);
  }

  private final java.util.Map<Class<?>, com.intellij.util.Function<DomWrapper<?>, BaseControl>> myCustomControls = new java.util.HashMap<>();

  /** Makes the controls of values of this type with the given function. */
  public void registerCustomControl(Class<?> aClass, com.intellij.util.Function<DomWrapper<?>, BaseControl> creator) {
    myCustomControls.put(aClass, creator);
  }

  /** The control registered for values of this type, or null. */
  public BaseControl createCustomControl(Class<?> aClass, DomWrapper<?> wrapper) {
    com.intellij.util.Function<DomWrapper<?>, BaseControl> creator = myCustomControls.get(aClass);
    return creator == null ? null : creator.fun(wrapper);
  }
}
