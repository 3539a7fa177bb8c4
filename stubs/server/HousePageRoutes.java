/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of a project's own pages
 * (layouts, photos by type, more detail, sale points, news, commission rule versions), from the
 * tables houseLayoutTypes, houseLayouts, housePhotoTypes, housePhotos, houseDetails, houseNews and
 * houseCommissionRules, keyed by projectId of the shared projects table.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handlers read projectId with need, gather that project's rows from a table with of, and return
 * picked fields, turning image names into URLs under self plus /img/. project throws Fail for an
 * unknown id, so the routes that call it fail for a missing project, while list routes that use
 * only of return empty lists. types counts, for each row of a type table, the project's items
 * whose key equals that type's code, and leaves out types with no items. versions orders
 * commission rule rows by vipCoStartDate with the newest first, so the current-rule route takes
 * element 0, or null when there are none. detail falls back to a map holding only projectId when
 * houseDetails has no row for the project.
 */
class HousePageRoutes extends AgencyServer {

    static void add() {
        // 户型分类：该楼盘有户型的分类及其户型数
        AgencyServer.routes.put("projectmanage/thumbLayoutVo/selectProjectLayoutStatisticsReport",
                p -> types("houseLayoutTypes", "houseLayouts", "houseTypeCd", need(p, "projectId")));
        // 某分类（houseType 为分类编码）的户型
        AgencyServer.routes.put("projectmanage/projectLayoutVo/selectProjectLayout", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : of("houseLayouts", need(p, "projectId"))) {
                if (same(l, "houseTypeCd", p.get("houseType"))) {
                    out.add(obj("houseTypeName", l.get("houseTypeName"), "houseType", l.get("houseType"),
                            "buildArea", str(l, "buildArea"), "layoutSourceImg", self + "/img/" + l.get("image")));
                }
            }
            return out;
        });
        // 相册分类：该楼盘有图片的分类及其图片数
        AgencyServer.routes.put("projectmanage/thumbLayoutVo/selectThumbVoTypeList",
                p -> types("housePhotoTypes", "housePhotos", "attType", need(p, "projectId")));
        // 某分类的图片地址
        AgencyServer.routes.put("projectmanage/thumbVo/selectThumbVoList", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> ph : of("housePhotos", need(p, "projectId"))) {
                if (same(ph, "attType", p.get("attType"))) {
                    out.add(self + "/img/" + ph.get("image"));
                }
            }
            return out;
        });
        // 更多详情：物业类别取自楼盘的 propertyType 字典值
        AgencyServer.routes.put("projectmanage/project/selectProjectMoreDetail", p -> {
            Map<String, Object> project = project(need(p, "projectId"));
            Map<String, Object> d = detail(project);
            Map<String, Object> out = pick(d, "projectId", "developerName", "decorateTypeCd", "projectType",
                    "greeningRate", "tenementCompany", "propertyFee", "openDate", "predictHandingDate", "roomNum",
                    "presalePermit", "plotRation", "projectTags", "projectDesc");
            for (Map<String, Object> f : rows("projectFlexValues")) {
                if (same(f, "attribute1", "Project_propertyType") && same(f, "flexValue", str(project, "propertyType"))) {
                    out.put("propertyType", f.get("flexValueMeaning"));
                }
            }
            return obj("projectDetail", out);
        });
        // 楼盘卖点
        AgencyServer.routes.put("projectmanage/project/selectSaleInfo", p -> {
            Map<String, Object> project = project(need(p, "projectId"));
            return obj("projectId", project.get("projectId"), "projectName", project.get("projectName"),
                    "sellingPoint", detail(project).get("sellingPoint"));
        });
        // 楼盘动态（含内容），新的在前
        AgencyServer.routes.put("projectmanage/project/selectProjectVoNewsContainsContent", p -> {
            List<Map<String, Object>> news = of("houseNews", need(p, "projectId"));
            news.sort((a, b) -> Long.compare(num(b.get("startDate")), num(a.get("startDate"))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : news) {
                out.add(pick(n, "newsID", "newsTitle", "newsContent", "startDate"));
            }
            return out;
        });
        // 佣金规则的各版本，新的在前
        AgencyServer.routes.put("agency/filingProject/selectVipCoRulesForVersionHistory", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : versions(need(p, "projectId"))) {
                out.add(pick(r, "vipVersionId", "projectId", "vipCoStartDate", "vipCoEndDate"));
            }
            return out;
        });
        // 当前佣金规则：最新的版本
        AgencyServer.routes.put("projectmanage/project/selectProjectCooperationRulesAndMap", p -> {
            Map<String, Object> project = project(need(p, "projectId"));
            List<Map<String, Object>> versions = versions(str(project, "projectId"));
            Map<String, Object> out = pick(project, "projectId", "projectName", "gpsLatitude", "gpsLongitude");
            out.put("vipCoRules", versions.isEmpty() ? null : versions.get(0).get("vipCoRules"));
            return out;
        });
        // 一个版本的佣金规则
        AgencyServer.routes.put("agency/filingProject/selectVipCoRulesForVersionHistoryByVipVersionId", p -> {
            String id = need(p, "vipVersionId");
            for (Map<String, Object> r : rows("houseCommissionRules")) {
                if (str(r, "vipVersionId").equals(id)) {
                    return pick(r, "vipVersionId", "projectId", "vipCoStartDate", "vipCoEndDate", "vipCoRules");
                }
            }
            throw new Fail("没有该版本的佣金规则");
        });
    }

    /** 表中该楼盘的行 */
    static List<Map<String, Object>> of(String table, String projectId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows(table)) {
            if (str(r, "projectId").equals(projectId)) {
                out.add(r);
            }
        }
        return out;
    }

    static Map<String, Object> project(String projectId) {
        for (Map<String, Object> r : rows("projects")) {
            if (str(r, "projectId").equals(projectId)) {
                return r;
            }
        }
        throw new Fail("楼盘不存在");
    }

    static Map<String, Object> detail(Map<String, Object> project) {
        List<Map<String, Object>> d = of("houseDetails", str(project, "projectId"));
        return d.isEmpty() ? obj("projectId", project.get("projectId")) : d.get(0);
    }

    static List<Map<String, Object>> versions(String projectId) {
        List<Map<String, Object>> v = of("houseCommissionRules", projectId);
        v.sort((a, b) -> Long.compare(num(b.get("vipCoStartDate")), num(a.get("vipCoStartDate"))));
        return v;
    }

    /** 分类（code、value）及该楼盘在 items 中属于它的行数，没有行的分类不列出 */
    static List<Object> types(String typeTable, String items, String key, String projectId) {
        List<Map<String, Object>> mine = of(items, projectId);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : rows(typeTable)) {
            int count = 0;
            for (Map<String, Object> i : mine) {
                count += str(i, key).equals(str(t, "code")) ? 1 : 0;
            }
            if (count > 0) {
                out.add(obj("code", str(t, "code"), "value", t.get("value"), "count", count));
            }
        }
        return out;
    }
}
