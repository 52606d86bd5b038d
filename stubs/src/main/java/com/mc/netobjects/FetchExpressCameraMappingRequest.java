// Stand-in for FetchExpressCameraMappingRequest of the protocol's message classes, which is not in this repo: written from the calls the device manager makes.
package com.mc.netobjects;

import com.mc.net.NetMessageProxy;

public class FetchExpressCameraMappingRequest extends NetMessageProxy
{

}
