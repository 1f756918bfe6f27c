/*
 * Part of the shop server's replacement: its in-memory state. Users, sessions and SMS codes live
 * here; each group of routes keeps the rest of its state beside its routes. The catalogue is in
 * Catalog.
 */
package shopserver;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class Store {

    public static class User {
        public final String phone;
        public String password;
        /** As the app sends it; empty until set. */
        public String payPwd = "";
        public BigDecimal balance = BigDecimal.ZERO;
        public String name;
        public String sex = "";
        public String birthday = "";
        public String avatar = "";
        public final String inviteCode;
        /** The invite code of the user who invited this one, or "". */
        public String inviter = "";
        public String realName = "";
        public String idCard = "";
        public String device = "";
        /** Holds the member card that balance pay needs (bought through the card routes). */
        public boolean card;

        User(String phone, String password, String inviteCode) {
            this.phone = phone;
            this.password = password;
            this.inviteCode = inviteCode;
            this.name = phone;
        }
    }

    /** Users by phone number. */
    public static final Map<String, User> users = new LinkedHashMap<>();
    /** Session id to the phone of its user, "" when logged out. */
    static final Map<String, String> sessions = new HashMap<>();
    /** The last SMS code sent to each phone. */
    static final Map<String, String> smsCodes = new HashMap<>();
    private static final Random RANDOM = new Random();

    public static User addUser(String phone, String password) {
        String code;
        do {
            code = String.format("%06d", RANDOM.nextInt(1000000));
        } while (findByInvite(code) != null);
        User user = new User(phone, password, code);
        users.put(phone, user);
        return user;
    }

    public static User findByInvite(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equals(code)) {
                return u;
            }
        }
        return null;
    }

    /** Makes and keeps a code for the phone; no SMS can be sent, so it is printed. */
    static String sendSms(String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The code last sent to the phone, for the tests that stand in for the person reading it. */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Checks a code; a code is good once. */
    static boolean useSms(String phone, String code) {
        if (code != null && !code.isEmpty() && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }
}
