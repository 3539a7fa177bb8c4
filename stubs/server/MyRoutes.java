/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of the my tab (agent info, personal data, mobile change, profile and payee account, inviter, messages, more, about, feedback, points).
 * Reads and changes rows of the shared members table (by userid); keeps its own tables agentProfiles,
 * payeeAccounts, banks, buyHouseInfos, messages (by userId), supports, aboutUs and the points page
 * address scorePage. SMS codes are checked against those the member interfaces sent (MemberRoutes).
 */
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MyRoutes extends AgencyServer {

    /** 已通过原手机验证码的手机号（修改手机号第一步） */
    static final Set<String> oldPhoneChecked = new HashSet<>();

    static void add() {
        // 经纪人信息（“我的”刷新 App.userInfo）：不含密码，加积分页面地址
        AgencyServer.routes.put("agency/member/getAgencyInfo", p -> user(member(need(p, "userid"))));
        // 修改个人信息：生日 birthday、姓名 truename、性别 gender、身份证 idCard，各次只带一项
        AgencyServer.routes.put("agency/member/updateMember", p -> {
            Map<String, Object> m = member(need(p, "userid"));
            if (p.containsKey("birthday")) {
                m.put("dateOfBirth", p.get("birthday"));
            }
            for (String k : new String[] { "truename", "gender", "idCard" }) {
                if (p.containsKey(k)) {
                    m.put(k, p.get(k));
                }
            }
            return user(m);
        });
        // 上传头像：character 为图片的 Base64
        AgencyServer.routes.put("agency/agentInfo/uploadImage", p -> {
            Map<String, Object> m = member(need(p, "userid"));
            byte[] image;
            try {
                image = Base64.getDecoder().decode(need(p, "character"));
            } catch (IllegalArgumentException e) {
                throw new Fail("图片格式错误");
            }
            String path = "/img/avatar-" + str(m, "userid") + "-" + Integer.toHexString(Arrays.hashCode(image)) + ".jpg";
            images.put(path, image);
            m.put("iconUrl", self + path);
            return obj("iconUrl", m.get("iconUrl"));
        });
        // 修改手机号第一步：核对发到原手机的验证码
        AgencyServer.routes.put("agency/rePhone/checkVerifyCodeForUser", p -> {
            String phone = need(p, "mobile");
            MemberRoutes.checkSms(phone, "PHONE", need(p, "verfyCode"));
            oldPhoneChecked.add(phone);
            return null;
        });
        // 修改手机号（经原手机验证）：新手机验证码正确、未被注册，原手机已验证
        AgencyServer.routes.put("agency/rePhone/updateMobileByMob", p -> {
            Map<String, Object> m = account(p);
            if (!oldPhoneChecked.remove(str(m, "mobiletel"))) {
                throw new Fail("请先验证原手机号");
            }
            return changeMobile(m, p);
        });
        // 修改手机号（经登录密码验证）
        AgencyServer.routes.put("agency/rePhone/updateMobileByPswd", p -> {
            Map<String, Object> m = account(p);
            if (!str(m, "password").equals(need(p, "oldpwd"))) {
                throw new Fail("登录密码错误");
            }
            return changeMobile(m, p);
        });
        // 我的资料：个人信息 adminVo、结算账户 accountVo、购房资料 customerSaleInfo
        AgencyServer.routes.put("agency/agentInfo/selectAgentInfo", p -> {
            Map<String, Object> m = member(need(p, "userid"));
            Map<String, Object> profile = mine("agentProfiles", "userid", str(m, "userid"));
            Map<String, Object> admin = obj("mobiletel", m.get("mobiletel"), "truename", m.get("truename"), "idCard", m.get("idCard"),
                    "dateOfBirthSql", millis(str(m, "dateOfBirth")), "weixin", null, "email", null, "remark", null);
            if (profile != null) {
                admin.putAll(pick(profile, "weixin", "email", "remark"));
            }
            Map<String, Object> account = mine("payeeAccounts", "sourceId", str(m, "userid"));
            Map<String, Object> sale = mine("buyHouseInfos", "createdBy", str(m, "userid"));
            return obj("adminVo", admin, "accountVo", account == null ? null : pick(account, "id", "accountName", "bankName", "bankCard"),
                    "customerSaleInfo", sale == null ? null : pick(sale, "cId", "projectName", "roomName", "saleDateSql", "cName"));
        });
        // 保存我的资料：微信、邮箱、个性签名存入 agentProfiles，姓名、身份证、生日（毫秒）写回会员
        AgencyServer.routes.put("agency/agentInfo/insertOrUpdateAgentInfo", p -> {
            Map<String, Object> m = member(need(p, "userId"));
            Map<String, Object> profile = mine("agentProfiles", "userid", str(m, "userid"));
            if (profile == null) {
                profile = obj("userid", m.get("userid"));
                rows("agentProfiles").add(profile);
            }
            profile.put("weixin", p.get("weixin"));
            profile.put("email", p.get("email"));
            profile.put("remark", p.get("personalitySignature"));
            m.put("truename", need(p, "truename"));
            m.put("idCard", p.getOrDefault("idCard", ""));
            if (p.containsKey("birthday")) {
                m.put("dateOfBirth", Instant.ofEpochMilli(num(p.get("birthday"))).atZone(ZoneId.systemDefault()).toLocalDate().toString());
            }
            return null;
        });
        // 保存结算账户：有 id 时修改该账户，否则新增；银行取自银行列表（bankCode）
        AgencyServer.routes.put("agency/account/saveAccount", p -> {
            String userId = need(p, "sourceId");
            member(userId);
            Map<String, Object> a = p.containsKey("id") ? mine("payeeAccounts", "id", p.get("id")) : null;
            if (a == null) {
                a = obj("id", nextId("payeeAccounts", "id"), "sourceId", num(userId));
                rows("payeeAccounts").add(a);
            } else if (!str(a, "sourceId").equals(userId)) {
                throw new Fail("不是您的账户");
            }
            if (p.containsKey("bankCode")) {
                a.put("bankCode", p.get("bankCode"));
            }
            a.put("accountName", need(p, "accountName"));
            a.put("bankName", need(p, "bankName"));
            a.put("bankCard", need(p, "bankCard"));
            a.put("accountType", p.get("accountType"));
            return obj("id", a.get("id"));
        });
        // 银行（支行）：名称包含 branchName，分页
        AgencyServer.routes.put("agency/bank/selectBankByName", p -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> b : rows("banks")) {
                if (str(b, "branchName").contains(p.getOrDefault("branchName", ""))) {
                    found.add(b);
                }
            }
            return page(found, p);
        });
        // 保存购房资料：有 cId 时修改，否则新增；saleDate 为毫秒
        AgencyServer.routes.put("agency/agentInfo/insertOrUpdateBuyHouseInfo", p -> {
            String userId = need(p, "createdBy");
            member(userId);
            Map<String, Object> s = p.containsKey("cId") ? mine("buyHouseInfos", "cId", p.get("cId")) : null;
            if (s == null) {
                s = obj("cId", nextId("buyHouseInfos", "cId"), "createdBy", num(userId));
                rows("buyHouseInfos").add(s);
            }
            s.put("projectName", p.get("projectName"));
            s.put("roomName", p.get("roomName"));
            s.put("cName", p.get("cName"));
            s.put("saleDateSql", num(need(p, "saleDate")));
            return obj("cId", s.get("cId"));
        });
        // 填写推荐人：推荐码 inviteCode 须是另一位会员的用户名，推荐人只能设一次
        AgencyServer.routes.put("agency/member/updateBdspecialist", p -> {
            Map<String, Object> m = member(need(p, "userid"));
            String code = need(p, "inviteCode");
            if (!str(m, "inviterName").isEmpty()) {
                throw new Fail("已填写过推荐人");
            }
            for (Map<String, Object> r : rows("members")) {
                if (code.equalsIgnoreCase(str(r, "username"))) {
                    if (r == m) {
                        throw new Fail("不能填写自己的推荐码");
                    }
                    m.put("inviterId", r.get("userid"));
                    m.put("inviterName", r.get("truename"));
                    return null;
                }
            }
            throw new Fail("推荐码不存在");
        });
        // 未读消息数
        AgencyServer.routes.put("agency/message/getNoReadMessageNum", p -> {
            int n = 0;
            for (Map<String, Object> msg : rows("messages")) {
                n += same(msg, "userId", need(p, "userId")) && same(msg, "messageStatus", "0") ? 1 : 0;
            }
            return n;
        });
        // 消息列表：messageStatus 0 未读、1 已读，新的在前，分页
        AgencyServer.routes.put("agency/message/selectMessageList", p -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> msg : rows("messages")) {
                if (same(msg, "userId", need(p, "userId")) && same(msg, "messageStatus", p.get("messageStatus"))) {
                    found.add(msg);
                }
            }
            found.sort((a, b) -> Long.compare(num(b.get("creationDate")), num(a.get("creationDate"))));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> msg : found) {
                rows.add(pick(msg, "id", "title", "content", "creationDate"));
            }
            return page(rows, p);
        });
        // 全部标为已读
        AgencyServer.routes.put("agency/message/toMessageSubscribe", p -> {
            for (Map<String, Object> msg : rows("messages")) {
                if (same(msg, "userId", need(p, "userId"))) {
                    msg.put("messageStatus", "1");
                }
            }
            return null;
        });
        // 消息详情，同时标为已读
        AgencyServer.routes.put("agency/message/selectMessage", p -> {
            Map<String, Object> msg = mine("messages", "id", need(p, "id"));
            if (msg == null) {
                throw new Fail("消息不存在");
            }
            msg.put("messageStatus", "1");
            return pick(msg, "id", "title", "content", "creationDate");
        });
        // 关于我们（二维码图片 segment1）
        AgencyServer.routes.put("agency/appAboutUsVo/selectAppAboutUsVoList", p -> {
            Map<String, Object> a = mine("aboutUs", "appName", need(p, "appName"));
            if (a == null) {
                return null;
            }
            Map<String, Object> out = pick(a, "name", "describe", "hotLine", "url");
            out.put("segment1", self + "/img/" + a.get("qrImage"));
            return out;
        });
        // 意见反馈
        AgencyServer.routes.put("agency/support/insertSupport", p -> {
            member(need(p, "createdBy"));
            rows("supports").add(obj("createdBy", num(p.get("createdBy")), "createrName", p.get("createrName"),
                    "content", need(p, "content"), "appName", p.get("appName"), "creationDate", System.currentTimeMillis()));
            return null;
        });
    }

    static Map<String, Object> member(String userid) {
        Map<String, Object> m = mine("members", "userid", userid);
        if (m == null) {
            throw new Fail("用户不存在");
        }
        return m;
    }

    /** 第一行 key 等于 value 的；没有时 null */
    static Map<String, Object> mine(String table, String key, String value) {
        for (Map<String, Object> r : rows(table)) {
            if (str(r, key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** 给客户端的会员信息：不含密码，加积分页面地址 */
    static Map<String, Object> user(Map<String, Object> m) {
        Map<String, Object> u = new LinkedHashMap<>(m);
        u.remove("password");
        u.put("scoreUrl", db.get("scorePage"));
        return u;
    }

    /** 修改手机号的会员：userid 与 userUUID 须相符 */
    static Map<String, Object> account(Map<String, String> p) {
        Map<String, Object> m = member(need(p, "userid"));
        if (!str(m, "userUUID").equals(p.get("userUUID"))) {
            throw new Fail("登录已失效，请重新登录");
        }
        return m;
    }

    static Object changeMobile(Map<String, Object> m, Map<String, String> p) {
        String phone = need(p, "mobiletel");
        MemberRoutes.checkSms(phone, "REPHONE", need(p, "mobiverificode"));
        for (Map<String, Object> r : rows("members")) {
            if (phone.equals(str(r, "mobiletel"))) {
                throw new Fail("该手机号已注册");
            }
        }
        m.put("mobiletel", phone);
        return null;
    }

    /** yyyy-M-d 的日期在本机时区的零点（毫秒）；没有或不是日期时 null */
    static Long millis(String date) {
        String[] d = date.split("-");
        if (d.length != 3) {
            return null;
        }
        return LocalDate.of((int) num(d[0]), (int) num(d[1]), (int) num(d[2])).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static Map<String, Object> page(List<Map<String, Object>> found, Map<String, String> p) {
        int size = (int) Math.max(1, num(p.getOrDefault("pageSize", "10")));
        int from = (int) Math.max(0, (num(p.getOrDefault("page", "1")) - 1) * size);
        return obj("total", found.size(), "rows", new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))));
    }
}
