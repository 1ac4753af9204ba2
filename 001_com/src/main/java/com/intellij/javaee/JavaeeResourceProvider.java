/*
 * Maps the public addresses of J2EE and Java EE DTD and XML schema files to copies bundled as
 * resources beside this class. The IDE can then use those copies instead of fetching the files.
 * Each entry is added by casting the registrar to ResourceRegistrarImpl, so the registrar passed
 * in must be that implementation or a ClassCastException is thrown.
 */
package com.intellij.javaee;

/**
 * Holds no state, and registerResources only adds entries to the registrar it is given.
 */
public class JavaeeResourceProvider implements StandardResourceProvider {
  /**
   * Each call pairs an address with a file name that is located through this class. The entries
   * are grouped by specification generation: the 1.0 to 1.3 DTDs, then the connector 1.5 and 1.6
   * schemas, then the 1.4 schemas, then the schemas for versions 5 and 6. Last comes the single
   * version 7 schema, which sits under a different namespace host.
   */
  public void registerResources(ResourceRegistrar r) {
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/dtd/connector_1_0.dtd", "connector_1_0.dtd", getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/dtd/application-client_1_3.dtd", "application-client_1_3.dtd", getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/dtd/application_1_3.dtd", "application_1_3.dtd", getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/dtd/logger.dtd", "logger.dtd", getClass());

    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/j2ee/dtds/application-client_1_2.dtd",
                                  "application-client_1_2.dtd",
                                  getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/j2ee/dtds/application_1_2.dtd", "application_1_2.dtd", getClass());

    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/xml/ns/j2ee/connector_1_5.xsd", "connector_1_5.xsd", getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/xml/ns/j2ee/connector_1_6.xsd", "connector_1_6.xsd", getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/xml/ns/j2ee/j2ee_1_4.xsd", "j2ee_1_4.xsd", getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/xml/ns/j2ee/application-client_1_4.xsd",
                                  "application-client_1_4.xsd",
                                  getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/xml/ns/j2ee/application_1_4.xsd", "application_1_4.xsd", getClass());

    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/xml/ns/javaee/javaee_5.xsd", "javaee_5.xsd", getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/xml/ns/javaee/application_5.xsd", "application_5.xsd", getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/xml/ns/javaee/application-client_5.xsd", "application-client_5.xsd", getClass());

    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/xml/ns/javaee/javaee_6.xsd", "javaee_6.xsd", getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/xml/ns/javaee/application_6.xsd", "application_6.xsd", getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://java.sun.com/xml/ns/javaee/application-client_6.xsd", "application-client_6.xsd", getClass());
    ((ResourceRegistrarImpl)r).addInternalResource("http://xmlns.jcp.org/xml/ns/javaee/javaee_7.xsd", "javaee_7.xsd", getClass());
  }
}
