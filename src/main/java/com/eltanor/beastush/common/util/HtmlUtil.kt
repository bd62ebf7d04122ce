package com.eltanor.beastush.common.util

object HtmlUtil {
    /**
     * A whole page: css in the head, content as the body.
     */
    fun buildHtml(content: String, css: String): String =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>$css</style></head><body>$content</body></html>"
}
