// Plain stand-in for RongCloud's RongIMClient (the chat service is not rebuilt): the connect
// callback and its error codes.
package io.rong.imlib;

public class RongIMClient {

    // 本地替身不连服务器，不会失败，所以没有错误码
    public enum ErrorCode {
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userid);

        public abstract void onError(ErrorCode errorCode);
    }
}
