/*
 * Tests the shared answer parsing with OrderRequest as the concrete request. Each test builds a
 * NetworkResponse from a JSON string, calls parseNetworkResponse directly and inspects the
 * resulting Volley Response's error or result, so the listeners never run. Token codes, a refused
 * registration, an unknown status, a non-JSON body and an empty data string are covered, as is the
 * switch that lets refusals through as results.
 */
package com.melrolor.xtcy.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.melrolor.xtcy.network.exception.CustomResponseError;
import com.melrolor.xtcy.network.exception.TokenInvalid;
import com.melrolor.xtcy.network.exception.TokenInvalidNull;
import com.melrolor.xtcy.network.request.OrderRequest;
import com.melrolor.xtcy.network.response.OrderResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * How every request reads the backend's answer: token codes, refused statuses and bodies that are
 * not JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpJsonRequestTest {

    /**
     * The content type names UTF-8, matching the bytes, so the Chinese messages decode intact.
     */
    private static Response<OrderResponse> parse(OrderRequest request, String body) {
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json;charset=utf-8")));
    }

    private static OrderRequest request() {
        // The listeners are empty because results are read from the returned Response, never
        // delivered.
        return new OrderRequest(response -> { }, error -> { });
    }

    @Test
    public void answersBecomeTheirErrors() {
        assertTrue(parse(request(), "{\"code\":-13,\"status\":-13}").error instanceof TokenInvalid);
        // Code -14 gives TokenInvalidNull even though status is 0, so here the code alone picks
        // the token error.
        assertTrue(parse(request(), "{\"code\":-14,\"status\":0}").error instanceof TokenInvalidNull);
        // A body that is not JSON, such as an HTML error page, becomes Volley's ParseError.
        assertTrue(parse(request(), "<html>502</html>").error instanceof ParseError);

        // Code -11 is translated into the app's own duplicate-mobile text and marked to be shown
        // as a toast.
        CustomResponseError refused = (CustomResponseError) parse(request(), "{\"code\":-11,\"status\":-11}").error;
        assertEquals("手机号码重复,请重新输入", refused.getErrMsg());
        assertTrue(refused.isToast());
        // A code and status with no known translation give the generic unknown-error message.
        assertEquals("未知错误", ((CustomResponseError) parse(request(), "{\"code\":1,\"status\":77}").error).getErrMsg());
    }

    @Test
    public void aSuccessWithAnEmptyDataStringReachesTheListener() {
        // data is an empty string rather than an object, yet the answer still counts as success
        // and keeps code 0.
        Response<OrderResponse> response = parse(request(), "{\"code\":0,\"status\":0,\"data\":\"\"}");
        assertTrue(response.isSuccess());
        assertEquals(0, response.result.getCode());
    }

    @Test
    public void withoutCustomErrorHandlingARefusalReachesTheListener() {
        OrderRequest request = request();
        // With custom error handling off, a refusal such as code 8 arrives as a successful result.
        // This lets the caller read the code and errorMsg itself, as login does.
        request.setHandleCustomErr(false);
        Response<OrderResponse> response = parse(request, "{\"code\":8,\"status\":8,\"errorMsg\":\"密码错误\"}");
        assertTrue(response.isSuccess());
        assertEquals(8, response.result.getCode());
        assertEquals("密码错误", response.result.getErrorMsg());
    }
}
