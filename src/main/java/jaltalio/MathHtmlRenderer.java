/*
 * Rewrites an HTML fragment for display at a given zoom and returns the result together with the
 * images it refers to. render runs fixed stages in order: on Windows the body font Helvetica
 * becomes Arial, empty marked paragraphs before tables are dropped, cell padding and percent table
 * widths are scaled, quoted font-family values are unquoted, and each math element becomes an img
 * of a PNG from FormulaRenderer. After that, space runs are kept as &nbsp;, and replaceImages
 * swaps each resolvable non-SVG img source for a token keyed to its resource. Formula images carry
 * a marker attribute so the last stage does not zoom them a second time.
 */
package jaltalio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

final class MathHtmlRenderer {
    private static final Pattern mathPattern;
    private static final Pattern tablePattern;
    private static final Pattern rowPattern;
    private static final Pattern widthCellPattern;
    private static final Pattern widthAttrPattern;
    private static final Pattern emptyParagraphPattern;
    private static final Pattern cellPaddingPattern;
    private static final Pattern imagePattern;
    private static final Pattern fontSizePattern;
    /**
     * Resolves img src values to resources; an empty result leaves the tag exactly as written.
     */
    private final SimulinkResourceResolver imageResolver;
    private final FormulaRenderer formulaRenderer;

    MathHtmlRenderer(SimulinkResourceResolver imageResolver, FormulaRenderer formulaRenderer) {
        this.imageResolver = imageResolver;
        this.formulaRenderer = formulaRenderer;
    }

    /**
     * A null input yields empty HTML and no resources. Formula img tags are inserted before
     * replaceImages runs, so they pass through it like any other image.
     */
    RenderResult render(String rawHtml, double zoom, double containerWidth, ViewportOptions viewportOptions) {
        String sizedHtml;
        if (rawHtml == null) {
            return new RenderResult("", Map.of());
        }
        String cleanedHtml = this.stripEmptyParagraphs(this.fixFontFamily(rawHtml));
        cleanedHtml = this.scaleCellPadding(cleanedHtml, zoom);
        cleanedHtml = this.scaleTableWidths(cleanedHtml, zoom * containerWidth);
        // Strips the quotes around font-family values, so font-family:'Arial' becomes
        // font-family:Arial. It runs after fixFontFamily, whose pattern accepts either form.
        String replacedHtml = cleanedHtml.replaceAll("font-family\\s*:\\s*['\"]([^'\"]*)['\"]", "font-family:$1");
        StringBuffer renderedMath = new StringBuffer();
        Matcher matcher = mathPattern.matcher(replacedHtml);
        while (matcher.find()) {
            // This is the size used when the math element's attributes name no font-size. For
            // example, style="font-size:14pt" gives 14, and the unit is ignored.
            float fontSize = 12.0f;
            String attrs = matcher.group(1);
            String mathContent = matcher.group(2);
            if (attrs != null) {
                Matcher sizeMatcher = fontSizePattern.matcher(attrs);
                if (sizeMatcher.find()) {
                    fontSize = Float.parseFloat(sizeMatcher.group(1));
                }
            }
            String latex = this.unescapeHtml(mathContent).replace("\r\n", "\n").replace('\r', '\n');
            String trimmed = latex.strip();
            // A formula wrapped in dollar signs, such as $x^2$, loses them. The length check keeps
            // a lone $ from being taken as both ends.
            if (trimmed.length() >= 2 && trimmed.startsWith("$") && trimmed.endsWith("$")) {
                latex = trimmed.substring(1, trimmed.length() - 1);
            }
            // Each source line break becomes a LaTeX line break plus an invisible rule, so line
            // spacing follows the font size.
            latex = latex.replace("\n", this.strutFor(fontSize));
            try {
                RenderedFormula rendered = this.formulaRenderer.renderFormula(latex, fontSize, zoom);
                sizedHtml = String.format("<img %s src=\"file:///%s\" width=\"%d\" height=\"%d\" border=\"0\" />", "data-rendered-math=\"true\"", rendered.getFile().getAbsolutePath().replace("\\", "/"), rendered.getWidth(), rendered.getHeight());
                // quoteReplacement is needed because paths and LaTeX may contain $ or \, which
                // appendReplacement would otherwise read as group references.
                matcher.appendReplacement(renderedMath, Matcher.quoteReplacement(sizedHtml));
            } catch (Exception ex) {
                // If parsing or rendering fails, the raw inner content replaces the whole element,
                // so the math tags themselves disappear.
                matcher.appendReplacement(renderedMath, Matcher.quoteReplacement(mathContent));
            }
        }
        matcher.appendTail(renderedMath);
        return this.replaceImages(this.collapseWhitespace(renderedMath.toString()), zoom, viewportOptions);
    }

