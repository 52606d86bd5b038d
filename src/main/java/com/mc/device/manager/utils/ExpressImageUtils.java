/*
 * Turns a camera image response holding raw 960 by 720 pixel bytes into an opaque sRGB
 * BufferedImage. toBufferedImage first rejects empty responses through isValidCameraImage. It then
 * wraps the bytes in an interleaved raster and pairs that raster with a three-band byte colour
 * model.
 */
package com.mc.device.manager.utils;

import com.mc.netobjects.GetCameraImageResponse;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Converts a raw image data into a {@link BufferedImage}.
 */
public class ExpressImageUtils
{
	// ---------------------------------------------------------------
	// Constants
	// ---------------------------------------------------------------
	
	private static final int PIXEL_STRIDE = 3;
	
	// Image parameters
	private static final int IMAGE_WIDTH  = 960;
	private static final int IMAGE_HEIGHT = 720;
	
	/**
	 * Byte positions within each 3-byte pixel: red is read from byte 2, green from byte 1 and blue
	 * from byte 0.
	 */
	private static final int BAND_OFFSETS[] = { 2, 1, 0 };
	
	// ---------------------------------------------------------------
	// Business methods
	// ---------------------------------------------------------------
	
	/**
	 * Converts given image response into an usable image.
	 */
	public static BufferedImage toBufferedImage(GetCameraImageResponse p_imageResponse)
	{
		if (!isValidCameraImage(p_imageResponse))
		{
			return null;
		}
		
		// DataBufferByte wraps this array without copying, so the image shares the response's
		// bytes. The buffer size is declared as 960 * 720 * 3 = 2,073,600 bytes.
		byte[] data = p_imageResponse.getBinaryData().getData();
		
		//Creating a DataBuffer from the byte[] 
		DataBuffer buffer = new DataBufferByte(data, IMAGE_WIDTH * IMAGE_HEIGHT * PIXEL_STRIDE);			 		  	  
		 
		 // Each row spans 960 * 3 = 2880 bytes and each pixel spans 3 bytes. The null location
		 // places the raster at the origin.
		 WritableRaster raster = Raster.createInterleavedRaster	(buffer,IMAGE_WIDTH,
				IMAGE_HEIGHT,IMAGE_WIDTH * PIXEL_STRIDE,PIXEL_STRIDE ,BAND_OFFSETS,null); 
		 
		 // create a custom ColorModel for the image... 
		 ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
		 ColorModel colorModel = new ComponentColorModel(colorSpace, false, 
					false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		 
		 // create the image 
		 return new BufferedImage (colorModel, 
				 raster, false, null); 
	}
	// ---------------------------------------------------------------
	// Private methods
	// ---------------------------------------------------------------

	private static boolean isValidCameraImage(GetCameraImageResponse p_response)
	{
		// The image counts as usable only when the response, its binary data and a positive data
		// size are all present. Otherwise toBufferedImage returns null.
		return p_response != null && p_response.getBinaryData() != null && p_response.getdataSize() > 0;
	}
}
