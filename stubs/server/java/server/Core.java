package server;

/** The server stand-in's methods that every part of the app shares: the SMS code for a phone. */
class Core {
    static void register(ApiServer s) {
        // tel -> a code is made, printed and kept for the later check
        s.on("App.User.Sms", p -> {
            String tel = p.get("tel");
            if (tel == null || !tel.matches("1\\d{10}")) {
                throw new ApiException("手机号格式不正确");
            }
            s.store.sendCode(tel);
            return 1;
        });
    }
}
