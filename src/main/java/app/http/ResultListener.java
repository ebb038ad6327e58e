/*
 * Single-method callback through which an AuthRequest is handed to its receiver.
 */
package app.http;

public interface ResultListener {
    void onResult(AuthRequest authRequest);
}
