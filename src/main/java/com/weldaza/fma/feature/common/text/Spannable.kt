/*
 * Converts an Android Spannable into a Compose AnnotatedString, keeping bold, italic and
 * underline. The plain text is appended first, then each recognised span becomes a SpanStyle over
 * the same range. Every other kind of span is dropped.
 */
package com.weldaza.fma.feature.common.text

import android.graphics.Typeface
import android.text.Spannable
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/** The text with its bold, italic and underline spans, for Compose. */
fun Spannable.convertToAnnotatedString(): AnnotatedString = buildAnnotatedString {
    val source = this@convertToAnnotatedString
    // The text goes in first so that offsets taken from the source index the same characters here.
    append(source.toString())
    // Asking for Any fetches spans of every kind; the when below keeps only the recognised ones.
    source.getSpans(0, source.length, Any::class.java).forEach { span ->
        val start = source.getSpanStart(span)
        val end = source.getSpanEnd(span)
        val style = when (span) {
            is StyleSpan -> when (span.style) {
                Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                // Any other StyleSpan style, such as NORMAL, yields null and adds no style.
                Typeface.BOLD_ITALIC -> SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
                else -> null
            }
            is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
            else -> null
        }
        style?.let { addStyle(it, start, end) }
    }
}
