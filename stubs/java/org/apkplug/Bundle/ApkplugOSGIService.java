/* Stand-in for the apkplug plug-in framework's ApkplugOSGIService: the interface a host service answers plug-ins through. */
package org.apkplug.Bundle;

import org.osgi.framework.BundleContext;

/** 主应用向插件提供的服务：按业务代号返回数据 */
public interface ApkplugOSGIService {

	Object ApkplugOSGIService(BundleContext bundleContext, String servicename, int servicecode, Object... param);
}
