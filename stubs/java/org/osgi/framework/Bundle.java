/* Stand-in for the OSGi Bundle of the apkplug plug-in framework: lets the app's code run; loads no plug-in. */
package org.osgi.framework;

/** 一个插件及其状态（已解析 / 运行中） */
public class Bundle {

	public static final int RESOLVED = 4;
	public static final int ACTIVE = 32;

	private int state;

	public Bundle(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void start() throws BundleException {
		state = ACTIVE;
	}

	public void stop() throws BundleException {
		state = RESOLVED;
	}
}
