package com.zalnevan.uikit.compose

import android.text.style.URLSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.text.HtmlCompat
import c0.l2_2
import c0.n_2
import c0.o_2
import c2.j_2
import c2.t_2
import i2.r_2
import r0.g_2
import r1.c0_2
import r1.d_2
import r1.g0_2
import r1.y_2
import w0.h1_2
import w1.a0_2
import w1.k_2
import w1.v_2

@Composable
fun ZalneVanClickableText(
    html: String,
    modifier: g_2 = g_2.T,
    color: h1_2 = h1_2.b.f(),
    fontSize: r_2 = r_2.b.a(),
    fontStyle: v_2? = null,
    fontWeight: a0_2? = null,
    fontFamily: k_2? = null,
    letterSpacing: r_2 = r_2.b.a(),
    textDecoration: c2.k_2? = null,
    textAlign: j_2? = null,
    lineHeight: r_2 = r_2.b.a(),
    style: g0_2 = l2_2.d().current,
    softWrap: Boolean = true,
    overflow: Int = t_2.a.a(),
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (c0_2) -> Unit = {},
    clickableStyle: y_2 = y_2(textDecoration = c2.k_2.b.d()),
    onClick: (String) -> Unit
) {
    // Links of the parsed HTML carry a "URL" annotation and are drawn with clickableStyle
    val annotatedString = remember {
        // This block runs once, since remember has no keys: later html or clickableStyle values
        // are not applied. Flag 0 is the legacy parse mode.
        val spanned = HtmlCompat.fromHtml(html, 0, null, null)
        val spans = spanned.getSpans(0, spanned.length, Any::class.java)
        val ranges = spans.map { span ->
            SpanWithRange(span, spanned.getSpanStart(span), spanned.getSpanEnd(span))
        }
        val builder = d_2.a_2()
        // Span offsets index into this same text, so the ranges line up.
        builder.g(spanned.toString())
        // Only URLSpans get an annotation and style; every other span is dropped.
        for (range in ranges) {
            val annotation = if (range.what is URLSpan) {
                StringAnnotation("URL", (range.what as URLSpan).url)
            } else {
                null
            }
            annotation?.let { builder.a(it.tag, it.annotation, range.start, range.end) }
            val spanStyle = if (range.what is URLSpan) clickableStyle else null
            spanStyle?.let { builder.c(it, range.start, range.end) }
        }
        builder.m()
    }

    val mergedStyle = style.H(
        g0_2(
            color = when {
                // A color equal to the default counts as not given, so the style's color comes
                // next.
                color != h1_2.b.f() -> color
                style.h() != h1_2.b.f() -> style.h()
                else -> o_2.a().current.l(n_2.a().current)
            },
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontStyle = fontStyle,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight
        )
    )

    // Looks up "URL" annotations over the single tapped offset, so taps outside a link do nothing,
    // and where links overlap only the first found is passed to onClick.
    val clickCallback = remember(annotatedString, onClick) {
        { offset: Int ->
            annotatedString
                .h("URL", offset, offset)
                .firstOrNull()
                ?.let { annotation ->
                    onClick(annotation.e())
                }
        }
    }

    a0.d_2.a(
        annotatedString,
        modifier,
        mergedStyle,
        softWrap,
        overflow,
        maxLines,
        onTextLayout,
        clickCallback
    )
}
