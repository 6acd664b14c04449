/*
 * Reads a whole text file into one string, choosing the charset from its leading bytes. It peeks
 * at three bytes, rewinds, then decodes line by line, appending a newline after every line.
 */
package com.branoro.activity;

import io.reactivex.functions.Function;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

class TxtReadFunction implements Function<File, String> {
    final TxtDisplayActivity activity;
    TxtReadFunction(TxtDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(File file) throws Exception {
        return readText(file);
    }

    public String readText(File file) throws Exception{
        FileInputStream fis = new FileInputStream(file);
        BufferedInputStream bis = new BufferedInputStream(fis);
        // The mark lets reset rewind after the peek, so the decoder starts from the first byte
        // again.
        bis.mark(4);
        byte[] first3bytes = new byte[3];
        bis.read(first3bytes);
        bis.reset();
        BufferedReader br;
        // EF BB BF is the UTF-8 byte-order mark; FF FE and FE FF are the UTF-16 little- and
        // big-endian marks.
        if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB
                && first3bytes[2] == (byte) 0xBF) {
            br = new BufferedReader(new InputStreamReader(bis, "utf-8"));
        } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE) {
            br = new BufferedReader(new InputStreamReader(bis, "unicode"));
        } else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF) {
            br = new BufferedReader(new InputStreamReader(bis, "utf-16be"));
        } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF) {
            br = new BufferedReader(new InputStreamReader(bis, "utf-16le"));
        } else {
            // Any other start decodes as GBK. This includes files shorter than three bytes, whose
            // unread slots stay zero; an empty file gives "".
            br = new BufferedReader(new InputStreamReader(bis, "GBK"));
        }
        // 读txt
        StringBuffer sb = new StringBuffer();
        String line;
        // readLine drops the original line endings, so "a\r\nb" reads back as "a\nb\n".
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        br.close();
        return sb.toString();
    }
}
