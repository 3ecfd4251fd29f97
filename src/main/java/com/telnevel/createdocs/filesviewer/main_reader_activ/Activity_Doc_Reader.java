package com.telnevel.createdocs.filesviewer.main_reader_activ;

import android.text.Html;
import android.util.Xml;

import androidx.appcompat.app.AppCompatActivity;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// SKELETON: the Activity is to be written (issue "Readers and storage browsers")
public class Activity_Doc_Reader extends AppCompatActivity {

    /**
     * The readable text of a document by its extension: .txt as it is, .html without its tags,
     * .rtf without control words and groups, .odt as the paragraphs of its content.xml; any other
     * extension is read as plain text.
     */
    public static String textOf(InputStream in, String extension) throws IOException {
        switch (extension) {
            case ".html":
                return Html.fromHtml(plainText(in), Html.FROM_HTML_MODE_LEGACY).toString();
            case ".rtf":
                return rtfText(plainText(in));
            case ".odt":
                return odtText(in);
            default:
                return plainText(in);
        }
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
     * sheets, "\*" destinations, pictures) are skipped, \par and \line become line breaks, \tab a
     * tab, \'hh the Windows-1252 character hh, and other control words are dropped.
     */
    public static String rtfText(String rtf) {
        StringBuilder text = new StringBuilder();
        int depth = 0;
        int skipBelow = Integer.MAX_VALUE;
        for (int i = 0; i < rtf.length(); i++) {
            char c = rtf.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
                if (depth < skipBelow) {
                    skipBelow = Integer.MAX_VALUE;
                }
            } else if (c == '\\' && i + 1 < rtf.length()) {
                char next = rtf.charAt(i + 1);
                if (next == '\\' || next == '{' || next == '}') {
                    if (depth < skipBelow) {
                        text.append(next);
                    }
                    i++;
                } else if (next == '\'' && i + 3 < rtf.length()) {
                    if (depth < skipBelow) {
                        byte code = (byte) Integer.parseInt(rtf.substring(i + 2, i + 4), 16);
                        text.append(new String(new byte[]{code}, java.nio.charset.Charset.forName("windows-1252")));
                    }
                    i += 3;
                } else if (next == '*') {
                    skipBelow = Math.min(skipBelow, depth);
                    i++;
                } else if (Character.isLetter(next)) {
                    int end = i + 1;
                    while (end < rtf.length() && Character.isLetter(rtf.charAt(end))) {
                        end++;
                    }
                    String word = rtf.substring(i + 1, end);
                    while (end < rtf.length() && (Character.isDigit(rtf.charAt(end)) || rtf.charAt(end) == '-')) {
                        end++;
                    }
                    if (end < rtf.length() && rtf.charAt(end) == ' ') {
                        end++;
                    }
                    i = end - 1;
                    if (word.equals("fonttbl") || word.equals("colortbl") || word.equals("stylesheet")
                            || word.equals("info") || word.equals("pict")) {
                        skipBelow = Math.min(skipBelow, depth);
                    } else if (depth < skipBelow) {
                        if (word.equals("par") || word.equals("line")) {
                            text.append('\n');
                        } else if (word.equals("tab")) {
                            text.append('\t');
                        }
                    }
                } else {
                    i++;
                }
            } else if (c != '\r' && c != '\n' && depth < skipBelow) {
                text.append(c);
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
                            text.append(' ');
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
