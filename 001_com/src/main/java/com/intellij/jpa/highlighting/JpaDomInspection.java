/*
 * Runs the standard DOM element checks on persistence descriptor files and adds a check of class
 * references in values against their required superclass. The extra check runs only on elements
 * the standard checks left unflagged, so a value does not get two problems.
 */
package com.intellij.jpa.highlighting;

import com.intellij.javaee.model.xml.persistence.Persistence;
import com.intellij.jpa.JpaMessages;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.BasicDomElementsInspection;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;
import com.intellij.util.xml.impl.ExtendsClassChecker;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JpaDomInspection extends BasicDomElementsInspection<Persistence> {
    public JpaDomInspection() {
        super(Persistence.class);
    }

    @NotNull
    public String getGroupDisplayName() {
        return JpaMessages.message("group.names.jpa.issues");
    }

    @NotNull
    public String getDisplayName() {
        return JpaMessages.message("inspection.javaee.persistence.xml.display.name");
    }

    @Override
    protected void checkDomElement(final DomElement domElement, DomElementAnnotationHolder holder, final DomHighlightingHelper helper) {
        // The annotation count before the basic checks shows afterwards whether they reported
        // anything for this element.
        int size = holder.getSize();
        super.checkDomElement(domElement, holder, helper);
        //prevent duplicate annotations: stop at more specific level
        if (size == holder.getSize() && domElement instanceof GenericDomValue) {
            // Reached only for a GenericDomValue with no problem from the basic checks, e.g. a
            // size of 3 before and after.
            ExtendsClassChecker.checkExtendsClassInReferences((GenericDomValue)domElement, holder);
        }
    }

    @NotNull
    @NonNls
    public String getShortName() {
        return "JpaDomInspection";
    }
}
