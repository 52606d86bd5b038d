/*
 * Device filter whose inclusion rule is fixed once, in the constructor, by the current user's
 * role. A super user sees each device whose model reports it is included in packages. Any other
 * user sees only devices in the customer's ON_BOARD package, through a DevicePackageFilter, or no
 * devices at all when that package is absent. Both filter methods defer to the chosen child
 * filter.
 */
package com.mc.device.manager.utils;

import com.mc.common.Log;
import com.mc.common.lookup.PackageType;
import com.mc.common.util.product.StaticCustomerModel;
import com.mc.device.access.DeviceAccessContext;
import com.mc.device.access.DeviceFilter;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.access.utils.DevicePackageFilter;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.obmodel.PackageInstance;

import java.util.ArrayList;
import java.util.HashMap;

public class EnsembleDeviceFilter implements DeviceFilter
{
	// ---------------------------------------------------------------
	// Instance data
	// ---------------------------------------------------------------
	
	private final DeviceFilter m_childFilter;
	
	// ---------------------------------------------------------------
	// Initialization
	// ---------------------------------------------------------------
	
	public EnsembleDeviceFilter(DeviceManagerContext p_context)
	{
		// The role is read only at construction, so a later role change needs a new filter.
		if (StaticCustomerModel.isRoleMCSuperUser())
		{
			m_childFilter = new DeviceFilter()
			{
				@Override
				public boolean isIncluded(DeviceModel p_model)
				{
					return p_model.isIncludedInPackages();
				}

				public boolean isDeviceIncludedInPackage(DeviceModel p_model, HashMap<PackageInstance, ArrayList<Integer>> p_PackageDeviceMap)
				{
					return p_model.isIncludedInPackages();
				}
			};
		}
		else
		{
			PackageInstance onboardedPackage = findOnBoardedDevicesPackage(p_context.getDeviceAccessContext());
			if (onboardedPackage != null)
			{
				m_childFilter = new DevicePackageFilter(onboardedPackage);
			}
			else
			{
				// Without an ON_BOARD package, every device is excluded rather than every device
				// shown.
				m_childFilter = new DeviceFilter()
				{
					@Override
					public boolean isIncluded(DeviceModel p_model)
					{
						return false;
					}

					public boolean isDeviceIncludedInPackage(DeviceModel p_model, HashMap<PackageInstance, ArrayList<Integer>> p_PackageDeviceMap)
					{
						return false;
					}
				};
			}
		}	
	}
	
	// ---------------------------------------------------------------
	// Implements DeviceFilter
	// ---------------------------------------------------------------
	
	@Override
	public boolean isIncluded(DeviceModel p_model)
	{
		return m_childFilter != null ? m_childFilter.isIncluded(p_model) : true;
	}
	
	// ---------------------------------------------------------------
	// Business methods
	// ---------------------------------------------------------------
	
	private PackageInstance findOnBoardedDevicesPackage(DeviceAccessContext p_deviceAccessContext)
	{
		// Returns the first package, in getPackages order, whose type id equals ON_BOARD's code.
		// If none matches, it logs an error and returns null.
		for (PackageInstance daPackage : p_deviceAccessContext.getDeviceManager().getPackages())
		{
			if (daPackage.getPackageTypeID() == PackageType.ON_BOARD.getCode())
			{
				return daPackage;
			}
		}
		Log.error("System state error: customer does not have on-boarded device package");
		return null;
	}
	
	// ---------------------------------------------------------------
	// Utility methods
	// ---------------------------------------------------------------

	public boolean isDeviceIncludedInPackage(DeviceModel p_model, HashMap<PackageInstance, ArrayList<Integer>> p_PackageDeviceMap)
	{
		// The package map argument is not consulted. The answer is whatever isIncluded gives for
		// the model.
		return this.isIncluded(p_model);
	}
}
