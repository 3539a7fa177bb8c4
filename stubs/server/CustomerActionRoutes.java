/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of actions on a customer's filing (subscription request, follow-ups and complaints, status records, complaints, evaluations).
 * Reads the base fields of `filings` (owned by CustomerRoutes); keeps its own tables keyed by filingId:
 * saleApplies, followUps, filingComplaints, filingAppointments, saleOrders, vipComplains, evaluations.
 */
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CustomerActionRoutes extends AgencyServer {

    static void add() {
        // 认购申请：到访后提交，报备进入“等待认购确认”(5)
        AgencyServer.routes.put("agency/customer/saleApply", p -> {
            Map<String, Object> filing = filing(p);
            for (Map<String, Object> a : rows("saleApplies")) {
                if (same(a, "filingId", str(filing, "filingId"))) {
                    throw new Fail("该客户已提交认购申请，请等待确认");
                }
            }
            rows("saleApplies").add(obj("saleApplyId", nextId("saleApplies", "saleApplyId", 8300), "filingId", filing.get("filingId"),
                    "customerName", p.get("customerName"), "applyPerson", need(p, "applyPerson"), "customerMobile", need(p, "customerMobile"),
                    "roomNum", need(p, "roomNum"), "saleDate", num(need(p, "saleDate")), "description", p.get("description"),
                    "relationType", p.get("relationType"), "createdBy", p.get("createdBy"), "createdTime", System.currentTimeMillis()));
            filing.put("orderStatus", "5");
            return null;
        });
        // 客户跟进
        AgencyServer.routes.put("agency/customer/insterFollowUp", p -> {
            Map<String, Object> filing = filing(p);
            rows("followUps").add(obj("followUpId", nextId("followUps", "followUpId", 8400), "filingId", filing.get("filingId"),
                    "customerId", filing.get("customerId"), "cContent", need(p, "cContent"), "createdBy", p.get("createdBy"),
                    "createdTime", System.currentTimeMillis()));
            return null;
        });
        // 客户举报（报备的申诉）
        AgencyServer.routes.put("agency/customer/insertComplain", p -> {
            Map<String, Object> filing = filing(p);
            rows("filingComplaints").add(obj("complainId", nextId("filingComplaints", "complainId", 8500), "filingId", filing.get("filingId"),
                    "operationTime", System.currentTimeMillis(), "tacheStatus", "举报待处理", "description", need(p, "complainDesc"),
                    "createdBy", p.get("createdBy")));
            return null;
        });
        // 状态记录：到访、认购（含认购申请）、举报
        AgencyServer.routes.put("agency/customer/selectAppointmentList", p -> records(p, "filingAppointments"));
        AgencyServer.routes.put("agency/customer/selectComplainList", p -> records(p, "filingComplaints"));
        AgencyServer.routes.put("agency/customer/selectSaleOrderList", p -> {
            List<Map<String, Object>> out = records(p, "saleOrders");
            for (Map<String, Object> a : rows("saleApplies")) {
                if (same(a, "filingId", p.get("filingId"))) {
                    out.add(obj("operationTime", a.get("createdTime"), "tacheStatus", "认购申请",
                            "description", "成交人" + str(a, "applyPerson") + "，房号" + str(a, "roomNum")));
                }
            }
            out.sort(Comparator.comparingLong(r -> -num(r.get("operationTime"))));
            return out;
        });
        // 申诉
        AgencyServer.routes.put("agency/customer/insertVipComplain", p -> {
            Map<String, Object> filing = filing(p);
            String typeCd = need(p, "typeCd");
            if (meaning("Complain_typeCd", typeCd) == null) {
                throw new Fail("申诉类型不正确");
            }
            rows("vipComplains").add(obj("complainId", nextId("vipComplains", "complainId", 8600), "filingId", filing.get("filingId"),
                    "typeCd", typeCd, "complainDesc", need(p, "complainDesc"), "orderStatus", p.get("orderStatus"),
                    "createdBy", p.get("createdBy"), "startDate", System.currentTimeMillis(), "complainOpinion", "", "endDate", null));
            return null;
        });
        // 申诉列表：按报备分页，新的在前
        AgencyServer.routes.put("agency/customer/selectVipComplainList", p -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : rows("vipComplains")) {
                if (str(c, "filingId").equals(need(p, "filingId"))) {
                    Map<String, Object> r = pick(c, "typeCd", "typeCdMeaning", "complainDesc", "startDate", "complainOpinion", "endDate");
                    r.put("typeCdMeaning", meaning("Complain_typeCd", str(c, "typeCd")));
                    all.add(r);
                }
            }
            all.sort(Comparator.comparingLong(r -> -num(r.get("startDate"))));
            long size = Math.max(1, num(p.getOrDefault("pageSize", "10")));
            long from = (Math.max(1, num(p.get("page"))) - 1) * size;
            return obj("total", all.size(), "rows", all.subList((int) Math.min(from, all.size()), (int) Math.min(from + size, all.size())));
        });
        // 评价：每个报备一次
        AgencyServer.routes.put("agency/customer/insertEvaluation", p -> {
            Map<String, Object> filing = filing(p);
            for (Map<String, Object> e : rows("evaluations")) {
                if (same(e, "filingId", str(filing, "filingId"))) {
                    throw new Fail("该客户已评价");
                }
            }
            long score = num(need(p, "score"));
            if (score < 1 || score > 5) {
                throw new Fail("评分须为1到5分");
            }
            rows("evaluations").add(obj("evalId", nextId("evaluations", "evalId", 8700), "filingId", filing.get("filingId"),
                    "customerId", filing.get("customerId"), "projectId", filing.get("projectId"), "personId", p.get("personId"),
                    "personName", p.get("personName"), "evalType", p.get("evalType"), "score", score, "evalDesc", need(p, "evalDesc"),
                    "userId", p.get("userId"), "createdTime", System.currentTimeMillis()));
            return null;
        });
        AgencyServer.routes.put("agency/customer/selectEvaluation", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : rows("evaluations")) {
                if (str(e, "evalId").equals(need(p, "evalId"))) {
                    out.add(pick(e, "evalId", "filingId", "personName", "score", "evalDesc", "createdTime"));
                }
            }
            return out;
        });
    }

    /** the filing named by the request's filingId */
    static Map<String, Object> filing(Map<String, String> p) {
        String id = need(p, "filingId");
        for (Map<String, Object> f : rows("filings")) {
            if (str(f, "filingId").equals(id)) {
                return f;
            }
        }
        throw new Fail("报备不存在");
    }

    /** status records (operationTime, tacheStatus, description) of a filing, newest first */
    static List<Map<String, Object>> records(Map<String, String> p, String table) {
        String id = need(p, "filingId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows(table)) {
            if (str(r, "filingId").equals(id)) {
                out.add(pick(r, "operationTime", "tacheStatus", "description"));
            }
        }
        out.sort(Comparator.comparingLong(r -> -num(r.get("operationTime"))));
        return out;
    }

    static long nextId(String table, String key, long first) {
        return Math.max(first, nextId(table, key));
    }

    static String meaning(String set, String value) {
        for (Map<String, Object> f : rows("agencyFlexValues")) {
            if (same(f, "attribute1", set) && str(f, "flexValue").equals(value)) {
                return str(f, "flexValueMeaning");
            }
        }
        return null;
    }
}
