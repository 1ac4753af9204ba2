// Stand-in for the host platform: what a file chooser lets the user pick.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
  private final boolean myChooseFiles;
  private final boolean myChooseFolders;

  public FileChooserDescriptor(boolean chooseFiles, boolean chooseFolders, boolean chooseJars, boolean chooseJarsAsFiles,
                               boolean chooseJarContents, boolean chooseMultiple) {
    // The jar and multiple-choice flags are dropped here; the host keeps them, so its choosers can
    // pick jars or several files.
    myChooseFiles = chooseFiles;
    myChooseFolders = chooseFolders;
  }

  /** A copy of what the other descriptor allows, with its title and description. */
  public FileChooserDescriptor(@org.jetbrains.annotations.NotNull FileChooserDescriptor d) {
    // Only the two flags, title and description are copied here; the host's copy also takes roots,
    // filters and user data.
    this(d.isChooseFiles(), d.isChooseFolders(), false, false, false, false);
    setTitle(d.getTitle());
    setDescription(d.getDescription());
  }

  private final java.util.List<com.intellij.openapi.vfs.VirtualFile> myRoots = new java.util.ArrayList<>();
  private final java.util.Map<String, Object> myUserData = new java.util.HashMap<>();
  private String myTitle;
  private boolean myTreeRootVisible;

  public void setRoots(@org.jetbrains.annotations.NotNull com.intellij.openapi.vfs.VirtualFile... roots) {
    setRoots(java.util.Arrays.asList(roots));
  }

  public void setRoots(@org.jetbrains.annotations.NotNull java.util.List<? extends com.intellij.openapi.vfs.VirtualFile> roots) {
    myRoots.clear();
    myRoots.addAll(roots);
  }

  public java.util.List<com.intellij.openapi.vfs.VirtualFile> getRoots() {
    return java.util.Collections.unmodifiableList(myRoots);
  }

  public FileChooserDescriptor withTreeRootVisible(boolean visible) {
    myTreeRootVisible = visible;
    return this;
  }

  public boolean isTreeRootVisible() {
    return myTreeRootVisible;
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  public FileChooserDescriptor withTitle(String title) {
    setTitle(title);
    return this;
  }

  private String myDescription;

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }

  public FileChooserDescriptor withDescription(String description) {
    setDescription(description);
    return this;
  }

  private boolean myHideIgnored = true;

  /** Whether files the host ignores are hidden from the chooser. */
  public boolean isHideIgnored() {
    return myHideIgnored;
  }

  public void setHideIgnored(boolean hideIgnored) {
    myHideIgnored = hideIgnored;
  }

  public <T> void putUserData(@org.jetbrains.annotations.NotNull com.intellij.openapi.actionSystem.DataKey<T> key, @org.jetbrains.annotations.Nullable T data) {
    myUserData.put(key.getName(), data);
  }

  @SuppressWarnings("unchecked")
  public <T> T getUserData(@org.jetbrains.annotations.NotNull com.intellij.openapi.actionSystem.DataKey<T> key) {
    return (T)myUserData.get(key.getName());
  }

  /** Whether the chooser shows the file: directories always, files when files are chosen. */
  public boolean isFileVisible(com.intellij.openapi.vfs.VirtualFile file, boolean showHiddenFiles) {
    // showHiddenFiles is ignored here; the host hides hidden files unless it is set and also
    // applies the descriptor's file filter.
    return file.isDirectory() || myChooseFiles;
  }

  public boolean isChooseFiles() {
    return myChooseFiles;
  }

  public boolean isChooseFolders() {
    return myChooseFolders;
  }

  /** Whether the file may be chosen: a directory when folders are chosen, a file when files are. */
  public boolean isFileSelectable(com.intellij.openapi.vfs.VirtualFile file) {
    return file != null && (file.isDirectory() ? isChooseFolders() : isChooseFiles());
  }
}
