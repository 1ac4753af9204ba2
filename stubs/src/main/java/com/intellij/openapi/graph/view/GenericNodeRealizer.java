// Stand-in for the host platform: the graph drawing library's facade, a node realizer whose drawing comes from a named configuration (a map
// from parts such as the Painter to their implementations), with user data.
package com.intellij.openapi.graph.view;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

public class GenericNodeRealizer extends NodeRealizer {
  private Object myUserData;
  private String myConfiguration;

  public interface Painter {
    void paint(NodeRealizer realizer, Graphics2D g);
  }

  public static class Factory {
    private final Map<String, Map> myConfigurations = new HashMap<>();

    public Map createDefaultConfigurationMap() {
      return new HashMap();
    }

    public void addConfiguration(String name, Map configuration) {
      myConfigurations.put(name, configuration);
    }

    public Map getConfiguration(String name) {
      return myConfigurations.get(name);
    }
  }

  public static class Statics {
    private static final Factory FACTORY = new Factory();

    public static Factory getFactory() {
      return FACTORY;
    }
  }

  public Object getUserData() {
    return myUserData;
  }

  public void setUserData(Object userData) {
    myUserData = userData;
  }

  public String getConfiguration() {
    return myConfiguration;
  }

  public void setConfiguration(String configuration) {
    myConfiguration = configuration;
  }

  @Override
  public void paint(Graphics2D g) {
    Map configuration = myConfiguration == null ? null : Statics.getFactory().getConfiguration(myConfiguration);
    Object painter = configuration == null ? null : configuration.get(Painter.class);
    if (painter instanceof Painter) {
      ((Painter)painter).paint(this, g);
    }
    else {
      super.paint(g);
    }
  }
}
