/*
 * Builds an object path from the project through the EJB facet to the bean or interceptor that a
 * class belongs to.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbClassUrl
{
	/**
	 * For a bean role the path is project, facet, bean and class; for an interceptor it ends at
	 * the interceptor. The bean is checked first. Null comes back when the class has no role, no
	 * facet is found, or neither a bean nor an interceptor is set.
	 */
	@Nullable
	public static Object[] getPath(@NotNull PsiClass psiClass)
	{
		EjbClassRole classRole = OldEjbRolesUtil.getEjbRole(psiClass);

		if(classRole == null)
		{
			return null;
		}

		EnterpriseBean ejb = classRole.getEnterpriseBean();
		Interceptor interceptor = classRole.getInterceptor();
		if(ejb != null)
		{
			EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(ejb);
			if(ejbFacet == null)
			{
				return null;
			}
			return new Object[]{ejbFacet.getModule().getProject(), ejbFacet, ejb, psiClass};
		}
		else if(interceptor != null)
		{
			EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(interceptor);
			if(ejbFacet == null)
			{
				return null;
			}

			return new Object[]{ejbFacet.getModule().getProject(), ejbFacet, interceptor};
		}
		return null;
	}
}
