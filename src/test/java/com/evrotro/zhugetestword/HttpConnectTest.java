/*
 * Sends two POST requests through HttpConnect to the ApiServer, one for a known interface and one
 * for an unknown one. Each reply is parsed into a DataBean and then checked.
 */
package com.evrotro.zhugetestword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evrotro.zhugetestword.bean.DataBean;
import com.evrotro.zhugetestword.bean.DataHomeBean;
import com.evrotro.zhugetestword.util.netutil.HttpConnect;
import com.evrotro.zhugetestword.util.netutil.SetRequestParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.Callback;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectTest {

    @Test
    public void postsTheRequestAndParsesTheReply() throws Exception {
        AppTest.server();
        Context context = RuntimeEnvironment.getApplication();
        // A concurrent map because the replies are stored from the request callbacks while the
        // test thread checks the size.
        Map<String, DataBean> replies = new ConcurrentHashMap<>();
        for (String name : new String[]{"getSdkStatus", "noSuchInterface"}) {
            SetRequestParams params = new SetRequestParams(context, "http://api.example/lhl_new_api/index.php");
            params.addRequestParams("interfaceName", name);
            params.addRequestParams("appId", 13);
            // The parameters are committed before posting, in the order the request helper
            // expects.
            params.commit();
            new HttpConnect(context).post(params, new Callback.CommonCallback<DataBean>() {
                @Override
                public void onSuccess(DataBean result) {
                    replies.put(name, result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any transport or parse error fails the test, so both replies must arrive
                    // through onSuccess.
                    throw new AssertionError(ex);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
        AppTest.waitFor("both replies", () -> replies.size() == 2);
        assertTrue(replies.get("getSdkStatus").getResult().isSuccess());
        // getData is JSON text that is parsed a second time to reach the system status, expected
        // to be 1.
        assertEquals(1, JSON.parseObject(replies.get("getSdkStatus").getData(), DataHomeBean.class).getSystem().getStatus());
        // The unknown interface still arrives through onSuccess; the failure is reported only by
        // the success flag in the body.
        assertFalse(replies.get("noSuchInterface").getResult().isSuccess());
    }
}
