// Stand-in for the host platform: EnvironmentVariable, a name and value passed to a started process (persisted as attributes).
package com.intellij.execution.util;

import org.jdom.Element;

public class EnvironmentVariable implements Cloneable {
  private String myName;
  private String myValue;
  private boolean myIsPredefined;

  public EnvironmentVariable() {
  }

  public EnvironmentVariable(String name, String value, boolean isPredefined) {
    myName = name;
    myValue = value;
    myIsPredefined = isPredefined;
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getValue() {
    return myValue;
  }

  public void setValue(String value) {
    myValue = value;
  }

  public boolean isVisible() {
    return true;
  }

  public boolean getIsPredefined() {
    return myIsPredefined;
  }

  public boolean getNameIsWriteable() {
    return !myIsPredefined;
  }

  public String getDescription() {
    return null;
  }

  public void readExternal(Element element) {
    myName = element.getAttributeValue("NAME");
    myValue = element.getAttributeValue("VALUE");
  }

  public void writeExternal(Element element) {
    if (myName != null) element.setAttribute("NAME", myName);
    if (myValue != null) element.setAttribute("VALUE", myValue);
  }
}
