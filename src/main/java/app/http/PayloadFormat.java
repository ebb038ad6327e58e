package app.http;

/** How HttpPoster writes its body: JSON text, or a JOSE object's bytes. */
enum PayloadFormat {
    JSON,
    JOSE
}
