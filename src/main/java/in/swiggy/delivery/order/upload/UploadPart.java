/*
 * Wraps a text value and a file for a multipart upload, and converts each one into an OkHttp
 * request body or form part.
 */
package in.swiggy.delivery.order.upload;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

public class UploadPart {
    private String content;
    private File file;

    public UploadPart(String content, File file) {
        this.content = content;
        this.file = file;
    }

    public String getContent() {
        return content;
    }

    public File getFile() {
        return file;
    }

    public RequestBody toTextPart () {
        // Any exception while building the body is caught and turned into a null return, so
        // callers must check for null.
        try {
            return RequestBody.create(MediaType.parse("multipart/form-data"), this.content);
        } catch (Exception e) {
            return null;
        }
    }

    public MultipartBody.Part toFilePart() {
        try {
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part goes under the form field name "file" and uses the file's own name as the
            // filename. A null file throws inside the try block and also ends in null.
            return MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        } catch (Exception e) {
            return null;
        }
    }
}
