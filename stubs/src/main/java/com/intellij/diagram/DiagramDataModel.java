// Stand-in for the host platform: the diagram framework (the data model of one diagram: its nodes and edges).
package com.intellij.diagram;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DiagramDataModel<T> implements Disposable {
  private final Project myProject;
  private final DiagramProvider<T> myProvider;

  public DiagramDataModel(Project project, DiagramProvider<T> provider) {
    myProject = project;
    myProvider = provider;
  }

  public Project getProject() {
    return myProject;
  }

  public DiagramProvider<T> getProvider() {
    return myProvider;
  }

  @NotNull
  public abstract Collection<? extends DiagramNode<T>> getNodes();

  @NotNull
  public abstract Collection<? extends DiagramEdge<T>> getEdges();

  @NotNull
  public abstract String getNodeName(DiagramNode<T> node);

  public abstract DiagramNode<T> addElement(T element);

  public abstract void removeNode(DiagramNode<T> node);

  public abstract void refreshDataModel();

  @NotNull
  public abstract ModificationTracker getModificationTracker();

  public void updateDataModel() {
  }

  public void addEdge(DiagramNode<T> from, DiagramNode<T> to, DiagramRelationshipInfo relationship, String name) {
  }

  @Nullable
  public DiagramNode<T> findNode(PsiElement element) {
    return null;
  }
}
