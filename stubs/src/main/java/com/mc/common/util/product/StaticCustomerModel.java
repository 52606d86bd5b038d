// Stand-in for StaticCustomerModel of the common library, which is not in this repo: what the signed-in user (the role DataAccess signed in with, setting "user.role") and the product may do.
package com.mc.common.util.product;

import com.mc.common.Config;
import com.mc.obmodel.DataAccess;

public class StaticCustomerModel {
	//-- Role names a "user.role" setting may hold.
	private static final String ROLE_MC_SUPER_USER = "MCSuperUser";
	private static final String ROLE_MC_ADMIN = "MCAdmin";
	private static final String ROLE_ACCOUNT_ADMIN = "AccountAdmin";
	private static final String ROLE_SUPPORT_USER = "SupportUser";

	private static boolean hasRole(String role) {
		String userRole = DataAccess.getInstance().getMuser().getRole();
		return userRole != null && role.equalsIgnoreCase(userRole.trim());
	}

	public static boolean isRoleMCSuperUser() {
		return hasRole(ROLE_MC_SUPER_USER);
	}

	public static boolean isRoleMCAdmin() {
		return hasRole(ROLE_MC_ADMIN);
	}

	public static boolean isRoleAccountAdmin() {
		return hasRole(ROLE_ACCOUNT_ADMIN);
	}

	public static boolean isRoleSupportUser() {
		return hasRole(ROLE_SUPPORT_USER);
	}

	/** Administrator roles see them; in a TCE (a user's own test centre) every user does. */
	public static boolean showAdministratorFeatures(boolean isTCE) {
		return isTCE || isRoleMCSuperUser() || isRoleMCAdmin() || isRoleAccountAdmin();
	}

	/** Whether this is the hosted (DA) product rather than an enterprise install (setting "product.da"). */
	public static boolean isDA() {
		return Boolean.parseBoolean(Config.get("product.da", "true"));
	}

	/** Whether the customer lets support staff share device sessions (setting "product.support_session_sharing"). */
	public static boolean supportSessionSharing() {
		return Boolean.parseBoolean(Config.get("product.support_session_sharing", "false"));
	}
}
