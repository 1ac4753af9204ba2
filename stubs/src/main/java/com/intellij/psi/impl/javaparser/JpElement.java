// Stand-in for the host platform: the base of the Java elements presented over a JavaParser tree (no AST nodes; text and
// ranges come from the parsed file).
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.Node;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class JpElement extends UserDataHolderBase implements PsiElement {
  protected final JpFile myFile;
  protected final PsiElement myParent;
  protected final Node myNode;
  private PsiElement[] myChildren;

  /** The file passes null for itself. */
  protected JpElement(@Nullable JpFile file, @Nullable PsiElement parent, @Nullable Node node) {
    myFile = file != null ? file : (JpFile)this;
    myParent = parent;
    myNode = node;
  }

  @Nullable
  public Node getParsedNode() {
    return myNode;
  }

  /** The child elements, in text order. */
  protected void collectChildren(@NotNull List<PsiElement> result) {
  }

  @Nullable
  @Override
  public ASTNode getNode() {
    // Always null; the platform's Java elements each have an AST node.
    return null;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myFile.getProject();
  }

  @Override
  public PsiManager getManager() {
    return myFile.getManager();
  }

  @Override
  public PsiFile getContainingFile() {
    return myFile;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @NotNull
  @Override
  public PsiElement[] getChildren() {
    if (myChildren == null) {
      List<PsiElement> result = new ArrayList<>();
      collectChildren(result);
      result.removeIf(e -> e == null);
      result.sort((a, b) -> Integer.compare(a.getTextRange().getStartOffset(), b.getTextRange().getStartOffset()));
      myChildren = result.toArray(PsiElement.EMPTY_ARRAY);
    }
    return myChildren;
  }

  @Override
  public PsiElement getFirstChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[0];
  }

  @Override
  public PsiElement getLastChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[children.length - 1];
  }

  @Override
  public PsiElement getNextSibling() {
    return sibling(1);
  }

  @Override
  public PsiElement getPrevSibling() {
    return sibling(-1);
  }

  private PsiElement sibling(int delta) {
    // Siblings are only the elements presented here; on the platform the next sibling is often
    // white space or a token.
    if (myParent == null) return null;
    PsiElement[] children = myParent.getChildren();
    for (int i = 0; i < children.length; i++) {
      if (children[i] == this) {
        int j = i + delta;
        return j >= 0 && j < children.length ? children[j] : null;
      }
    }
    return null;
  }

  @Override
  public TextRange getTextRange() {
    return myNode == null ? new TextRange(0, 0) : myFile.rangeOf(myNode);
  }

  @Override
  public int getStartOffsetInParent() {
    return myParent == null ? 0 : getTextRange().getStartOffset() - myParent.getTextRange().getStartOffset();
  }

  @Override
  public int getTextLength() {
    return getTextRange().getLength();
  }

  @Override
  public String getText() {
    TextRange range = getTextRange();
    return myFile.getFileText().subSequence(range.getStartOffset(), range.getEndOffset()).toString();
  }

  /** The deepest child element at the offset (relative to this element). */
  @Nullable
  @Override
  public PsiElement findElementAt(int offset) {
    // Stops at the deepest element presented here, which may be a whole expression; the platform
    // gives a leaf token or white space.
    int absolute = getTextRange().getStartOffset() + offset;
    if (!getTextRange().containsOffset(absolute)) return null;
    PsiElement current = this;
    while (true) {
      PsiElement next = null;
      for (PsiElement child : current.getChildren()) {
        TextRange r = child.getTextRange();
        if (r.getStartOffset() <= absolute && absolute < r.getEndOffset()) {
          next = child;
          break;
        }
      }
      if (next == null) return current;
      current = next;
    }
  }

  @Nullable
  @Override
  public PsiReference findReferenceAt(int offset) {
    for (PsiElement e = findElementAt(offset); e != null && e != this.getParent(); e = e.getParent()) {
      PsiReference ref = e.getReference();
      if (ref != null) return ref;
      if (e == this) break;
    }
    return null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (PsiElement child : getChildren()) child.accept(visitor);
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  /**
   * Deletes the element's text from its file on disk (the file itself for its only top-level class); the Java files
   * are then read anew. Its range is taken where the edits written into the file since it was read have moved it.
   */
  @Override
  public void delete() throws com.intellij.util.IncorrectOperationException {
    // The platform changes the tree in memory; here the text on disk is rewritten and the files
    // are read anew, while this element keeps its old offsets.
    if (myNode == null || this == myFile) throw new com.intellij.util.IncorrectOperationException("delete: " + this);
    com.intellij.openapi.vfs.VirtualFile file = myFile.getVirtualFile();
    if (myParent == myFile && myFile.getClasses().length == 1) {
      try {
        file.delete(this);
      }
      catch (java.io.IOException e) {
        throw new com.intellij.util.IncorrectOperationException(e.getMessage());
      }
      dropCaches(file);
    }
    else {
      // a member goes with the white space before it
      int start = getTextRange().getStartOffset();
      while (this instanceof PsiMember && start > 0 && Character.isWhitespace(myFile.getFileText().charAt(start - 1))) start--;
      rewrite(start, getTextRange().getEndOffset(), "");
    }
  }

  /** After the file changed on disk: its tree and the Java classes found are read anew. */
  protected final void dropCaches(com.intellij.openapi.vfs.VirtualFile file) {
    PsiManager manager = getManager();
    if (manager instanceof com.intellij.psi.impl.PsiManagerImpl) ((com.intellij.psi.impl.PsiManagerImpl)manager).dropPsiCache(file);
    JavaPsiFacade facade = JavaPsiFacade.getInstance(getProject());
    if (facade instanceof com.intellij.psi.impl.JavaPsiFacadeImpl) ((com.intellij.psi.impl.JavaPsiFacadeImpl)facade).dropCaches();
  }

  /**
   * Replaces a range of its file's text on disk with the text; the Java files are then read anew (as after delete()),
   * and the file read anew is returned.
   */
  @NotNull
  protected PsiFile rewrite(int start, int end, @NotNull String replacement) throws com.intellij.util.IncorrectOperationException {
    return rewrite(java.util.Collections.singletonList(new TextRange(start, end)), replacement);
  }

  /** Replaces several ranges (of this element's file, not overlapping) with the same text, as rewrite(start, end, ..) does. */
  @NotNull
  protected PsiFile rewrite(@NotNull List<TextRange> ranges, @NotNull String replacement) throws com.intellij.util.IncorrectOperationException {
    List<TextRange> present = new ArrayList<>();
    for (TextRange range : ranges) present.add(new TextRange(now(range.getStartOffset()), now(range.getEndOffset())));
    return write(present, replacement);
  }

  /** The edits written into each file on disk here, in order: start and end of the text replaced, length of the new text. */
  private static final java.util.Map<com.intellij.openapi.vfs.VirtualFile, List<int[]>> ourEdits = new java.util.HashMap<>();

  static int editCount(@Nullable com.intellij.openapi.vfs.VirtualFile file) {
    return ourEdits.getOrDefault(file, java.util.Collections.emptyList()).size();
  }

  /** An offset of this element's file as the file on disk reads now, moved by the edits written into it since it was read. */
  protected int now(int offset) {
    List<int[]> edits = ourEdits.getOrDefault(myFile.getVirtualFile(), java.util.Collections.emptyList());
    for (int i = myFile.getEditsRead(); i < edits.size(); i++) {
      int[] e = edits.get(i);
      // Unlike the platform, where edits move ranges in place, an old offset is moved by each
      // later edit: after (10, 14, new length 2), 20 becomes 18, 12 stays 12 and 13 becomes 12.
      if (offset > e[0]) offset = offset >= e[1] ? offset + e[2] - (e[1] - e[0]) : e[0] + Math.min(offset - e[0], e[2]);
    }
    return offset;
  }

  /** Replaces a range of the file's text on disk now, as write(ranges, ..) does. */
  @NotNull
  protected PsiFile write(int start, int end, @NotNull String replacement) throws com.intellij.util.IncorrectOperationException {
    return write(java.util.Collections.singletonList(new TextRange(start, end)), replacement);
  }

  /** Replaces ranges of the file's text on disk now with the text; the Java files are then read anew, and the file read anew is returned. */
  @NotNull
  protected PsiFile write(@NotNull List<TextRange> ranges, @NotNull String replacement) throws com.intellij.util.IncorrectOperationException {
    com.intellij.openapi.vfs.VirtualFile file = myFile.getVirtualFile();
    if (file == null) throw new com.intellij.util.IncorrectOperationException("not in a file on disk: " + this);
    try {
      StringBuilder text = new StringBuilder(new String(file.contentsToByteArray(), file.getCharset()));
      List<TextRange> lastFirst = new ArrayList<>(ranges);
      lastFirst.sort((a, b) -> Integer.compare(b.getStartOffset(), a.getStartOffset()));
      for (TextRange range : lastFirst) {
        text.replace(range.getStartOffset(), range.getEndOffset(), replacement);
        ourEdits.computeIfAbsent(file, f -> new ArrayList<>()).add(new int[]{range.getStartOffset(), range.getEndOffset(), replacement.length()});
      }
      file.setBinaryContent(text.toString().getBytes(file.getCharset()));
    }
    catch (java.io.IOException e) {
      throw new com.intellij.util.IncorrectOperationException(e.getMessage());
    }
    dropCaches(file);
    PsiFile fresh = getManager().findFile(file);
    if (fresh == null) throw new com.intellij.util.IncorrectOperationException("cannot read " + file);
    return fresh;
  }

  /**
   * JavaCodeStyleManager.shortenClassReferences: the qualified class names written in this element (not in literals) are
   * written by their short names, the classes the file does not see by them imported; a name the file gives another class
   * stays qualified. The element is returned as read anew.
   */
  @NotNull
  public PsiElement shortenClassReferences() {
    PsiFile now = getManager().findFile(myFile.getVirtualFile());
    if (!(now instanceof JpFile)) return this;
    int start = getTextRange().getStartOffset();
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(\\\\.|[^\"\\\\])*\"|'(\\\\.|[^'\\\\])*'|(?<![\\w$.])[a-z_$][\\w$]*(\\.[\\w$]+)+")
      .matcher(getText());
    java.util.Map<String, String> imports = new java.util.LinkedHashMap<>();
    List<Object[]> names = new ArrayList<>();
    while (m.find()) {
      String[] parts = m.group().split("\\.");
      for (int n = parts.length; n >= 2 && m.group(3) != null; n--) {
        String qualified = String.join(".", java.util.Arrays.copyOf(parts, n));
        if (JavaPsiFacade.getInstance(getProject()).findClass(qualified, com.intellij.psi.search.GlobalSearchScope.allScope(getProject())) == null) continue;
        PsiClass seen = ((JpFile)now).resolveClassName(parts[n - 1], null);
        if (seen == null ? imports.getOrDefault(parts[n - 1], qualified).equals(qualified) : qualified.equals(seen.getQualifiedName())) {
          if (seen == null) imports.put(parts[n - 1], qualified);
          names.add(new Object[]{start + m.start(), start + m.start() + qualified.length(), parts[n - 1]});
        }
        break;
      }
    }
    if (names.isEmpty()) return this;
    for (int i = names.size() - 1; i >= 0; i--) rewrite((Integer)names.get(i)[0], (Integer)names.get(i)[1], (String)names.get(i)[2]);
    // the imports as the file read before the names were written
    com.github.javaparser.ast.CompilationUnit unit = ((JpFile)now).getCompilationUnit();
    Node last = unit.getImports().isEmpty() ? unit.getPackageDeclaration().orElse(null) : unit.getImports().get(unit.getImports().size() - 1);
    StringBuilder text = new StringBuilder(last != null && unit.getImports().isEmpty() ? "\n" : "");
    for (String imported : imports.values()) text.append(last == null ? "" : "\n").append("import ").append(imported).append(";").append(last == null ? "\n" : "");
    int at = last == null ? 0 : ((JpFile)now).rangeOf(last).getEndOffset();
    return freshAt(imports.isEmpty() ? getManager().findFile(myFile.getVirtualFile()) : ((JpFile)now).rewrite(at, at, text.toString()), start, getClass());
  }

  /** The element of the class at the offset of this element's file (or around it) in a file read anew, else this one. */
  @NotNull
  protected PsiElement freshAt(@NotNull PsiFile fresh, int offset, @NotNull Class<? extends PsiElement> kind) {
    for (PsiElement e = fresh.findElementAt(now(offset)); e != null; e = e.getParent()) {
      if (kind.isInstance(e)) return e;
    }
    return this;
  }

  @Override
  public boolean isPhysical() {
    return myFile.isPhysical();
  }

  @Override
  public PsiElement getContext() {
    return myParent;
  }

  @Override
  public String toString() {
    String simple = getClass().getSimpleName().replaceFirst("^Jp", "Psi");
    return this instanceof PsiNamedElement ? simple + ":" + ((PsiNamedElement)this).getName() : simple;
  }
}
