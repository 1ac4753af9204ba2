/*
 * Builds form component XML tags from bundled templates by filling placeholders, choosing the
 * template from the value's Java type. A single factory hands out increasing ids starting at
 * 10000, so every tag it creates, label or control, gets a distinct id.
 */
package com.intellij.javaee.ui.forms.generator;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.XmlElementFactory;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.NamedEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ComponentFactory {
  private int myCurrentId = 10000;
  private final static Map<Class,String> class2template = new HashMap<Class,String>();
  static {
    class2template.put(String.class, "templates/TextFieldComponent.xml");
    class2template.put(PsiClass.class, "templates/PsiClassComponent.xml");
    class2template.put(Boolean.class, "templates/CheckBoxComponent.xml");
    class2template.put(NamedEnum.class, "templates/ComboBoxComponent.xml");
    class2template.put(Collection.class, "templates/TableComponent.xml");
  }

  public XmlTag createComponent(Project project, Class type, String label, int rowId) throws Exception{
    String templateName = getResource(type);

    String text = getTemplateContent(templateName);
    text = StringUtil.replace(text, "$ID$",String.valueOf(myCurrentId++));
    text = StringUtil.replace(text, "$ROW_ID$",String.valueOf(rowId));
    // The binding is "my" plus the label with spaces removed, e.g. "Ejb Name" becomes "myEjbName",
    // which matches the field names FormGenerator writes into the component class.
    text = StringUtil.replace(text, "$BIND$", "my" + label.replaceAll(" ", ""));
    return XmlElementFactory.getInstance(project).createTagFromText(text);
  }

  /**
   * Returns the template of the first map key, in HashMap iteration order, that is the given type
   * or a supertype of it. A type matching no key gets the unknown-component template.
   */
  private String getResource(Class type) {
    for (Class aClass : class2template.keySet()) {
      if (aClass.isAssignableFrom(type)) {
        return class2template.get(aClass);
      }
    }
    return "templates/UnknownComponent.xml";
  }

  public XmlTag createLabelComponent(Project project, String name, int rowId) throws Exception{
       String text = getTemplateContent("templates/LabelComponent.xml");
    text = StringUtil.replace(text, "$ID$",String.valueOf(myCurrentId++));
    text = StringUtil.replace(text, "$ROW_ID$",String.valueOf(rowId));
    text = StringUtil.replace(text, "$TEXT$",name);
    return XmlElementFactory.getInstance(project).createTagFromText(text);

  }


  /**
   * Reads the resource, located relative to FormGenerator, one byte at a time and normalizes line
   * endings: "\r\n" and a lone "\r" both become "\n". For example, "a\r\nb" yields "a\nb" because
   * the "\n" after a "\r" is dropped. On an IOException the text read so far is returned.
   */
  public static String getTemplateContent(String templateName){
    InputStream inputStream = FormGenerator.class.getResourceAsStream(templateName);
    StringBuffer text = new StringBuffer();
    int c;
    try{
      char prevChar = ' ';
      while ( (c = inputStream.read()) != -1){
        switch(c){
          case '\n' : if (prevChar != '\r'){
            text.append('\n');
          } break;
          case '\r' : text.append('\n');break;
          default: text.append((char)c);
        }
        prevChar = (char)c;

      }
    }
    catch (IOException e){
      e.printStackTrace();
    }
    return text.toString();
  }
}
