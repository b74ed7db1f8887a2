/*
 * Checks the multipart body HttpMultipartRequest writes, and that an upload's answer with an empty
 * data string parses as success. The first test subclasses HttpMultipartRequest with one text
 * parameter and a list of two one-byte pictures, decodes getBody() as UTF-8, and finds each part
 * by the boundary taken from getBodyContentType(). The second test feeds a JSON answer straight
 * into UpLoadImageRequest.parseNetworkResponse.
 */
package com.melrolor.xtcy.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.melrolor.xtcy.network.request.UpLoadImageRequest;
import com.melrolor.xtcy.network.response.ImageResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The multipart body uploads send, and how they read an answer with no payload.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpMultipartRequestTest {

    @Test
    public void textAndEachPictureGetTheirOwnWellFormedPart() {
        HttpMultipartRequest<ImageResponse> request = new HttpMultipartRequest<ImageResponse>("upload/files", r -> { }, e -> { }) {
            @Override
            public String GetApiPath() {
                return "upload/files";
            }

            @Override
            public Map<String, String> GetParameters() {
                return Collections.singletonMap("remark", "鲁A7M316");
            }

            @Override
            public Class<ImageResponse> getResponseClass() {
                return ImageResponse.class;
            }

            @Override
            protected Map<String, Object> getExtParams() {
                Map<String, Object> params = new HashMap<String, Object>();
                // Two one-byte arrays under the same key are expected to become two separate
                // parts, each named "files".
                params.put("files", Arrays.asList(new byte[] {'1'}, new byte[] {'2'}));
                return params;
            }
        };
        // The body is decoded as UTF-8 so the text part can be matched as a Java string.
        String body = new String(request.getBody(), StandardCharsets.UTF_8);
        // The boundary is taken from the content type's boundary= value; each part starts with
        // "--", the boundary and CRLF.
        String delimiter = "--" + request.getBodyContentType().split("boundary=")[1] + "\r\n";
        // A text part carries its own UTF-8 Content-Type line, then a blank line, the value and
        // CRLF.
        assertTrue(body, body.contains(delimiter + "Content-Disposition: form-data; name=\"remark\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n鲁A7M316\r\n"));
        // Each picture part is expected to have only a Content-Disposition line with filename
        // image1.png, then a blank line and its byte.
        for (char picture : new char[] {'1', '2'}) {
            assertTrue(body, body.contains(delimiter + "Content-Disposition: form-data; name=\"files\"; filename=\"image1.png\"\r\n\r\n"
                    + picture + "\r\n"));
        }
    }

    @Test
    public void anUploadAnsweredWithAnEmptyDataStringSucceeds() {
        UpLoadImageRequest request = new UpLoadImageRequest(r -> { }, e -> { });
        // The answer is built with a JSON content type, as the backend sends it, and passed to
        // parseNetworkResponse directly.
        Response<ImageResponse> response = request.parseNetworkResponse(new NetworkResponse(
                "{\"code\":0,\"status\":0,\"data\":\"\"}".getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json;charset=utf-8")));
        assertTrue(response.isSuccess());
        assertEquals(0, response.result.getCode());
    }
}
