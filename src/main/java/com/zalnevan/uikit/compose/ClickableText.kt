/*
 * Renders an HTML string as Compose text whose links can be tapped. The HTML is parsed into an
 * AnnotatedString, and the parse reruns only when html or clickableStyle changes. A URLSpan gets a
 * URL annotation and the click style; every other span is dropped. Explicit font and color
 * arguments are merged over style. A tap offset is matched against the URL annotations, and only a
 * hit calls onClick with the link target.
 */
package com.zalnevan.uikit.compose

import android.text.style.URLSpan
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.text.HtmlCompat
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

@Composable
fun ZalneVanClickableText(
    html: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    clickableStyle: SpanStyle = SpanStyle(textDecoration = TextDecoration.Underline),
    onClick: (String) -> Unit
) {
    // Links of the parsed HTML carry a "URL" annotation and are drawn with clickableStyle
    val annotatedString = remember(html, clickableStyle) {
        // This block runs again whenever html or clickableStyle changes. Flag 0 is the legacy
        // parse mode.
        val spanned = HtmlCompat.fromHtml(html, 0, null, null)
        // Asking for Any::class.java returns spans of every type, such as bold or italic, but the
        // loop below keeps only URLSpan ranges.
        val spans = spanned.getSpans(0, spanned.length, Any::class.java)
        val ranges = spans.map { span ->
            SpanWithRange(span, spanned.getSpanStart(span), spanned.getSpanEnd(span))
        }
        val builder = AnnotatedString.Builder()
        // The plain text is appended unchanged, so the start and end offsets taken from the
        // Spanned stay valid indices into the builder.
        builder.append(spanned.toString())
        for (range in ranges) {
            val annotation = if (range.what is URLSpan) {
                StringAnnotation("URL", (range.what as URLSpan).url)
            } else {
                null
            }
            // For example, "<a href='x'>go</a> now" gives the text "go now" with a URL annotation
            // "x" over offsets 0 to 2.
            annotation?.let { builder.addStringAnnotation(it.tag, it.annotation, range.start, range.end) }
            val spanStyle = if (range.what is URLSpan) clickableStyle else null
            spanStyle?.let { builder.addStyle(it, range.start, range.end) }
        }
        builder.toAnnotatedString()
    }

    // In merge, fields that are Unspecified or null in the second TextStyle leave the values from
    // style in place, so only arguments that were set override it.
    val mergedStyle = style.merge(
        TextStyle(
            color = when {
                // Color is chosen in this order: the explicit argument, then the style's color,
                // then the local content color with the local content alpha applied.
                color != Color.Unspecified -> color
                style.color != Color.Unspecified -> style.color
                else -> LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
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

    // The range from offset to offset finds annotations that cover the tapped character. A tap
    // outside any link does nothing, and if ranges overlap only the first match is used.
    val clickCallback: (Int) -> Unit = remember(annotatedString, onClick) {
        { offset: Int ->
            annotatedString
                .getStringAnnotations("URL", offset, offset)
                .firstOrNull()
                ?.let { annotation ->
                    onClick(annotation.item)
                }
        }
    }

    ClickableText(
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
