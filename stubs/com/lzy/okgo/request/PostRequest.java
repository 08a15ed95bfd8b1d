// Stand-in for OkGo 2.x com.lzy.okgo.request.PostRequest, not the library: params go out as a form, or multipart when a file is among them.
package com.lzy.okgo.request;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {

    private boolean multipart;
    private RequestBody upString;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, File file) {
        params.put(key, file);
        multipart = true;
        return this;
    }

    /** Sends string as the whole body instead of the params. */
    public PostRequest upString(String string, MediaType mediaType) {
        upString = RequestBody.create(mediaType, string);
        return this;
    }

    @Override
    protected Request.Builder newRequest() {
        RequestBody body;
        if (upString != null) {
            body = upString;
        } else if (multipart) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() instanceof File) {
                    File file = (File) param.getValue();
                    // Every file goes out as application/octet-stream here; OkGo guesses each
                    // file's content type from its name.
                    parts.addFormDataPart(param.getKey(), file.getName(),
                            RequestBody.create(MediaType.get("application/octet-stream"), file));
                } else {
                    parts.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            body = parts.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body);
    }
}
