/*
 * Parses in one pass: parse advances the shared cursor pos, reading a command letter or, when a
 * number comes next, repeating the command in force. readFloat and readFlag move pos forward and
 * throw IllegalArgumentException on bad input, which the public entry point turns into null. The
 * current point, subpath start and last control point carry across commands, so relative
 * coordinates and smooth curves resolve.
 */
package com.belmevex.janki.view.svgview;

import android.graphics.Path;

/**
 * Turns SVG path data (the "d" attribute of the stroke files) into a Path. Handles the move, line,
 * horizontal, vertical, cubic, smooth cubic, quadratic, smooth quadratic and close commands in
 * absolute and relative form; an arc is drawn as a straight line to its end point.
 */
public class SvgPathParser {
    private static final String COMMANDS = "MmLlHhVvCcSsQqTtAaZz";

    private final String data;
    /**
     * Index of the next unread character; it only ever moves forward.
     */
    private int pos;

    private SvgPathParser(String data) {
        this.data = data;
    }

    /**
     * Returns null when the data is null, blank or malformed.
     */
    public static Path createPathFromPathData(String svgPathData) {
        if (svgPathData == null || svgPathData.trim().isEmpty()) {
            return null;
        }
        try {
            return new SvgPathParser(svgPathData).parse();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Path parse() {
        Path path = new Path();
        // cmd is the command in force and is reused for repeated coordinate sets. lastCmd is the
        // previous command, which S and T inspect.
        char cmd = 0;
        char lastCmd = 0;
        float cx = 0, cy = 0, startX = 0, startY = 0, ctrlX = 0, ctrlY = 0;
        while (true) {
            skipSeparators();
            if (pos >= data.length()) {
                break;
            }
            char c = data.charAt(pos);
            // A number with no letter before it repeats cmd. For example, "L 1 2 3 4" draws two
            // lines.
            if (COMMANDS.indexOf(c) >= 0) {
                cmd = c;
                pos++;
            } else if (cmd == 0 || cmd == 'Z' || cmd == 'z') {
                // Numbers are only allowed after a command that takes them.
                throw new IllegalArgumentException("Unexpected '" + c + "' at " + pos);
            }
            boolean relative = Character.isLowerCase(cmd);
            // Relative offsets start from the current point as it was before this command. For
            // example, at (10,10), "l 5 -5" goes to (15,5).
            float ox = relative ? cx : 0;
            float oy = relative ? cy : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M': {
                    cx = ox + readFloat();
                    cy = oy + readFloat();
                    path.moveTo(cx, cy);
                    startX = cx;
                    startY = cy;
                    // Further coordinate pairs after a move are implicit line commands.
                    cmd = relative ? 'l' : 'L';
                    break;
                }
                case 'L': {
                    cx = ox + readFloat();
                    cy = oy + readFloat();
                    path.lineTo(cx, cy);
                    break;
                }
                case 'H': {
                    cx = ox + readFloat();
                    path.lineTo(cx, cy);
                    break;
                }
                case 'V': {
                    cy = oy + readFloat();
                    path.lineTo(cx, cy);
                    break;
                }
                case 'C': {
                    float x1 = ox + readFloat(), y1 = oy + readFloat();
                    float x2 = ox + readFloat(), y2 = oy + readFloat();
                    cx = ox + readFloat();
                    cy = oy + readFloat();
                    path.cubicTo(x1, y1, x2, y2, cx, cy);
                    ctrlX = x2;
                    ctrlY = y2;
                    break;
                }
                case 'S': {
                    // The first control point mirrors the previous cubic's second one.
                    boolean afterCubic = "CcSs".indexOf(lastCmd) >= 0;
                    // The control point is reflected through the current point. For example, with
                    // the previous control at (8,2) and the current point at (10,5), x1,y1 is
                    // (12,8). Without a preceding cubic, it is the current point itself.
                    float x1 = afterCubic ? 2 * cx - ctrlX : cx;
                    float y1 = afterCubic ? 2 * cy - ctrlY : cy;
                    float x2 = ox + readFloat(), y2 = oy + readFloat();
                    cx = ox + readFloat();
                    cy = oy + readFloat();
                    path.cubicTo(x1, y1, x2, y2, cx, cy);
                    ctrlX = x2;
                    ctrlY = y2;
                    break;
                }
                case 'Q': {
                    float x1 = ox + readFloat(), y1 = oy + readFloat();
                    cx = ox + readFloat();
                    cy = oy + readFloat();
                    path.quadTo(x1, y1, cx, cy);
                    ctrlX = x1;
                    ctrlY = y1;
                    break;
                }
                case 'T': {
                    // The same reflection applies to quadratic curves. Because T stores its
                    // reflected control, a chain of T commands keeps mirroring.
                    boolean afterQuad = "QqTt".indexOf(lastCmd) >= 0;
                    float x1 = afterQuad ? 2 * cx - ctrlX : cx;
                    float y1 = afterQuad ? 2 * cy - ctrlY : cy;
                    cx = ox + readFloat();
                    cy = oy + readFloat();
                    path.quadTo(x1, y1, cx, cy);
                    ctrlX = x1;
                    ctrlY = y1;
                    break;
                }
                case 'A': {
                    // Radii, rotation and the two flags are read and not used.
                    readFloat();
                    readFloat();
                    readFloat();
                    readFlag();
                    readFlag();
                    cx = ox + readFloat();
                    cy = oy + readFloat();
                    path.lineTo(cx, cy);
                    break;
                }
                default: {
                    // Z returns to the subpath start, which then becomes the base for any
                    // following relative command.
                    path.close();
                    cx = startX;
                    cy = startY;
                    break;
                }
            }
            lastCmd = cmd;
        }
        return path;
    }

