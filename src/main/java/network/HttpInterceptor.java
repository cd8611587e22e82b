package network;

import java.io.IOException;

import app.diagnostics.DiagnosticLog;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Writes each backend request and its response code to the diagnostic log.
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        DiagnosticLog.getInstance().log(request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
