package server;

/** The server stand-in's methods for login, registration, passwords, slides, goods, favourites and placing orders. */
class ShopApi {
    static void register(ApiServer s) {
    }
}
