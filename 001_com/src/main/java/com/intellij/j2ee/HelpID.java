/*
 * Holds string keys for help topics, as public constants grouped by comments into web module,
 * creation action, application, EJB, settings and JPA areas. The class holds no logic; each member
 * is a single literal.
 */
package com.intellij.j2ee;

import org.jetbrains.annotations.NonNls;

@SuppressWarnings({"HardCodedStringLiteral"})
public class HelpID {
  @NonNls public static final String J2EE_GENERAL = "j2ee";

  // WEB module
  @NonNls public static final String WEB_MODULE_EDITOR_GENERAL = "j2ee.jsp.webModuleEditor.general";

  // Two key schemes sit side by side here, "j2ee." and "reference." prefixes, so a new key's form
  // cannot be inferred from its neighbours; copy the exact string.
  @NonNls public static final String WEB_MODULE_EDITOR_ASSEMBLY_DESCRIPTOR = "reference.javaee.webModuleEditor.assemblyDescriptor";
  @NonNls public static final String WEB_MODULE_EDITOR_ASSEMBLY_DESCRIPTOR_REFERENCES = "reference.javaee.webModuleEditor.assemblyDescriptorReferences";

  @NonNls public static final String WEB_SERVLET = "j2ee.jsp.webModuleEditor.servlet";
  @NonNls public static final String WEB_FILTER = "j2ee.jsp.webModuleEditor.filter";

  @NonNls public static final String WEB_ROOT = "project.creatingModules.resourceWeb";
  @NonNls public static final String WEB_MODULE_CONTEXT_PARAMS = "j2ee.jsp.webModuleEditor.context";
  @NonNls public static final String WEB_SERVLET_INIT_PARAMS = "j2ee.jsp.webModuleEditor.servletInitParams";
  @NonNls public static final String WEB_SERVLET_MAPPING = "j2ee.jsp.webModuleEditor.servletMapping";
  @NonNls public static final String WEB_FILTER_MAPPING = "j2ee.jsp.webModuleEditor.filterMapping";

  // Javaee creation actions
  @NonNls public static final String WEB_CREATE_ENVIRONMENT_ENTRY = "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEnvironmentEntry";
  // Each creation-action key, including the one above, is
  // WEB_MODULE_EDITOR_ASSEMBLY_DESCRIPTOR_REFERENCES's value plus one more dotted segment naming
  // the reference kind.
  @NonNls public static final String WEB_CREATE_EJB_LOCAL_REF = "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBLocalReference";
  @NonNls public static final String WEB_CREATE_EJB_REF = "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBReference";
  @NonNls public static final String WEB_CREATE_WEB_SERVICE_REF = "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createWebServiceReference";
  @NonNls public static final String WEB_CREATE_EJB_RESOURCE_REF = "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBResourceReference";
  @NonNls public static final String WEB_CREATE_EJB_RESOURCE_ENV_REF = "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBResourceEnvironmentReference";
  @NonNls public static final String WEB_CREATE_MESSAGE_DEST_REF = "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createMessageDestinationReference";
  @NonNls public static final String WEB_CREATE_SECURITY_ROLE = "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createSecurityRole";

  // APPLICATION module
  @NonNls public static final String APP_ATTR_SECURITY = "j2ee.appl.settings.security";
  @NonNls public static final String APP_SETTINGS_GENERAL = "j2ee.appl.settings.general";

  // EJB module
  @NonNls public static final String EJB_ATTR_GENERAL = "newEJBedit_beans";
  // The EJB group mixes dotted keys such as this one with undotted ones such as the keys before
  // and after it.
  @NonNls public static final String EJB_ATTR_REFERENCES = "j2ee.ejb.ejbEditor.references";
  @NonNls public static final String EJB_ATTR_TRANSACTION = "newEJBedit_module_attr";
  @NonNls public static final String EJB_ATTR_PERMISSION = "newEJBedit_module_method";
  @NonNls public static final String EJB_VIEW = "reference.ejb.tool.window";
  @NonNls public static final String EJB_MANAGING = "newEJBedit_module_main";
  @NonNls public static final String EJB_EDIT_ENTITY = "newEJBedit_entity";
  @NonNls public static final String EJB_EDIT_SESSION = "newEJBedit_session";
  @NonNls public static final String EJB_EDIT_MESSAGE = "newEJBedit_message";
  @NonNls public static final String EJB_EDIT_ASSEMBLY = "newEJBedit_assembly";
  @NonNls public static final String EJB_ER_DIAGRAM = "newEJBedit_module_rel";
  @NonNls public static final String EJB_EDIT_EJB_RELATION = "EjbRelationshipPropertiesDialog";
  @NonNls public static final String EJB_CREATE_CMP = "j2ee.cmp.field";
  @NonNls public static final String EJB_DELETE_INTERFACE = "j2ee.ejb.deletion.interface";
  @NonNls public static final String EJB_CREATE = "newEJBbean_create_main";
  @NonNls public static final String EJB_MIGRATE = "newEJBmigration";
  @NonNls public static final String EJB_RENAME_ENTITY_AND_CLASSES = "reference.javaee.rename.entity.bean";

  //Javaee settings
  @NonNls public static final String JAVAEE_FACET_GENERAL_SETTINGS = "reference.settings.modules.facet.web.ejb.jee.settings";

  //unknown
  @NonNls public static final String UNKNOWN_TOPIC = "j2ee.unknown";

  // These two keys are named for the web area though they sit below UNKNOWN_TOPIC.
  @NonNls public static final String WEB_LISTENER = "j2ee.jsp.webModuleEditor.listener";
  @NonNls public static final String WEB_VIEW = "reference.web.tool.window";

  //JPA generic views
  @NonNls public static final String JPA_VIEW = "reference.persistence.tool.window";
  @NonNls public static final String JPA_ER_DIAGRAM = "reference.persistencediagram";
  // Console keys come in JPA and Hibernate pairs, and each console has a matching properties key
  // below.
  @NonNls public static final String JPA_CONSOLE = "tool.window.reference.jpa.console";
  @NonNls public static final String HIBERNATE_CONSOLE = "tool.window.reference.hibernate.console";
  @NonNls public static final String JPA_CONSOLE_PROPERTIES = "reference.jpa.console.properties";
  @NonNls public static final String HIBERNATE_CONSOLE_PROPERTIES = "reference.hibernate.console.properties";

  //JPA actions
  @NonNls public static final String JPA_CREATE_UNIT_AND_STUFF = "newEJBpersistence_create";
  // As in the EJB group, an undotted key sits beside dotted "reference." keys here.
  @NonNls public static final String JPA_IMPORT_DATABASE_SCHEMA = "newEJBmap_to_datasource";
  @NonNls public static final String JPA_IMPORT_DATABASE_SCHEMA_RELATIONSHIP = "reference.importDatabaseSchema.addRelationship";
  @NonNls public static final String JPA_FACET_GENERAL_SETTINGS = "reference.settings.module.facet.hibernate.jpa";
  @NonNls public static final String JPA_EDIT_RELATIONSHIP = "reference.dialogs.datasource.edit.relationship";
}
