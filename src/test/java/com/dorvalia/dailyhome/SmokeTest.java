package com.dorvalia.dailyhome;

import com.dorvalia.dailyhome.constants.ReqCallBack;
import com.dorvalia.dailyhome.constants.RequestManager;
import com.dorvalia.dailyhome.constants.ResponseEntity;
import com.dorvalia.dailyhome.utils.Json_Utils;

import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SmokeTest extends AppTestCase {
    @Test
    public void sms() throws Exception {
        final String[] got = new String[1];
        HashMap<String, String> map = new HashMap<>();
        map.put("tel", "13800138000");
        RequestManager.getInstance(null).requestAsyn("App.User.Sms", 2, map, new ReqCallBack<ResponseEntity>() {
            public void onReqSuccess(ResponseEntity r) { got[0] = r.getContentAsString(); }
            public void onReqFailed(String e) { got[0] = e; }
        });
        settle();
        assertTrue(got[0], Json_Utils.getSuccess(got[0]));
        assertEquals(4, server.store.codes.get("13800138000").length());
    }
}
