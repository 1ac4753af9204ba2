/*
 * Holds a framework type id and a server name as library properties, persisted as the XML
 * attributes "framework-type" and "server-name". Equality and hashing cover both fields. getState
 * hands out the object itself, and loadState copies a given state into it.
 */
package com.intellij.javaee.appServers.library;

import com.intellij.openapi.roots.libraries.LibraryProperties;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;

import org.jetbrains.annotations.Nullable;

public class AppServerFrameworkLibraryProperties extends LibraryProperties<AppServerFrameworkLibraryProperties> {
  private String myFrameworkTypeId;
  private String myServerName;

  public AppServerFrameworkLibraryProperties() {
  }

  public AppServerFrameworkLibraryProperties(String frameworkTypeId, String serverName) {
    myFrameworkTypeId = frameworkTypeId;
    myServerName = serverName;
  }

  @Attribute("framework-type")
  public String getFrameworkTypeId() {
    return myFrameworkTypeId;
  }

  @Attribute("server-name")
  public String getServerName() {
    return myServerName;
  }

  public void setFrameworkTypeId(String frameworkTypeId) {
    myFrameworkTypeId = frameworkTypeId;
  }

  public void setServerName(String serverName) {
    myServerName = serverName;
  }

  /**
   * Comparing.equal treats two nulls as equal, so two default-constructed instances are equal.
   */
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AppServerFrameworkLibraryProperties that = (AppServerFrameworkLibraryProperties)o;

    if (!Comparing.equal(myFrameworkTypeId, that.myFrameworkTypeId)) return false;
    if (!Comparing.equal(myServerName, that.myServerName)) return false;

    return true;
  }

  /**
   * Agrees with equals, with null fields contributing 0. Two null fields give 0, and a null type
   * id with server name s gives s.hashCode().
   */
  public int hashCode() {
    int result;
    result = (myFrameworkTypeId != null ? myFrameworkTypeId.hashCode() : 0);
    result = 31 * result + (myServerName != null ? myServerName.hashCode() : 0);
    return result;
  }

  @Nullable
  public AppServerFrameworkLibraryProperties getState() {
    return this;
  }

  /**
   * Copying the bean's properties into this instance, rather than replacing it, keeps references
   * held by the library valid.
   */
  public void loadState(AppServerFrameworkLibraryProperties state) {
    XmlSerializerUtil.copyBean(state, this);
  }
}
