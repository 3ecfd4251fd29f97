package com.telnevel.createdocs.filesviewer.main_reader_activ;

import android.os.Bundle;
import android.util.Xml;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.util_main_use.Use_Const;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shows the text of the .txt, .html, .rtf or .odt file in Use_Const.f, where the lists put the
 * file they open. The static methods are shared with the converter.
 */
public class Activity_Doc_Reader extends AppCompatActivity {

    private static final String TEXT_NS = "urn:oasis:names:tc:opendocument:xmlns:text:1.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_text);
        File file = Use_Const.f;
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.')).toLowerCase(Locale.ROOT);
        ((TextView) findViewById(R.id.reader_title)).setText(name);
        TextView text = findViewById(R.id.reader_text);
        // One pass over a text file: unlike POI's readers this is quick enough for the main thread.
        try (InputStream in = new FileInputStream(file)) {
            if (extension.equals(".html")) {
                // Formatted: headings, bold text and paragraphs keep their look.
                text.setText(HtmlCompat.fromHtml(pageText(in), HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                text.setText(textOf(in, extension));
            }
        } catch (IOException e) {
            text.setText("This file cannot be read: it is missing or damaged.");
        }
    }

    /**
     * The readable text of a document by its extension: .txt as it is, .html without its tags,
     * head, styles and scripts, .rtf without control words and groups, .odt as the paragraphs of
     * its content.xml; any other extension is read as plain text.
     */
    public static String textOf(InputStream in, String extension) throws IOException {
        switch (extension) {
            case ".html":
                return HtmlCompat.fromHtml(pageText(in), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
            case ".rtf":
                return rtfText(plainText(in));
            case ".odt":
                return odtText(in);
            default:
                return plainText(in);
        }
    }

    /**
     * An HTML page without its head, style and script elements, whose contents fromHtml would
     * otherwise show as text.
     */
    private static String pageText(InputStream in) throws IOException {
        return plainText(in).replaceAll("(?is)<(head|style|script)\\b[^>]*>.*?</\\1\\s*>", "");
    }

    public static String plainText(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * The text of an RTF document: groups that hold no text (font and colour tables, style
     * sheets, "\*" destinations, pictures) are skipped, \par, \line and a backslash before a line
     * end become line breaks, \tab a tab, \~ a no-break space, \'hh the Windows-1252 character hh,
     * the control word u with N the Unicode character N (without the characters after it that
     * stand in for it, as many as the control word uc says), and other control words are dropped.
     */
    public static String rtfText(String rtf) {
        StringBuilder text = new StringBuilder();
        int depth = 0;
        int skipBelow = Integer.MAX_VALUE;
        // The count set by the control word uc holds until its group closes: the counts of the
        // enclosing groups wait here.
        Deque<Integer> outerFallbacks = new ArrayDeque<>();
        int fallback = 1;
        int fallbackLeft = 0;
        for (int i = 0; i < rtf.length(); i++) {
            char c = rtf.charAt(i);
            // What this character or control adds to the text, if anything.
            String piece = null;
            boolean unicode = false;
            if (c == '{') {
                depth++;
                outerFallbacks.push(fallback);
                fallbackLeft = 0;
            } else if (c == '}') {
                depth--;
                if (depth < skipBelow) {
                    skipBelow = Integer.MAX_VALUE;
                }
                if (!outerFallbacks.isEmpty()) {
                    fallback = outerFallbacks.pop();
                }
                fallbackLeft = 0;
            } else if (c == '\\' && i + 1 < rtf.length()) {
                char next = rtf.charAt(i + 1);
                if (next == '\\' || next == '{' || next == '}') {
                    piece = String.valueOf(next);
                    i++;
                } else if (next == '\'' && i + 3 < rtf.length()) {
                    byte code = (byte) Integer.parseInt(rtf.substring(i + 2, i + 4), 16);
                    piece = new String(new byte[]{code}, Charset.forName("windows-1252"));
                    i += 3;
                } else if (next == '*') {
                    skipBelow = Math.min(skipBelow, depth);
                    i++;
                } else if (next == '\n' || next == '\r') {
                    // A backslash before a line end is a \par.
                    piece = "\n";
                    i++;
                } else if (next == '~') {
                    piece = "\u00A0";
                    i++;
                } else if (Character.isLetter(next)) {
                    int end = i + 1;
                    while (end < rtf.length() && Character.isLetter(rtf.charAt(end))) {
                        end++;
                    }
                    String word = rtf.substring(i + 1, end);
                    int paramStart = end;
                    while (end < rtf.length() && (Character.isDigit(rtf.charAt(end)) || rtf.charAt(end) == '-')) {
                        end++;
                    }
                    String param = rtf.substring(paramStart, end);
                    if (end < rtf.length() && rtf.charAt(end) == ' ') {
                        end++;
                    }
                    i = end - 1;
                    if (word.equals("fonttbl") || word.equals("colortbl") || word.equals("stylesheet")
                            || word.equals("info") || word.equals("pict")) {
                        skipBelow = Math.min(skipBelow, depth);
                    } else if (word.equals("par") || word.equals("line")) {
                        piece = "\n";
                    } else if (word.equals("tab")) {
                        piece = "\t";
                    } else if (word.equals("uc") && !param.isEmpty()) {
                        fallback = Integer.parseInt(param);
                    } else if (word.equals("u") && !param.isEmpty()) {
                        // N is a signed 16-bit number: -4064 stands for U+F020.
                        piece = String.valueOf((char) Integer.parseInt(param));
                        unicode = true;
                    }
                } else {
                    i++;
                }
            } else if (c != '\r' && c != '\n') {
                piece = String.valueOf(c);
            }
            if (piece != null && depth < skipBelow) {
                if (fallbackLeft > 0) {
                    fallbackLeft--;
                } else {
                    text.append(piece);
                }
                if (unicode) {
                    fallbackLeft = fallback;
                }
            }
        }
        return text.toString().trim();
    }

    /**
     * The text of an OpenDocument text file: one line for each paragraph and heading of its
     * content.xml.
     */
    public static String odtText(InputStream in) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            if (!entry.getName().equals("content.xml")) {
                continue;
            }
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(zip, "UTF-8");
                StringBuilder text = new StringBuilder();
                int paragraphs = 0;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    String name = parser.getName();
                    if (event == XmlPullParser.TEXT && paragraphs > 0) {
                        text.append(parser.getText());
                    } else if (event == XmlPullParser.START_TAG) {
                        if (name.equals("p") || name.equals("h")) {
                            paragraphs++;
                        } else if (name.equals("s")) {
                            // <text:s text:c="3"/> stands for three spaces; without c, one.
                            String count = parser.getAttributeValue(TEXT_NS, "c");
                            for (int n = count == null ? 1 : Integer.parseInt(count); n > 0; n--) {
                                text.append(' ');
                            }
                        } else if (name.equals("tab")) {
                            text.append('\t');
                        } else if (name.equals("line-break")) {
                            text.append('\n');
                        }
                    } else if (event == XmlPullParser.END_TAG && (name.equals("p") || name.equals("h"))) {
                        paragraphs--;
                        text.append('\n');
                    }
                }
                return text.toString().trim();
            } catch (XmlPullParserException e) {
                throw new IOException(e);
            }
        }
        throw new IOException("No content.xml: not an OpenDocument text file");
    }
}
