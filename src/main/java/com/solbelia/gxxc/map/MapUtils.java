/*
 * Static helpers for the map code. They convert between the map library's `LatLng` and the search
 * library's `LatLonPoint`, read a whole stream into bytes, and scale a bitmap by a ratio.
 */
package com.solbelia.gxxc.map;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class MapUtils {

	public static int bufferSize = 2048;
	
	/**
	 * Reads in chunks of `bufferSize` bytes until `read` returns -1, then returns everything
	 * gathered. The stream is not closed here.
	 */
	public static byte[] readAllBytes(InputStream inputStream) throws IOException { 
		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
	    byte[] buffer = new byte[bufferSize]; 
	    int len = 0; 
	    while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) { 
	        bos.write(buffer, 0, len); 
	    } 
	    return bos.toByteArray();
	}
	
	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
	
	public static LatLng toLatLng(LatLonPoint pt) {
		return new LatLng(pt.getLatitude(), pt.getLongitude());		
	}
	
	/**
	 * Keeps the input order, and an empty list gives an empty result.
	 */
	public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> pts) {
		ArrayList<LatLng> ll = new ArrayList<LatLng>();
		for(LatLonPoint pt : pts) {
			ll.add(toLatLng(pt));
		}
		
		return ll;
	}
	
	//按比例缩放图片
	public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
	    // A null bitmap gives null instead of an error.
	    if (origin == null) {  
	        return null;  
	    }  
	    int width = origin.getWidth();  
	    int height = origin.getHeight();  
	    // Sizes are truncated by the int cast, so a 101-pixel width at ratio 0.3 becomes 30. The
	    // `true` flag asks for filtered scaling.
	    return Bitmap.createScaledBitmap(origin, (int) (width * ratio), (int) (height * ratio), true);
	}  

}
