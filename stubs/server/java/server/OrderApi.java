package server;

/** The server stand-in's methods for orders, payments, transaction records and the chat users. */
class OrderApi {
    static void register(ApiServer s) {
    }
}
