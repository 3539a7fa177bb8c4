/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of earnings (income letters, income details, cash-out, bank cards, identity, cooperation agreement).
 * Tables: incomeAccounts (one per member, made on first use), incomeLetters (per filing of the shared
 * filings table, whose income progress they make; checkStatus 1 to confirm, 4 accepted, 5 refused), accountDetails (the account's ledger:
 * dealFlow 0 in, 1 out; the balance is its last row), extractCashes (cash-outs; toAccountStatus 2 paid
 * and waiting for the agent's confirmation, 5 confirmed), bankCards (status 1 bound, 0 unbound),
 * identities (checked identities), idCardRecords (what the stand-in's OCR and identity check know of a
 * member), privateImages, agreementSigns, bankBins, bankCities, flexValueInfos, and the texts
 * cooperationAgreement, extractCashRule and appHelps.
 */
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class EarningRoutes extends AgencyServer {

    static final double MONTH_LIMIT = 97000;
    static final long CONFIRM_DAYS = 7L * 24 * 3600 * 1000;
    static final String[] INCOME_TYPES = { "上门收益", "认购收益", "签约收益", "放款收益" };

    static void add() {
        // ---------------------------------------------------------------- 收益
        // 账户金额：余额（账目最后结余）、待确认与已确认收益、可提现金额（余额，且不超过本月剩余提现额度）
        AgencyServer.routes.put("agency/income/selectIncomeAccountDetal", p -> {
            Map<String, Object> account = account(need(p, "vipId"));
            String userid = str(account, "userid");
            double balance = balance(account);
            return obj("accountId", account.get("accountId"), "balance", balance,
                    "noSureTotal", letterSum(userid, "1", null, null), "sureTotal", letterSum(userid, "4", null, null),
                    "extractTotal", money(Math.max(0, Math.min(balance, MONTH_LIMIT - monthTotal(account)))));
        });
        // 收益函列表：按审核状态，最近处理的在前，分页
        AgencyServer.routes.put("agency/income/selectIncomeLetterList", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : rows("incomeLetters")) {
                if (same(l, "vipId", need(p, "vipId")) && same(l, "checkStatus", p.get("checkStatus"))) {
                    out.add(letter(l));
                }
            }
            out.sort(Comparator.comparing((Map<String, Object> l) -> num(l.get("lastUpdateDate"))).reversed());
            return page(out, p);
        });
        // 某报备的收益进度：各类收益的已确认、待确认金额
        AgencyServer.routes.put("agency/income/selectIncomeByFiling", p -> {
            String vipId = need(p, "vipId"), filing = need(p, "fillingId");
            String[] names = { "Visit", "Subscription", "Signed", "Return" };
            Map<String, Object> out = obj();
            for (int t = 0; t < names.length; t++) {
                out.put("income" + names[t] + "Sure", letterSum(vipId, "4", filing, String.valueOf(t)));
                out.put("income" + names[t] + "NoSure", letterSum(vipId, "1", filing, String.valueOf(t)));
            }
            return out;
        });
        // 能否对收益函提出异议：只有待确认的可以
        AgencyServer.routes.put("agency/income/judgeIncomeOrder", p -> {
            Map<String, Object> l = find("incomeLetters", "incomeLetterId", need(p, "incomeLetterId"), "没有该收益");
            if (!same(l, "checkStatus", "1")) {
                throw new Fail("该收益已处理，不能再反馈");
            }
            return null;
        });
        // 确认（4，没有 incomeLetterId 时确认全部待确认的）或不接受（5，带原因）收益；确认的收益记入账户
        AgencyServer.routes.put("agency/income/updateIncomeLetterStatus", p -> {
            String vipId = need(p, "vipId"), status = need(p, "checkStatus");
            List<Map<String, Object>> letters = new ArrayList<>();
            for (Map<String, Object> l : rows("incomeLetters")) {
                if (same(l, "vipId", vipId) && same(l, "incomeLetterId", p.get("incomeLetterId"))
                        && (same(l, "checkStatus", "1") || p.get("incomeLetterId") != null)) {
                    letters.add(l);
                }
            }
            if (letters.isEmpty()) {
                throw new Fail("没有待确认收益");
            }
            long now = System.currentTimeMillis();
            for (Map<String, Object> l : letters) {
                if (!same(l, "checkStatus", "1")) {
                    throw new Fail("该收益已处理");
                }
                if ("4".equals(status)) {
                    l.put("acceptTime", now);
                    Map<String, Object> shown = letter(l);
                    ledger(account(vipId), "0", "0", INCOME_TYPES[(int) num(l.get("incomeType"))],
                            ((Number) l.get("incomeMoney")).doubleValue(), shown.get("pName") + " " + shown.get("cName"))
                            .put("incomeLetterId", l.get("incomeLetterId"));
                } else if ("5".equals(status)) {
                    l.put("disposeIdea", need(p, "disposeIdea"));
                } else {
                    throw new Fail("审核状态有误");
                }
                l.put("checkStatus", status);
                l.put("lastUpdateDate", now);
            }
            return null;
        });
        // 账户明细：按收支（dealFlow）或某一条（dealDetailId），新的在前，分页
        AgencyServer.routes.put("agency/income/selectIncomeLetterDetailList", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : details(need(p, "accountId"))) {
                if (same(d, "dealFlow", p.get("dealFlow")) && same(d, "dealDetailId", p.get("dealDetailId"))) {
                    out.add(0, d);
                }
            }
            return page(out, p);
        });
        // 账户明细条数：全部、收入、支出
        AgencyServer.routes.put("agency/income/selectIncomeLetterDetailTotal", p -> {
            long in = 0, pay = 0;
            List<Map<String, Object>> all = details(need(p, "accountId"));
            for (Map<String, Object> d : all) {
                if (same(d, "dealFlow", "0")) {
                    in++;
                } else {
                    pay++;
                }
            }
            return obj("total", all.size(), "incomeTotal", in, "payTotal", pay);
        });

        // ---------------------------------------------------------------- 提现
        // 本月累计提现
        AgencyServer.routes.put("agency/extractcash/calculationMonthExtractCashTotalAmount",
                p -> monthTotal(find("incomeAccounts", "accountId", need(p, "accountId"), "没有该账户")));
        // 提现预览：核对短信验证码与金额，算出税金（劳务报酬：800 元以内不扣，4000 元以内扣超出 800 部分的 20%，以上扣 16%）
        AgencyServer.routes.put("agency/extractcash/previewExtractCash", p -> {
            Map<String, Object> account = find("incomeAccounts", "accountId", need(p, "accountId"), "没有该账户");
            MemberRoutes.checkSms(need(p, "mobiletel"), "EX_CASH", need(p, "verfyCode")); // sendPhoneValidate 发的 type EX_CASH 验证码
            double amount = amount(account, p);
            return obj("accountId", account.get("accountId"), "preTaxBalance", amount, "taexsRate", tax(amount),
                    "taexsBalance", money(amount - tax(amount)));
        });
        // 提现：从余额扣除，记入账目；代发后等经纪人确认到账（toAccountStatus 2）
        AgencyServer.routes.put("agency/extractcash/addExtractCash", p -> {
            Map<String, Object> account = find("incomeAccounts", "accountId", need(p, "accountId"), "没有该账户");
            if (!same(account, "userid", need(p, "vipId"))) {
                throw new Fail("账户与用户不符");
            }
            double amount = amount(account, p);
            String card = need(p, "bankAccountCard");
            long now = System.currentTimeMillis();
            long id = nextId("extractCashes", "extractCashId");
            Map<String, Object> cash = obj("extractCashId", id, "accountId", account.get("accountId"),
                    "vipId", account.get("userid"), "preTaxBalance", amount, "taexsRate", tax(amount),
                    "taexsBalance", money(amount - tax(amount)), "applyDate", now, "grantDate", now,
                    "toAccountStatus", "2", "handleStatus", "0", "remark", "",
                    "openBankName", p.get("openBankName"), "bankAccountCard", card,
                    "openBankPersonName", p.get("openBankPersonName"), "identityCard", p.get("identityCard"),
                    "bankName", p.get("bankName"), "bankProvince", p.get("bankProvince"), "bankCity", p.get("bankCity"),
                    "dealSerialNumber", "TX" + id);
            rows("extractCashes").add(cash);
            ledger(account, "1", "2", "提现", amount,
                    "提现至" + p.get("openBankName") + " 尾号" + card.substring(Math.max(0, card.length() - 4)));
            return cash;
        });
        // 提现记录：按到账状态，新的在前，分页；待确认到账的带上确认期限（发放后 7 天）的剩余时间（毫秒）
        AgencyServer.routes.put("agency/extractcash/selectExtractCashList", p -> {
            List<Map<String, Object>> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map<String, Object> c : rows("extractCashes")) {
                if (same(c, "accountId", need(p, "accountId")) && same(c, "toAccountStatus", p.get("toAccountStatus"))) {
                    Map<String, Object> row = obj();
                    row.putAll(c);
                    long left = num(c.get("grantDate")) + CONFIRM_DAYS - now;
                    if (same(c, "toAccountStatus", "2") && left > 0) {
                        row.put("extractCashConfirmationTime", String.valueOf(left));
                    }
                    out.add(0, row);
                }
            }
            return page(out, p);
        });
        // 确认到账
        AgencyServer.routes.put("agency/extractcash/confirmFxtractCash", p -> {
            Map<String, Object> c = cash(p);
            if (!same(c, "toAccountStatus", "2")) {
                throw new Fail("该提现已确认");
            }
            c.put("toAccountStatus", "5");
            c.put("toAccountDate", System.currentTimeMillis());
            return null;
        });
        // 到账反馈：等待处理（handleStatus 1）
        AgencyServer.routes.put("agency/extractcash/updateFxtractCashFeedBack", p -> {
            Map<String, Object> c = cash(p);
            c.put("remark", need(p, "remark"));
            c.put("handleStatus", "1");
            c.put("feedbackDate", System.currentTimeMillis());
            return null;
        });
        AgencyServer.routes.put("agency/extractCash/selectExtractCashRule", p -> db.get("extractCashRule"));
        AgencyServer.routes.put("agency/agreement/selectAppHelp", p -> {
            for (Map<String, Object> h : rows("appHelps")) {
                if (same(h, "title", need(p, "title"))) {
                    return h.get("content");
                }
            }
            throw new Fail("没有该帮助");
        });

        // ---------------------------------------------------------------- 服务合作协议
        // 协议正文；已签署的带上签署日期
        AgencyServer.routes.put("agency/account/selectCooperationAgreement", p -> {
            Map<String, Object> sign = signOf(need(p, "curUserId"));
            return db.get("cooperationAgreement") + (sign == null ? ""
                    : "<p>乙方已于" + date(num(sign.get("signDate"))) + "签署本协议。</p>");
        });
        AgencyServer.routes.put("agency/account/signCooperationAgreement", p -> {
            String userid = str(member(need(p, "curUserId")), "userid");
            if (signOf(userid) == null) {
                rows("agreementSigns").add(obj("userid", num(userid), "signDate", System.currentTimeMillis()));
            }
            return null;
        });
        // 实名认证、绑卡、签署协议的状态
        AgencyServer.routes.put("agency/bankAccount/selectAccountStatus", p -> {
            String userid = str(member(need(p, "curUserId")), "userid");
            Map<String, Object> card = boundCard("userid", userid), identity = identity(userid);
            return obj("bankStatus", card != null, "identityStatus", identity != null,
                    "bankAuthStatus", card != null && identity != null && same(card, "identityNumber", str(identity, "identityNumber")),
                    "agreementSignStatus", signOf(userid) != null);
        });

        // ---------------------------------------------------------------- 银行卡
        AgencyServer.routes.put("agency/bankAccount/selectBankCardInfo", p -> {
            Map<String, Object> card = boundCard("userid", need(p, "curUserId"));
            if (card == null) {
                throw new Fail("没有绑定的银行卡");
            }
            return card;
        });
        AgencyServer.routes.put("agency/bankAccount/selectUserBankCardByUserId", p -> {
            Map<String, Object> card = boundCard("sourceId", need(p, "sourceId"));
            if (card == null) {
                throw new Fail("没有绑定的银行卡");
            }
            return card;
        });
        AgencyServer.routes.put("agency/bankAccount/unbindBankCard", p -> {
            Map<String, Object> card = find("bankCards", "id", need(p, "id"), "没有该银行卡");
            if (!same(card, "status", "1")) {
                throw new Fail("该银行卡已解绑");
            }
            card.put("status", "0");
            card.put("lastUpdateDate", System.currentTimeMillis());
            return null;
        });
        // 由卡号前六位查开户行
        AgencyServer.routes.put("agency/bankAccount/selectBankByCard", p -> bin(need(p, "bankCard")));
        AgencyServer.routes.put("agency/bankAccount/selectAllProvince", p -> {
            List<Object> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> c : rows("bankCities")) {
                if (!seen.contains(str(c, "bankProvince"))) {
                    seen.add(str(c, "bankProvince"));
                    out.add(pick(c, "bankProvince"));
                }
            }
            return out;
        });
        AgencyServer.routes.put("agency/bankAccount/selectAllCityByProvince", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : rows("bankCities")) {
                if (str(c, "bankProvince").equals(need(p, "bankProvince"))) {
                    out.add(pick(c, "bankProvince", "city"));
                }
            }
            return out;
        });
        AgencyServer.routes.put("agency/flxValSet/selectFlexValueInfo", p -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : rows("flexValueInfos")) {
                if (str(f, "inputType").equals(need(p, "inputType"))) {
                    out.add(pick(f, "AccountType"));
                }
            }
            return out;
        });
        // 实名认证后绑卡（持卡人即认证的本人）
        AgencyServer.routes.put("agency/bankAccount/insertBankCard", p -> {
            String userid = str(member(need(p, "curUserId")), "userid");
            Map<String, Object> identity = identity(userid);
            if (identity == null || !same(identity, "identityId", need(p, "identityId"))) {
                throw new Fail("请先实名认证");
            }
            return newCard(userid, p, str(identity, "identityName"), str(identity, "identityNumber"));
        });
        AgencyServer.routes.put("agency/bankAccount/insetBankAccountInfo", p -> newCard(
                str(memberBy("agentId", need(p, "sourceId")), "userid"), p, need(p, "openBankPersonName"), need(p, "idCard")));
        AgencyServer.routes.put("agency/bankAccount/updateBankAccountInfo", p -> {
            Map<String, Object> card = boundCard("sourceId", need(p, "sourceId"));
            if (card == null) {
                throw new Fail("没有绑定的银行卡");
            }
            bin(need(p, "bankCard"));
            for (String k : new String[] { "bankCard", "openBankName", "bankName", "bankProvince", "city", "openBankPersonName" }) {
                card.put(k, need(p, k));
            }
            card.put("identityNumber", need(p, "idCard"));
            card.put("lastUpdateDate", System.currentTimeMillis());
            return null;
        });

        // ---------------------------------------------------------------- 实名认证
        AgencyServer.routes.put("agency/bankAccount/selectIdentityInfo", p -> {
            Map<String, Object> identity = identity(need(p, "curUserId"));
            if (identity == null) {
                throw new Fail("尚未实名认证");
            }
            return pick(identity, "identityId", "identityName", "identityNumber");
        });
        // 私密图片（身份证照片）：收下 Base64 的图片，答其地址
        AgencyServer.routes.put("agency/common/uploadPrivateImage", p -> {
            String userid = str(member(need(p, "curUserId")), "userid");
            byte[] image;
            try {
                image = Base64.getDecoder().decode(need(p, "imgBase64Str"));
            } catch (IllegalArgumentException e) {
                throw new Fail("图片格式有误");
            }
            String name = "private-" + userid + "-" + (rows("privateImages").size() + 1) + ".jpg";
            rows("privateImages").add(obj("name", name, "userid", num(userid), "size", image.length));
            return self + "/img/" + name;
        });
        // 身份证识别：两面照片须是本人上传的；识别结果是该会员在身份库（idCardRecords）中的信息
        AgencyServer.routes.put("agency/account/faceAndBackIdCardOcr", p -> {
            String userid = str(member(need(p, "curUserId")), "userid");
            for (String side : new String[] { "faceIdCardImageUrl", "backIdCardImageUrl" }) {
                boolean mine = false;
                for (Map<String, Object> i : rows("privateImages")) {
                    mine |= same(i, "userid", userid) && need(p, side).equals(self + "/img/" + i.get("name"));
                }
                if (!mine) {
                    throw new Fail("请先上传身份证照片");
                }
            }
            return pick(idCardRecord(userid), "name", "cardNum", "sex", "birth", "nationality", "address", "issue",
                    "startDate", "endDate");
        });
        // 实名认证（同时绑定所填的银行卡）：姓名、身份证号须与身份库一致
        AgencyServer.routes.put("agency/bankAccount/insertBankAccount", p -> {
            String userid = str(member(need(p, "curUserId")), "userid");
            Map<String, Object> identity = checkIdentity(userid, p);
            for (String k : new String[] { "sex", "birth", "nationality", "address", "idCardIssue", "idCardFrontPhotoUrl",
                    "idCardBackPhotoUrl", "idCardStartDate", "idCardEndDate" }) {
                identity.put(k, p.get(k));
            }
            Map<String, Object> card = boundCard("userid", userid);
            if (card == null) {
                newCard(userid, p, need(p, "identityName"), need(p, "identityNumber"));
            } else if (!same(card, "bankCard", need(p, "bankCard"))) {
                throw new Fail("已绑定其他银行卡，请先解绑");
            } else {
                card.put("bankMobile", need(p, "bankMobile"));
                card.put("openBankPersonName", p.get("identityName"));
                card.put("identityNumber", p.get("identityNumber"));
            }
            return null;
        });
        // 已绑卡的实名认证
        AgencyServer.routes.put("agency/bankAccount/insertIdentity", p -> {
            Map<String, Object> card = find("bankCards", "id", need(p, "id"), "没有该银行卡");
            if (!same(card, "status", "1") || !same(card, "bankCard", need(p, "bankCard"))) {
                throw new Fail("银行卡信息有误");
            }
            checkIdentity(str(card, "userid"), p);
            card.put("bankMobile", need(p, "bankMobile"));
            return null;
        });
    }

    // ---------------------------------------------------------------- helpers

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String date(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    static Map<String, Object> find(String table, String key, String value, String missing) {
        for (Map<String, Object> r : rows(table)) {
            if (str(r, key).equals(value)) {
                return r;
            }
        }
        throw new Fail(missing);
    }

    static Map<String, Object> member(String userid) {
        return memberBy("userid", userid);
    }

    static Map<String, Object> memberBy(String key, String value) {
        return find("members", key, value, "没有该用户");
    }

    /** 会员的收益账户，第一次用到时开户 */
    static Map<String, Object> account(String userid) {
        member(userid);
        for (Map<String, Object> a : rows("incomeAccounts")) {
            if (str(a, "userid").equals(userid)) {
                return a;
            }
        }
        Map<String, Object> a = obj("accountId", nextId("incomeAccounts", "accountId"), "userid", num(userid));
        rows("incomeAccounts").add(a);
        return a;
    }

    static List<Map<String, Object>> details(String accountId) {
        find("incomeAccounts", "accountId", accountId, "没有该账户");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : rows("accountDetails")) {
            if (str(d, "accountId").equals(accountId)) {
                out.add(d);
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> d) -> num(d.get("dealDate"))));
        return out;
    }

    static double balance(Map<String, Object> account) {
        List<Map<String, Object>> all = details(str(account, "accountId"));
        return all.isEmpty() ? 0 : ((Number) all.get(all.size() - 1).get("balance")).doubleValue();
    }

    /** 记一笔账：dealFlow 0 收入、1 支出；结余随之变化 */
    static Map<String, Object> ledger(Map<String, Object> account, String flow, String type, String title, double amount,
            String remark) {
        double balance = money(balance(account) + ("0".equals(flow) ? amount : -amount));
        Map<String, Object> d = obj("dealDetailId", nextId("accountDetails", "dealDetailId"), "accountId",
                account.get("accountId"), "dealDate", System.currentTimeMillis(), "dealFlow", flow, "dealType", type,
                "title", title, "dealBalance", amount, "balance", balance, "dealRemark", remark);
        rows("accountDetails").add(d);
        return d;
    }

    /** 本月（按本机时区）已申请的提现金额 */
    static double monthTotal(Map<String, Object> account) {
        long start = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        double total = 0;
        for (Map<String, Object> c : rows("extractCashes")) {
            if (same(c, "accountId", str(account, "accountId")) && num(c.get("applyDate")) >= start) {
                total += ((Number) c.get("preTaxBalance")).doubleValue();
            }
        }
        return money(total);
    }

    /** 提现金额：大于 0，不超过余额与本月剩余额度 */
    static double amount(Map<String, Object> account, Map<String, String> p) {
        double amount;
        try {
            amount = Double.parseDouble(need(p, "preTaxBalance"));
        } catch (NumberFormatException e) {
            throw new Fail("提现金额有误");
        }
        if (amount <= 0) {
            throw new Fail("提现金额有误");
        }
        if (amount > balance(account)) {
            throw new Fail("余额不足");
        }
        if (monthTotal(account) + amount > MONTH_LIMIT) {
            throw new Fail("每月累计最多提现97000元");
        }
        return money(amount);
    }

    static double tax(double amount) {
        return money(amount <= 800 ? 0 : amount <= 4000 ? (amount - 800) * 0.2 : amount * 0.8 * 0.2);
    }

    static Map<String, Object> cash(Map<String, String> p) {
        Map<String, Object> c = find("extractCashes", "extractCashId", need(p, "extractCashId"), "没有该提现记录");
        if (!same(c, "accountId", need(p, "accountId"))) {
            throw new Fail("没有该提现记录");
        }
        return c;
    }

    /** 收益函连同报备的客户、楼盘 */
    static Map<String, Object> letter(Map<String, Object> l) {
        Map<String, Object> out = obj();
        out.putAll(l);
        for (Map<String, Object> f : rows("filings")) {
            if (same(f, "filingId", str(l, "fillingId"))) {
                out.put("customerId", f.get("customerId"));
                out.put("projectId", f.get("projectId"));
            }
        }
        for (Map<String, Object> c : rows("customers")) {
            if (same(c, "customerId", str(out, "customerId"))) {
                out.put("cName", c.get("cName"));
            }
        }
        for (Map<String, Object> pr : rows("projects")) {
            if (same(pr, "projectId", str(out, "projectId"))) {
                out.put("pName", pr.get("projectName"));
            }
        }
        return out;
    }

    static double letterSum(String vipId, String status, String filing, String type) {
        double sum = 0;
        for (Map<String, Object> l : rows("incomeLetters")) {
            if (same(l, "vipId", vipId) && same(l, "checkStatus", status) && same(l, "fillingId", filing)
                    && same(l, "incomeType", type)) {
                sum += ((Number) l.get("incomeMoney")).doubleValue();
            }
        }
        return money(sum);
    }

    /** page、pageSize 分页（没有时全部），答 total 与 rows */
    static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
        long size = num(p.get("pageSize")), from = Math.max(0, (num(p.get("page")) - 1) * size);
        List<Map<String, Object>> rows = size <= 0 ? all
                : all.subList((int) Math.min(from, all.size()), (int) Math.min(from + size, all.size()));
        return obj("total", all.size(), "rows", new ArrayList<>(rows));
    }

    static Map<String, Object> boundCard(String key, String value) {
        for (Map<String, Object> c : rows("bankCards")) {
            if (str(c, key).equals(value) && same(c, "status", "1")) {
                return c;
            }
        }
        return null;
    }

    static Map<String, Object> bin(String card) {
        for (Map<String, Object> b : rows("bankBins")) {
            if (card.startsWith(str(b, "bin"))) {
                return pick(b, "bankName", "cardType");
            }
        }
        throw new Fail("无法识别该卡号的开户行");
    }

    /** 绑一张新卡（已有绑定的卡时不行；信用卡不行） */
    static Map<String, Object> newCard(String userid, Map<String, String> p, String person, String idNumber) {
        if (boundCard("userid", userid) != null) {
            throw new Fail("已绑定银行卡，请先解绑");
        }
        if (str(bin(need(p, "bankCard")), "cardType").contains("信用")) {
            throw new Fail("不支持绑定信用卡");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> card = obj("id", nextId("bankCards", "id"), "userid", num(userid),
                "sourceId", member(userid).get("agentId"), "openBankName", need(p, "openBankName"),
                "bankName", p.get("bankName"), "bankCard", p.get("bankCard"), "bankProvince", p.get("bankProvince"),
                "city", p.get("city"), "identityNumber", idNumber, "openBankPersonName", person,
                "bankMobile", p.get("bankMobile"), "accountType", 1, "status", "1", "creationDate", now,
                "lastUpdateDate", now);
        rows("bankCards").add(card);
        return card;
    }

    static Map<String, Object> identity(String userid) {
        for (Map<String, Object> i : rows("identities")) {
            if (str(i, "userid").equals(userid)) {
                return i;
            }
        }
        return null;
    }

    static Map<String, Object> idCardRecord(String userid) {
        for (Map<String, Object> r : rows("idCardRecords")) {
            if (str(r, "userid").equals(userid)) {
                return r;
            }
        }
        throw new Fail("身份证识别失败");
    }

    /** 姓名、身份证号与身份库一致时记下（或更新）会员的实名信息 */
    static Map<String, Object> checkIdentity(String userid, Map<String, String> p) {
        Map<String, Object> record = idCardRecord(userid);
        if (!str(record, "name").equals(need(p, "identityName")) || !str(record, "cardNum").equals(need(p, "identityNumber"))) {
            throw new Fail("姓名与身份证号码核验不一致");
        }
        Map<String, Object> identity = identity(userid);
        if (identity == null) {
            identity = obj("identityId", nextId("identities", "identityId"), "userid", num(userid));
            rows("identities").add(identity);
        }
        identity.put("identityName", p.get("identityName"));
        identity.put("identityNumber", p.get("identityNumber"));
        identity.put("bankMobile", need(p, "bankMobile"));
        identity.put("lastUpdateDate", System.currentTimeMillis());
        return identity;
    }

    static Map<String, Object> signOf(String userid) {
        for (Map<String, Object> s : rows("agreementSigns")) {
            if (str(s, "userid").equals(userid)) {
                return s;
            }
        }
        return null;
    }
}
