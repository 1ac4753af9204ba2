package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlAssignmentNamespace;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlTemplateType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * &lt;#assign&gt;, &lt;#global&gt; or &lt;#local&gt;: one or more name/value pairs, optionally into another
 * namespace (in ns), or the capture form &lt;#assign x&gt;text&lt;/#assign&gt;.
 */
public class FtlAssignDirective extends FtlDirective {
  /**
   * Keyed by pair so that a pair keeps the same declaration object across calls; replaced whole on
   * each call, so readers never see a half-built map.
   */
  private volatile Map<FtlNameValuePair, FtlAssignmentDeclaration> myDeclarations = new LinkedHashMap<>();

  public FtlAssignDirective(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  public FtlAssignmentType getType() {
    // Any directive name other than "local" or "global" counts as a plain assign.
    String name = getDirectiveName();
    return "local".equals(name) ? FtlAssignmentType.LOCAL : "global".equals(name) ? FtlAssignmentType.GLOBAL : FtlAssignmentType.ASSIGN;
  }

  /** The namespace after "in", or null when the assignment is into the template's own namespace. */
  @Nullable
  public FtlExpression getNamespaceExpression() {
    FtlAssignmentNamespace namespace = findChildByClass(FtlAssignmentNamespace.class);
    return namespace == null ? null : namespace.getExpression();
  }

  /** The template whose namespace is assigned into ("in ns" of an imported template), or null. */
  @Nullable
  public FtlFile getTemplateFile() {
    FtlExpression namespace = getNamespaceExpression();
    if (namespace == null) return null;
    FtlTemplateType type = FtlPsiUtil.asInstanceOf(namespace.getType(), FtlTemplateType.class);
    return type == null ? null : type.getTemplateFile();
  }

  @NotNull
  public FtlNameValuePair[] getPairs() {
    return findChildrenByClass(FtlNameValuePair.class);
  }

  /** The capture form (one name, no value) has a body and an end tag. */
  @Override
  public boolean needsClosing() {
    // The capture form needs exactly one pair with no value, and the base rule must also ask for
    // an end tag.
    FtlNameValuePair[] pairs = getPairs();
    return pairs.length == 1 && !pairs[0].isAssignment() && super.needsClosing();
  }

  /** The declared variables, one per named pair; the same objects as long as the pairs stay. */
  @NotNull
  public synchronized List<FtlAssignmentDeclaration> getDeclarations() {
    // Declarations of pairs that still exist are reused and those of removed pairs dropped.
    // Synchronized so that two callers cannot build different objects for one pair.
    Map<FtlNameValuePair, FtlAssignmentDeclaration> old = myDeclarations;
    Map<FtlNameValuePair, FtlAssignmentDeclaration> current = new LinkedHashMap<>();
    for (FtlNameValuePair pair : getPairs()) {
      // A pair with no name yet (while typing) declares nothing.
      if (StringUtil.isEmpty(pair.getName())) continue;
      FtlAssignmentDeclaration declaration = old.get(pair);
      current.put(pair, declaration != null ? declaration : new FtlAssignmentDeclaration(pair));
    }
    myDeclarations = current;
    // A copy, so callers cannot change the cached map.
    return new ArrayList<>(current.values());
  }

  @Nullable
  public FtlAssignmentDeclaration getDeclarationFor(@NotNull FtlNameValuePair pair) {
    // Matches by identity against each declaration's navigation element, not by name.
    for (FtlAssignmentDeclaration declaration : getDeclarations()) {
      if (declaration.getNavigationElement() == pair) return declaration;
    }
    return null;
  }

  @Override
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, boolean honorAssigns) {
    // A non-null lastParent means the walk came from inside this tag, so the tag's own rules apply
    // instead of its declarations.
    if (lastParent != null) {
      return super.processDirectiveDeclarations(processor, state, lastParent, honorAssigns);
    }
    // The walk may be limited to wider kinds, for example seeing only globals of an imported
    // template.
    if (!FtlAssignmentType.isAssignmentAllowed(state, getType())) {
      return true;
    }
    // an assignment into another namespace declares nothing here; only that namespace sees it
    if (getNamespaceExpression() != null && state.get(FtlTemplateType.PROCESSING_NAMESPACE) != Boolean.TRUE) {
      return true;
    }
    for (FtlAssignmentDeclaration declaration : getDeclarations()) {
      // A false result from the processor ends the whole walk.
      if (!processor.execute(declaration, state)) return false;
    }
    return true;
  }
}
