/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of the home tab and information (banners, notices, project news, rules, group buying).
 * Tables: notices, projectNews (by projectId), activities (banners by cityId and blockCode),
 * projectRecommends (by blockCode), groupons (by projectId), agreementsByTitle; projects is shared.
 */
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Each route handler takes the request parameters as a string map, scans the in-memory tables of
 * AgencyServer in order, and builds its reply with pick and obj, turning image names into URLs
 * under self plus /img/. Every list route passes its matches to page, which sorts them by a
 * numeric key with the largest first and then cuts out one page. page treats a pageSize below 1 as
 * 1 and a page below 1 as the first page, and a page past the end gives an empty list. The rows it
 * returns are a subList view of the sorted list, alongside the full total. Project, city and area
 * lookups compare ids in their string form. A city name that matches no city gives "-", which
 * makes the city-filtered lists come back empty. Routes that fetch a single item throw Fail when
 * the id is not found. news and grouponVo copy fields from the item and add fields taken from its
 * project.
 */
class HomeRoutes extends AgencyServer {

    static void add() {
        // 首页广告：该城市、该广告位的活动，按 sortOrder
        AgencyServer.routes.put("agency/information/selectActiviteList", p -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> a : rows("activities")) {
                if (same(a, "cityId", p.get("cityid")) && same(a, "blockCode", p.get("blockCode"))) {
                    found.add(a);
                }
            }
            found.sort(Comparator.comparingLong(a -> num(a.get("sortOrder"))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : found) {
                Map<String, Object> project = project(a.get("projectId"));
                out.add(obj("categoryCode", a.get("categoryCode"), "url", a.get("url"),
                        "projectId", a.get("projectId"), "projectName", project == null ? null : project.get("projectName"),
                        "thumb", self + "/img/" + a.get("thumb")));
            }
            return out;
        });
        // 资讯公告：该城市的，新的在前，分页
        AgencyServer.routes.put("agency/information/selectInformationList", p -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> n : rows("notices")) {
                if (same(n, "cityId", p.get("cityid"))) {
                    found.add(pick(n, "infoid", "title", "content", "createtime"));
                }
            }
            return page(found, "createtime", p);
        });
        AgencyServer.routes.put("agency/information/selectInformationById", p -> {
            String id = need(p, "infoid");
            for (Map<String, Object> n : rows("notices")) {
                if (id.equals(str(n, "infoid"))) {
                    return pick(n, "infoid", "title", "content", "createtime");
                }
            }
            throw new Fail("该公告不存在");
        });
        // 楼盘动态：城市（按名称）内楼盘的动态，新的在前，分页
        AgencyServer.routes.put("projectmanage/project/selectProjectDynamicList", p -> {
            String cityCd = cityCd(p.get("cityName"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> n : rows("projectNews")) {
                Map<String, Object> project = project(n.get("projectId"));
                if (project != null && same(project, "cityCd", cityCd)) {
                    found.add(news(n, project));
                }
            }
            return page(found, "startDate", p);
        });
        AgencyServer.routes.put("projectmanage/project/selectProjectDynamicDetail", p -> {
            String id = need(p, "newsID");
            for (Map<String, Object> n : rows("projectNews")) {
                if (id.equals(str(n, "newsID"))) {
                    return news(n, project(n.get("projectId")));
                }
            }
            throw new Fail("该动态不存在");
        });
        // 首页推荐楼盘：该广告位推荐的、该城市（cityCode）的楼盘，按 sortOrder，分页
        AgencyServer.routes.put("projectmanage/frontProject/selectNewProjectRecommendList", p -> {
            List<Map<String, Object>> recommends = new ArrayList<>(rows("projectRecommends"));
            recommends.sort(Comparator.comparingLong(r -> num(r.get("sortOrder"))));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> r : recommends) {
                Map<String, Object> project = project(r.get("projectId"));
                if (same(r, "blockCode", p.get("blockCode")) && project != null && same(project, "cityCd", p.get("cityCode"))) {
                    Map<String, Object> house = pick(project, "projectId", "projectName", "cityCd", "propertyType",
                            "averagePrice", "gpsLatitude", "gpsLongitude", "hotLine", "canFiling", "grouponStatus", "vipCommisonRule");
                    house.put("coverImagePath", self + "/img/" + project.get("coverImage"));
                    house.put("areaCd", areaName(project.get("areaCd")));
                    found.add(house);
                }
            }
            return page(found, null, p);
        });
        // 推荐规则、合作条款等：按标题
        AgencyServer.routes.put("agency/agreement/selectAgreementByTitle", p -> {
            String title = need(p, "title");
            for (Map<String, Object> a : rows("agreementsByTitle")) {
                if (title.equals(a.get("title"))) {
                    return pick(a, "title", "content");
                }
            }
            throw new Fail("没有该协议");
        });
        // 团购：城市（按名称）内楼盘的团购优惠，新的在前，分页
        AgencyServer.routes.put("projectmanage/projectGrouponVo/selectProjectGrouponVoList", p -> {
            String cityCd = cityCd(p.get("cityName"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> g : rows("groupons")) {
                Map<String, Object> project = project(g.get("projectId"));
                if (project != null && same(project, "cityCd", cityCd)) {
                    found.add(grouponVo(g, project));
                }
            }
            return page(found, "startDate", p);
        });
        AgencyServer.routes.put("projectmanage/projectGrouponVo/selectProjectGrouponVo", p -> {
            String id = need(p, "grouponId");
            for (Map<String, Object> g : rows("groupons")) {
                if (id.equals(str(g, "grouponId"))) {
                    return grouponVo(g, project(g.get("projectId")));
                }
            }
            throw new Fail("该团购不存在");
        });
    }

    /** rows sorted newest first by key (or kept in order when key is null), one page of them: {total, rows} */
    static Map<String, Object> page(List<Map<String, Object>> found, String key, Map<String, String> p) {
        if (key != null) {
            found.sort(Comparator.comparingLong((Map<String, Object> r) -> num(r.get(key))).reversed());
        }
        int size = (int) Math.max(1, num(p.getOrDefault("pageSize", "10")));
        int from = (int) Math.max(0, (num(p.getOrDefault("page", "1")) - 1) * size);
        List<Map<String, Object>> page = from >= found.size() ? new ArrayList<>()
                : found.subList(from, Math.min(found.size(), from + size));
        return obj("total", found.size(), "rows", page);
    }

    static Map<String, Object> project(Object projectId) {
        for (Map<String, Object> pr : rows("projects")) {
            if (str(pr, "projectId").equals(String.valueOf(projectId))) {
                return pr;
            }
        }
        return null;
    }

    /** city code of a city name; "" for no name (all cities) */
    static String cityCd(String cityName) {
        if (cityName == null || cityName.isEmpty()) {
            return "";
        }
        for (Map<String, Object> c : rows("cities")) {
            if (cityName.equals(c.get("addressName"))) {
                return str(c, "addressId");
            }
        }
        return "-";
    }

    static String areaName(Object areaCd) {
        for (Map<String, Object> a : rows("areas")) {
            if (str(a, "addressId").equals(String.valueOf(areaCd))) {
                return str(a, "addressName");
            }
        }
        return "";
    }

    static Map<String, Object> news(Map<String, Object> n, Map<String, Object> project) {
        Map<String, Object> m = pick(n, "newsID", "projectId", "newsTitle", "newsContent", "startDate");
        m.put("projectName", project.get("projectName"));
        m.put("averagePrice", str(project, "averagePrice"));
        return m;
    }

    static Map<String, Object> grouponVo(Map<String, Object> g, Map<String, Object> project) {
        Map<String, Object> m = pick(g, "grouponId", "projectId", "grouponFavorable", "grouponFee", "startDate", "endDate",
                "applyCount", "favorableDetail", "applyFlow", "projectAcceptPt", "addressName");
        m.putAll(pick(project, "projectName", "averagePrice", "gpsLatitude", "gpsLongitude", "hotLine", "canFiling"));
        m.put("regionCd", areaName(project.get("areaCd")));
        m.put("coverImagePath", self + "/img/" + project.get("coverImage"));
        return m;
    }
}
