/*
 * Reply to both image upload requests; data holds a single ImageBean.
 */
package com.melrolor.xtcy.network.response;

import com.melrolor.xtcy.model.ImageBean;
import com.melrolor.xtcy.network.HttpResponse;

public class ImageResponse extends HttpResponse {
    public ImageBean data;
}