    private void skipSeparators() {
        // Any run of commas and whitespace counts as one separator, and none is needed between
        // tokens.
        while (pos < data.length()) {
            char c = data.charAt(pos);
            if (c != ',' && !Character.isWhitespace(c)) {
                return;
            }
            pos++;
        }
    }

    /**
     * Reads one number; "1.5.5" gives 1.5 and then .5, and "1-2" gives 1 and then -2.
     */
    private float readFloat() {
        skipSeparators();
        int start = pos;
        int length = data.length();
        if (pos < length && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
            pos++;
        }
        int digits = 0;
        while (pos < length && Character.isDigit(data.charAt(pos))) {
            pos++;
            digits++;
        }
        // Digits on both sides of the dot count together, so ".5" and "5." are accepted but a bare
        // "." or "-" is not.
        if (pos < length && data.charAt(pos) == '.') {
            pos++;
            while (pos < length && Character.isDigit(data.charAt(pos))) {
                pos++;
                digits++;
            }
        }
        if (digits == 0) {
            throw new IllegalArgumentException("Number expected at " + start);
        }
        // An e with no digits after it is not part of the number. pos goes back to mark, and
        // parsing then fails at the 'e'.
        if (pos < length && (data.charAt(pos) == 'e' || data.charAt(pos) == 'E')) {
            int mark = pos;
            pos++;
            if (pos < length && (data.charAt(pos) == '-' || data.charAt(pos) == '+')) {
                pos++;
            }
            if (pos < length && Character.isDigit(data.charAt(pos))) {
                while (pos < length && Character.isDigit(data.charAt(pos))) {
                    pos++;
                }
            } else {
                pos = mark;
            }
        }
        return Float.parseFloat(data.substring(start, pos));
    }

    private void readFlag() {
        skipSeparators();
        // A flag is exactly one character, so compact arc data such as "11" reads as two flags.
        if (pos >= data.length() || (data.charAt(pos) != '0' && data.charAt(pos) != '1')) {
            throw new IllegalArgumentException("Flag expected at " + pos);
        }
        pos++;
    }
}
