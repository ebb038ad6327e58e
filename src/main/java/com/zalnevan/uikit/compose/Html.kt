package com.zalnevan.uikit.compose

import android.text.Spanned
import android.text.style.URLSpan
import androidx.core.text.b_2
import c2.k_2
import r1.d_2
import r1.y_2

/**
 * Each span is handled on its own: a null annotation or style leaves that range untouched. By
 * default only URLSpan ranges get the "URL" tag and a decoration.
 */
internal fun d_2.a_2.addAnnotationAndStyle(
    spans: List<SpanWithRange>,
    annotation: (SpanWithRange) -> StringAnnotation? = { span ->
        if (span.what is URLSpan) {
            val url = span.what.url
            StringAnnotation("URL", url)
        } else {
            null
        }
    },
    style: (SpanWithRange) -> y_2? = { span ->
        if (span.what is URLSpan) {
            y_2(textDecoration = k_2.b.d())
        } else {
            null
        }
    },
) {
    spans.forEach { span ->
        annotation(span)?.let { a(it.tag, it.annotation, span.start, span.end) }
        style(span)?.let { c(it, span.start, span.end) }
    }
}

internal fun String.parseAsHtml(
    builder: (d_2.a_2, List<SpanWithRange>) -> Unit = { sb, spans ->
        spans.forEach { span ->
            val annotation = if (span.what is URLSpan) {
                StringAnnotation("URL", span.what.url)
            } else {
                null
            }
            annotation?.let { sb.a(it.tag, it.annotation, span.start, span.end) }
            val spanStyle = if (span.what is URLSpan) {
                    y_2(textDecoration = k_2.b.d())
                } else {
                    null
                }
            spanStyle?.let { sb.c(it, span.start, span.end) }
        }
    },
): d_2 {
    val annotatedString: Spanned = b_2.b(this, 0, null, null)
    // Asking for Any collects every span type; the builder decides which ones count.
    val spans: List<SpanWithRange> = annotatedString.getSpans(0, annotatedString.length, Any::class.java)
        .map { span ->
            SpanWithRange(span, annotatedString.getSpanStart(span), annotatedString.getSpanEnd(span))
        }

    return d_2.a_2().apply {
        // The text is appended before the builder runs, so span offsets taken from the same
        // Spanned index into it.
        g(annotatedString.toString())
        builder(this, spans)
    }.m()
}
