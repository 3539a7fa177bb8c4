/* Stand-in for the OSGi BundleException used by the apkplug plug-in framework: lets the app's code run. */
package org.osgi.framework;

/** 插件启动或停止失败 */
public class BundleException extends Exception {

	private static final long serialVersionUID = 1L;

	public BundleException(String message) {
		super(message);
	}
}
