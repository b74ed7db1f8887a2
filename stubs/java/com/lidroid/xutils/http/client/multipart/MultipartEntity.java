// Stand-in for xUtils 2's MultipartEntity (not served by any registry): the app only constructs it.
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity {
}
