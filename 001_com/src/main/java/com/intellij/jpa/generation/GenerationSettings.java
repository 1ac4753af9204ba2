/*
 * Holds the entity-generation preferences as a platform service whose public fields the XML
 * serializer saves to "other.xml" and restores. getInstance returns the shared instance; getState
 * hands that live object to the serializer, and loadState copies loaded values into it, so every
 * caller sees the same fields. The getter and setter pairs only wrap the public fields, which stay
 * public and non-final so bean copying and serialization can reach them.
 */
package com.intellij.jpa.generation;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

/**
 * The state name and storage file together locate the saved values, so renaming either means
 * earlier settings are not found.
 */
@State(name = "PersistenceGenerationSettings", storages = {@Storage("other.xml")})
public class GenerationSettings implements PersistentStateComponent<GenerationSettings> {

    // Looks up the registered service rather than constructing one, so changes made through it are
    // seen by other callers.
    public static GenerationSettings getInstance(){
        return ServiceManager.getService(GenerationSettings.class);
    }

    // These defaults hold until loadState copies saved values over them.
    public String ENTITY_PREFIX = "";
    public String ENTITY_SUFFIX = "Entity";

    public boolean GENERATE_ANNOTATIONS = true;
    public boolean GENERATE_XML = false;
    public boolean GENERATE_SEPARATE_XML = false;
    public boolean GENERATE_COLUMN_PROPERTIES = false;
    public boolean ADD_TO_UNIT = false;
    public boolean PREFER_PRIMITIVE_TYPES = true;
    public boolean GENERATE_DEFAULT_RELATIONSHIPS = false;

    @Override
    public GenerationSettings getState() {
        // Returning this instead of a copy lets the serializer read the current field values
        // directly.
        return this;
    }

    @Override
    public void loadState(GenerationSettings state) {
        // Copies fields onto this instance instead of replacing it, so references already obtained
        // from getInstance stay current.
        XmlSerializerUtil.copyBean(state, this);
    }

    public String getEntityPrefix() {
        return ENTITY_PREFIX;
    }

    public void setEntityPrefix(String entityPrefix) {
        ENTITY_PREFIX = entityPrefix;
    }

    public String getEntitySuffix() {
        return ENTITY_SUFFIX;
    }

    public void setEntitySuffix(String entitySuffix) {
        ENTITY_SUFFIX = entitySuffix;
    }

    public boolean isGenerateAnnotations() {
        return GENERATE_ANNOTATIONS;
    }

    public void setGenerateAnnotations(boolean generateAnnotations) {
        GENERATE_ANNOTATIONS = generateAnnotations;
    }

    // This flag is stored in GENERATE_XML, so its saved key does not match the accessor name.
    public boolean isGenerateSingleXml() {
        return GENERATE_XML;
    }

    public void setGenerateSingleXml(boolean generateXml) {
        GENERATE_XML = generateXml;
    }

    public boolean isGenerateSeparateXml() {
        return GENERATE_SEPARATE_XML;
    }

    public void setGenerateSeparateXml(boolean generateXml) {
        GENERATE_SEPARATE_XML = generateXml;
    }

    public boolean isGenerateColumnProperties() {
        return GENERATE_COLUMN_PROPERTIES;
    }

    public void setGenerateColumnProperties(boolean generateProps) {
        GENERATE_COLUMN_PROPERTIES = generateProps;
    }

    public boolean isAddToUnit() {
        return ADD_TO_UNIT;
    }

    public void setAddToUnit(boolean addToUnit) {
        ADD_TO_UNIT = addToUnit;
    }

    public boolean isPreferPrimitiveTypes() {
        return PREFER_PRIMITIVE_TYPES;
    }

    public void setPreferPrimitiveTypes(boolean preferPrimitiveTypes) {
        PREFER_PRIMITIVE_TYPES = preferPrimitiveTypes;
    }

    public boolean isGenerateDefaultRelationships() {
        return GENERATE_DEFAULT_RELATIONSHIPS;
    }

    public void setGenerateDefaultRelationships(boolean generateDefaultRelationships) {
        GENERATE_DEFAULT_RELATIONSHIPS = generateDefaultRelationships;
    }
}
