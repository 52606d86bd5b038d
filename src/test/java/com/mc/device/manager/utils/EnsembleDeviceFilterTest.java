/*
 * Checks that a filter built under a super-user role admits devices of any package of the
 * customer, and one built under another role admits only devices in the on-board package. A device
 * in no package is admitted by neither, and the filter keeps the role it saw when built.
 */
package com.mc.device.manager.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.mc.common.lookup.PackageType;
import com.mc.device.access.DeviceModelManager;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.StandinFixture;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Device;
import com.mc.obmodel.Muser;
import com.mc.obmodel.PackageInstance;
import com.mc.obmodel.PackageInstanceDevice;

public class EnsembleDeviceFilterTest
{
	@Test
	public void superUsersSeeDevicesOfAnyPackageOtherUsersThoseOfTheOnBoardPackage() throws Exception
	{
		DeviceManagerContext context = StandinFixture.context();
		DataAccess store = DataAccess.getInstance();
		//-- a device only in another package of the customer, and one in no package
		PackageInstance lab = new PackageInstance();
		// Any type code other than on-board's, so this package is not the on-board one.
		lab.setPackageTypeID(PackageType.ON_BOARD.getCode() + 1);
		lab.setCustomer(store.getCustomer());
		Device labDevice = new Device();
		PackageInstanceDevice labMember = new PackageInstanceDevice();
		labMember.setPackageInstance(lab);
		labMember.setDevice(labDevice);
		// Only the membership is stored, with the package and device reached through it; deleting
		// it in finally undoes the addition for later tests.
		store.addObject(labMember);
		DeviceModel inLab = new DeviceModel(labDevice);
		DeviceModel loose = new DeviceModel(new Device());
		DeviceModelManager devices = context.getDeviceAccessContext().getDeviceManager();
		Muser user = store.getMuser();
		String role = user.getRole();
		try
		{
			user.setRole("MCSuperUser");
			// The role is read when the filter is built: superUser is queried after the role has
			// become Tester and still admits inLab.
			EnsembleDeviceFilter superUser = new EnsembleDeviceFilter(context);
			user.setRole("Tester");
			EnsembleDeviceFilter plainUser = new EnsembleDeviceFilter(context);
			for (int mcd = 1; mcd <= 3; mcd++)
			{
				assertTrue(superUser.isIncluded(devices.getDevice(mcd)));
				assertTrue(plainUser.isIncluded(devices.getDevice(mcd)));
			}
			assertTrue(superUser.isIncluded(inLab));
			assertFalse(plainUser.isIncluded(inLab));
			assertFalse(superUser.isIncluded(loose));
			assertFalse(plainUser.isIncluded(loose));
		}
		finally
		{
			// Restores the shared user's role so later tests see the one the fixture had.
			user.setRole(role);
			labMember.delete();
		}
	}
}
