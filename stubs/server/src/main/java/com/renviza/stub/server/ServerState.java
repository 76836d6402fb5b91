/*
 * Stand-in for the app's unavailable remote server: its whole state (users, verification codes,
 * companies, bindings, notices, parameters, reports, attachments, push registrations, crash logs,
 * APK versions) and every SOAP call that the app makes, worked out on that state.
 * Rows are ordered maps keyed by the JSON names the app's fastjson models use (lowerCamelCase).
 * All public-facing methods are synchronized; one lock guards everything.
 */
package com.renviza.stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class ServerState {
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    /** A verification code stays usable this long. */
    static final long CODE_LIFETIME = 10 * MINUTE;
    /** At most this many codes are sent to one phone per rolling hour; the next gets -3. */
    static final int SENDS_PER_HOUR = 5;

    static final Schema USER = new Schema("id:i phone:s pwd:s createTime:t updateTime:t isDeleted:b");
    static final Schema COMPANY = new Schema("orgaCode:s orgaName:s cardNo:s opened:b");
    static final Schema BIND = new Schema("id:i createTime:t updateTime:t phone:s orgaCode:s orgaName:s cardNo:s isBinded:b isDeleted:b");
    static final Schema NOTICE = new Schema("id:i createTime:t updateTime:t type:i busiType:i orgaCode:s content:s column1:s isReaded:b isDeleted:b");
    static final Schema PARAM = new Schema("id:i createTime:t updateTime:t type:i paramKey:s paramValue:s paramKey1:s paramValue1:s sort:i isDeleted:b");
    static final Schema REPORT = new Schema("id:i createTime:t updateTime:t orgaCode:s orgaName:s busiType:i state:i orgaType:s"
            + " corpName:s corpCertiType:i corpIdno:s corpPhone:s orgaNop:l regiCapital:d currencyType:i regionalism:s"
            + " regiAddress:s orgaTel:s busiScope:s handleInsti:s validBeginDate:t validEndDate:t operName:s operCertiType:i"
            + " operIdno:s operPhone:s approveOrgan:s approveNo:s mainlyDepCode:s mainlyDepName:s isWadeAirtight:b isMsme:i"
            + " reportProofFile:s isApproved:b handleComment:s apprComment:s isDeleted:b");
    static final Schema ATTACH = new Schema("id:i createTime:t updateTime:t targetName:s targetId:i type:i sourceName:s attachName:s attachPath:s sort:i isDeleted:b");
    static final Schema APK = new Schema("versionCode:i path:s softName:s");
    /** The SimpleReportInfo fields (A9/A10 "entity") that a submission may change. */
    static final String[] ENTITY_FIELDS = {"busiType", "corpPhone", "orgaNop", "regiCapital", "currencyType", "busiScope",
            "operName", "operCertiType", "operIdno", "operPhone", "approveNo", "orgaTel"};

    private final FileStore files;
    private final SecureRandom random = new SecureRandom();
    private long lastNow;

    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> companies = new ArrayList<>();
    private final List<Map<String, Object>> binds = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final List<Map<String, Object>> params = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> attachs = new ArrayList<>();
    private final List<Map<String, Object>> pushRegs = new ArrayList<>();
    private final List<Map<String, Object>> crashes = new ArrayList<>();
    private final List<Map<String, Object>> apks = new ArrayList<>();
    /** Codes by phone + "#" + type. */
    private final Map<String, Code> codes = new HashMap<>();
    /** Send times by phone, for the hourly limit. */
    private final Map<String, List<Long>> sends = new HashMap<>();

    private static final class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    ServerState(FileStore files) {
        this.files = files;
    }

    /** Current time in ms, strictly increasing so that "changed since T" separates successive writes. */
    private long now() {
        long t = Math.max(System.currentTimeMillis(), lastNow + 1);
        lastNow = t;
        return t;
    }

    // ------------------------------------------------------------------------------------------
    // Starting data

    /** Loads dataDir/seed.json (format: stubs/server/data/README.md) and copies its files into the store. */
    @SuppressWarnings("unchecked")
    synchronized void load(Path dataDir) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(dataDir.resolve("seed.json")), StandardCharsets.UTF_8));
        long start = now();
        for (Map<String, Object> m : list(seed, "companies")) {
            Map<String, Object> c = COMPANY.row(m, true, start);
            c.put("orgaCode", upper((String) c.get("orgaCode")));
            c.put("cardNo", upper((String) c.get("cardNo")));
            companies.add(c);
        }
        for (Map<String, Object> m : list(seed, "users")) add(users, USER.row(m, true, start));
        for (Map<String, Object> m : list(seed, "parameters")) add(params, PARAM.row(m, true, start));
        for (Map<String, Object> m : list(seed, "reports")) {
            Map<String, Object> r = REPORT.row(m, true, start);
            r.put("orgaCode", upper((String) r.get("orgaCode")));
            Map<String, Object> c = company((String) r.get("orgaCode"));
            if (c == null) throw new IOException("report for unknown company " + r.get("orgaCode"));
            if (r.get("orgaName") == null) r.put("orgaName", c.get("orgaName"));
            add(reports, REPORT.row(r, false, start)); // back in field order
        }
        for (Map<String, Object> m : list(seed, "notices")) {
            Map<String, Object> n = NOTICE.row(m, true, start);
            n.put("orgaCode", upper((String) n.get("orgaCode")));
            add(notices, n);
        }
        for (Map<String, Object> m : list(seed, "files")) {
            files.put((String) m.get("path"), Files.readAllBytes(dataDir.resolve((String) m.get("source"))));
        }
        for (Map<String, Object> m : list(seed, "apks")) {
            Map<String, Object> a = APK.row(m, true, start);
            files.put((String) a.get("path"), Files.readAllBytes(dataDir.resolve((String) m.get("source"))));
            apks.add(a);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> seed, String key) {
        Object v = seed.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    /** Adds a row, giving it the next free id when it has none. */
    private static Map<String, Object> add(List<Map<String, Object>> table, Map<String, Object> row) {
        if (row.get("id") == null || (Integer) row.get("id") <= 0) row.put("id", nextId(table));
        table.add(row);
        return row;
    }

    private static int nextId(List<Map<String, Object>> table) {
        int max = 0;
        for (Map<String, Object> r : table) max = Math.max(max, (Integer) r.get("id"));
        return max + 1;
    }

    // ------------------------------------------------------------------------------------------
    // SOAP dispatch

    /** Thrown for a method name the server does not know; the HTTP layer turns it into a Fault. */
    static final class UnknownMethodException extends Exception {
        private static final long serialVersionUID = 1L;

        UnknownMethodException(String method) {
            super("Unknown method: " + method);
        }
    }

    /** Runs one SOAP call and returns the text of its Result element ("" = empty result). */
    synchronized String call(String method, Params p) throws UnknownMethodException {
        switch (method) {
            case "action_get_login": return str(login(p.s("phone"), p.s("pwd")));
            case "action_regist": return str(register(p.s("phone"), p.s("pwd"), p.s("validCode")));
            case "action_get_valid_code": return str(requestValidCode(p.s("phone"), p.i("type")));
            case "action_reset_password": return str(resetPassword(p.s("newPwd"), p.s("phone"), p.s("validCode")));
            case "action_update_pwd": return str(changePassword(p.i("userId"), p.s("oldPwd"), p.s("newPwd")));
            case "action_get_apk_downloadUrl": return newerApk(p.i("versionCode"));
            case "GetNewAPK": return newerApk(p.i("version"));
            case "action_get_param": return Json.write(parametersSince(time(p.s("updateTime"))));
            case "action_download_data": return downloadReport(p.s("orgaCode"), p.s("phone"));
            case "action_add_report":
            case "action_updata_report":
                return str(submitReport(method.equals("action_updata_report"), p.s("phone"), p.s("orgaCode"),
                        p.s("entity"), p.s("attachInfo")));
            case "action_update_count": return str(reportsSince(p.s("phone"), p.s("orgaCode"), time(p.s("updateTime"))).size());
            case "action_get_data":
                return Json.write(page(reportsSince(p.s("phone"), p.s("orgaCode"), time(p.s("updateTime"))),
                        p.i("pageIndex"), p.i("pageSize"), 500));
            case "wf_sync_bind": return Json.write(syncBinds(p.s("phone"), time(p.s("updateTime"))));
            case "wf_add_bind": return str(addBind(p.s("orgaCode"), p.s("orgaName"), p.s("cardNo"), p.s("phone")));
            case "wf_query_bound_orga": return str(checkBind(p.s("phone"), p.s("orgaCode")));
            case "wf_remove_bind": return str(removeBind(p.s("orgaCode"), p.s("phone")));
            case "wf_regist_push_user":
                return str(registerPush(p.i("userId"), p.s("appChannelId"), p.s("appUserId"), p.i("appType")));
            case "wf_sync_message_count": return str(noticesFor(p.s("phone"), p.s("orgaCode"), time(p.s("updateTime"))).size());
            case "wf_sync_message":
                return Json.write(page(noticesFor(p.s("phone"), p.s("orgaCode"), time(p.s("updateTime"))),
                        p.i("pageIndex"), p.i("pageSize"), 20));
            case "wf_upload_read": return str(deleteAttach(p.i("Id"), p.s("phone")));
            case "wf_upload_sync_time": return str(attachsSince(p.i("targetId"), time(p.s("updateTime"))).size());
            case "wf_sync_upload_query_attachs":
                return Json.write(page(attachsSince(p.i("targetId"), time(p.s("updateTime"))),
                        p.i("pageIndex"), p.i("pageSize"), 500));
            case "InsertException": return insertException(p);
            default: throw new UnknownMethodException(method);
        }
    }

    private static String str(int v) {
        return Integer.toString(v);
    }

    // ------------------------------------------------------------------------------------------
    // A: users and codes

    /** A1: user id; -1 phone not registered; -2 wrong password. */
    int login(String phone, String pwd) {
        Map<String, Object> u = user(phone);
        if (u == null) return -1;
        if (pwd == null || !pwd.trim().equalsIgnoreCase((String) u.get("pwd"))) return -2;
        return (Integer) u.get("id");
    }

    /** A2: new user id; -3 phone already registered; -1 no valid registration code; -2 bad password hash. */
    int register(String phone, String pwd, String validCode) {
        if (user(phone) != null) return -3;
        String codeKey = null;
        for (Map.Entry<String, Code> e : codes.entrySet()) {
            if (e.getKey().startsWith(trim(phone) + "#") && !e.getKey().equals(trim(phone) + "#2") && matches(e.getValue(), validCode)) {
                codeKey = e.getKey();
            }
        }
        if (codeKey == null) return -1;
        if (!isHash(pwd)) return -2;
        codes.remove(codeKey);
        long t = now();
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", nextId(users));
        u.put("phone", phone.trim());
        u.put("pwd", pwd.trim().toUpperCase(Locale.ROOT));
        u.put("createTime", t);
        u.put("updateTime", t);
        u.put("isDeleted", false);
        users.add(u);
        return (Integer) u.get("id");
    }

    /**
     * A3: 1 when a code was made; 0 bad phone or no type; type 2 (password retrieval) -1 when the
     * phone has no account; any other type counts as registration, -2 when the phone already has
     * an account; -3 when the phone had SENDS_PER_HOUR codes in the last hour.
     */
    int requestValidCode(String phone, Integer type) {
        if (!isPhone(phone) || type == null) return 0;
        phone = phone.trim();
        boolean exists = user(phone) != null;
        if (type == 2 && !exists) return -1;
        if (type != 2 && exists) return -2;
        long t = now();
        List<Long> times = sends.computeIfAbsent(phone, k -> new ArrayList<>());
        times.removeIf(x -> x <= t - HOUR);
        if (times.size() >= SENDS_PER_HOUR) return -3;
        times.add(t);
        codes.put(phone + "#" + type, new Code(String.format("%06d", random.nextInt(1_000_000)), t + CODE_LIFETIME));
        return 1;
    }

    /** A4: user id on success; 0 bad new password hash; -2 unknown phone; -1 wrong or expired code. */
    int resetPassword(String newPwd, String phone, String validCode) {
        if (!isHash(newPwd)) return 0;
        Map<String, Object> u = user(phone);
        if (u == null) return -2;
        String key = u.get("phone") + "#2";
        if (!matches(codes.get(key), validCode)) return -1;
        codes.remove(key);
        u.put("pwd", newPwd.trim().toUpperCase(Locale.ROOT));
        u.put("updateTime", now());
        return (Integer) u.get("id");
    }

    /** A5: 1 on success; -1 old password wrong; -2 unknown user id; 0 bad new password hash. */
    int changePassword(Integer userId, String oldPwd, String newPwd) {
        Map<String, Object> u = userId == null ? null : byId(users, userId);
        if (u == null) return -2;
        if (!isHash(newPwd)) return 0;
        if (oldPwd == null || !oldPwd.trim().equalsIgnoreCase((String) u.get("pwd"))) return -1;
        u.put("pwd", newPwd.trim().toUpperCase(Locale.ROOT));
        u.put("updateTime", now());
        return 1;
    }

    private boolean matches(Code c, String code) {
        return c != null && code != null && c.expires > System.currentTimeMillis() && c.code.equals(code.trim());
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.trim().matches("1\\d{10}");
    }

    private static boolean isHash(String pwd) {
        return pwd != null && pwd.trim().matches("[0-9A-Fa-f]{32}");
    }

    private Map<String, Object> user(String phone) {
        if (phone == null) return null;
        for (Map<String, Object> u : users) if (phone.trim().equals(u.get("phone"))) return u;
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // A: versions, parameters, reports

    /** A6 / GetNewAPK: path of the newest APK when its versionCode is above the sent one, else "". */
    String newerApk(Integer versionCode) {
        Map<String, Object> best = null;
        for (Map<String, Object> a : apks) {
            if (best == null || (Integer) a.get("versionCode") > (Integer) best.get("versionCode")) best = a;
        }
        int v = versionCode == null ? 0 : versionCode;
        return best != null && (Integer) best.get("versionCode") > v ? (String) best.get("path") : "";
    }

    /** The APK entry whose path is relPath, or null. */
    synchronized boolean isApkPath(String relPath) {
        for (Map<String, Object> a : apks) if (a.get("path").equals(relPath)) return true;
        return false;
    }

    /** A7: parameters with updateTime > since, by type, sort, id. */
    List<Map<String, Object>> parametersSince(long since) {
        return params.stream().filter(r -> (Long) r.get("updateTime") > since)
                .sorted(Comparator.comparing((Map<String, Object> r) -> (Integer) r.get("type"))
                        .thenComparing(r -> (Integer) r.get("sort")).thenComparing(r -> (Integer) r.get("id")))
                .collect(Collectors.toList());
    }

    /** A8: the company's current report as JSON when the phone is bound to it; "" otherwise or when none. */
    String downloadReport(String orgaCode, String phone) {
        if (!scope(phone, orgaCode).contains(upper(orgaCode))) return "";
        Map<String, Object> r = currentReport(upper(orgaCode));
        return r == null ? "" : Json.write(r);
    }

    /** The company's newest live report (largest createTime, then id), or null. */
    private Map<String, Object> currentReport(String orgaCode) {
        Map<String, Object> best = null;
        for (Map<String, Object> r : reports) {
            if (!r.get("orgaCode").equals(orgaCode) || Boolean.TRUE.equals(r.get("isDeleted"))) continue;
            if (best == null || (Long) r.get("createTime") > (Long) best.get("createTime")
                    || ((Long) r.get("createTime")).equals(best.get("createTime")) && (Integer) r.get("id") > (Integer) best.get("id")) {
                best = r;
            }
        }
        return best;
    }

    /**
     * A9/A10 (same meaning): upsert a report from the SimpleReportInfo JSON and add the listed
     * attachments. entity.id > 0 updates that report (it must belong to orgaCode); id 0 or absent
     * creates a new report starting from the company's current report. Returns the report id;
     * -1 bad input (unparsable JSON, unknown company or report, an attachment without its file in
     * the store); -2 report not editable (state other than 0 or 2); -3 phone not bound to orgaCode.
     */
    @SuppressWarnings("unchecked")
    int submitReport(boolean update, String phone, String orgaCode, String entityJson, String attachJson) {
        String code = upper(orgaCode);
        Map<String, Object> company = company(code);
        if (company == null) return -1;
        if (!scope(phone, code).contains(code)) return -3;
        Map<String, Object> entity;
        List<Map<String, Object>> newAttachs = new ArrayList<>();
        try {
            entity = REPORT.row((Map<String, Object>) Json.parse(entityJson), false, 0);
            if (attachJson != null && !attachJson.trim().isEmpty()) {
                for (Object o : (List<Object>) Json.parse(attachJson)) {
                    Map<String, Object> a = ATTACH.row((Map<String, Object>) o, true, 0);
                    String path = FileStore.normalize(joinPath((String) a.get("attachPath"), (String) a.get("attachName")));
                    if (path == null || !files.exists(path)) return -1;
                    newAttachs.add(a);
                }
            }
        } catch (RuntimeException e) { // malformed JSON, wrong shapes or bad numbers
            return -1;
        }
        Integer id = (Integer) entity.get("id");
        // add takes a new report (no id), update one that the server has (its id)
        if (update != (id != null && id > 0)) return -1;
        Map<String, Object> report;
        long t = now();
        if (id != null && id > 0) {
            report = byId(reports, id);
            if (report == null || !code.equals(report.get("orgaCode")) || Boolean.TRUE.equals(report.get("isDeleted"))) return -1;
            int state = (Integer) report.get("state");
            if (state != 0 && state != 2) return -2;
        } else {
            Map<String, Object> base = currentReport(code);
            report = REPORT.row(base == null ? new HashMap<>() : base, true, t);
            report.put("id", nextId(reports));
            report.put("createTime", t);
            report.put("orgaCode", code);
            report.put("orgaName", company.get("orgaName"));
            report.put("busiType", 24);
            for (String k : new String[]{"apprComment", "handleComment", "reportProofFile"}) report.remove(k);
            report.put("isApproved", false);
            report.put("isDeleted", false);
            reports.add(report);
        }
        for (String k : ENTITY_FIELDS) if (entity.containsKey(k)) report.put(k, entity.get(k));
        if ((Integer) report.get("busiType") <= 0) report.put("busiType", 24);
        report.put("state", 1);
        report.put("updateTime", t);
        int reportId = (Integer) report.get("id");
        for (Map<String, Object> a : newAttachs) {
            a.put("id", nextId(attachs));
            a.put("createTime", t);
            a.put("updateTime", t);
            a.put("targetId", reportId);
            if (a.get("targetName") == null) a.put("targetName", "AnnualReportInfo");
            a.put("isDeleted", false);
            attachs.add(ATTACH.row(a, false, t)); // back in field order
        }
        return reportId;
    }

    /** A11/A12: reports of the companies in scope (see scope) with updateTime > since, by id. */
    List<Map<String, Object>> reportsSince(String phone, String orgaCode, long since) {
        Set<String> scope = scope(phone, orgaCode);
        return filter(reports, r -> scope.contains(r.get("orgaCode")) && (Long) r.get("updateTime") > since);
    }

    // ------------------------------------------------------------------------------------------
    // B: bindings

    /** B1: the phone's live bindings with updateTime > since, by id (isBinded always false). */
    List<Map<String, Object>> syncBinds(String phone, long since) {
        return filter(binds, b -> b.get("phone").equals(trim(phone)) && !Boolean.TRUE.equals(b.get("isDeleted"))
                && (Long) b.get("updateTime") > since);
    }

    /**
     * B2: new binding id; -1 unknown orgaCode; -2 orgaName sent non-empty and not the company's
     * (trimmed, case-insensitive); -3 cardNo not the company's; -5 phone has no account; -4 the
     * phone already has a live binding to that company. Checked in that order.
     */
    int addBind(String orgaCode, String orgaName, String cardNo, String phone) {
        Map<String, Object> c = company(upper(orgaCode));
        if (c == null) return -1;
        if (orgaName != null && !orgaName.trim().isEmpty() && !orgaName.trim().equalsIgnoreCase((String) c.get("orgaName"))) return -2;
        if (cardNo == null || !upper(cardNo).equals(c.get("cardNo"))) return -3;
        if (user(phone) == null) return -5;
        if (liveBind(phone, (String) c.get("orgaCode")) != null) return -4;
        long t = now();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", nextId(binds));
        b.put("createTime", t);
        b.put("updateTime", t);
        b.put("phone", phone.trim());
        b.put("orgaCode", c.get("orgaCode"));
        b.put("orgaName", c.get("orgaName"));
        b.put("cardNo", c.get("cardNo"));
        b.put("isBinded", false);
        b.put("isDeleted", false);
        binds.add(b);
        return (Integer) b.get("id");
    }

    /** B3: current report id; 0 no report; -1 company unknown or not opened; -2 phone not bound to it. */
    int checkBind(String phone, String orgaCode) {
        Map<String, Object> c = company(upper(orgaCode));
        if (c == null || !Boolean.TRUE.equals(c.get("opened"))) return -1;
        if (liveBind(phone, (String) c.get("orgaCode")) == null) return -2;
        Map<String, Object> r = currentReport((String) c.get("orgaCode"));
        return r == null ? 0 : (Integer) r.get("id");
    }

    /** B4: 1 after soft-deleting the phone's live binding to orgaCode (any case); 0 when there is none. */
    int removeBind(String orgaCode, String phone) {
        Map<String, Object> b = liveBind(phone, upper(orgaCode));
        if (b == null) return 0;
        b.put("isDeleted", true);
        b.put("updateTime", now());
        return 1;
    }

    private Map<String, Object> liveBind(String phone, String orgaCode) {
        for (Map<String, Object> b : binds) {
            if (b.get("phone").equals(trim(phone)) && b.get("orgaCode").equals(orgaCode) && !Boolean.TRUE.equals(b.get("isDeleted"))) return b;
        }
        return null;
    }

    /** Codes of companies the phone is bound to; narrowed to orgaCode when that is non-empty. */
    private Set<String> scope(String phone, String orgaCode) {
        Set<String> s = new LinkedHashSet<>();
        for (Map<String, Object> b : binds) {
            if (b.get("phone").equals(trim(phone)) && !Boolean.TRUE.equals(b.get("isDeleted"))) s.add((String) b.get("orgaCode"));
        }
        if (orgaCode != null && !orgaCode.trim().isEmpty()) s.retainAll(Set.of(upper(orgaCode)));
        return s;
    }

    private Map<String, Object> company(String orgaCode) {
        for (Map<String, Object> c : companies) if (c.get("orgaCode").equals(orgaCode)) return c;
        return null;
    }

    // ------------------------------------------------------------------------------------------
    // B: push, notices, attachments

    /** B5: 1 after storing (userId, appChannelId, appUserId, appType), keyed by the two push ids; 0 when both are empty. */
    int registerPush(Integer userId, String appChannelId, String appUserId, Integer appType) {
        if (trim(appUserId).isEmpty() && trim(appChannelId).isEmpty()) return 0;
        long t = now();
        Map<String, Object> reg = null;
        for (Map<String, Object> r : pushRegs) {
            if (r.get("appUserId").equals(trim(appUserId)) && r.get("appChannelId").equals(trim(appChannelId))) reg = r;
        }
        if (reg == null) {
            reg = new LinkedHashMap<>();
            reg.put("userId", -1);
            reg.put("appUserId", trim(appUserId));
            reg.put("appChannelId", trim(appChannelId));
            reg.put("createTime", t);
            pushRegs.add(reg);
        }
        reg.put("userId", userId == null ? -1 : userId);
        reg.put("appType", appType == null ? 1 : appType);
        reg.put("updateTime", t);
        return 1;
    }

    /** B6/B7: live notices of the companies in scope with updateTime > since, newest first. */
    List<Map<String, Object>> noticesFor(String phone, String orgaCode, long since) {
        Set<String> scope = scope(phone, orgaCode);
        List<Map<String, Object>> l = filter(notices, n -> scope.contains(n.get("orgaCode"))
                && !Boolean.TRUE.equals(n.get("isDeleted")) && (Long) n.get("updateTime") > since);
        l.sort(Comparator.comparing((Map<String, Object> n) -> (Long) n.get("updateTime"))
                .thenComparing(n -> (Long) n.get("createTime")).thenComparing(n -> (Integer) n.get("id")).reversed());
        return l;
    }

    /** B8: 1 after soft-deleting the attachment; 0 when it is unknown, already deleted, or its report's company is not bound to the phone. */
    int deleteAttach(Integer id, String phone) {
        Map<String, Object> a = id == null ? null : byId(attachs, id);
        if (a == null || Boolean.TRUE.equals(a.get("isDeleted"))) return 0;
        Map<String, Object> r = byId(reports, (Integer) a.get("targetId"));
        if (r == null || liveBind(phone, (String) r.get("orgaCode")) == null) return 0;
        a.put("isDeleted", true);
        a.put("updateTime", now());
        return 1;
    }

    /** B9/B10: the report's attachments (deleted ones too) with updateTime > since, by id. */
    List<Map<String, Object>> attachsSince(Integer targetId, long since) {
        return filter(attachs, a -> a.get("targetId").equals(targetId) && (Long) a.get("updateTime") > since);
    }

    /** C: stores the crash row and answers "OK". */
    String insertException(Params p) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", nextId(crashes));
        row.put("createTime", now());
        row.put("softName", p.s("softName"));
        row.put("softVersion", p.i("softVersion"));
        for (String k : new String[]{"logDes", "phoneFactory", "phoneModel", "oSVersion", "displayPixels"}) row.put(k, p.s(k));
        row.put("DPI", p.i("DPI"));
        crashes.add(row);
        return "OK";
    }

    // ------------------------------------------------------------------------------------------
    // Helpers

    /** The rows that pass p, ordered by id. */
    private static List<Map<String, Object>> filter(List<Map<String, Object>> table, Predicate<Map<String, Object>> p) {
        return table.stream().filter(p).sorted(Comparator.comparing(r -> (Integer) r.get("id")))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /** One 1-based page; pageIndex < 1 counts as 1, pageSize < 1 as the default. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Integer pageIndex, Integer pageSize, int defSize) {
        int size = pageSize == null || pageSize < 1 ? defSize : pageSize;
        int index = pageIndex == null || pageIndex < 1 ? 1 : pageIndex;
        long from = (long) (index - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static Map<String, Object> byId(List<Map<String, Object>> table, int id) {
        for (Map<String, Object> r : table) if (r.get("id").equals(id)) return r;
        return null;
    }

    private static String upper(String s) {
        return s == null ? null : s.trim().toUpperCase(Locale.ROOT);
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static String joinPath(String dir, String name) {
        return (dir == null ? "" : dir) + "/" + (name == null ? "" : name);
    }

    private static final String[] CLIENT_FORMATS = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-M-d"};

    /** A time the app sends, in the JVM default zone; empty or unparsable gives 0. */
    static long time(String s) {
        if (s == null) return 0;
        s = s.trim();
        for (String f : CLIENT_FORMATS) {
            SimpleDateFormat fmt = new SimpleDateFormat(f, Locale.ROOT);
            fmt.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = fmt.parse(s, pos);
            if (d != null && pos.getIndex() == s.length()) return d.getTime();
        }
        return 0;
    }

    /** A time in the starting data: a number (ms), "now", "now-3d", "now+2h", "now-30m", or a client format. */
    static long seedTime(String s, long now) {
        s = s.trim();
        if (s.startsWith("now")) {
            String rest = s.substring(3);
            if (rest.isEmpty()) return now;
            long n = Long.parseLong(rest.substring(0, rest.length() - 1));
            char unit = rest.charAt(rest.length() - 1);
            return now + n * (unit == 'd' ? DAY : unit == 'h' ? HOUR : MINUTE);
        }
        long t = time(s);
        if (t == 0) throw new IllegalArgumentException("bad time in data: " + s);
        return t;
    }

    // ------------------------------------------------------------------------------------------
    // Test-facing reads and server-side events

    synchronized String lastValidCode(String phone, int type) {
        Code c = codes.get(trim(phone) + "#" + type);
        return c != null && c.expires > System.currentTimeMillis() ? c.code : null;
    }

    synchronized Map<String, Object> userCopy(String phone) {
        Map<String, Object> u = user(phone);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    synchronized List<Map<String, Object>> copy(String table, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> src;
        switch (table) {
            case "users": src = users; break;
            case "companies": src = companies; break;
            case "binds": src = binds; break;
            case "notices": src = notices; break;
            case "params": src = params; break;
            case "reports": src = reports; break;
            case "attachs": src = attachs; break;
            case "push": src = pushRegs; break;
            case "crashes": src = crashes; break;
            case "apks": src = apks; break;
            default: throw new IllegalArgumentException(table);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : src) if (p.test(r)) out.add(new LinkedHashMap<>(r));
        return out;
    }

    /** A new notice for a company (as the back office would post one); returns its id. */
    synchronized int addNotice(String orgaCode, int type, int busiType, String title, String content) {
        if (company(upper(orgaCode)) == null) throw new IllegalArgumentException("unknown company " + orgaCode);
        long t = now();
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", nextId(notices));
        n.put("createTime", t);
        n.put("updateTime", t);
        n.put("type", type);
        n.put("busiType", busiType);
        n.put("orgaCode", upper(orgaCode));
        n.put("content", content);
        n.put("column1", title);
        n.put("isReaded", false);
        n.put("isDeleted", false);
        notices.add(n);
        return (Integer) n.get("id");
    }

    /** The push message text for a notice, as the app's PushMessageReceiver.onMessage reads it; null if unknown. */
    synchronized String pushPayload(int noticeId) {
        Map<String, Object> n = byId(notices, noticeId);
        if (n == null) return null;
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("ID", n.get("id"));
        entity.put("Type", n.get("type"));
        entity.put("BusiType", n.get("busiType"));
        entity.put("OrgaCode", n.get("orgaCode"));
        entity.put("Content", n.get("content"));
        Map<String, Object> msg = new LinkedHashMap<>();
        String title = (String) n.get("column1");
        msg.put("Title", title);
        msg.put("Description", n.get("content"));
        msg.put("Entity", Json.write(entity));
        return Json.write(msg);
    }

    /** A review step done in the back office: sets a report's state (and review comment when non-null). */
    synchronized boolean setReportState(int reportId, int state, String apprComment) {
        Map<String, Object> r = byId(reports, reportId);
        if (r == null) return false;
        r.put("state", state);
        if (apprComment != null) r.put("apprComment", apprComment);
        r.put("isApproved", state == 5);
        r.put("updateTime", now());
        return true;
    }

    // ------------------------------------------------------------------------------------------

    /** Field list with types: i int, l long, d Double, s String, b Boolean, t time (ms; a string in the data). */
    static final class Schema {
        final String[] keys;
        final char[] types;

        Schema(String spec) {
            String[] parts = spec.trim().split("\\s+");
            keys = new String[parts.length];
            types = new char[parts.length];
            for (int k = 0; k < parts.length; k++) {
                keys[k] = parts[k].substring(0, parts[k].indexOf(':'));
                types[k] = parts[k].charAt(parts[k].length() - 1);
            }
        }

        /**
         * A row in schema order from src, whose keys match case-insensitively; unknown keys
         * (localId among them) are dropped. fill gives absent fields their defaults (0, false,
         * createTime/updateTime = now, else absent); without fill only present, non-null fields
         * are kept. Bad values throw.
         */
        Map<String, Object> row(Map<String, Object> src, boolean fill, long now) {
            Map<String, Object> lower = new HashMap<>();
            for (Map.Entry<String, Object> e : src.entrySet()) lower.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
            Map<String, Object> out = new LinkedHashMap<>();
            for (int k = 0; k < keys.length; k++) {
                Object v = lower.get(keys[k].toLowerCase(Locale.ROOT));
                if (v != null) {
                    out.put(keys[k], coerce(v, types[k], now));
                } else if (fill) {
                    Object d = null;
                    switch (types[k]) {
                        case 'i': d = 0; break;
                        case 'l': d = 0L; break;
                        case 'b': d = false; break;
                        case 't': d = keys[k].equals("createTime") || keys[k].equals("updateTime") ? (Object) now : null; break;
                        default: break;
                    }
                    if (d != null) out.put(keys[k], d);
                }
            }
            return out;
        }

        private static Object coerce(Object v, char type, long now) {
            String s = v instanceof String ? ((String) v).trim() : null;
            switch (type) {
                case 'i': return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(s);
                case 'l': return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(s);
                case 'd': return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(s);
                case 'b': return v instanceof Boolean ? v : v instanceof Number ? ((Number) v).intValue() != 0 : Boolean.parseBoolean(s);
                case 't': return v instanceof Number ? ((Number) v).longValue() : seedTime(s, now);
                default: return v.toString();
            }
        }
    }

    /** SOAP parameters by local name; exact match first, then case-insensitive. */
    static final class Params {
        private final Map<String, String> values;

        Params(Map<String, String> values) {
            this.values = values;
        }

        String s(String name) {
            if (values.containsKey(name)) return values.get(name);
            for (Map.Entry<String, String> e : values.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            return null;
        }

        Integer i(String name) {
            String v = s(name);
            try {
                return v == null ? null : Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
