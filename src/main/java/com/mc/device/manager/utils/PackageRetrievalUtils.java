/*
 * Picks the package id for the current user. Normal users get the first ON_BOARD package, and
 * super users get the first package of any type.
 */
package com.mc.device.manager.utils;

import com.mc.common.lookup.PackageType;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.device.access.DeviceModelManager;
import com.mc.obmodel.PackageInstance;

public class PackageRetrievalUtils
{
	
	public static int findPackageID(DeviceModelManager p_deviceModelManager)
	{
		if (!StaticCustomerModel.isRoleMCSuperUser())
		{
			for (PackageInstance daPackage : p_deviceModelManager.getPackages())
			{
				if (daPackage.getPackageTypeID() == PackageType.ON_BOARD.getCode())
				{
					return daPackage.getID();
				}
			}
		}
		else
		{
			// Super users get the first available package
			for (PackageInstance daPackage : p_deviceModelManager.getPackages())
			{
				return daPackage.getID();
			}
		}
		// Reached when neither branch found a package, including a super user with an empty
		// package list.
		throw new RuntimeException("Programming error: customer does not have on-boarded device package");
	}
}
