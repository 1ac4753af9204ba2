package com.intellij.spring.security.references;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.impl.FakePsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference from a role name (e.g. in an access attribute or an authority) to the role. Roles are
 * not declared anywhere, so every name resolves to the role of that name in the module; the
 * reference is soft when the role name may also be something else.
 */
public class SpringSecurityRolePsiReference extends PsiReferenceBase<PsiElement> {
  private final String myRoleName;
  private final Module myModule;

  public SpringSecurityRolePsiReference(@NotNull PsiElement element, @NotNull String roleName, @NotNull Module module, boolean soft) {
    this(element, findRange(element, roleName), roleName, module, soft);
  }

  public SpringSecurityRolePsiReference(@NotNull PsiElement element, @NotNull TextRange range, @NotNull String roleName,
                                        @NotNull Module module, boolean soft) {
    super(element, range, soft);
    myRoleName = roleName;
    myModule = module;
  }

  /**
   * The range of the role name in the element's text; the whole text when the name is not found.
   */
  @NotNull
  private static TextRange findRange(@NotNull PsiElement element, @NotNull String roleName) {
    String text = element.getText();
    // An empty name would match at offset 0, so it takes the whole-text range instead. Only the
    // first occurrence counts, e.g. "ADMIN" in "hasRole('ADMIN')" gives start 9, length 5.
    int start = roleName.isEmpty() ? -1 : text.indexOf(roleName);
    return start < 0 ? TextRange.from(0, text.length()) : TextRange.from(start, roleName.length());
  }

  @NotNull
  public String getRoleName() {
    return myRoleName;
  }

  /**
   * An empty name is no role and resolves to nothing.
   */
  @Nullable
  @Override
  public PsiElement resolve() {
    // Builds a new target on each call. Equality by name and module makes targets from different
    // references match.
    return myRoleName.isEmpty() ? null : new RoleElement(getElement(), myRoleName, myModule);
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    // Offers no completion, since roles are not declared anywhere.
    return EMPTY_ARRAY;
  }

  /**
   * The role as a target: named, equal to every other role element of the same name and module.
   */
  public static final class RoleElement extends FakePsiElement {
    private final PsiElement myParent;
    private final String myName;
    private final Module myModule;

    RoleElement(@NotNull PsiElement parent, @NotNull String name, @NotNull Module module) {
      myParent = parent;
      myName = name;
      myModule = module;
    }

    @Override
    public PsiElement getParent() {
      // The referencing element stands as parent, which gives the target a place in the tree.
      return myParent;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public boolean equals(Object o) {
      // Two roles are the same when name and module are equal. Where they are referenced does not
      // matter.
      return o instanceof RoleElement && ((RoleElement)o).myName.equals(myName) && ((RoleElement)o).myModule.equals(myModule);
    }

    @Override
    public int hashCode() {
      // Name only: elements that are equal always share a name, so they share a hash.
      return myName.hashCode();
    }

    @Override
    public String toString() {
      return "Role " + myName;
    }
  }
}
