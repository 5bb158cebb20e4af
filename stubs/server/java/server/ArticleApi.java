package server;

/** The server stand-in's methods for articles, reviews and partner merchants. */
class ArticleApi {
    static void register(ApiServer s) {
    }
}
