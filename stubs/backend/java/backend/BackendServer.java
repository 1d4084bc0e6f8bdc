/*
 * Stand-in for the app's backend server (the recharge / bill-payment / wallet API behind
 * com.online.demo.api.APIService), which cannot be had here. It keeps real in-memory state seeded
 * from seed.json (on the test class path as /seed.json): accounts and passwords, OTPs (each OTP mail
 * is recorded in mails() and written to the log instead of being e-mailed), wallet balances that
 * recharges and bill payments debit, transaction history, ledger and fund-received rows, bills per
 * consumer number, money requests and notifications. AEPS calls go to AepsService under /aeps/.
 * Every call is a form-encoded POST answered with JSON; an unknown path gets 404.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] BILL_TYPES = {"7", "8", "11", "22", "24", "25"};

    private final HttpServer server;
    private final AepsService aeps;
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> bills = new ArrayList<>();
    private final Map<String, JsonObject> fetchedBills = new HashMap<>(); // bill fetch reqid -> bill
    private final Map<String, String> otps = new HashMap<>();             // OTP -> user id
    private final Map<String, List<JsonObject>> history = new HashMap<>(); // per user, newest first
    private final Map<String, List<JsonObject>> ledger = new HashMap<>();
    private final Map<String, List<JsonObject>> funds = new HashMap<>();
    private final Map<String, List<JsonObject>> notifications = new HashMap<>();
    private final List<JsonObject> moneyRequests = new ArrayList<>();
    private final List<String> mails = new ArrayList<>();
    private String sessionUserId; // the user last seen logging in or calling with a user id
    private int sequence = 100000;

    private BackendServer(HttpServer server) throws IOException {
        this.server = server;
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.add(user.getAsJsonObject().deepCopy());
        }
        for (JsonElement bill : seed.getAsJsonArray("bills")) {
            JsonObject copy = bill.getAsJsonObject().deepCopy();
            copy.addProperty("paid", false);
            bills.add(copy);
        }
        loadPerUser("history", history);
        loadPerUser("ledger", ledger);
        loadPerUser("fund_received", funds);
        loadPerUser("notifications", notifications);
        aeps = new AepsService();
    }

    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer backend = new BackendServer(http);
        backend.aeps.register(http);
        http.createContext("/", backend::handle);
        http.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP mails "sent" so far, oldest first. */
    public synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    /** The money requests received so far, oldest first. */
    public synchronized List<JsonObject> moneyRequests() {
        return new ArrayList<>(moneyRequests);
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + backend.baseUrl());
        Thread.currentThread().join();
    }

    private void loadPerUser(String key, Map<String, List<JsonObject>> target) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(key).entrySet()) {
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows(target, e.getKey()).add(row.getAsJsonObject().deepCopy());
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        try (InputStream in = exchange.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        JsonObject answer;
        int status = 200;
        synchronized (this) {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (!p.getOrDefault("user_id", "").isEmpty() && user(p.get("user_id")) != null) {
                sessionUserId = p.get("user_id");
            }
            try {
                answer = dispatch(path, p);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = err("Server error: " + e);
                status = 500;
            }
        }
        if (answer == null) {
            answer = err("Not found");
            status = 404;
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject dispatch(String path, Map<String, String> p) {
        switch (path) {
            case "register": return register(p);
            case "login": return login(p);
            case "user_info": return userInfo(p);
            case "change_password": return changePassword(p);
            case "forgot_password": return forgotPassword(p);
            case "reset_password": return resetPassword(p);
            case "providers":
            case "electricity_providers": return providers(p);
            case "circles": return circles();
            case "plans": return plans(p);
            case "recharge": return recharge(p);
            case "transaction_history": return transactionHistory(p);
            case "bill_fetch": return billFetch(p);
            case "bill_pay": return billPay(p);
            // FullReportFragment takes a non-array Ledger_report as the "nothing found" answer.
            case "ledger_report": return report(p, ledger, "Ledger_report", "request_date", "Ledger Report", new JsonPrimitive(""));
            case "fund_received": return report(p, funds, "all_transactions", "transaction_date", "Fund Received", new JsonArray());
            case "commission_structure": return commission(p);
            case "request_users": return requestUsers(p);
            case "payment_modes": return with(ok("Payment Modes"), "payment_mode", seed.getAsJsonArray("payment_modes"));
            case "request_money": return requestMoney(p);
            case "notifications": return notifications(p);
            case "aeps_report": return aepsReport(p);
            default: return null;
        }
    }

    // ---- accounts ----

    private JsonObject register(Map<String, String> p) {
        String name = f(p, "name"), mobile = f(p, "mobile"), email = f(p, "email"), pan = f(p, "pancard");
        if (name.isEmpty()) return err("Please enter name");
        if (!mobile.matches("\\d{10}")) return err("Please enter a valid 10 digit mobile number");
        if (!email.matches("^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$")) return err("Please enter a valid email");
        if (pan.isEmpty()) return err("Please enter PAN card number");
        if (f(p, "password").isEmpty()) return err("Please enter password");
        for (JsonObject u : users) {
            if (s(u, "mobile").equals(mobile)) return err("Mobile number already registered");
            if (s(u, "email").equalsIgnoreCase(email)) return err("Email already registered");
        }
        int id = 0;
        for (JsonObject u : users) id = Math.max(id, Integer.parseInt(s(u, "user_id")));
        JsonObject u = new JsonObject();
        u.addProperty("user_id", String.valueOf(id + 1));
        u.addProperty("name", name);
        u.addProperty("mobile", mobile);
        u.addProperty("password", f(p, "password"));
        u.addProperty("email", email);
        u.addProperty("pan", pan.toUpperCase());
        for (String key : new String[]{"address", "company", "district", "aeps_agent_id", "my_profile_pic"}) {
            u.addProperty(key, "");
        }
        u.addProperty("wallet", "0.00");
        u.addProperty("aeps_balance", "0.00");
        u.addProperty("role", "retailer");
        u.addProperty("parent_id", "");
        users.add(u);
        return ok("Registration successful. Log in with your mobile number as password.");
    }

    private JsonObject login(Map<String, String> p) {
        for (JsonObject u : users) {
            if (s(u, "mobile").equals(f(p, "mobile")) && s(u, "password").equals(p.getOrDefault("password", ""))) {
                sessionUserId = s(u, "user_id");
                JsonObject answer = ok("Login successful");
                answer.addProperty("user_id", s(u, "user_id"));
                answer.addProperty("parent_id", s(u, "parent_id"));
                answer.addProperty("otp_enabled", "0");
                return answer;
            }
        }
        return err("Invalid mobile number or password");
    }

    private JsonObject userInfo(Map<String, String> p) {
        JsonObject u = user(f(p, "user_id"));
        if (u == null) return err("User not found");
        JsonObject answer = ok("Fetch User Info");
        for (String key : new String[]{"user_id", "name", "mobile", "email", "pan", "address", "company", "district",
                "aeps_balance", "aeps_agent_id", "my_profile_pic"}) {
            answer.addProperty(key, s(u, key));
        }
        answer.addProperty("amount_balance", s(u, "wallet"));
        return answer;
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject u = user(f(p, "user_id"));
        if (u == null) return err("User not found");
        if (!s(u, "password").equals(p.getOrDefault("old_password", ""))) return err("Old password is incorrect");
        String newPassword = p.getOrDefault("new_password", "");
        if (newPassword.isEmpty()) return err("Please enter new password");
        if (!newPassword.equals(p.getOrDefault("confirm_password", ""))) {
            return err("New password and confirm password do not match");
        }
        u.addProperty("password", newPassword);
        return ok("Password changed successfully");
    }

    private JsonObject forgotPassword(Map<String, String> p) {
        String email = f(p, "email");
        for (JsonObject u : users) {
            if (!email.isEmpty() && s(u, "email").equalsIgnoreCase(email)) {
                otps.values().remove(s(u, "user_id"));
                String otp = String.format("%06d", random.nextInt(1000000));
                otps.put(otp, s(u, "user_id"));
                String mail = "To: " + s(u, "email") + "\nSubject: Password reset\n\nDear " + s(u, "name")
                        + ", use this OTP to reset your password. OTP: " + otp;
                mails.add(mail);
                System.out.println("[backend] mail sent:\n" + mail);
                return ok("OTP sent to your registered email");
            }
        }
        return err("No account found with this email");
    }

    private JsonObject resetPassword(Map<String, String> p) {
        String userId = otps.get(f(p, "otp"));
        if (userId == null) return err("Invalid OTP");
        if (p.getOrDefault("new_password", "").isEmpty()) return err("Please enter new password");
        otps.remove(f(p, "otp"));
        user(userId).addProperty("password", p.get("new_password"));
        return ok("Password reset successfully");
    }

    // ---- recharges ----

    private JsonObject providers(Map<String, String> p) {
        JsonArray list = seed.getAsJsonObject("providers").getAsJsonArray(f(p, "service_type"));
        if (list == null) return with(err("No providers found"), "providers", new JsonArray());
        return with(ok("Providers"), "providers", list);
    }

    private JsonObject circles() {
        JsonArray list = new JsonArray();
        for (JsonElement name : seed.getAsJsonArray("circles")) {
            JsonObject circle = new JsonObject();
            circle.add("circle_name", name);
            list.add(circle);
        }
        return with(ok("Circles"), "circle_name", list);
    }

    private JsonObject plans(Map<String, String> p) {
        for (JsonElement e : seed.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject();
            JsonObject operator = provider(f(p, "operator")); // the app may send the name or the id
            boolean sameOperator = s(plan, "operator").equalsIgnoreCase(f(p, "operator"))
                    || operator != null && s(plan, "operator").equals(s(operator, "name"));
            if (sameOperator && s(plan, "circle").equalsIgnoreCase(f(p, "circle"))) {
                return with(ok("Plans"), "data", plan.get("data"));
            }
        }
        return err("No plans found for this operator and circle");
    }

    private JsonObject recharge(Map<String, String> p) {
        JsonObject u = user(f(p, "user_id"));
        if (u == null) return err("User not found");
        String type = f(p, "service_type"), number = f(p, "number");
        JsonObject provider = provider(f(p, "provider_id"));
        if (provider == null || !type.equals(s(provider, "service_type"))) return err("Please select a valid operator");
        if (number.isEmpty() || (type.equals("1") || type.equals("2")) && !number.matches("\\d{10}")) {
            return err("Please enter a valid number");
        }
        BigDecimal amount = amount(p.get("amount"));
        if (amount == null) return err("Please enter a valid amount");
        if (wallet(u).compareTo(amount) < 0) return err("Insufficient wallet balance");
        String label = s(provider, "type_label");
        String ref = "RC" + (++sequence), opid = "OP" + (100000000 + random.nextInt(900000000));
        debit(u, amount, ref, "Recharge", label + " Recharge<br/>" + s(provider, "name") + " " + number,
                f(p, "circle"), number, provider, opid, "api");
        JsonObject answer = ok("Recharge successful");
        answer.addProperty("status", "Success");
        answer.addProperty("opid_id", opid);
        return answer;
    }

    private JsonObject transactionHistory(Map<String, String> p) {
        if (user(f(p, "user_id")) == null) return err("User not found");
        JsonArray list = array(rows(history, f(p, "user_id")));
        return with(list.size() == 0 ? err("No transactions found") : ok("Transaction History"), "all_history", list);
    }

    // ---- bills (the calls carry no user id: the session user pays) ----

    private JsonObject billFetch(Map<String, String> p) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response_time", now());
        JsonObject provider = provider(f(p, "provider_id"));
        if (provider == null || !isBillType(s(provider, "service_type"))) {
            return status(answer, "ERR", "Please select a valid biller");
        }
        JsonObject bill = null;
        for (JsonObject b : bills) {
            if (s(b, "provider_id").equals(f(p, "provider_id")) && s(b, "number").equals(f(p, "number"))) bill = b;
        }
        if (bill == null) return status(answer, "ERR", "No bill found for this consumer number");
        // Some billers need more than the consumer number (p4, p5: e.g. an LPG id and a pin code).
        if (!s(bill, "p4").isEmpty() && !s(bill, "p4").equalsIgnoreCase(f(p, "p4"))
                || !s(bill, "p5").isEmpty() && !s(bill, "p5").equals(f(p, "p5"))) {
            return status(answer, "ERR", "Please enter the biller's additional details correctly");
        }
        if (bill.get("paid").getAsBoolean()) return status(answer, "ERR", "No bill due: the latest bill is already paid");
        String reqid = "BF" + (++sequence);
        fetchedBills.put(reqid, bill);
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"customer_name", "bill_date", "due_date"}) detail.add(key, bill.get(key));
        detail.add("amount", bill.get("amount"));
        answer.addProperty("reqid", reqid);
        answer.addProperty("CustomerID", s(bill, "number"));
        answer.addProperty("ResultID", 1);
        answer.add("due_amt", bill.get("amount"));
        answer.add("BillDetail", detail);
        answer.add("AdditionalInformation", new JsonArray());
        return status(answer, "RCS", "Bill fetched successfully");
    }

    private JsonObject billPay(Map<String, String> p) {
        // The fetch's reqid comes back as bbps_ref_id (the app's own request id is reqid); take either.
        JsonObject bill = fetchedBills.get(f(p, "bbps_ref_id"));
        String fetchId = f(p, "bbps_ref_id");
        if (bill == null) {
            bill = fetchedBills.get(f(p, "reqid"));
            fetchId = f(p, "reqid");
        }
        if (bill == null) return payError("Invalid bill reference: please fetch the bill again");
        if (!s(bill, "number").equals(f(p, "number")) || !s(bill, "provider_id").equals(f(p, "provider_id"))) {
            return payError("The bill reference does not match this consumer number");
        }
        if (bill.get("paid").getAsBoolean()) return payError("This bill is already paid");
        JsonObject u = user(sessionUserId);
        if (u == null) return payError("Please log in again");
        BigDecimal amount = new BigDecimal(s(bill, "amount")).setScale(2);
        if (wallet(u).compareTo(amount) < 0) return payError("Insufficient wallet balance");
        JsonObject provider = provider(s(bill, "provider_id"));
        String ref = "BP" + (++sequence), opid = "BBPS" + (100000000 + random.nextInt(900000000));
        debit(u, amount, ref, "Bill Payment", s(provider, "type_label") + " Bill<br/>" + s(provider, "name") + " "
                + s(bill, "number"), "", s(bill, "number"), provider, opid, "bbps");
        bill.addProperty("paid", true);
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 0);
        answer.addProperty("txnid", ref);
        answer.addProperty("status", "Success");
        answer.addProperty("consumer_number", s(bill, "number"));
        answer.addProperty("amount", amount.toPlainString());
        answer.addProperty("operatorcode", s(bill, "provider_id"));
        answer.addProperty("refid", f(p, "reqid"));
        answer.addProperty("operatorid", opid);
        answer.addProperty("bbpsrefid", fetchId);
        answer.addProperty("remainamount", s(u, "wallet"));
        answer.addProperty("mobileno", s(u, "mobile"));
        answer.addProperty("message", "Bill paid successfully");
        return answer;
    }

    private JsonObject payError(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 1);
        answer.addProperty("status", "Failed");
        answer.addProperty("message", message);
        return answer;
    }

    /** Debits the wallet and records the history entry and the ledger row. */
    private void debit(JsonObject u, BigDecimal amount, String ref, String kind, String detail, String circle,
                       String number, JsonObject provider, String opid, String path) {
        BigDecimal old = wallet(u), now = old.subtract(amount);
        u.addProperty("wallet", now.toPlainString());
        String date = now();
        JsonObject h = new JsonObject();
        h.addProperty("amount", amount.toPlainString());
        h.addProperty("circle_name", circle);
        h.addProperty("disputed", "0");
        h.addProperty("ip_address", "127.0.0.1");
        h.addProperty("mobile_number", number);
        h.addProperty("opid", opid);
        h.addProperty("provider_name", s(provider, "name"));
        h.addProperty("provider_type", s(provider, "type_label"));
        h.addProperty("provider_image", "");
        h.addProperty("recharge_path", path);
        h.addProperty("ref_number", ref);
        h.addProperty("status", "Success");
        h.addProperty("total_amount", amount.toPlainString());
        h.addProperty("transaction_date", date);
        h.addProperty("transaction_details", detail.replace("<br/>", " - "));
        h.addProperty("transaction_type", kind);
        h.addProperty("user_new_balance", now.toPlainString());
        h.addProperty("user_old_balance", old.toPlainString());
        h.addProperty("wallet_id", s(u, "user_id"));
        rows(history, s(u, "user_id")).add(0, h);
        JsonObject l = new JsonObject();
        l.addProperty("remark", kind);
        l.addProperty("transaction_detail", detail);
        l.addProperty("tnx_id", ref);
        l.addProperty("request_date", date);
        l.addProperty("actual_amount", now.toPlainString());
        l.addProperty("debit", "-" + amount.toPlainString());
        l.addProperty("credit", "");
        l.addProperty("current_balance", now.doubleValue());
        rows(ledger, s(u, "user_id")).add(0, l);
    }

    // ---- reports, wallet, notifications ----

    /** Rows dated from..to (yyyy-MM-dd, inclusive, either may be empty) whose text contains the search. */
    private JsonObject report(Map<String, String> p, Map<String, List<JsonObject>> source, String key,
                              String dateKey, String title, JsonElement none) {
        if (user(f(p, "user_id")) == null) return with(err("User not found"), key, none);
        String from = f(p, "from_date"), to = f(p, "to_date"), search = f(p, "search").toLowerCase();
        if (!from.isEmpty() && !from.matches("\\d{4}-\\d{2}-\\d{2}") || !to.isEmpty() && !to.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return with(err("Please select valid dates"), key, none);
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : rows(source, f(p, "user_id"))) {
            String day = s(row, dateKey).substring(0, 10);
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            boolean found = search.isEmpty();
            for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                found |= e.getValue().isJsonPrimitive() && e.getValue().getAsString().toLowerCase().contains(search);
            }
            if (found) list.add(row.deepCopy());
        }
        if (list.size() == 0) return with(err("No record found"), key, none);
        return with(ok(title), key, list);
    }

    private JsonObject commission(Map<String, String> p) {
        JsonArray slabs = seed.getAsJsonObject("slabs").getAsJsonArray(f(p, "service_id"));
        if (slabs == null) return err("No commission structure found");
        return with(ok("Commission Structure"), "slab", slabs);
    }

    private JsonObject requestUsers(Map<String, String> p) {
        if (user(f(p, "user_id")) == null) return err("User not found");
        JsonArray list = new JsonArray();
        for (JsonObject u : users) {
            if (!s(u, "role").equals("retailer") && !s(u, "user_id").equals(f(p, "user_id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", s(u, "user_id"));
                row.addProperty("name", s(u, "name"));
                list.add(row);
            }
        }
        if (list.size() == 0) return err("No users found");
        return with(ok("Users"), "users_data", list);
    }

    private JsonObject requestMoney(Map<String, String> p) {
        JsonObject u = user(f(p, "user_id"));
        if (u == null) return err("User not found");
        if (amount(p.get("amount")) == null) return err("Please enter a valid amount");
        if (f(p, "transaction_number").isEmpty()) return err("Please enter transaction number");
        boolean knownMode = false;
        for (JsonElement mode : seed.getAsJsonArray("payment_modes")) {
            knownMode |= s(mode.getAsJsonObject(), "name").equals(f(p, "payment_mode"));
        }
        if (!knownMode) return err("Please select a valid payment mode");
        JsonObject to = user(f(p, "request_to"));
        if (to == null || s(to, "role").equals("retailer") || to == u) return err("Please select a valid user");
        JsonObject request = new JsonObject();
        request.addProperty("request_id", "MR" + (++sequence));
        request.addProperty("user_id", s(u, "user_id"));
        request.addProperty("request_to", s(to, "user_id"));
        request.addProperty("amount", amount(p.get("amount")).toPlainString());
        request.addProperty("payment_mode", f(p, "payment_mode"));
        request.addProperty("transaction_number", f(p, "transaction_number"));
        request.addProperty("status", "Pending");
        request.addProperty("request_date", now());
        moneyRequests.add(request);
        JsonObject note = new JsonObject();
        note.addProperty("notification_id", String.valueOf(++sequence));
        note.addProperty("notification", s(u, "name") + " requested Rs " + s(request, "amount") + " ("
                + s(request, "payment_mode") + " " + s(request, "transaction_number") + ")");
        note.addProperty("is_read", "No");
        note.addProperty("date", s(request, "request_date"));
        rows(notifications, s(to, "user_id")).add(0, note);
        return ok("Money request sent successfully");
    }

    private JsonObject notifications(Map<String, String> p) {
        if (user(f(p, "user_id")) == null) return err("User not found");
        JsonArray list = array(rows(notifications, f(p, "user_id")));
        return with(ok(list.size() == 0 ? "No notifications" : "Notifications"), "notifications", list);
    }

    private JsonObject aepsReport(Map<String, String> p) {
        JsonObject u = user(f(p, "user_id"));
        if (u == null) return err("User not found");
        if (s(u, "aeps_agent_id").isEmpty()) return err("AEPS is not activated for this user");
        JsonArray list = array(aeps.report(s(u, "aeps_agent_id")));
        if (list.size() == 0) return err("No record found");
        return with(ok("AEPS Report"), "aeps_trans_report", list);
    }

    // ---- helpers ----

    private JsonObject user(String id) {
        for (JsonObject u : users) {
            if (s(u, "user_id").equals(id)) return u;
        }
        return null;
    }

    /** The provider with this id, with its service_type and type_label added. */
    private JsonObject provider(String id) {
        for (Map.Entry<String, JsonElement> type : seed.getAsJsonObject("providers").entrySet()) {
            for (JsonElement e : type.getValue().getAsJsonArray()) {
                JsonObject provider = e.getAsJsonObject();
                if (s(provider, "provider_id").equals(id)) {
                    JsonObject copy = provider.deepCopy();
                    copy.addProperty("service_type", type.getKey());
                    copy.add("type_label", seed.getAsJsonObject("service_types").get(type.getKey()));
                    return copy;
                }
            }
        }
        return null;
    }

    private static boolean isBillType(String type) {
        for (String t : BILL_TYPES) {
            if (t.equals(type)) return true;
        }
        return false;
    }

    private static BigDecimal wallet(JsonObject u) {
        return new BigDecimal(s(u, "wallet"));
    }

    /** A positive amount with at most two decimals, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text == null ? "" : text.trim());
            return amount.signum() > 0 && amount.scale() <= 2 ? amount.setScale(2) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<JsonObject> rows(Map<String, List<JsonObject>> map, String userId) {
        return map.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) list.add(row.deepCopy());
        return list;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String f(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject status(JsonObject answer, String code, String desc) {
        answer.addProperty("status_code", code);
        answer.addProperty("desc", desc);
        return answer;
    }

    private static JsonObject ok(String message) {
        return answer("0", message);
    }

    private static JsonObject err(String message) {
        return answer("1", message);
    }

    private static JsonObject answer(String error, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_msg", message);
        return answer;
    }

    private static JsonObject with(JsonObject answer, String key, JsonElement value) {
        answer.add(key, value.deepCopy());
        return answer;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
