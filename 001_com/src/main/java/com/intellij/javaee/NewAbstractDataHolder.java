package com.intellij.javaee;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * What a dialog edits for a new or existing descriptor element: its name, its class and the directory of the class. The
 * element's siblings (the collection) give the names a new one must not take; the element's own original name is free.
 */
public abstract class NewAbstractDataHolder {
  protected final Module myModule;
  private final Collection<?> myObjects;
  private final String myOriginalName;
  private String myName;
  private String myClassName;
  private PsiDirectory myClassDirectory;

  protected NewAbstractDataHolder(Module module, Collection<?> objects, @Nullable String originalName) {
    myModule = module;
    myObjects = objects;
    myOriginalName = originalName;
  }

  /** The default name, numbered from 1 when another element already has it. */
  public String getUniqueName() {
    Set<String> names = new HashSet<>();
    for (Object o : myObjects) {
      String name = getObjectName(o);
      // The element's own original name is left out, so an element being edited may keep the name
      // it has.
      if (name != null && !name.equals(myOriginalName)) names.add(name);
    }
    String name = getDefaultName();
    // Suffixes start at 1 and are appended to the default name: with "Bean" and "Bean1" taken, the
    // result is "Bean2".
    for (int i = 1; names.contains(name); i++) name = getDefaultName() + i;
    return name;
  }

  protected abstract String getDefaultName();

  /**
   * May return null for an object without a name; such an object blocks no name.
   */
  protected abstract String getObjectName(Object o);

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  public String getClassName() {
    return myClassName;
  }

  public void setClassName(String className) {
    myClassName = className;
  }

  public PsiDirectory getClassDirectory() {
    return myClassDirectory;
  }

  public void setClassDirectory(PsiDirectory classDirectory) {
    myClassDirectory = classDirectory;
  }
}
