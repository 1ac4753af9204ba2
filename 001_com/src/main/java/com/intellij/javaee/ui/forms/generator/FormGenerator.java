/*
 * Generates a Swing form and a matching component class for a DOM element and writes both into a
 * fixed source directory. getGenerateInfo collects one entry per editable child, giving its
 * display name, value type and Swing class name. getComponentClassContent turns these entries into
 * Java fields, and getFormContent fills a form template with a label and a control per entry.
 * Field names in the class and bindings in the form are both "my" plus the name without spaces,
 * which keeps the two files in step.
 */
package com.intellij.javaee.ui.forms.generator;

import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.AbstractDomChildrenDescription;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.reflect.DomFixedChildDescription;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FormGenerator {
    private static final String myPkg = "com.intellij.javaee.module.view.ejb.references";

    public static void generateForm(final DomElement domElement) throws Exception{
    GenerateInfo generateInfo =  getGenerateInfo(domElement);
    final Project project = domElement.getManager().getProject();
      PsiManager psiManager = PsiManager.getInstance(project);
      // When the directory is not found on the local file system or is not known to PSI, the
      // method returns without writing anything.
      VirtualFile directory = LocalFileSystem.getInstance().findFileByPath("c:/home/idea/ejb/src/" + myPkg.replace('.','/'));
      final PsiDirectory destinationDirectory = directory == null? null : psiManager.findDirectory(directory);
      if (destinationDirectory == null) return;

    final PsiFile classFile = PsiFileFactory.getInstance(project).createFileFromText(
     generateInfo.getComponentClassName() + "." + StdFileTypes.JAVA.getDefaultExtension(),
     getComponentClassContent(generateInfo));

    final PsiFile guiDesignerForm = PsiFileFactory.getInstance(project).createFileFromText(
     generateInfo.getFormFileName() + "." + StdFileTypes.GUI_DESIGNER_FORM.getDefaultExtension(),
     getFormContent(project, generateInfo));

    // Existing files with the same names are deleted first so the new copies replace them. The
    // deletions and additions all run in one write command.
    new WriteCommandAction(project) {
      protected void run(@NotNull Result result) throws Throwable {
        final PsiFile classPsiFile = destinationDirectory.findFile(classFile.getName());
        final PsiFile formPsiFile = destinationDirectory.findFile(guiDesignerForm.getName());
        if (classPsiFile != null) classPsiFile.delete();
        if (formPsiFile != null) formPsiFile.delete();

        destinationDirectory.add(classFile);
        destinationDirectory.add(guiDesignerForm);
      }
    }.execute();
  }

  private static String getFormContent(Project project, GenerateInfo generateInfo) throws Exception{
    // The class name is appended to the package, separated by a dot.
    String sourceText = getTemplateContent(myPkg + "." + generateInfo.getComponentClassName(), generateInfo);
    // The text is parsed as XML only so that its tags can be navigated and edited. Only the text
    // is returned, so the file name given here is never used for output.
    XmlFile result = (XmlFile)PsiFileFactory.getInstance(project).createFileFromText("foo.xml", sourceText);

    XmlTag rootTag = result.getDocument().getRootTag();
    XmlTag gridTag = getPropertiesGridTag(rootTag);

    // If the template has no matching grid tag, or the grid has no children subtag, the text is
    // returned with only the class and row-count placeholders filled.
    if (gridTag != null){
      XmlTag [] tags =   gridTag.findSubTags("children");
      if (tags.length >0){
        XmlTag childTag = tags[0];
        createProperties(childTag, generateInfo);
      }
    }
    return result.getText();
  }

  private static void createProperties(XmlTag childTag, GenerateInfo generateInfo) throws Exception{
    // A new factory for each form makes component ids start again at 10000 for every generated
    // form.
    ComponentFactory componentFactory = new ComponentFactory();
    Map<String, Pair<Class, String>> name2Class = generateInfo.getName2Class();

    // cnt is the row index shared by an entry's label and its control, e.g. the third entry in the
    // map's iteration goes in row 2. Rows follow HashMap order, not the element's child order.
    int cnt = 0;
    for (Map.Entry<String, Pair<Class, String>> entry : name2Class.entrySet()) {
      // No label is added when the value type is Collection or one of its supertypes. This covers
      // the collection children, which getGenerateInfo records as Collection.class.
      if (!entry.getValue().getFirst().isAssignableFrom(Collection.class)) {
        XmlTag labelTag = componentFactory.createLabelComponent(childTag.getProject(), entry.getKey(),cnt);
        childTag.add(labelTag);
      }

      XmlTag componentTag = componentFactory.createComponent(childTag.getProject(), entry.getValue().getFirst(), entry.getKey(), cnt);
      childTag.add(componentTag);
      cnt++;
    }
  }

  private static XmlTag getPropertiesGridTag(final XmlTag rootTag) throws Exception{
    // The one-element array lets the anonymous visitor store its result. The search does not
    // descend into a tag whose id attribute is "ccccc", and if several such tags are not nested in
    // each other, the last one visited wins.
    final XmlTag[] result = new XmlTag[]{null};
    rootTag.accept(new XmlElementVisitor(){
      public void visitXmlTag(XmlTag xmlTag) {
        if ("ccccc".equals(xmlTag.getAttributeValue("id"))){
          result[0] = xmlTag;
        }
        else {
          xmlTag.acceptChildren(this);
        }
      }
    });

    return result[0];
  }

  private static String getTemplateContent( String fullQualifiedClassName, GenerateInfo generateInfo) {
    String text = ComponentFactory.getTemplateContent("templates/FormTemplate.xml");
    text = StringUtil.replace(text, "$CLASS$", fullQualifiedClassName);
    text = StringUtil.replace(text, "$ROW_COUNT$",String.valueOf(generateInfo.getName2Class().size()));
    return text;
  }

  private static String getComponentClassContent(GenerateInfo generateInfo){

    String pckg1 = "package " + myPkg + ";\n\n";
    String imports = "import com.intellij.util.xml.ui.BasicDomElementComponent;\n" +
                     "import com.intellij.util.xml.DomElement;\n" +
                     "import javax.swing.*;\n\n";
    String classDecl = "public class " + generateInfo.getComponentClassName() + " extends BasicDomElementComponent {\n\n";
    String constructor = "  public " + generateInfo.getComponentClassName() + "(final DomElement domElement) {\n" +
                         "    super(domElement);\n\n" +
                         "    bindProperties();\n" +
                         "  }\n\n";
    String panel = "  public JComponent getComponent() {\n" +
                   "    return myRootPane;\n" +
                   "  }\n" +
                   "}";

    StringBuffer text = new StringBuffer();
    text.append(pckg1);
    text.append(imports);
    text.append(classDecl);
    text.append("  private JPanel myRootPane;\n");
    text.append("  private JPanel myPropertiesPane;\n");
                       
    for (Map.Entry<String, Pair<Class, String>> entry : generateInfo.getName2Class().entrySet()) {
      text.append("  private ");
      text.append(entry.getValue().getSecond());
      text.append(" my"+ entry.getKey().replaceAll(" ","") +";\n");
      }

    text.append("\n");
    text.append(constructor);
    text.append("\n");
    text.append(panel);
    return text.toString();
  }

  private static GenerateInfo getGenerateInfo(DomElement domElement) {
    GenerateInfo generateInfo = new GenerateInfo();
    // The presentation type name with spaces removed, e.g. "Session Bean" gives the class
    // SessionBeanComponent and the form SessionBeanForm.
    generateInfo.setName(domElement.getPresentation().getTypeName().replaceAll(" ", ""));

    for (AbstractDomChildrenDescription description : domElement.getGenericInfo().getChildrenDescriptions()) {
      if (description instanceof DomFixedChildDescription && DomUtil.isGenericValueType(description.getType())) {
        final List<GenericDomValue> values = description.getValues(domElement);
        final Class clazz = DomUtil.getGenericValueParameter(description.getType());
        String name = ((DomFixedChildDescription)description).getCommonPresentableName(domElement);
        // A fixed child with several values gets one entry per value, suffixed with its index,
        // e.g. "Name0" and "Name1". A child with no values adds none, and a later entry with an
        // equal name overwrites the earlier one.
        if (values.size() == 1) {
          generateInfo.putControlInfo(name, clazz);
        }
        else {
          for (int i = 0; i < values.size(); i++) {
            generateInfo.putControlInfo(name + i, clazz);
          }
        }
      }
      else if (description instanceof DomCollectionChildDescription) {
        generateInfo.putControlInfo(((DomCollectionChildDescription)description).getCommonPresentableName(domElement), Collection.class);
      }
    }
    return generateInfo;
  }
                   }
