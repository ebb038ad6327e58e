/*
 * Converts an HTML string into a Compose AnnotatedString in which links become "URL" annotations
 * and are underlined. parseAsHtml parses the string with HtmlCompat, records every span with its
 * start and end, appends the plain text and then passes the builder and spans to a callback. The
 * default callback does the same link handling inline, and addAnnotationAndStyle offers it with
 * swappable lambdas.
 */
package com.zalnevan.uikit.compose

import android.text.Spanned
import android.text.style.URLSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat

/**
 * When either lambda returns null, that step is skipped, so spans that are not links add nothing.
 */
internal fun AnnotatedString.Builder.addAnnotationAndStyle(
    spans: List<SpanWithRange>,
    annotation: (SpanWithRange) -> StringAnnotation? = { span ->
        if (span.what is URLSpan) {
            val url = span.what.url
            StringAnnotation("URL", url)
        } else {
            null
        }
    },
    style: (SpanWithRange) -> SpanStyle? = { span ->
        if (span.what is URLSpan) {
            SpanStyle(textDecoration = TextDecoration.Underline)
        } else {
            null
        }
    },
) {
    spans.forEach { span ->
        annotation(span)?.let { addStringAnnotation(it.tag, it.annotation, span.start, span.end) }
        style(span)?.let { addStyle(it, span.start, span.end) }
    }
}

internal fun String.parseAsHtml(
    builder: (AnnotatedString.Builder, List<SpanWithRange>) -> Unit = { sb, spans ->
        spans.forEach { span ->
            val annotation = if (span.what is URLSpan) {
                StringAnnotation("URL", span.what.url)
            } else {
                null
            }
            annotation?.let { sb.addStringAnnotation(it.tag, it.annotation, span.start, span.end) }
            val spanStyle = if (span.what is URLSpan) {
                    SpanStyle(textDecoration = TextDecoration.Underline)
                } else {
                    null
                }
            spanStyle?.let { sb.addStyle(it, span.start, span.end) }
        }
    },
): AnnotatedString {
    val annotatedString: Spanned = HtmlCompat.fromHtml(this, 0, null, null)
    // Asking for Any collects every span type, and the offsets index the plain text appended
    // below.
    val spans: List<SpanWithRange> = annotatedString.getSpans(0, annotatedString.length, Any::class.java)
        .map { span ->
            SpanWithRange(span, annotatedString.getSpanStart(span), annotatedString.getSpanEnd(span))
        }

    return AnnotatedString.Builder().apply {
        // The text goes in before the callback runs, so the span offsets fall inside the builder's
        // text.
        append(annotatedString.toString())
        builder(this, spans)
    }.toAnnotatedString()
}
