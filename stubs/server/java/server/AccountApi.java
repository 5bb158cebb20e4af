package server;

/** The server stand-in's methods for addresses, coupons, sign-in, phone, profile updates, version and feedback. */
class AccountApi {
    static void register(ApiServer s) {
    }
}
