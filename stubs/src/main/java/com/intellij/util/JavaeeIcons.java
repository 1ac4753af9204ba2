// Stand-in for the host platform: the icons of the Java EE support (placeholders loaded by name).
package com.intellij.util;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public interface JavaeeIcons {
  Icon APP_MODULE_SMALL = IconLoader.getIcon("/javaee/app_module_small.png");
  Icon EJBQL_METHOD_GUTTER_ICON = IconLoader.getIcon("/javaee/ejbql_method_gutter_icon.png");
  Icon EJB_CLASS_ICON = IconLoader.getIcon("/javaee/ejb_class_icon.png");
  Icon EJB_CMP_FIELD_ICON = IconLoader.getIcon("/javaee/ejb_cmp_field_icon.png");
  Icon EJB_CMR_FIELD_ICON = IconLoader.getIcon("/javaee/ejb_cmr_field_icon.png");
  Icon EJB_FIELD_PK = IconLoader.getIcon("/javaee/ejb_field_pk.png");
  Icon EJB_HOME_INTERFACE_ICON = IconLoader.getIcon("/javaee/ejb_home_interface_icon.png");
  Icon EJB_ICON = IconLoader.getIcon("/javaee/ejb_icon.png");
  Icon EJB_INTERCEPTOR_CLASS_ICON = IconLoader.getIcon("/javaee/ejb_interceptor_class_icon.png");
  Icon EJB_INTERCEPTOR_METHOD_ICON = IconLoader.getIcon("/javaee/ejb_interceptor_method_icon.png");
  Icon EJB_INTERFACE_ICON = IconLoader.getIcon("/javaee/ejb_interface_icon.png");
  Icon EJB_JAR = IconLoader.getIcon("/javaee/ejb_jar.png");
  Icon EJB_MODULE_SMALL = IconLoader.getIcon("/javaee/ejb_module_small.png");
  Icon EJB_PRIMARY_KEY_CLASS = IconLoader.getIcon("/javaee/ejb_primary_key_class.png");
  Icon EJB_REFERENCE = IconLoader.getIcon("/javaee/ejb_reference.png");
  Icon EMBEDDABLE_ICON = IconLoader.getIcon("/javaee/embeddable_icon.png");
  Icon ENTITY_BEAN = IconLoader.getIcon("/javaee/entity_bean.png");
  Icon ENTITY_ICON = IconLoader.getIcon("/javaee/entity_icon.png");
  Icon ENTITY_LISTENER_ICON = IconLoader.getIcon("/javaee/entity_listener_icon.png");
  Icon INTERCEPTOR_CLASS_ICON = IconLoader.getIcon("/javaee/interceptor_class_icon.png");
  Icon JPA_ICON = IconLoader.getIcon("/javaee/jpa_icon.png");
  Icon MAPPED_SUPERCLASS_ICON = IconLoader.getIcon("/javaee/mapped_superclass_icon.png");
  Icon MESSAGE_BEAN = IconLoader.getIcon("/javaee/message_bean.png");
  Icon PERSISTENCE_UNIT_ICON = IconLoader.getIcon("/javaee/persistence_unit_icon.png");
  Icon RELATIONSHIP_ICON = IconLoader.getIcon("/javaee/relationship_icon.png");
  Icon SESSION_BEAN = IconLoader.getIcon("/javaee/session_bean.png");
  Icon WEB_FOLDER_CLOSED = IconLoader.getIcon("/javaee/web_folder_closed.png");
  Icon WEB_XML = IconLoader.getIcon("/javaee/web_xml.png");
  Icon WEB_MODULE_SMALL = IconLoader.getIcon("/javaee/web_module_small.png");
}
