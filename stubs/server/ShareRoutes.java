/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of share and invite (friends total, friends and their details).
 * A member signed up with an inviter (members.inviterId) is that agent's friend; a friend's customers are the filings with
 * agencyId = the friend's userid.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class ShareRoutes extends AgencyServer {

    /** members 中记邀请人的字段 */
    static final String INVITER = "inviterId";

    static void add() {
        // 我邀请到的朋友数
        AgencyServer.routes.put("agency/agentInfo/selectMyFriendsTotal", p -> friends(need(p, "userId")).size());
        // 我的团友：按 page/pageSize 分页；每位带他的客户在各报备状态（Filing_orderStatus_local，可逗号分隔几个）的个数
        AgencyServer.routes.put("agency/agentInfo/selectMyFriends", p -> {
            List<Map<String, Object>> found = friends(need(p, "userId"));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> m : page(found, p)) {
                List<Object> counts = new ArrayList<>();
                for (Map<String, Object> s : statuses()) {
                    int n = 0;
                    for (Map<String, Object> f : rows("filings")) {
                        if (str(f, "agencyId").equals(str(m, "userid")) && Arrays.asList(str(s, "flexValue").split(",")).contains(str(f, "orderStatus"))) {
                            n++;
                        }
                    }
                    counts.add(obj("name", s.get("flexValueMeaning"), "total", String.valueOf(n), "level", num(s.get("attributeSortOrder"))));
                }
                rows.add(obj("userId", str(m, "userid"), "username", m.get("username"), "trueName", m.get("truename"),
                        "telephone", m.get("mobiletel"), "myFriendsCountList", counts));
            }
            return obj("total", found.size(), "rows", rows);
        });
        // 删除好友：解除他与当前用户（userSessionId）的邀请关系
        AgencyServer.routes.put("agency/agentInfo/deleteMyFriend", p -> {
            String friend = need(p, "userId");
            for (Map<String, Object> m : friends(need(p, "userSessionId"))) {
                if (str(m, "userid").equals(friend)) {
                    m.remove(INVITER);
                    return null;
                }
            }
            throw new Fail("该好友不存在");
        });
        // 好友的客户明细：他的报备，按 orderStatus（可逗号分隔多个）筛选，新的在前，分页
        AgencyServer.routes.put("agency/agentInfo/selectMyFriendsDetail", p -> {
            String agencyId = need(p, "agencyId");
            String status = p.getOrDefault("orderStatus", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> f : rows("filings")) {
                if (str(f, "agencyId").equals(agencyId) && (status.isEmpty() || Arrays.asList(status.split(",")).contains(str(f, "orderStatus")))) {
                    found.add(f);
                }
            }
            found.sort((a, b) -> Long.compare(num(b.get("filingTime")), num(a.get("filingTime"))));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> f : page(found, p)) {
                Map<String, Object> r = obj("cName", name("customers", "customerId", f.get("customerId"), "cName"),
                        "projectName", name("projects", "projectId", f.get("projectId"), "projectName"),
                        "filingTime", str(f, "filingTime"), "orderStatus", str(f, "orderStatus"), "statusName", "");
                for (Map<String, Object> s : statuses()) {
                    if (Arrays.asList(str(s, "flexValue").split(",")).contains(str(f, "orderStatus"))) {
                        r.put("statusName", s.get("flexValueMeaning"));
                    }
                }
                rows.add(r);
            }
            return obj("total", found.size(), "rows", rows);
        });
    }

    static List<Map<String, Object>> friends(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows("members")) {
            if (m.get(INVITER) != null && str(m, INVITER).equals(userId)) {
                out.add(m);
            }
        }
        return out;
    }

    static List<Map<String, Object>> statuses() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : rows("agencyFlexValues")) {
            if ("Filing_orderStatus_local".equals(f.get("attribute1"))) {
                out.add(f);
            }
        }
        return out;
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> found, Map<String, String> p) {
        int size = (int) Math.max(1, num(p.getOrDefault("pageSize", "10")));
        int from = (int) Math.max(0, (num(p.getOrDefault("page", "1")) - 1) * size);
        return found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
    }

    /** table 中 key 为 id 的行的 field */
    static Object name(String table, String key, Object id, String field) {
        for (Map<String, Object> r : rows(table)) {
            if (str(r, key).equals(String.valueOf(id))) {
                return r.get(field);
            }
        }
        return "";
    }
}
