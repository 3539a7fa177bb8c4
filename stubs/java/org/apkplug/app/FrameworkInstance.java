/* Stand-in for the apkplug plug-in framework's FrameworkInstance: lets the app's code run; loads no plug-in code. */
package org.apkplug.app;

import android.content.Context;

import org.osgi.framework.BundleContext;

/** 插件框架实例，持有系统插件的上下文 */
public class FrameworkInstance {

	private final BundleContext systemBundleContext;

	public FrameworkInstance(Context context) {
		systemBundleContext = new BundleContext(context);
	}

	public BundleContext getSystemBundleContext() {
		return systemBundleContext;
	}
}
