/*
 * Captures the settings a FreeMarker declaration lookup depends on as one immutable value: the
 * honorAssigns switch from the caller, plus the macro, namespace and allowed-assignment entries
 * read from a ResolveState. equals and hashCode cover all four fields, so two lookups with the
 * same settings compare and hash as equal. createState turns the three state-derived fields back
 * into a fresh ResolveState.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.variables.FtlTemplateType;
import com.intellij.psi.ResolveState;

import java.util.EnumSet;

class ResolveStateParameters {
    final boolean honorAssigns;
    final boolean resolvingMacro;
    final boolean processingNamespace;
    final EnumSet<FtlAssignmentType> allowedAssignments;

    ResolveStateParameters(boolean honorAssigns, ResolveState state) {
        this.honorAssigns = honorAssigns;
        // An absent key yields null, which is not Boolean.TRUE, so a missing flag reads as false;
        // the same holds on the next line.
        this.resolvingMacro = state.get(FtlQualifiedReference.RESOLVING_MACRO) == Boolean.TRUE;
        this.processingNamespace = state.get(FtlTemplateType.PROCESSING_NAMESPACE) == Boolean.TRUE;
        // Stays null when the state carries no assignment-type entry; equals, hashCode and
        // createState all handle that null.
        this.allowedAssignments = state.get(FtlAssignmentType.TYPE_KEY);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResolveStateParameters)) return false;

        ResolveStateParameters that = (ResolveStateParameters) o;

        if (honorAssigns != that.honorAssigns) return false;
        if (processingNamespace != that.processingNamespace) return false;
        if (resolvingMacro != that.resolvingMacro) return false;
        // Null-safe comparison: two null sets are equal, and null never equals a non-null set.
        if (allowedAssignments != null
                ? !allowedAssignments.equals(that.allowedAssignments) : that.allowedAssignments != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Folds the same four fields that equals compares, so equal objects always produce equal
        // hashes.
        result = (honorAssigns ? 1 : 0);
        result = 31 * result + (resolvingMacro ? 1 : 0);
        result = 31 * result + (processingNamespace ? 1 : 0);
        result = 31 * result + (allowedAssignments != null ? allowedAssignments.hashCode() : 0);
        return result;
    }

    /**
     * honorAssigns is not written into the state; it only travels through this object.
     */
    public ResolveState createState() {
        ResolveState state = ResolveState.initial();
        state = state.put(FtlQualifiedReference.RESOLVING_MACRO, resolvingMacro);
        state = state.put(FtlTemplateType.PROCESSING_NAMESPACE, processingNamespace);
        // Leaving the key out when null means reading the new state back gives null again,
        // matching the original.
        if (allowedAssignments != null) {
            state = state.put(FtlAssignmentType.TYPE_KEY, allowedAssignments);
        }
        return state;
    }
}
