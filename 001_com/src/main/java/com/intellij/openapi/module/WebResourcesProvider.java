/*
 * Registers a fixed table of public DTD and XML Schema locations for web application descriptors,
 * tag libraries and web services, each mapped to a bundled copy under the standardSchemas resource
 * folder. Its single method receives a ResourceRegistrar and calls addStdResource once per
 * mapping, passing the public location, the bundled path and this class as the anchor for loading
 * the file. Nothing is kept between calls, so the table is rebuilt in full each time the registrar
 * asks.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.StandardResourceProvider;

import org.jetbrains.annotations.NonNls;

public class WebResourcesProvider implements StandardResourceProvider {
  /**
   * Namespace prefix joined with a schema file name; the web services client 1.1 schema below is
   * the only entry built from it.
   */
  @NonNls private static final String IBM_NS = "http://www.ibm.com/webservices/xsd/";
  /**
   * The leading slash makes the bundled path absolute on the classpath rather than relative to
   * this class's package when it is resolved through a Class.
   */
  private static final String PATH = "/standardSchemas/";

  public void registerResources(ResourceRegistrar r) {
    // The one entry whose bundled file name differs from the last segment of its public location;
    // every other entry reuses that segment.
    r.addStdResource("http://java.sun.com/products/jsp/dtd/jsp_1_0.dtd", PATH + "jspxml.dtd",this.getClass());
    r.addStdResource("http://java.sun.com/dtd/web-jsptaglibrary_1_2.dtd", PATH + "web-jsptaglibrary_1_2.dtd", getClass());
    // This and the entry two lines down map two distinct public locations to the same bundled
    // web-app_2_3.dtd, so descriptors citing either one resolve to one local copy.
    r.addStdResource("http://java.sun.com/dtd/web-app_2_3.dtd", PATH + "web-app_2_3.dtd", getClass());
    r.addStdResource("http://java.sun.com/j2ee/dtds/web-app_2_2.dtd", PATH + "web-app_2_2.dtd", getClass());
    r.addStdResource("http://java.sun.com/j2ee/dtds/web-app_2_3.dtd", PATH + "web-app_2_3.dtd", getClass());

    r.addStdResource(IBM_NS + "j2ee_web_services_client_1_1.xsd",PATH + "j2ee_web_services_client_1_1.xsd", getClass());

    // From here on the entries are XML Schemas, grouped by the namespace host they are published
    // under.
    r.addStdResource("http://java.sun.com/xml/ns/j2ee/web-app_2_4.xsd", PATH + "web-app_2_4.xsd", getClass());
    
    r.addStdResource("http://java.sun.com/xml/ns/javaee/web-app_2_5.xsd", PATH + "web-app_2_5.xsd", getClass());

    r.addStdResource("http://java.sun.com/xml/ns/javaee/web-app_3_0.xsd", PATH + "web-app_3_0.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/web-common_3_0.xsd", PATH + "web-common_3_0.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/web-fragment_3_0.xsd", PATH + "web-fragment_3_0.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_client_1_2.xsd", PATH + "javaee_web_services_client_1_2.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_1_2.xsd", PATH + "javaee_web_services_1_2.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_client_1_2.xsd", PATH + "javaee_web_services_client_1_2.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_1_2.xsd", PATH + "javaee_web_services_1_2.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_client_1_3.xsd", PATH + "javaee_web_services_client_1_3.xsd", getClass());
    r.addStdResource("http://java.sun.com/xml/ns/javaee/javaee_web_services_1_3.xsd", PATH + "javaee_web_services_1_3.xsd", getClass());

    // Schemas published under the newer namespace host, again served from the same bundled folder.
    r.addStdResource("http://xmlns.jcp.org/xml/ns/javaee/web-app_3_1.xsd", PATH + "web-app_3_1.xsd", getClass());
    r.addStdResource("http://xmlns.jcp.org/xml/ns/javaee/web-common_3_1.xsd", PATH + "web-common_3_1.xsd", getClass());
    r.addStdResource("http://xmlns.jcp.org/xml/ns/javaee/web-fragment_3_1.xsd", PATH + "web-fragment_3_1.xsd", getClass());
    r.addStdResource("http://xmlns.jcp.org/xml/ns/javaee/javaee_web_services_client_1_4.xsd", PATH + "javaee_web_services_client_1_4.xsd", getClass());

  }
}
