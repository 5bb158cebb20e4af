package server;

/** The server stand-in's methods for parcels, traffic violations, top-ups and VIP cards. */
class LifeApi {
    static void register(ApiServer s) {
    }
}
