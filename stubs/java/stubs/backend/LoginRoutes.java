package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zjrb.passport.PassportServer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's login paths (LoginApi): the sign-in service's one-time code is redeemed
 * at its stand-in (PassportServer) for a session; the session (header X-SESSION-ID) then gives
 * the account's access token and, with a phone and its SMS code, the accounts to merge.
 */
class LoginRoutes {
    private final BackendServer server;
    /** session -> passport account */
    private final Map<String, PassportServer.Account> sessions = new HashMap<>();

    LoginRoutes(BackendServer server) {
        this.server = server;
    }

    synchronized Object login(BackendServer.Request request) throws BackendServer.Failure {
        PassportServer.Account account = PassportServer.redeem(request.param("code"));
        if (account == null) {
            throw new BackendServer.Failure(40101, "登录授权无效，请重新登录");
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, account);
        JSONObject answer = new JSONObject(true);
        answer.put("account", account(account));
        answer.put("session", session);
        answer.put("download_link", server.baseUrl() + "download");
        return answer;
    }

    synchronized Object accessToken(BackendServer.Request request) throws BackendServer.Failure {
        JSONObject answer = new JSONObject(true);
        answer.put("access_token", session(request).accessToken);
        return answer;
    }

    synchronized Object multiAccount(BackendServer.Request request) throws BackendServer.Failure {
        PassportServer.Account current = session(request);
        PassportServer.Account other = PassportServer.accountOfPhone(request.param("auth_uid"), request.param("auth_token"));
        if (other == null) {
            throw new BackendServer.Failure(40001, "验证码错误");
        }
        JSONArray accounts = new JSONArray();
        accounts.add(account(current));
        accounts.add(account(other));
        JSONObject answer = new JSONObject(true);
        answer.put("accounts", accounts);
        return answer;
    }

    private PassportServer.Account session(BackendServer.Request request) throws BackendServer.Failure {
        PassportServer.Account account = sessions.get(request.header("X-SESSION-ID"));
        if (account == null) {
            throw new BackendServer.Failure(40100, "请先登录");
        }
        return account;
    }

    private static JSONObject account(PassportServer.Account account) {
        JSONObject json = new JSONObject(true);
        json.put("id", account.id);
        json.put("nick_name", account.phone == null ? "用户" + account.id
                : "用户" + account.phone.substring(account.phone.length() - 4));
        json.put("mobile", account.phone);
        json.put("phone_number", account.phone);
        json.put("guidance_display", account.phone == null);
        return json;
    }
}
