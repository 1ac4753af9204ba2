/*
 * Class node whose children are one MethodNodeDescriptor per method the class declares, built only
 * when the tree parameters ask for members.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.ArrayList;
import java.util.List;

public class JavaeeClassNodeDescriptor extends ClassNodeDescriptor {
    public JavaeeClassNodeDescriptor(PsiClass aClass, JavaeeNodeDescriptor parentDescriptor, Object parameters) {
        super(aClass, parentDescriptor, parameters);
    }

    public JavaeeNodeDescriptor[] getChildren() {
        PsiClass aClass = getElement();
        List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
        // With showMembers off the result is an empty array, not null.
        if (getParameters().showMembers()) {
            // getMethods gives only methods declared in this class, not inherited ones.
            PsiMethod[] methods = aClass.getMethods();
            for (PsiMethod method : methods) {
                result.add(new MethodNodeDescriptor(method, this, getParameters()));
            }
        }
        return result.toArray(new JavaeeNodeDescriptor[result.size()]);
    }

    public int getWeight() {
        return 100;
    }
}
