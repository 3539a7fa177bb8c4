/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of customers (list and counts, recommending, detail, edit; the customers and filings tables).
 * Tables: customers (customerId, agencyId, cName, cMobile, gender, remark), filings (filingId, customerId, agencyId,
 * projectId, orderStatus (0 失效, 3 报备, 4 到访, 5 等待认购确认, 6 认购, 7 签约, 8 房款到账, 9 结佣), filingTime, salerId;
 * actualDate: visit date; its awards are the income letters of EarningRoutes), salers (salerId,
 * projectId, name, mobile: the projects' sale consultants), filingLogs (logId, itemId = filingId, description, operateTime).
 * A filing's detail also counts its complaints (vipComplains) and names its evaluation (evaluations).
 */
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CustomerRoutes extends AgencyServer {

    static void add() {
        // 各状态的报备数：字典 flexCode（默认 cus_state）的每个状态（可逗号分隔几个）一行，经纪人 agencyId 的报备数（可为 0）
        AgencyServer.routes.put("agency/customer/selectSaleCounts", p -> {
            String agencyId = need(p, "agencyId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : rows("agencyFlexValues")) {
                if (str(v, "attribute1").equals(p.getOrDefault("flexCode", "cus_state"))) {
                    long count = 0;
                    for (Map<String, Object> f : rows("filings")) {
                        if (agencyId.equals(str(f, "agencyId")) && java.util.Arrays.asList(str(v, "flexValue").split(",")).contains(str(f, "orderStatus"))) {
                            count++;
                        }
                    }
                    out.add(obj("orderStatus", v.get("flexValue"), "orderStatusMeaning", v.get("flexValueMeaning"), "statusCount", count));
                }
            }
            return out;
        });
        // 客户（报备）列表：agencyId 的报备，按状态 orderStatus、客户名或手机 customerNameOrMobile 筛选，新的在前，分页
        AgencyServer.routes.put("agency/customer/selectFilingOrSaleList", p -> {
            String agencyId = need(p, "agencyId");
            String key = p.getOrDefault("customerNameOrMobile", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> f : rows("filings")) {
                Map<String, Object> c = customer(str(f, "customerId"));
                if (agencyId.equals(str(f, "agencyId")) && same(f, "orderStatus", p.get("orderStatus"))
                        && (str(c, "cName").contains(key) || str(c, "cMobile").contains(key))) {
                    found.add(f);
                }
            }
            found.sort((a, b) -> Long.compare(num(b.get("filingTime")), num(a.get("filingTime"))));
            int size = (int) Math.max(1, num(p.getOrDefault("pageSize", "10")));
            int from = (int) Math.max(0, (num(p.getOrDefault("page", "1")) - 1) * size);
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> f : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
                page.add(filing(f));
            }
            return obj("total", found.size(), "rows", page);
        });
        // 可报备的楼盘：城市名 cityCd（没有时按城市 id cityCode；选城市页带回的 cityCode 是 "null"）、名称包含 projectName，
        // 除去已选的 projectIds（以 VII 分隔），分页
        AgencyServer.routes.put("agency/filingProject/selectProjectRecommendList", p -> {
            String city = p.getOrDefault("cityCode", "");
            for (Map<String, Object> c : rows("cities")) {
                if (str(c, "addressName").equals(p.get("cityCd"))) {
                    city = str(c, "addressId");
                }
            }
            List<String> chosen = java.util.Arrays.asList(p.getOrDefault("projectIds", "").split("VII"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> r : rows("projects")) {
                if (same(r, "cityCd", city) && num(r.get("canFiling")) == 1 && !chosen.contains(str(r, "projectId"))
                        && str(r, "projectName").contains(p.getOrDefault("projectName", ""))) {
                    found.add(r);
                }
            }
            int size = (int) Math.max(1, num(p.getOrDefault("pageSize", "10")));
            int from = (int) Math.max(0, (num(p.getOrDefault("page", "1")) - 1) * size);
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> r : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
                // 区域：省-市-区；报备方式：1 可电话转介，2 仅限带客上门（商铺、公寓）
                page.add(obj("projectId", r.get("projectId"), "projectName", r.get("projectName"),
                        "areaCd", areaPath(str(r, "areaCd")), "vipIsTelRef", "1".equals(str(r, "propertyType")) ? 1 : 2));
            }
            return obj("total", found.size(), "rows", page);
        });
        // 所选楼盘（recommendProjects，以 VII 分隔）的销售顾问：map 以楼盘 id 为键，每个楼盘都有（可为空）
        AgencyServer.routes.put("agency/customer/selectSaleConsultantListByProjectIds", p -> {
            Map<String, Object> map = new java.util.LinkedHashMap<>();
            for (String projectId : need(p, "recommendProjects").split("VII")) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> s : rows("salers")) {
                    if (projectId.equals(str(s, "projectId"))) {
                        list.add(obj("projectId", s.get("projectId"), "projectSaleItemId", s.get("salerId"), "personName", s.get("name")));
                    }
                }
                map.put(projectId, list);
            }
            return obj("map", map);
        });
        // 推荐新客户：经纪人 createdBy 的客户（同一手机号沿用），每个楼盘 "projectId@顾问id@顾问名@楼盘名" 一条报备
        AgencyServer.routes.put("agency/customer/insertProjectRecommend", p -> recommend(p, null));
        // 给已有客户 customerId 加意向楼盘
        AgencyServer.routes.put("agency/customer/insertFiling", p -> recommend(p, customer(need(p, "customerId"))));
        // 报备详情：客户、楼盘、状态、服务顾问、操作记录 scheduleList
        AgencyServer.routes.put("agency/customer/selectCustomerDetails", p -> {
            Map<String, Object> f = null;
            for (Map<String, Object> r : rows("filings")) {
                if (str(r, "filingId").equals(need(p, "filingId")) && same(r, "customerId", p.get("customerId"))) {
                    f = r;
                }
            }
            if (f == null) {
                return null;
            }
            Map<String, Object> vo = filing(f);
            vo.put("scheduleList", logs(str(f, "filingId")));
            return vo;
        });
        // 报备的操作记录，新的在前
        AgencyServer.routes.put("agency/customer/selectBasLogs", p -> logs(need(p, "itemId")));
        // 客户报备过的楼盘（该客户的全部报备）
        AgencyServer.routes.put("agency/project/selectFiledProjectList", p -> {
            String customerId = need(p, "customerId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : rows("filings")) {
                if (customerId.equals(str(f, "customerId"))) {
                    out.add(obj("filingId", f.get("filingId"), "customerId", f.get("customerId"), "projectIds", f.get("projectId"),
                            "projectName", project(str(f, "projectId")).get("projectName"), "orderStatus", f.get("orderStatus"),
                            "orderStatusMeaning", meaning("cus_state", str(f, "orderStatus")), "filingDate", f.get("filingTime")));
                }
            }
            return out;
        });
        // 修改客户姓名、备注
        AgencyServer.routes.put("agency/customer/editCustomers", p -> {
            Map<String, Object> c = customer(need(p, "customerId"));
            if (c.isEmpty()) {
                throw new Fail("客户不存在");
            }
            c.put("cName", need(p, "cName"));
            c.put("remark", p.getOrDefault("remark", ""));
            return null;
        });
    }

    static Object recommend(Map<String, String> p, Map<String, Object> customer) {
        String agencyId = need(p, "createdBy");
        String mobile = customer != null ? str(customer, "cMobile") : need(p, "cMobile");
        List<String[]> projects = new ArrayList<>();
        for (String item : need(p, "projectAndTakeTheWay").split("VII")) {
            String[] part = item.split("@", -1);
            for (Map<String, Object> f : rows("filings")) {
                if (part[0].equals(str(f, "projectId")) && !"0".equals(str(f, "orderStatus"))
                        && mobile.equals(str(customer(str(f, "customerId")), "cMobile"))) {
                    throw new Fail("该客户已在" + project(part[0]).get("projectName") + "报备，不能重复报备");
                }
            }
            projects.add(part);
        }
        if (customer == null) {
            for (Map<String, Object> c : rows("customers")) {
                if (agencyId.equals(str(c, "agencyId")) && mobile.equals(str(c, "cMobile"))) {
                    customer = c;
                }
            }
        }
        if (customer == null) {
            customer = obj("customerId", nextId("customers", "customerId"), "agencyId", num(agencyId), "cName", need(p, "cName"),
                    "cMobile", mobile, "gender", "", "remark", p.getOrDefault("description", ""));
            rows("customers").add(customer);
        }
        long now = System.currentTimeMillis();
        for (String[] part : projects) {
            long filingId = nextId("filings", "filingId");
            rows("filings").add(obj("filingId", filingId, "customerId", customer.get("customerId"), "agencyId", num(agencyId),
                    "projectId", num(part[0]), "orderStatus", "3", "filingTime", now,
                    "salerId", part.length > 1 && !part[1].isEmpty() ? num(part[1]) : null));
            rows("filingLogs").add(obj("logId", nextId("filingLogs", "logId"), "itemId", filingId, "operateTime", now,
                    "description", "推荐客户" + customer.get("cName") + "到" + project(part[0]).get("projectName") + "，报备成功"));
        }
        return null;
    }

    /** a list row / detail: the filing with its customer, project, status meaning and consultant */
    static Map<String, Object> filing(Map<String, Object> f) {
        Map<String, Object> vo = new java.util.LinkedHashMap<>(f);
        Map<String, Object> c = customer(str(f, "customerId"));
        vo.put("cName", c.get("cName"));
        vo.put("cMobile", c.get("cMobile"));
        vo.put("customerName", c.get("cName"));
        vo.put("customerMobile", c.get("cMobile"));
        vo.put("remark", c.get("remark"));
        vo.put("projectName", project(str(f, "projectId")).get("projectName"));
        vo.put("orderStatusMeaning", meaning("cus_state", str(f, "orderStatus")));
        vo.putIfAbsent("appeffectTime", num(f.get("filingTime")) + 7L * 24 * 3600 * 1000); // 报备 7 天内带客上门
        int complaints = 0;
        for (Map<String, Object> v : rows("vipComplains")) { // 申诉、评价：CustomerActionRoutes 的表
            complaints += str(v, "filingId").equals(str(f, "filingId")) ? 1 : 0;
        }
        vo.put("complainCount", complaints);
        for (Map<String, Object> e : rows("evaluations")) {
            if (str(e, "filingId").equals(str(f, "filingId"))) {
                vo.put("evalId", e.get("evalId"));
            }
        }
        for (Map<String, Object> s : rows("salers")) {
            if (str(s, "salerId").equals(str(f, "salerId"))) {
                vo.put("salerName", s.get("name"));
                vo.put("salerMobile", s.get("mobile"));
                vo.put("projectSaleId", s.get("salerId"));
                vo.put("projectSaleName", project(str(f, "projectId")).get("projectName") + "," + s.get("name"));
                vo.put("mobile", s.get("mobile"));
                vo.put("conUserName", s.get("mobile"));
            }
        }
        return vo;
    }

    static List<Object> logs(String filingId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> l : rows("filingLogs")) {
            if (filingId.equals(str(l, "itemId"))) {
                found.add(l);
            }
        }
        found.sort((a, b) -> Long.compare(num(b.get("operateTime")), num(a.get("operateTime"))));
        return new ArrayList<Object>(found);
    }

    static Map<String, Object> customer(String customerId) {
        for (Map<String, Object> c : rows("customers")) {
            if (str(c, "customerId").equals(customerId)) {
                return c;
            }
        }
        return new java.util.LinkedHashMap<>();
    }

    static Map<String, Object> project(String projectId) {
        for (Map<String, Object> r : rows("projects")) {
            if (str(r, "projectId").equals(projectId)) {
                return r;
            }
        }
        throw new Fail("楼盘不存在");
    }

    static String meaning(String code, String value) {
        for (Map<String, Object> v : rows("agencyFlexValues")) {
            if (code.equals(str(v, "attribute1")) && value.equals(str(v, "flexValue"))) {
                return str(v, "flexValueMeaning");
            }
        }
        return "";
    }

    /** 省-市-区 of an area code */
    static String areaPath(String areaCd) {
        for (Map<String, Object> a : rows("areas")) {
            if (str(a, "addressId").equals(areaCd)) {
                for (Map<String, Object> c : rows("cities")) {
                    if (str(c, "addressId").equals(str(a, "parentId"))) {
                        return str(c, "parentName") + "-" + str(c, "addressName") + "-" + str(a, "addressName");
                    }
                }
            }
        }
        return "";
    }
}
