/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of the app's start —
 * version check, cities and areas, dictionaries, loading picture, configuration.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class StartRoutes extends AgencyServer {

    static void add() {
        // 版本：该 appType/appName 的最新版本比请求的 versionName 新时返回它；跳过了强制更新的版本则强制
        AgencyServer.routes.put("agency/appVersionVo/selectAppVersionVoList", p -> {
            Map<String, Object> newest = null;
            boolean forced = false;
            for (Map<String, Object> v : rows("appVersions")) {
                if (!same(v, "appType", p.get("appType")) || !same(v, "appName", p.get("appName"))
                        || compareVersion(str(v, "versionName"), need(p, "versionName")) <= 0) {
                    continue;
                }
                forced |= "Y".equals(v.get("isForecdUpdate"));
                if (newest == null || compareVersion(str(v, "versionName"), str(newest, "versionName")) > 0) {
                    newest = v;
                }
            }
            if (newest == null) {
                return null;
            }
            return obj("versionName", newest.get("versionName"), "describe", newest.get("describe"),
                    "isForecdUpdate", forced ? "Y" : "N",
                    "updateUrl", self + "/download/agency-" + newest.get("versionName") + ".apk");
        });
        // 城市（省、市），lastUpdateDate 之后改过的
        AgencyServer.routes.put("projectmanage/address/selectOnlineAddressForVipApp", p -> {
            long since = num(p.get("lastUpdateDate"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : rows("cities")) {
                if (num(c.get("lastUpdateDate")) > since) {
                    out.add(pick(c, "addressId", "addressName", "parentName", "type", "lastUpdateDate"));
                }
            }
            return out;
        });
        // 城市下的区域
        AgencyServer.routes.put("agency/address/selectAreaListByCityId", p -> {
            String cityId = need(p, "parentId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : rows("areas")) {
                if (cityId.equals(str(a, "parentId"))) {
                    out.add(pick(a, "addressId", "addressName"));
                }
            }
            return out;
        });
        AgencyServer.routes.put("projectmanage/flxValSet/selectFlexValues", p -> flexValues("projectFlexValues", p));
        AgencyServer.routes.put("agency/flxValSet/selectFlexValues", p -> flexValues("agencyFlexValues", p));
        // 启动图：与客户端已有的 appLodingId 不同时才返回
        AgencyServer.routes.put("agency/appLodingVo/selectAppLodingVoList", p -> {
            for (Map<String, Object> l : rows("appLodings")) {
                if (same(l, "appName", p.get("appName"))) {
                    if (str(l, "appLodingId").equals(p.get("appLodingId"))) {
                        return null;
                    }
                    return obj("appLodingId", l.get("appLodingId"), "url", self + "/img/" + l.get("image"));
                }
            }
            return null;
        });
        // 系统配置：按 code 取值
        AgencyServer.routes.put("agency/sysConfig/selectConfig", p -> {
            Object v = asMap(db.get("configs")).get(need(p, "code"));
            if (v == null) {
                throw new Fail("没有该配置");
            }
            return v;
        });
    }

    static List<Object> flexValues(String set, Map<String, String> p) {
        long since = num(p.get("lastUpdateDate"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : rows(set)) {
            if (num(f.get("lastUpdateDate")) > since) {
                out.add(f);
            }
        }
        return out;
    }

}
