/*
 * Holds what form generation needs: a base name, extended with "Component" or "Form" to give the
 * class and form file names, and a map from each property's display name to its value type paired
 * with the Swing class name of its field.
 */
package com.intellij.javaee.ui.forms.generator;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.NamedEnum;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class GenerateInfo {
    private final String COMPONENT_FILE_SUFFIX = "Component";
    private final String FORM_FILE_SUFFIX = "Form";

    private String myName = "";
    /**
     * This is a HashMap, so its iteration order decides the order of fields and rows in the
     * generated files; that order is not the order of insertion.
     */
    private final Map<String,Pair<Class,String>> myName2Class =  new HashMap<String,Pair<Class,String>>();

    private final static Map<Class,String> class2presentationClassName = new HashMap<Class,String>();
    static{

    class2presentationClassName.put(String.class, "JTextField");
    class2presentationClassName.put(Boolean.class, "JCheckBox");
    class2presentationClassName.put(Collection.class, "com.intellij.util.xml.ui.DomTableView");
    class2presentationClassName.put(NamedEnum.class, "JComboBox");
    class2presentationClassName.put(PsiClass.class, "com.intellij.openapi.ui.TextFieldWithBrowseButton");
    }

    public void putControlInfo(String name, Class genericValueParameter) {
    myName2Class.put(name, new Pair<Class,String>(genericValueParameter, getPresentationClassname(genericValueParameter)));
  }

  /**
   * Picks the class name of the first map key, in HashMap order, that is the given type or a
   * supertype of it. For example, String gives "JTextField", and a type matching no key gives
   * "JLabel".
   */
  private String getPresentationClassname(Class genericValueParameter) {
    for (Class aClass : class2presentationClassName.keySet()) {
      if (aClass.isAssignableFrom(genericValueParameter)){
        return class2presentationClassName.get(aClass);
      }
    }
    return "JLabel";
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getComponentClassName() {
       return myName + COMPONENT_FILE_SUFFIX;
  }

  public String getFormFileName() {
       return myName + FORM_FILE_SUFFIX;
  }

  public Map<String,Pair<Class,String>> getName2Class() {
    return myName2Class;
  }
}