    /**
     * Each call draws a fresh UUID, so tokens look like slx-resource:/<uuid>/0, /1 and so on, and
     * they differ from the tokens of any other call. The LinkedHashMap keeps them in document
     * order in the result.
     */
    private RenderResult replaceImages(String html, double zoom, ViewportOptions viewportOptions) {
        StringBuffer replaced = new StringBuffer();
        LinkedHashMap<String, ResolvedResource> images = new LinkedHashMap<String, ResolvedResource>();
        String prefix = UUID.randomUUID().toString();
        Matcher matcher = imagePattern.matcher(html);
        while (matcher.find()) {
            String before = matcher.group(1);
            String src = matcher.group(2);
            String after = matcher.group(3);
            ResolvedResource resolvedImage = this.imageResolver.resolveResource(src, viewportOptions).orElse(null);
            // Unresolved and SVG sources stay exactly as written and get no token.
            if (resolvedImage == null || resolvedImage.isSvg()) {
                matcher.appendReplacement(replaced, Matcher.quoteReplacement(matcher.group(0)));
                continue;
            }
            String allAttrs = before + " " + after;
            boolean isMath = allAttrs.contains("data-rendered-math=\"true\"");
            Integer nativeWidth = this.parseAttribute(allAttrs, "width");
            Integer nativeHeight = this.parseAttribute(allAttrs, "height");
            // Only a missing dimension is taken from the image header, and a given one wins. For
            // example, width="40" alone keeps 40 and reads just the height.
            if (nativeWidth == null || nativeHeight == null) {
                try {
                    ImageSize size = this.readImageSize(resolvedImage);
                    if (size != null) {
                        if (nativeWidth == null) {
                            nativeWidth = size.getWidth();
                        }
                        if (nativeHeight == null) {
                            nativeHeight = size.getHeight();
                        }
                    }
                } catch (Exception exception) {
                    // size stays unknown; the tag is then written without dimensions
                }
            }
            // The index is the map size before insertion, so the first tokenized image gets 0 even
            // when earlier images were skipped.
            String token = "slx-resource:/" + prefix + "/" + images.size();
            images.put(token, resolvedImage);
            // Numeric border, width and height are removed from both sides because the rebuilt tag
            // writes its own. A trailing slash is trimmed so the tag does not end in two.
            String cleanBefore = this.removeAttribute(before, "border");
            cleanBefore = this.removeAttribute(cleanBefore, "width");
            cleanBefore = this.removeAttribute(cleanBefore, "height");
            String cleanAfter = this.removeAttribute(after, "border");
            cleanAfter = this.removeAttribute(cleanAfter, "width");
            cleanAfter = this.removeAttribute(cleanAfter, "height").trim();
            if (cleanAfter.endsWith("/")) {
                cleanAfter = cleanAfter.substring(0, cleanAfter.length() - 1).trim();
            }
            // Sizes of images other than formulas are zoomed, so width 100 at zoom 1.5 becomes
            // 150. If either size is unknown, no width or height is written at all.
            String replacement = nativeWidth != null && nativeHeight != null ? String.format("<img%ssrc=\"%s\"%s width=\"%d\" height=\"%d\" border=\"0\" />", cleanBefore, token, cleanAfter.isEmpty() ? "" : " " + cleanAfter, isMath ? nativeWidth : (int)Math.round(nativeWidth.intValue() * zoom), isMath ? nativeHeight : (int)Math.round(nativeHeight.intValue() * zoom)) : String.format("<img%ssrc=\"%s\"%s border=\"0\" />", cleanBefore, token, cleanAfter.isEmpty() ? "" : " " + cleanAfter);
            matcher.appendReplacement(replaced, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(replaced);
        return new RenderResult(replaced.toString(), images);
    }

    /**
     * Reads only the header of the first image, since seek-forward-only and ignore-metadata mode
     * let the reader stop early. Returns null when no reader recognizes the format, and I/O errors
     * propagate to the caller.
     */
    private ImageSize readImageSize(ResolvedResource resolvedImage) throws IOException {
        try (InputStream is = resolvedImage.openStream();
             MemoryCacheImageInputStream iis = new MemoryCacheImageInputStream(is)) {
            ImageSize imageSize;
            Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
            if (!readers.hasNext()) {
                return null;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(iis, true, true);
                imageSize = new ImageSize(reader.getWidth(0), reader.getHeight(0));
            }
            finally {
                reader.dispose();
            }
            return imageSize;
        }
    }

    /**
     * Finds the first name=value, case-insensitive and with an optional quote, and returns its
     * leading digits. A value too large for int yields null.
     */
    private Integer parseAttribute(String attrs, String name) {
        Pattern pattern = Pattern.compile("\\b" + name + "\\s*=\\s*['\"]?(\\d+)['\"]?", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(attrs);
        if (matcher.find()) {
            try {
                return Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException exception) {
                return null;
            }
        }
        return null;
    }

    /**
     * Removes each name=digits occurrence, optionally quoted, together with the whitespace after
     * it. A null text gives an empty string.
     */
    private String removeAttribute(String text, String name) {
        if (text == null) {
            return "";
        }
        Pattern pattern = Pattern.compile("\\b" + name + "\\s*=\\s*['\"]?\\d+['\"]?\\s*", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(text).replaceAll("");
    }

    /**
     * Outside Windows the HTML is returned unchanged. Otherwise only the first body style naming
     * Helvetica, quoted or not, gets Arial instead, so font-family:'Helvetica' becomes
     * font-family:Arial.
     */
    private String fixFontFamily(String html) {
        if (!this.isWindows()) {
            return html;
        }
        Pattern pattern = Pattern.compile("(<body\\b[^>]*\\bstyle\\s*=\\s*[\"'][^\"']*font-family\\s*:\\s*)['\"]?Helvetica['\"]?", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(html).replaceFirst("$1Arial");
    }

    private boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().contains("win");
    }

    /**
     * An empty marked paragraph holding only a br is removed only when a table follows it. $1 puts
     * back the whitespace and the opening table text.
     */
    private String stripEmptyParagraphs(String html) {
        return emptyParagraphPattern.matcher(html).replaceAll("$1");
    }

    /**
     * Example: size 12 gives round(14.4) = 14, producing two backslashes for a line break and then
     * a zero-width rule 14px tall. The height is never below 1.
     */
    private String strutFor(float mathFontSize) {
        long strutHeight = Math.max(1L, Math.round(mathFontSize * 1.2));
        return "\\\\\\rule{0pt}{" + strutHeight + "px}";
    }

    /**
     * Padding is multiplied by zoom twice, so cellpadding="4" at zoom 1.5 gives 4 × 2.25 = 9. The
     * backreference in the pattern makes the written quote match the original.
     */
    private String scaleCellPadding(String html, double zoom) {
        Matcher matcher = cellPaddingPattern.matcher(html);
        StringBuffer scaled = new StringBuffer();
        while (matcher.find()) {
            long padding = Math.max(0L, Math.round(Double.parseDouble(matcher.group(2)) * zoom * zoom));
            String quote = matcher.group(1);
            matcher.appendReplacement(scaled, Matcher.quoteReplacement("cellpadding=" + quote + padding + quote));
        }
        matcher.appendTail(scaled);
        return scaled.toString();
    }

    /**
     * A table stays as it is if it has any width attribute, has no row, or has no percent-width
     * cell in its first row. Otherwise the first row's percentages are summed, capped at 100 and
     * applied to the scaled container. For example, cells of 30% and 40% in a 900 pixel container
     * give 900 × 70 / 100 = 630.
     */
    private String scaleTableWidths(String html, double scaledContainerWidth) {
        Matcher tableMatcher = tablePattern.matcher(html);
        StringBuffer scaledHtml = new StringBuffer();
        while (tableMatcher.find()) {
            String attrs = tableMatcher.group(1);
            String content = tableMatcher.group(2);
            if (widthAttrPattern.matcher(attrs).find()) {
                tableMatcher.appendReplacement(scaledHtml, Matcher.quoteReplacement(tableMatcher.group(0)));
                continue;
            }
            Matcher rowMatcher = rowPattern.matcher(content);
            if (!rowMatcher.find()) {
                tableMatcher.appendReplacement(scaledHtml, Matcher.quoteReplacement(tableMatcher.group(0)));
                continue;
            }
            Matcher cellMatcher = widthCellPattern.matcher(rowMatcher.group(1));
            double totalWidth = 0.0;
            int count = 0;
            while (cellMatcher.find()) {
                totalWidth += Double.parseDouble(cellMatcher.group(1));
                ++count;
            }
            if (count == 0) {
                tableMatcher.appendReplacement(scaledHtml, Matcher.quoteReplacement(tableMatcher.group(0)));
                continue;
            }
            long bounded = Math.max(1L, Math.round(scaledContainerWidth * Math.min(100.0, totalWidth) / 100.0));
            tableMatcher.appendReplacement(scaledHtml, Matcher.quoteReplacement("<table" + attrs + " width=\"" + bounded + "\">" + content + "</table>"));
        }
        tableMatcher.appendTail(scaledHtml);
        return scaledHtml.toString();
    }

    /**
     * &amp; is replaced after &lt; and &gt;, so &amp;lt; ends as the text &lt; rather than <.
     */
    private String unescapeHtml(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&quot;", "\"").replace("&apos;", "'").replace("&#39;", "'");
    }

    /**
     * Outside tags and style blocks, a run of n>1 spaces becomes n &nbsp; so the spacing survives,
     * while a single space stays. Tag text and complete style blocks are copied verbatim.
     */
    private String collapseWhitespace(String html) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < html.length()) {
            if (i + 6 < html.length() && html.substring(i, i + 6).equalsIgnoreCase("<style")) {
                int endStyle = this.indexOfIgnoreCase(html, "</style>", i);
                if (endStyle != -1) {
                    result.append(html, i, endStyle + "</style>".length());
                    i = endStyle + "</style>".length();
                    continue;
                }
                // A <style opening with no closing tag is not treated as a block. Only its < is
                // copied, and scanning goes on character by character.
                result.append(html.charAt(i++));
                continue;
            }
            char current = html.charAt(i);
            if (current == '<') {
                int tagClose = html.indexOf(62, i);
                if (tagClose != -1) {
                    result.append(html, i, tagClose + 1);
                    i = tagClose + 1;
                    continue;
                }
                result.append(current);
                ++i;
                continue;
            }
            // Only the space character counts here; tabs and newlines are copied as they are.
            if (current == ' ') {
                int spaceCount = 0;
                while (i < html.length() && html.charAt(i) == ' ') {
                    ++spaceCount;
                    ++i;
                }
                if (spaceCount == 1) {
                    result.append(' ');
                    continue;
                }
                result.append("&nbsp;".repeat(spaceCount));
                continue;
            }
            result.append(current);
            ++i;
        }
        return result.toString();
    }

    /**
     * Case-insensitive indexOf from a start position. It returns -1 when fewer characters remain
     * than the search text has.
     */
    private int indexOfIgnoreCase(String text, String sub, int from) {
        int limit = text.length() - sub.length();
        for (int i = from; i <= limit; ++i) {
            if (!text.regionMatches(true, i, sub, 0, sub.length())) continue;
            return i;
        }
        return -1;
    }

    static {
        // With DOTALL, content may span lines. Lazy groups stop at the
        // first closing tag.
        mathPattern = Pattern.compile("<math([^>]*)>(.*?)</math>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        tablePattern = Pattern.compile("<table\\b([^>]*)>(.*?)</table>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        rowPattern = Pattern.compile("<tr\\b[^>]*>(.*?)</tr>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        // Only widths ending in % count, so scaleTableWidths ignores cells with pixel widths.
        widthCellPattern = Pattern.compile("<td\\b[^>]*\\bwidth\\s*=\\s*['\"]?([0-9]+(?:\\.[0-9]+)?)%['\"]?[^>]*>", Pattern.CASE_INSENSITIVE);
        widthAttrPattern = Pattern.compile("\\bwidth\\s*=", Pattern.CASE_INSENSITIVE);
        emptyParagraphPattern = Pattern.compile("<p\\b[^>]*-qt-paragraph-type\\s*:\\s*empty[^>]*>\\s*<br\\s*/?>\\s*</p>(\\s*<table\\b)", Pattern.CASE_INSENSITIVE);
        cellPaddingPattern = Pattern.compile("\\bcellpadding\\s*=\\s*(['\"]?)(\\d+(?:\\.\\d+)?)\\1", Pattern.CASE_INSENSITIVE);
        // Only a double-quoted src matches, so img tags with single-quoted or unquoted sources are
        // left alone.
        imagePattern = Pattern.compile("<img([^>]*)\\bsrc\\s*=\\s*\"([^\"]*)\"([^>]*)>", Pattern.CASE_INSENSITIVE);
        // Only the integer part is captured, so font-size:12.5pt gives 12.
        fontSizePattern = Pattern.compile("font-size\\s*:\\s*(\\d+)(px|pt)?", Pattern.CASE_INSENSITIVE);
    }
}
