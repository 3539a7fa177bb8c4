/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of sign-up, sign-in, verification codes, passwords (members).
 * Codes live in memory: a picture code per (type, phone) checked once, then an SMS code per (type, phone);
 * both also go to the outbox. A phone whose SMS code passed checkPhoneCode may reset its password once.
 */
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Verification codes live in the static codes map under keys of the form prefix:type:phone, with
 * img and sms as the prefixes, and each code is also passed to outbox. A picture code is removed
 * as soon as it is checked, whether or not it matched, so each check needs a fresh code. Only
 * sign-up removes an SMS code, and only the V_REGIST one. The verified set links checkPhoneCode to
 * updateAdminpwd, which takes the phone out of the set when it uses it. Members are rows of the
 * shared members table and are changed in place. user returns a copy of a row without the
 * password. newPassword reads newpwd, or password when newpwd is absent, and requires confirmpwd
 * to be equal to it.
 */
class MemberRoutes extends AgencyServer {

    static final Map<String, String> codes = new HashMap<>();
    static final Set<String> verified = new HashSet<>();
    static final Random random = new Random();

    static void add() {
        // 图片验证码（验证码框里的 WebView 打开它）：随机4位，写入发件箱，回一张 PNG
        AgencyServer.routes.put("agency/getImageVerifyCode", p -> {
            String phone = need(p, "telephone"), code = String.valueOf(1000 + random.nextInt(9000));
            codes.put("img:" + p.get("type") + ":" + phone, code);
            outbox(phone, code);
            return png(Integer.parseInt(code) * 2654435);
        });
        // 凭图片验证码发短信验证码；找回密码（FD_PSD）时手机须已注册
        AgencyServer.routes.put("agency/agentInfo/sendPhoneVerifyCodeByImgCode", p -> {
            String key = p.get("type") + ":" + need(p, "telephone");
            if (!need(p, "imageVerifyCode").equals(codes.remove("img:" + key))) {
                throw new Fail("图片验证码错误");
            }
            return sendSms(p.get("telephone"), p.get("type"));
        });
        AgencyServer.routes.put("agency/agentInfo/sendPhoneValidate", p -> sendSms(need(p, "telephone"), p.get("type")));
        // 核对短信验证码（找回密码第一步）
        AgencyServer.routes.put("agency/agentInfo/checkPhoneCode", p -> {
            // 换绑新手机（SetNewMobileActivity，REPHONE）时 mobile 为 "新手机号,userid"：核对后换绑
            String[] mobile = need(p, "mobile").split(",");
            checkSms(mobile[0], p.get("verfyType"), need(p, "verfyCode"));
            if (mobile.length > 1) {
                if (byMobile(mobile[0]) != null) {
                    throw new Fail("该手机号已注册");
                }
                for (Map<String, Object> m : rows("members")) {
                    if (str(m, "userid").equals(mobile[1])) {
                        m.put("mobiletel", mobile[0]);
                    }
                }
                return null;
            }
            verified.add(mobile[0]);
            return null;
        });
        // 找回密码：设置新密码（须先通过 checkPhoneCode）
        AgencyServer.routes.put("agency/admin/updateAdminpwd", p -> {
            String phone = need(p, "mobiletel");
            Map<String, Object> m = byMobile(phone);
            if (m == null || !verified.remove(phone)) {
                throw new Fail("请先验证手机");
            }
            m.put("password", newPassword(p));
            return null;
        });
        // 修改密码：核对原密码
        AgencyServer.routes.put("agency/admin/updateAdminConfirem", p -> {
            Map<String, Object> m = null;
            for (Map<String, Object> r : rows("members")) {
                if (str(r, "userid").equals(need(p, "userid"))) {
                    m = r;
                }
            }
            if (m == null) {
                throw new Fail("用户不存在");
            }
            if (!str(m, "password").equals(need(p, "oldpwd"))) {
                throw new Fail("原密码错误");
            }
            m.put("password", newPassword(p));
            return null;
        });
        // 注册：核对短信验证码，手机号不能已注册，推荐码（推荐人的用户名）须存在；用户名即手机号
        AgencyServer.routes.put("agency/member/insertMember", p -> {
            String phone = need(p, "telephone");
            checkSms(phone, "V_REGIST", need(p, "verfyCode"));
            if (byMobile(phone) != null) {
                throw new Fail("该手机号已注册");
            }
            Map<String, Object> inviter = null;
            for (Map<String, Object> r : rows("members")) {
                if (str(r, "username").equalsIgnoreCase(p.get("inviteCode"))) {
                    inviter = r;
                }
            }
            if (inviter == null && p.get("inviteCode") != null && !p.get("inviteCode").isEmpty()) {
                throw new Fail("推荐码不存在");
            }
            long id = nextId("members", "userid");
            Map<String, Object> m = obj("userid", id, "username", phone, "password", newPassword(p), "mobiletel", phone,
                    "userUUID", UUID.randomUUID().toString(), "userType", "2", "agentId", 1000 + id,
                    "truename", need(p, "truename"), "gender", "", "dateOfBirth", "", "idCard", "", "iconUrl", "",
                    "inviterId", inviter == null ? null : inviter.get("userid"),
                    "inviterName", inviter == null ? "" : inviter.get("truename"),
                    "jobGradeName", "普通经纪人", "scoreTotal", 0);
            rows("members").add(m);
            codes.remove("sms:V_REGIST:" + phone);
            return user(m);
        });
        // 登录：用户名或手机号 + 密码；isInner=1 时须是内部员工
        AgencyServer.routes.put("agency/member/loginByTelehone", p -> {
            String name = need(p, "username");
            for (Map<String, Object> m : rows("members")) {
                if (name.equals(str(m, "username")) || name.equals(str(m, "mobiletel"))) {
                    if (!str(m, "password").equals(p.get("password"))) {
                        throw new Fail("密码错误");
                    }
                    if ("1".equals(p.get("isInner")) && !"1".equals(str(m, "userType"))) {
                        throw new Fail("该账号不是内部员工");
                    }
                    return user(m);
                }
            }
            throw new Fail("用户不存在");
        });
        // 注册页预取的服务协议：正文（HTML 转义）在 desc 里，所以以 code 0 的 Fail 回答
        AgencyServer.routes.put("agency/agreement/selectAgreement", p -> {
            String html = str(asMap(db.get("memberAgreement")), "content");
            throw new Fail("0", html.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
        });
    }

    static Object sendSms(String phone, String type) {
        if ("FD_PSD".equals(type) && byMobile(phone) == null) {
            throw new Fail("此手机没有被注册");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put("sms:" + type + ":" + phone, code);
        outbox(phone, code);
        return null;
    }

    static void checkSms(String phone, String type, String code) {
        if (!code.equals(codes.get("sms:" + type + ":" + phone))) {
            throw new Fail("验证码错误");
        }
    }

    static String newPassword(Map<String, String> p) {
        String pwd = need(p, p.containsKey("newpwd") ? "newpwd" : "password");
        if (!pwd.equals(p.get("confirmpwd"))) {
            throw new Fail("两次输入密码不一致");
        }
        return pwd;
    }

    static Map<String, Object> byMobile(String phone) {
        for (Map<String, Object> m : rows("members")) {
            if (phone.equals(str(m, "mobiletel"))) {
                return m;
            }
        }
        return null;
    }

    /** 返回给客户端的用户（不含密码） */
    static Map<String, Object> user(Map<String, Object> m) {
        Map<String, Object> u = new LinkedHashMap<>(m);
        u.remove("password");
        return u;
    }
}
