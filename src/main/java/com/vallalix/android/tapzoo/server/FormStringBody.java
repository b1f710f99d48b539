/*
 * A multipart string part that sends the text "<null>" in place of a null value instead of passing
 * null to StringBody.
 */
package com.vallalix.android.tapzoo.server;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;

class FormStringBody extends StringBody {
    final TapZooServer server;

    public FormStringBody(TapZooServer server, String text) throws UnsupportedEncodingException {
        super(text != null ? text : "<null>");
        this.server = server;
    }
}
