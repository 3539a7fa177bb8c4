/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of houses (project list, detail and its pages, consultants, commission rules, short links).
 */
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HouseRoutes extends AgencyServer {

    static void add() {
        // 楼盘列表：城市（cityCode，没有时按城市名 cityCd）、区域 countyCode、物业类型、均价区间 "低-高"、
        // 名称包含 projectName、排序 listOrder，按 page/pageSize 分页；rows 里 areaCd 为区域名
        AgencyServer.routes.put("projectmanage/project/selectProjectList", p -> {
            String city = p.getOrDefault("cityCode", "");
            if (city.isEmpty()) {
                for (Map<String, Object> c : rows("cities")) {
                    if (str(c, "addressName").equals(p.get("cityCd"))) {
                        city = str(c, "addressId");
                    }
                }
            }
            String[] price = p.getOrDefault("averagePrice", "").split("-", -1);
            String name = p.getOrDefault("projectName", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> r : rows("projects")) {
                long avg = num(r.get("averagePrice"));
                if (same(r, "cityCd", city) && same(r, "areaCd", p.get("countyCode"))
                        && same(r, "propertyType", p.get("propertyType")) && str(r, "projectName").contains(name)
                        && (price.length < 2 || (avg >= num(price[0]) && (price[1].isEmpty() || avg < num(price[1]))))) {
                    found.add(r);
                }
            }
            if ("price_asc".equals(p.get("listOrder"))) {
                found.sort(Comparator.comparingLong(r -> num(r.get("averagePrice"))));
            } else if ("price_desc".equals(p.get("listOrder"))) {
                found.sort(Comparator.comparingLong(r -> -num(r.get("averagePrice"))));
            }
            int size = (int) Math.max(1, num(p.getOrDefault("pageSize", "10")));
            int from = (int) Math.max(0, (num(p.getOrDefault("page", "1")) - 1) * size);
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> r : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
                page.add(house(r));
            }
            return obj("total", found.size(), "rows", page);
        });
        // 楼盘详情：ProjectVo、轮播图片 imageUrl、分享地址前缀 sharePath
        AgencyServer.routes.put("projectmanage/project/selectProjectInfo", p -> {
            Map<String, Object> r = project(need(p, "projectId"));
            Map<String, Object> vo = house(r);
            vo.put("projectTags", r.get("projectTags"));
            List<Object> images = new ArrayList<>();
            for (Object image : (List<?>) r.get("images")) {
                images.add(self + "/img/" + image);
            }
            return obj("ProjectVo", vo, "imageUrl", images, "sharePath", "http://wx.agency.example/");
        });
        // 楼盘的置业顾问
        AgencyServer.routes.put("agency/customer/selectBProjectSaleItem", p -> {
            String projectId = str(project(need(p, "projectId")), "projectId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : rows("projectConsultants")) {
                if (projectId.equals(str(c, "projectId"))) {
                    Map<String, Object> m = pick(c, "projectSaleItemId", "projectId", "personName", "telephone", "score");
                    m.put("iconUrl", self + "/img/" + c.get("iconImage"));
                    out.add(m);
                }
            }
            return out;
        });
        // 通知置业顾问有新的预约回电：顾问须是某楼盘的顾问，记入 appointments
        AgencyServer.routes.put("agency/member/sendNewAppointment", p -> {
            String salePhone = need(p, "salePhone");
            String userPhone = need(p, "userPhone");
            for (Map<String, Object> c : rows("projectConsultants")) {
                if (salePhone.equals(str(c, "telephone"))) {
                    rows("appointments").add(obj("salePhone", salePhone, "userPhone", userPhone,
                            "projectName", p.get("projectName"), "srcType", p.get("srcType"), "time", System.currentTimeMillis()));
                    return null;
                }
            }
            throw new Fail("该置业顾问不存在");
        });
        // 短链接服务（新浪 short_url，端口 80）：同一长链接给同一短链接；回答是数组，没有信封
        AgencyServer.routes.put("/short_url/shorten.json", p -> {
            String url = need(p, "url_long");
            List<Map<String, Object>> links = rows("shortUrls");
            int i = 0;
            while (i < links.size() && !url.equals(links.get(i).get("url_long"))) {
                i++;
            }
            if (i == links.size()) {
                // Unlike the Sina short-link service this route imitates, which issues its own
                // codes, this stub builds each new short code from the link's position in the
                // shortUrls rows and answers any repeat of a long link with the code already
                // stored for it.
                links.add(obj("url_short", "http://t.cn/R" + Integer.toString(46656 + i, 36), "url_long", url));
            }
            List<Object> out = new ArrayList<>();
            out.add(obj("url_short", links.get(i).get("url_short"), "url_long", url, "type", 0));
            return out;
        });
    }

    static Map<String, Object> project(String projectId) {
        for (Map<String, Object> r : rows("projects")) {
            if (projectId.equals(str(r, "projectId"))) {
                return r;
            }
        }
        throw new Fail("楼盘不存在");
    }

    /** 楼盘列表一行（House）：图片为地址，areaCd 为区域名 */
    static Map<String, Object> house(Map<String, Object> r) {
        Map<String, Object> m = pick(r, "projectId", "projectName", "cityCd", "propertyType", "averagePrice",
                "gpsLatitude", "gpsLongitude", "hotLine", "canFiling", "grouponStatus", "vipCommisonRule");
        m.put("coverImagePath", self + "/img/" + r.get("coverImage"));
        m.put("regionCd", r.get("areaCd"));
        for (Map<String, Object> a : rows("areas")) {
            if (str(a, "addressId").equals(str(r, "areaCd"))) {
                m.put("areaCd", a.get("addressName"));
            }
        }
        return m;
    }
}
