/*
 * Lists every method role. Each has a flag saying whether the method sits in an interface
 * (declaration) or in the bean class, plus a display title. Most kinds come in DECL/IMPL pairs
 * that EjbDeclMethodRoleImpl maps by name. Post-create and select have only an implementation
 * form, so the name mappings return null for them.
 */
package com.intellij.javaee.ejb.role;

/**
 * The roles a method plays for an enterprise bean: declared in an interface (DECL) or implemented in the bean class (IMPL).
 */
public enum EjbMethodRoleEnum {
  /**
   * The first constructor argument is the declaration flag that isDeclaration returns.
   */
  EJB_METHOD_ROLE_BUSINESS_METHOD_DECL(true, "Business Method"),
  EJB_METHOD_ROLE_BUSINESS_METHOD_IMPL(false, "Business Method Implementation"),
  EJB_METHOD_ROLE_CREATE_DECL(true, "Create Method"),
  EJB_METHOD_ROLE_CREATE_IMPL(false, "Create Method Implementation"),
  EJB_METHOD_ROLE_POST_CREATE_IMPL(false, "Post Create Method"),
  EJB_METHOD_ROLE_FINDER_DECL(true, "Finder Method"),
  EJB_METHOD_ROLE_FINDER_IMPL(false, "Finder Method Implementation"),
  EJB_METHOD_ROLE_HOME_METHOD_DECL(true, "Home Method"),
  EJB_METHOD_ROLE_HOME_METHOD_IMPL(false, "Home Method Implementation"),
  EJB_METHOD_ROLE_SELECTOR_IMPL(false, "Select Method"),
  EJB_METHOD_ROLE_CMP_GETTER_DECL(true, "CMP Field Getter"),
  EJB_METHOD_ROLE_CMP_GETTER_IMPL(false, "CMP Field Getter Implementation"),
  EJB_METHOD_ROLE_CMP_SETTER_DECL(true, "CMP Field Setter"),
  EJB_METHOD_ROLE_CMP_SETTER_IMPL(false, "CMP Field Setter Implementation"),
  EJB_METHOD_ROLE_CMR_GETTER_DECL(true, "CMR Field Getter"),
  EJB_METHOD_ROLE_CMR_GETTER_IMPL(false, "CMR Field Getter Implementation"),
  EJB_METHOD_ROLE_CMR_SETTER_DECL(true, "CMR Field Setter"),
  EJB_METHOD_ROLE_CMR_SETTER_IMPL(false, "CMR Field Setter Implementation");

  private final boolean myDeclaration;
  private final String myTitle;

  EjbMethodRoleEnum(boolean declaration, String title) {
    myDeclaration = declaration;
    myTitle = title;
  }

  public boolean isDeclaration() {
    return myDeclaration;
  }

  public String getTitle() {
    return myTitle;
  }
}
