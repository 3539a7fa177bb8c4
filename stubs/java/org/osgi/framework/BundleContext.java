/* Stand-in for the OSGi BundleContext of the apkplug plug-in framework: an in-memory service registry with one installed plug-in (the IM plug-in, started and stopped only as a state); loads no plug-in code. */
package org.osgi.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件框架的上下文：第 0 个是系统插件，其后是已安装的插件（替身中是一个已安装未启动的 IM 插件，
 * 不加载任何代码）；服务按接口名登记在内存中。
 */
public class BundleContext {

	private final Context androidContext;
	private final List<Bundle> bundles = new ArrayList<Bundle>();
	private final Map<String, Object> services = new HashMap<String, Object>();

	public BundleContext(Context androidContext) {
		this.androidContext = androidContext;
		bundles.add(new Bundle(Bundle.ACTIVE));
		bundles.add(new Bundle(Bundle.RESOLVED));
	}

	public Context getAndroidContext() {
		return androidContext;
	}

	public Bundle[] getBundles() {
		return bundles.toArray(new Bundle[bundles.size()]);
	}

	/** 以接口名登记服务，同名时替换 */
	public void registerService(String clazz, Object service) {
		services.put(clazz, service);
	}

	/** 按接口名取服务，没有时为 null */
	public Object getService(String clazz) {
		return services.get(clazz);
	}
}
