/*
 * Sends one HTTPS POST with either a text or a raw byte body and hands the outcome to subclass
 * hooks. configure stores the URL, text payload, timeout and JSON headers on the instance and
 * creates a five-thread pool. PostTask then reads those fields, opens the connection, writes the
 * body and reads the reply. A 200 reply's text goes to onResponse, other codes go to reportStatus,
 * and caught exceptions go to handleError. The connection and body streams are kept as fields on
 * the shared HttpPoster, so every task built for one instance uses the same slots.
 */
package app.http;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public abstract class HttpPoster {

    // Hook for subclasses; does nothing by default.
    public  void tick() {
    }

    // Hook for subclasses; does nothing by default.
    public void handleError(Exception error,FailureKind kind) {
    }
    String url;
    byte[] payloadBytes;
    String payloadText;
    /**
     * Of these entries, PostTask copies only Content-Type, Accept and an optional charset onto the
     * request.
     */
    HashMap headers = new HashMap();
    HttpsURLConnection connection;
    DataOutputStream bodyStream;
    OutputStreamWriter bodyWriter;
    /**
     * Milliseconds, used as both the connect and the read timeout.
     */
    int timeout;
    /**
     * JOSE sends payloadBytes as raw bytes, and any other value sends payloadText through a
     * character writer.
     */
    PayloadFormat format;
    public  ExecutorService executor;
    public  abstract void onResponse(String response);


    // Hook for subclasses; does nothing by default.
    public void reportStatus(String status, int code) {
    }

    /**
     * Each call resets format to JSON and creates a new pool, so it must run before isShutdown or
     * a PostTask is used.
     */
    public final void configure(String url, String payload, int timeout) {
        this.url = url;
        this.format = PayloadFormat.JSON;
        this.timeout = timeout;
        this.payloadText = payload;
        headers.put("Content-Type", "application/json");
        headers.put("Accept","application/json");
        executor = Executors.newFixedThreadPool(5);
    }


    /**
     * Until configure has run, executor is null and this call throws NullPointerException.
     */
    public final boolean isShutdown() {
        return executor.isShutdown();
    }

    /**
     * Runs one request against the given client and stores the connection and streams back on that
     * client.
     */
    public static final class PostTask implements Runnable {
        private HttpPoster client;

        public PostTask(HttpPoster client) {
            this.client = client;
        }

        @Override
        public final void run() {
            BufferedReader reader = null;

            try {
                URL url = new URL(client.url);
                // The cast needs an https URL, and a plain http URL raises ClassCastException,
                // which none of the catches below handle.
                client.connection = (HttpsURLConnection) url.openConnection();
                client.connection.setRequestMethod("POST");
                client.connection.setRequestProperty("Content-Type", (String) client.headers.get("Content-Type"));
                client.connection.setRequestProperty("Accept", (String) client.headers.get("Accept"));
                client.connection.setReadTimeout(client.timeout);
                client.connection.setConnectTimeout(client.timeout);

                if (client.headers.containsKey("charset"))
                    client.connection.setRequestProperty("charset", (String) client.headers.get("charset"));
                if (client.format == PayloadFormat.JOSE) {
                    client.bodyStream = new DataOutputStream(client.connection.getOutputStream());
                    client.bodyStream.write(client.payloadBytes);
                    client.bodyStream.flush();
                } else {
                    // OutputStreamWriter without a charset encodes with the platform default.
                    client.bodyWriter = new OutputStreamWriter(client.connection.getOutputStream());
                    client.bodyWriter.write(client.payloadText);
                    client.bodyWriter.flush();
                }

                // Only exactly 200 counts as success, so a 201 or 204 is passed to reportStatus
                // with that code.
                if (client.connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
                    client.reportStatus("ACS not reachable", client.connection.getResponseCode());
                } else {
                    reader = new BufferedReader(new InputStreamReader(client.connection.getInputStream()));

                    StringBuilder responsePayload = new StringBuilder();
                    String line;

                    // readLine drops line endings, so each line gets a newline; a body "a\r\nb"
                    // becomes "a\nb\n".
                    while ((line = reader.readLine()) != null) {
                        responsePayload.append(line);
                        responsePayload.append("\n");
                    }

                    client.onResponse(responsePayload.toString());
                }

            } catch (ProtocolException ex) {
                client.handleError(ex, FailureKind.PROTOCOL_EXCEPTION);
            } catch (MalformedURLException ex) {
                client.handleError(ex, FailureKind.MALFORMED_URL_EXCEPTION);
            } catch (SocketTimeoutException ex) {
                // SocketTimeoutException is a subclass of IOException, so this catch must stay
                // above the IOException one to keep its own kind.
                client.handleError(ex, FailureKind.SOCKET_TIMEOUT_EXCEPTION);
            } catch (IOException ex) {
                client.handleError(ex, FailureKind.IO_EXCEPTION);
            } finally {
                // Each close below has its own try, so one failed close is reported and the later
                // closes still run.
                if (client.connection != null)
                    client.connection.disconnect();

                if (reader != null)
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        client.handleError(ex, FailureKind.IO_EXCEPTION);
                    }

                // The writer is read from the client field, so it is whichever writer was last
                // stored there for this client.
                Writer bodyWriter = client.bodyWriter;

                if (bodyWriter != null)
                    try {
                        bodyWriter.close();
                    } catch (IOException ex) {
                        client.handleError(ex, FailureKind.IO_EXCEPTION);
                    }

                OutputStream bodyStream = client.bodyStream;

                if (bodyStream != null)
                    try {
                        bodyStream.close();
                    } catch (IOException ex) {
                        client.handleError(ex, FailureKind.IO_EXCEPTION);
                    }
            }
        }
    }
}
