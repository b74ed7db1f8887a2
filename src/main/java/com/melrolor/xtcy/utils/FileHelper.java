package com.melrolor.xtcy.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public class FileHelper {

    /**
     * The content resolver's type of the picked file, else the type of its extension.
     */
    public static String getMimeType(String uri, Context context) {
        String type = context.getContentResolver().getType(Uri.parse(uri));
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return type;
    }
}
