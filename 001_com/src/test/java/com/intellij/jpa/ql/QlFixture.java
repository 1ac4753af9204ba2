/*
 * Builds what the query tests need: a project opened over a temporary folder of Java sources,
 * query files created from text in a chosen language, lookup of classes and of the element
 * matching some text, and an entity model backed by given classes. Only the no-argument project()
 * is cached; the one taking sources opens a new folder each call. Entities are made once per
 * model, but their attribute lists are rebuilt on each getAttributes call, and every attribute
 * looks up its target in the same entity map, so a field typed with a listed class links to that
 * entity.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Query files parsed through the registered languages, and a small entity model made of classes read
 * by the Java stand-in: each field is an attribute, a field whose class is another model class (or a
 * collection of one) leads on to that class.
 */
public final class QlFixture {
  /**
   * Filled only by the no-argument project(), under the class lock.
   */
  private static Project ourProject;

  private QlFixture() {
  }

  /**
   * A project over an empty folder of its own.
   */
  public static synchronized Project project() {
    if (ourProject == null) ourProject = project(new String[0]);
    return ourProject;
  }

  /**
   * A project over a new folder holding the given Java sources ("package acme; class A {}"), each
   * in the file its package and first class name give.
   */
  public static Project project(String... javaSources) {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    try {
      java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("jpa");
      dir.toFile().deleteOnExit();
      for (String source : javaSources) {
        // The first package declaration gives the folder, so "package acme;" puts the file under
        // acme/; without one the file lands in the folder root.
        java.util.regex.Matcher pkg = java.util.regex.Pattern.compile("package\\s+([\\w.]+)").matcher(source);
        // The first class, enum or interface word names the file, so "public class Employee" gives
        // Employee.java; the result of find is ignored, so a source with none of these words
        // throws IllegalStateException at group(2).
        java.util.regex.Matcher cls = java.util.regex.Pattern.compile("(class|enum|interface)\\s+(\\w+)").matcher(source);
        String folder = pkg.find() ? pkg.group(1).replace('.', '/') : "";
        cls.find();
        java.nio.file.Path file = dir.resolve(folder).resolve(cls.group(2) + ".java");
        java.nio.file.Files.createDirectories(file.getParent());
        java.nio.file.Files.write(file, source.getBytes(java.nio.charset.StandardCharsets.UTF_8));
      }
      // The folder is opened as a project; any IOException on the way becomes an unchecked
      // RuntimeException.
      return ProjectManager.getInstance().openProject(dir.toString());
    }
    catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static QlFile parse(String text, Language language) {
    return parse(project(), text, language);
  }

  public static QlFile parse(Project project, String text, Language language) {
    // Every file is named q.ql whatever the language; the cast expects the language to create a
    // QlFile.
    return (QlFile)PsiFileFactory.getInstance(project).createFileFromText("q.ql", language, text);
  }

  public static PsiClass findClass(Project project, String qualifiedName) {
    return com.intellij.psi.JavaPsiFacade.getInstance(project).findClass(qualifiedName, com.intellij.psi.search.GlobalSearchScope.allScope(project));
  }

  /**
   * Climbs from the leaf at the first occurrence of text through ancestors of aClass until one's
   * text equals text exactly; for "e.name" the leaf e first yields the reference "e", then its
   * parent reference "e.name" matches. Returns null when no such ancestor exists.
   */
  public static <T extends PsiElement> T find(QlFile file, String text, Class<T> aClass) {
    int offset = file.getText().indexOf(text);
    PsiElement leaf = file.findElementAt(offset);
    // strict is false, so the leaf itself counts when it is of aClass.
    T result = PsiTreeUtil.getParentOfType(leaf, aClass, false);
    while (result != null && !result.getText().equals(text)) result = PsiTreeUtil.getParentOfType(result, aClass, true);
    return result;
  }

  /**
   * Each entity takes its name from the simple class name and its attributes from the class's own
   * fields; because attributes are built only when asked for, the map is complete by then.
   */
  public static QlModel model(PsiClass... classes) {
    Map<PsiClass, QlEntity> entities = new LinkedHashMap<>();
    for (PsiClass psiClass : classes) {
      entities.put(psiClass, new QlEntity() {
        @Override
        public List<QlAttribute> getAttributes() {
          List<QlAttribute> result = new ArrayList<>();
          for (PsiField field : psiClass.getFields()) result.add(attribute(field, entities));
          return result;
        }

        @Override
        public String getPersistenceElementName() {
          return psiClass.getName();
        }

        @Override
        public PsiElement getPsiElement() {
          return psiClass;
        }
      });
    }
    return new QlModel() {
      @Override
      public QlEntity[] getEntities() {
        // Entities come out in the order the classes were given, kept by the LinkedHashMap.
        return entities.values().toArray(new QlEntity[0]);
      }
    };
  }

  private static QlAttribute attribute(PsiField field, Map<PsiClass, QlEntity> entities) {
    PsiType type = field.getType();
    PsiClass target = type instanceof PsiClassType ? ((PsiClassType)type).resolve() : null;
    boolean collection = false;
    // Any class type with exactly one type argument is treated as a collection of that argument,
    // so List<Project> gives target Project and collection true; a type with two arguments keeps
    // its own class as target and stays single-valued.
    if (type instanceof PsiClassType && ((PsiClassType)type).getParameters().length == 1) {
      PsiType element = ((PsiClassType)type).getParameters()[0];
      target = element instanceof PsiClassType ? ((PsiClassType)element).resolve() : null;
      collection = true;
    }
    // Only classes passed to model are entities; String, int or Status fields end up as values.
    QlEntity targetEntity = target == null ? null : entities.get(target);
    // collection is reassigned above, so it is copied into a local the anonymous class may
    // capture.
    boolean many = collection;
    return new QlAttribute() {
      @Override
      public ComponentTarget getComponentTarget(ComponentType componentType) {
        // A single-valued attribute answers only non-collection component types and a collection
        // attribute only COLLECTION_VALUE; any other pairing gives null.
        if (many != (componentType == ComponentType.COLLECTION_VALUE)) return null;
        return targetEntity != null ? ComponentTarget.ENTITY : ComponentTarget.VALUE;
      }

      @Override
      public QlElement getComponentValue(ComponentType componentType) {
        if (many != (componentType == ComponentType.COLLECTION_VALUE)) return null;
        // A value attribute is its own component, while an entity link answers with the target
        // entity, so e.dept leads to the Dept entity.
        return targetEntity != null ? targetEntity : this;
      }

      @Override
      public String getPersistenceElementName() {
        return field.getName();
      }

      @Override
      public PsiElement getPsiElement() {
        return field;
      }
    };
  }
}
