/*
 * Stand-in for the AEPS (Aadhaar enabled payment system) service that the AEPS library's AepsHome
 * talks to, which cannot be had here. Seeded from aeps.json (on the test class path as /aeps.json):
 * the keys the app encrypts its header and body with, the merchant, the banks by IIN, the services
 * (tabs), the agents' configuration, customer accounts by Aadhaar and bank, earlier transactions.
 * Two JSON POSTs under /aeps/: "configuration" and "transaction", each carrying the encrypted
 * "header" and "body" (AES-256/CBC/PKCS5, key = SHA-256 of the key string, Base64 of IV + cipher
 * text, as misavia.com.aeps_lib.Utility makes them). Answers carry "status" SUCCESS or FAILED and
 * a "message". Transactions that reach a bank account are recorded; report() lists them.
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AepsService {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject seed;
    private final Map<String, JsonObject> accounts = new HashMap<>(); // "aadhaar@bank" -> account
    private final List<JsonObject> transactions = new ArrayList<>();  // newest first
    private final SecureRandom random = new SecureRandom();
    private int sequence = 5000;

    /** A request turned down before it reaches a bank account: answered FAILED, not recorded. */
    private static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    private interface Call {
        JsonObject answer(JsonObject request) throws Exception;
    }

    public AepsService() {
        try (InputStream in = AepsService.class.getResourceAsStream("/aeps.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("aeps.json", e);
        }
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            JsonObject copy = account.getAsJsonObject().deepCopy();
            accounts.put(s(copy, "aadhaar") + "@" + s(copy, "bank"), copy);
        }
        for (JsonElement t : seed.getAsJsonArray("transactions")) { // oldest first
            JsonObject row = t.getAsJsonObject();
            record(s(row, "agent"), s(row, "service"), s(row, "aadhaar"), s(row, "bank"), s(row, "mobile"),
                    new BigDecimal(s(row, "amount")), s(row, "status"), s(row, "message"), s(row, "date"));
        }
    }

    public void register(HttpServer server) {
        server.createContext("/aeps/configuration", exchange -> serve(exchange, this::configuration));
        server.createContext("/aeps/transaction", exchange -> serve(exchange, this::transaction));
    }

    /** The agent's transactions, newest first, with the fields of AepsTransReport. */
    public synchronized List<JsonObject> report(String agentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : transactions) {
            if (!s(row, "aeps_user_id").equals(agentId)) continue;
            JsonObject copy = row.deepCopy();
            copy.remove("service"); // kept for the mini statement only
            copy.remove("aadhaar");
            list.add(copy);
        }
        return list;
    }

    private void serve(HttpExchange exchange, Call call) throws IOException {
        JsonObject answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) body.write(buffer, 0, n);
            JsonObject request = GSON.fromJson(body.toString("UTF-8"), JsonObject.class);
            synchronized (this) {
                answer = call.answer(request);
            }
        } catch (Refused e) {
            answer = answer("FAILED", e.getMessage());
        } catch (Exception e) {
            answer = answer("FAILED", "Bad request: " + e);
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject configuration(JsonObject request) throws Exception {
        JsonObject agent = agent(request);
        JsonObject answer = answer("SUCCESS", "Configuration loaded");
        answer.add("bankList", seed.getAsJsonObject("banks").deepCopy());
        JsonArray tabs = new JsonArray();
        for (JsonElement key : agent.getAsJsonArray("services")) {
            JsonObject tab = seed.getAsJsonObject("services").getAsJsonObject(key.getAsString()).deepCopy();
            tab.add("lastUsedBanks", agent.get("lastUsedBanks").deepCopy());
            tabs.add(tab);
        }
        answer.add("tabs", tabs);
        for (String key : new String[]{"biometricProviders", "deviceType", "biometricFormat", "settlementType",
                "noteMessage", "verifyAadhaar"}) {
            answer.add(key, agent.get(key).deepCopy());
        }
        return answer;
    }

    private JsonObject transaction(JsonObject request) throws Exception {
        JsonObject agent = agent(request);
        String agentId = s(agent, "id");
        JsonObject txn = request.getAsJsonObject("txn");
        String service = s(txn, "tabvalue").toLowerCase(Locale.ROOT);
        if (!agent.getAsJsonArray("services").contains(new JsonPrimitive(service))) {
            throw new Refused("This service is not available for your agent id");
        }
        JsonObject tab = seed.getAsJsonObject("services").getAsJsonObject(service);
        if (!pidCaptured(request.get("pidData"))) {
            throw new Refused("Biometric data missing: capture the fingerprint again");
        }
        String bankCode = s(txn, "bank");
        JsonObject bank = seed.getAsJsonObject("banks").getAsJsonObject(bankCode);
        if (bank == null || "0".equals(bankCode) || !bank.get(service).getAsBoolean()) {
            throw new Refused("Select a bank that offers this service");
        }
        String aadhaar = s(txn, "bc_aadharNo");
        if (!aadhaar.matches("\\d{12}")) throw new Refused("Invalid Aadhaar number");
        BigDecimal amount = BigDecimal.ZERO;
        if (tab.get("amount").getAsBoolean()) {
            try {
                amount = new BigDecimal(s(txn, "amount"));
            } catch (NumberFormatException e) {
                throw new Refused("Invalid amount");
            }
            if (amount.compareTo(tab.get("minAmt").getAsBigDecimal()) < 0 || amount.compareTo(tab.get("maxAmt").getAsBigDecimal()) > 0) {
                throw new Refused("Amount must be between " + s(tab, "minAmt") + " and " + s(tab, "maxAmt"));
            }
        }
        String mobile = s(txn, "user_mobileno");
        JsonObject account = accounts.get(aadhaar + "@" + bankCode);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        if (account == null) {
            return failed(record(agentId, service, aadhaar, bankCode, mobile, amount, "Failed",
                    "No account is linked to this Aadhaar number at " + s(bank, "bank_name"), date));
        }
        BigDecimal balance = account.get("balance").getAsBigDecimal();
        if ("cw".equals(service)) {
            if (balance.compareTo(amount) < 0) {
                return failed(record(agentId, service, aadhaar, bankCode, mobile, amount, "Failed", "Insufficient balance", date));
            }
            balance = balance.subtract(amount);
            account.addProperty("balance", balance);
        }
        String message = "cw".equals(service) ? "Cash withdrawal successful"
                : "be".equals(service) ? "Balance enquiry successful" : "Mini statement fetched";
        JsonObject row = record(agentId, service, aadhaar, bankCode, mobile, amount, "Success", message, date);
        JsonObject answer = answer("SUCCESS", message);
        JsonObject data = receipt(row);
        data.addProperty("balance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        if ("ms".equals(service)) data.add("statement", statement(aadhaar, bankCode));
        answer.add("data", data);
        return answer;
    }

    /** The agent named by the encrypted body, once header and body decrypt and the merchant matches. */
    private JsonObject agent(JsonObject request) throws Refused {
        JsonObject header, body;
        try {
            header = open(s(request, "header"), s(seed, "headerKey"));
            body = open(s(request, "body"), s(seed, "bodyKey"));
        } catch (Exception e) {
            throw new Refused("The request could not be decrypted");
        }
        if (!s(header, "merchantId").equals(s(seed, "merchantId")) || !s(header, "merchantKey").equals(s(seed, "merchantKey"))) {
            throw new Refused("Unknown merchant");
        }
        if (!"AEPS".equals(s(body, "merchantService"))) throw new Refused("Unknown service");
        JsonObject agent = seed.getAsJsonObject("agents").getAsJsonObject(s(body, "AgentId"));
        if (agent == null) throw new Refused("Your Agent Id is not registered for AEPS");
        JsonObject copy = agent.deepCopy();
        copy.addProperty("id", s(body, "AgentId"));
        return copy;
    }

    private static JsonObject open(String sealed, String key) throws Exception {
        byte[] all = Base64.getDecoder().decode(sealed);
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(Arrays.copyOf(all, 16)));
        byte[] plain = cipher.doFinal(all, 16, all.length - 16);
        return GSON.fromJson(new String(plain, StandardCharsets.UTF_8), JsonObject.class);
    }

    /** A successful capture: PidData with Resp errCode 0 and its Skey, Hmac and Data. */
    private static boolean pidCaptured(JsonElement pidData) {
        if (pidData == null || !pidData.isJsonObject() || !pidData.getAsJsonObject().has("PidData")) return false;
        JsonObject pid = pidData.getAsJsonObject().getAsJsonObject("PidData");
        JsonObject resp = pid.getAsJsonObject("Resp");
        return resp != null && "0".equals(s(resp, "errCode")) && pid.has("Skey") && pid.has("Hmac")
                && pid.has("Data") && !pid.get("Data").toString().isEmpty();
    }

    private JsonObject record(String agentId, String service, String aadhaar, String bankCode, String mobile,
                              BigDecimal amount, String status, String message, String date) {
        JsonObject agent = seed.getAsJsonObject("agents").getAsJsonObject(agentId);
        String id = String.valueOf(++sequence);
        JsonObject row = new JsonObject();
        row.addProperty("aeps_history_id", id);
        row.addProperty("aeps_user_id", agentId);
        row.addProperty("user_id", s(agent, "user_id"));
        row.addProperty("Txntype", s(seed.getAsJsonObject("services").getAsJsonObject(service), "txnType"));
        row.addProperty("aeps_date", date);
        row.addProperty("adhar_number", "XXXXXXXX" + aadhaar.substring(Math.max(0, aadhaar.length() - 4)));
        row.addProperty("bc_unique_id", agentId);
        row.addProperty("remitter_id", mobile);
        row.addProperty("aeps_ref_id", String.valueOf(100000000000L + (random.nextLong() & Long.MAX_VALUE) % 900000000000L));
        row.addProperty("aeps_trans_id", "AEPS" + id);
        row.addProperty("aeps_amount", amount.toPlainString());
        row.addProperty("aeps_status", status);
        row.addProperty("bank_id", bankCode);
        row.addProperty("bank_name", s(seed.getAsJsonObject("banks").getAsJsonObject(bankCode), "bank_name"));
        row.addProperty("custome_number", mobile);
        row.addProperty("update_at", date);
        row.addProperty("response_aeps", message);
        row.addProperty("aeps_response", status.toUpperCase(Locale.ROOT));
        row.addProperty("is_active", "1");
        row.addProperty("service", service);
        row.addProperty("aadhaar", aadhaar);
        transactions.add(0, row);
        return row;
    }

    private static JsonObject receipt(JsonObject row) {
        JsonObject data = new JsonObject();
        data.addProperty("service", s(row, "Txntype"));
        data.addProperty("status", s(row, "aeps_status"));
        data.addProperty("bank_name", s(row, "bank_name"));
        data.addProperty("aadhaar", s(row, "adhar_number"));
        data.addProperty("mobile", s(row, "custome_number"));
        if ("cw".equals(s(row, "service"))) data.addProperty("amount", s(row, "aeps_amount"));
        data.addProperty("txn_id", s(row, "aeps_trans_id"));
        data.addProperty("rrn", s(row, "aeps_ref_id"));
        data.addProperty("date", s(row, "aeps_date"));
        return data;
    }

    private JsonObject failed(JsonObject row) {
        JsonObject answer = answer("FAILED", s(row, "response_aeps"));
        answer.add("data", receipt(row));
        return answer;
    }

    /** The last five successful withdrawals from this account, newest first. */
    private JsonArray statement(String aadhaar, String bankCode) {
        JsonArray lines = new JsonArray();
        for (JsonObject row : transactions) {
            if (lines.size() < 5 && s(row, "aadhaar").equals(aadhaar) && s(row, "bank_id").equals(bankCode)
                    && "cw".equals(s(row, "service")) && "Success".equals(s(row, "aeps_status"))) {
                JsonObject line = new JsonObject();
                line.addProperty("date", s(row, "aeps_date"));
                line.addProperty("type", "Dr");
                line.addProperty("amount", s(row, "aeps_amount"));
                lines.add(line);
            }
        }
        return lines;
    }

    private static JsonObject answer(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
