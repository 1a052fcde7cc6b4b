package com.zjrb.passport;

import com.umeng.socialize.UMShareAPI;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in service's server side (the real one is not available): keeps, in memory,
 * the accounts it made (phone, third-party ids, access token), the SMS codes it sent and the image
 * captcha it drew, and answers PassportClient from them. The app's backend stand-in redeems the
 * one-time codes here; tests read the SMS codes and the captcha it sent (lastSmsCode, lastCaptcha).
 */
public final class PassportServer {
    public static final int SMS_SEND_FAILED = 200001, SMS_CODE_WRONG = 200002, CAPTCHA_WRONG = 200003,
            CAPTCHA_NEEDED = 200004, TOKEN_INVALID = 100001, PHONE_BOUND = 100006, THIRD_NOT_BOUND = 100010,
            THIRD_TOKEN_INVALID = 100011, ACCOUNTS_TO_MERGE = 100012;
    /** SMS codes sent to one phone before the image captcha is asked for. */
    static final int FREE_SENDS = 3;

    /** A passport account. */
    public static final class Account {
        public final String id, accessToken;
        public String phone;
        final Map<Integer, String> thirdIds = new HashMap<>();

        Account(String id, String accessToken) {
            this.id = id;
            this.accessToken = accessToken;
        }
    }

    static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Account> phones = new HashMap<>(), thirdIds = new HashMap<>(),
            tokens = new HashMap<>(), authCodes = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, Integer> sends = new HashMap<>();
    private static String captcha;
    private static int nextId = 10001;

    private PassportServer() {
    }

    static synchronized void sendSms(String phone, String captchaText) throws Failure {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Failure(SMS_SEND_FAILED, "短信发送失败");
        }
        int sent = sends.containsKey(phone) ? sends.get(phone) : 0;
        if (sent >= FREE_SENDS) {
            if (captchaText == null || captchaText.isEmpty()) {
                throw new Failure(CAPTCHA_NEEDED, "请输入图形验证码");
            }
            if (!captchaText.equalsIgnoreCase(captcha)) {
                throw new Failure(CAPTCHA_WRONG, "图形验证码错误");
            }
            captcha = null;
            sent = 0;
        }
        sends.put(phone, sent + 1);
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
    }

    static synchronized String newCaptcha() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        }
        return captcha = text.toString();
    }

    static synchronized String loginWithSms(String phone, String code) throws Failure {
        checkSms(phone, code);
        Account account = phones.get(phone);
        if (account == null) {
            account = newAccount();
            account.phone = phone;
            phones.put(phone, account);
        }
        smsCodes.remove(phone);
        return authCode(account);
    }

    static synchronized boolean isPhoneKnown(String phone) {
        return phones.containsKey(phone);
    }

    static synchronized boolean isThirdKnown(int type, String uid) {
        return thirdIds.containsKey(type + ":" + uid);
    }

    static synchronized String loginThird(String uid, int type) throws Failure {
        Account account = thirdIds.get(type + ":" + uid);
        if (account == null) {
            throw new Failure(THIRD_NOT_BOUND, "该第三方账号尚未绑定手机号");
        }
        return authCode(account);
    }

    /** The platform's user id behind one of its access tokens: the uid its app answered with the token. */
    static String platformUid(String accessToken) throws Failure {
        String uid = accessToken == null ? null : UMShareAPI.uidOfToken(accessToken);
        if (uid == null) {
            throw new Failure(THIRD_TOKEN_INVALID, "授权信息无效");
        }
        return uid;
    }

    /**
     * Gives the account of the access token the phone. A phone of another account answers 100006
     * when both accounts hold an id of one platform (they cannot be merged), 100012 otherwise.
     */
    static synchronized void bindPhone(String phone, String code, String accessToken) throws Failure {
        Account account = tokens.get(accessToken);
        if (account == null) {
            throw new Failure(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        checkSms(phone, code);
        Account other = phones.get(phone);
        if (other != null && other != account) {
            for (Integer type : other.thirdIds.keySet()) {
                if (account.thirdIds.containsKey(type)) {
                    throw new Failure(PHONE_BOUND, "该手机号已绑定其他账号");
                }
            }
            throw new Failure(ACCOUNTS_TO_MERGE, "该手机号已注册，需合并账号");
        }
        phones.remove(account.phone);
        account.phone = phone;
        phones.put(phone, account);
        smsCodes.remove(phone);
    }

    /**
     * Binds a third-party id to the phone's account (made if new); 100006 if the id belongs to another
     * account or the phone's account holds another id of that platform.
     */
    static synchronized String bindThird(String phone, String code, String uid, int type) throws Failure {
        checkSms(phone, code);
        Account account = phones.get(phone);
        Account bound = thirdIds.get(type + ":" + uid);
        if (bound != null && bound != account
                || account != null && account.thirdIds.containsKey(type) && !uid.equals(account.thirdIds.get(type))) {
            throw new Failure(PHONE_BOUND, "该手机号已绑定其他账号");
        }
        if (account == null) {
            account = newAccount();
            account.phone = phone;
            phones.put(phone, account);
        }
        account.thirdIds.put(type, uid);
        thirdIds.put(type + ":" + uid, account);
        smsCodes.remove(phone);
        return authCode(account);
    }

    /** Redeems a one-time code given by a login: its account, or null for an unknown or used code. */
    public static synchronized Account redeem(String code) {
        return authCodes.remove(code);
    }

    /** The account of the phone when the SMS code is the one sent to it, else null. */
    public static synchronized Account accountOfPhone(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone)) ? phones.get(phone) : null;
    }

    /** The last SMS code sent to the phone and not used yet. */
    public static synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The text of the last image captcha drawn and not used yet. */
    public static synchronized String lastCaptcha() {
        return captcha;
    }

    private static void checkSms(String phone, String code) throws Failure {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new Failure(SMS_CODE_WRONG, "验证码错误");
        }
    }

    private static Account newAccount() {
        Account account = new Account(String.valueOf(nextId++), Long.toHexString(random.nextLong()));
        tokens.put(account.accessToken, account);
        return account;
    }

    private static String authCode(Account account) {
        String code = Long.toHexString(random.nextLong());
        authCodes.put(code, account);
        return code;
    }
}
