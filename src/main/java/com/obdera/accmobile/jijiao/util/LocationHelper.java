/*
 * Keeps one client object created from the context and configured once with a lazily built option
 * object. start, stop and registerListener each forward to a single call on that client.
 * isGpsEnabled asks the system LocationManager separately.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.d_2;
import com.baidu.location.v;
import com.baidu.location.w;

public class LocationHelper {
	private v locationClient = null;  
	private w locationOption = null;  
	private Context context;
	
	/**
	 * 定位帮助构造器
	 * @param context 上下文
	 */
	public LocationHelper(Context context) {
		super();
		this.context = context;
		locationClient = new v(context);
		// getLocationOption builds and caches the options here, so later calls return the same
		// object.
		locationClient.a(getLocationOption());
	}

	/**
	 * 开始定位
	 */
	public void start(){
		locationClient.b();
	}
	/**
	 * 注册一个监听器
	 * @param listener 监听器
	 */
	public void registerListener(d_2 listener){
		locationClient.b(listener);
	}
	
	/**
	 * 判断gps是否打开
	 * @param context
	 * @return
	 */
	public boolean isGpsEnabled(Context context) {
		// This uses the context passed in, not the one stored by the constructor.
		LocationManager lm = ((LocationManager)context.getSystemService(Context.LOCATION_SERVICE));
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/**
	 * 停止定位
	 */
	public void stop(){
		locationClient.c();
	}
	
	/**
	 * 定位的方式设置
	 * @return
	 */
	public w getLocationOption(){
		if(locationOption == null){
			locationOption = new w();  
			locationOption.b(true);
			locationOption.b("all");
			locationOption.a("gcj02");//设置坐标类型
			locationOption.a(0);
			locationOption.c(true);
			locationOption.a(true);
		}
		return locationOption;
		
	}
}
