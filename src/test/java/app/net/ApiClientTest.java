package app.net;

import static org.junit.Assert.assertEquals;

import app.json.JsonBody;
import com.valmeren.box.dnsw.bean.HttpResult;
import com.valmeren.box.dnsw.bean.InitBean;
import com.valmeren.box.dnsw.bean.NewsContent;
import com.valmeren.box.dnsw.bean.NewsPageBean;
import com.valmeren.box.dnsw.bean.ResultContent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stub.launcher.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /** The encrypted init and the signed news list go through the app's clients to the stand-in and back. */
    @Test
    public void encryptedAndListCallsReachTheBackend() throws Exception {
        AppDriver.backend();
        EncryptedApiClient api = EncryptedApiClient.getInstance();
        ResultContent reply = api.getService().initConfig(api.buildEncryptedBody(
                new RequestParams().addParam("userId", "10001").addParam("bindingCode", ""))).blockingFirst();
        String[] out = new String[1];
        new ContentCallback() {
            public void onSuccess(String data) { out[0] = data; }
            public void onError(int code, String msg, boolean redirect) { out[0] = "error " + code; }
        }.onNext(reply);
        InitBean init = c.h.b.f_2.Q(out[0], InitBean.class);
        assertEquals("10001", init.getUser().getUserId());
        assertEquals("800012345", init.getAppInfo().getCustomerQQ());

        HttpResult<NewsPageBean> page = ApiClient.getInstance().getService()
                .getNewsPage(JsonBody.toRequestBody(new NewsContent(1))).blockingFirst();
        assertEquals(200, page.getCode());
        assertEquals(10, page.getData().getList().size());
    }
}
