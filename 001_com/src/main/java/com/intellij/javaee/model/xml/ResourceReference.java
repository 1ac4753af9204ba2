package com.intellij.javaee.model.xml;

/**
 * An environment entry that is a resource (resource-ref, resource-env-ref, message-destination-ref, env-entry).
 */
public interface ResourceReference extends EnvironmentRef, com.intellij.javaee.model.common.Resource {
}
