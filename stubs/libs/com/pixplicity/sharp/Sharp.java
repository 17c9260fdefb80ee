/* Stand-in for Sharp (com.pixplicity.sharp), the SVG renderer, not the library: Sharp is not served
 * by Maven Central. A small working renderer for plain SVG: <svg> (width, height, viewBox), <g>,
 * <rect>, <circle>, <ellipse>, <line>, <polygon>, <polyline>, <path> (M, L, H, V, Z, absolute and
 * relative) and <text>; attributes id, fill, stroke, stroke-width, text-anchor, font-size (also in
 * style="..."), inherited from <g>, and transform (translate, scale, matrix). Other elements and
 * path commands are skipped and logged. Every fill and stroke pass goes through the
 * OnSvgElementListener, so the caller can recolour or label elements. */
package com.pixplicity.sharp;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sharp {
    private static final String TAG = "Sharp";
    private static final Pattern TOKEN = Pattern.compile("[A-Za-z]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");
    private static final Pattern TRANSFORM = Pattern.compile("(\\w+)\\s*\\(([^)]*)\\)");
    private static final String[] INHERITED = {"fill", "stroke", "stroke-width", "font-size", "text-anchor"};
    private static int logLevel = Log.WARN;

    private final AssetManager assets;
    private final String path;
    private OnSvgElementListener listener;

    public interface PictureCallback {
        void onPictureReady(SharpPicture picture);
    }

    private Sharp(AssetManager assets, String path) {
        this.assets = assets;
        this.path = path;
    }

    /** Messages below this android.util.Log level are not logged. */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** The document is read when the picture is asked for. */
    public static Sharp loadAsset(AssetManager assets, String path) {
        return new Sharp(assets, path);
    }

    public void setOnElementListener(OnSvgElementListener listener) {
        this.listener = listener;
    }

    /** Renders the document and hands the picture to callback (before returning). */
    public void getSharpPicture(PictureCallback callback) {
        // Reads and renders on the caller's thread; Sharp's own getSharpPicture with a callback
        // parses in the background and calls back later.
        try (InputStream in = assets.open(path)) {
            callback.onPictureReady(new SharpPicture(render(in)));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot render SVG " + path, e);
        }
    }

    private static void log(int level, String message) {
        if (level >= logLevel) Log.println(level, TAG, message);
    }

    private Picture render(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        Picture picture = new Picture();
        Canvas canvas = null;
        RectF bounds = new RectF();
        Deque<Map<String, String>> styles = new ArrayDeque<>();
        styles.push(new HashMap<>());
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                Map<String, String> attrs = new HashMap<>(styles.peek());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                String style = attrs.remove("style");
                if (style != null) {
                    for (String item : style.split(";")) {
                        int colon = item.indexOf(':');
                        if (colon > 0) attrs.put(item.substring(0, colon).trim(), item.substring(colon + 1).trim());
                    }
                }
                if (name.equals("svg")) {
                    float[] box = numbers(attrs.get("viewBox"));
                    float width = length(attrs.get("width"), box.length == 4 ? box[2] : 0);
                    float height = length(attrs.get("height"), box.length == 4 ? box[3] : 0);
                    canvas = picture.beginRecording(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)));
                    if (box.length == 4 && box[2] > 0 && box[3] > 0) {
                        canvas.scale(width / box[2], height / box[3]);
                        canvas.translate(-box[0], -box[1]);
                        bounds.set(box[0], box[1], box[0] + box[2], box[1] + box[3]);
                    } else {
                        bounds.set(0, 0, width, height);
                    }
                    if (listener != null) listener.onSvgStart(canvas, bounds);
                    styles.push(inherited(attrs));
                    continue;
                }
                if (canvas == null) continue;
                canvas.save();
                applyTransform(canvas, attrs.get("transform"));
                styles.push(inherited(attrs));
                if (name.equals("text")) {
                    drawText(canvas, bounds, attrs, parser.nextText());
                    styles.pop();
                    canvas.restore();
                } else if (!name.equals("g")) {
                    Path shape = shape(name, attrs);
                    if (shape != null) drawShape(canvas, bounds, attrs, shape);
                    else log(Log.DEBUG, "skipped <" + name + ">");
                }
            } else if (event == XmlPullParser.END_TAG && canvas != null) {
                styles.pop();
                if (parser.getName().equals("svg")) {
                    if (listener != null) listener.onSvgEnd(canvas, bounds);
                } else {
                    canvas.restore();
                }
            }
        }
        if (canvas != null) picture.endRecording();
        return picture;
    }

    /** The attributes that children take over. */
    private static Map<String, String> inherited(Map<String, String> attrs) {
        Map<String, String> result = new HashMap<>();
        for (String key : INHERITED) {
            if (attrs.containsKey(key)) result.put(key, attrs.get(key));
        }
        return result;
    }

    private Path shape(String name, Map<String, String> a) {
        Path path = new Path();
        switch (name) {
            case "rect":
                // rx and ry are ignored, so corners stay square, where Sharp draws a rounded
                // rectangle.
                path.addRect(num(a, "x"), num(a, "y"), num(a, "x") + num(a, "width"), num(a, "y") + num(a, "height"), Path.Direction.CW);
                return path;
            case "circle":
                path.addCircle(num(a, "cx"), num(a, "cy"), num(a, "r"), Path.Direction.CW);
                return path;
            case "ellipse":
                path.addOval(new RectF(num(a, "cx") - num(a, "rx"), num(a, "cy") - num(a, "ry"),
                        num(a, "cx") + num(a, "rx"), num(a, "cy") + num(a, "ry")), Path.Direction.CW);
                return path;
            case "line":
                path.moveTo(num(a, "x1"), num(a, "y1"));
                path.lineTo(num(a, "x2"), num(a, "y2"));
                return path;
            case "polygon":
            case "polyline":
                float[] p = numbers(a.get("points"));
                for (int i = 0; i + 1 < p.length; i += 2) {
                    if (i == 0) path.moveTo(p[0], p[1]);
                    else path.lineTo(p[i], p[i + 1]);
                }
                if (name.equals("polygon")) path.close();
                return path;
            case "path":
                return parsePath(a.get("d"));
            default:
                return null;
        }
    }

    /** M, L, H, V, Z (upper case absolute, lower case relative); numbers after M are line-tos. */
    private static Path parsePath(String d) {
        Path path = new Path();
        if (d == null) return path;
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(d);
        while (m.find()) tokens.add(m.group());
        float x = 0, y = 0, startX = 0, startY = 0;
        char command = 'M';
        int i = 0;
        while (i < tokens.size()) {
            String token = tokens.get(i);
            if (Character.isLetter(token.charAt(0))) {
                command = token.charAt(0);
                i++;
                if (command == 'Z' || command == 'z') {
                    path.close();
                    x = startX;
                    y = startY;
                }
                continue;
            }
            boolean relative = Character.isLowerCase(command);
            float v = Float.parseFloat(token);
            switch (Character.toUpperCase(command)) {
                case 'M':
                case 'L':
                    if (i + 1 >= tokens.size()) return path;
                    float ny = Float.parseFloat(tokens.get(i + 1));
                    x = relative ? x + v : v;
                    y = relative ? y + ny : ny;
                    i += 2;
                    if (Character.toUpperCase(command) == 'M') {
                        path.moveTo(x, y);
                        startX = x;
                        startY = y;
                        command = relative ? 'l' : 'L';
                    } else {
                        path.lineTo(x, y);
                    }
                    break;
                case 'H':
                    x = relative ? x + v : v;
                    path.lineTo(x, y);
                    i++;
                    break;
                case 'V':
                    y = relative ? y + v : v;
                    path.lineTo(x, y);
                    i++;
                    break;
                default:
                    log(Log.WARN, "path command " + command + " not supported; rest of path skipped");
                    return path;
            }
        }
        return path;
    }

    private void drawShape(Canvas canvas, RectF docBounds, Map<String, String> a, Path shape) {
        RectF bounds = new RectF();
        shape.computeBounds(bounds, true);
        String id = a.get("id");
        Integer fill = color(a.containsKey("fill") ? a.get("fill") : "#000000");
        if (fill != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fill);
            pass(canvas, docBounds, id, shape, bounds, paint);
        }
        Integer stroke = color(a.get("stroke"));
        if (stroke != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(stroke);
            paint.setStrokeWidth(length(a.get("stroke-width"), 1));
            pass(canvas, docBounds, id, shape, bounds, paint);
        }
    }

    private void pass(Canvas canvas, RectF docBounds, String id, Path shape, RectF bounds, Paint paint) {
        Path item = listener == null ? shape : listener.onSvgElement(id, shape, bounds, canvas, docBounds, paint);
        if (item == null) return;
        canvas.drawPath(item, paint);
        if (listener != null) listener.onSvgElementDrawn(id, item, canvas, paint);
    }

    private void drawText(Canvas canvas, RectF docBounds, Map<String, String> a, String text) {
        Integer fill = color(a.containsKey("fill") ? a.get("fill") : "#000000");
        if (fill == null || text == null) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        paint.setTextSize(length(a.get("font-size"), 16));
        String anchor = a.get("text-anchor");
        paint.setTextAlign("middle".equals(anchor) ? Paint.Align.CENTER : "end".equals(anchor) ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = num(a, "x"), y = num(a, "y");
        RectF bounds = new RectF(x, y + paint.ascent(), x + paint.measureText(text), y + paint.descent());
        String id = a.get("id");
        String item = listener == null ? text : listener.onSvgElement(id, text, bounds, canvas, docBounds, paint);
        if (item == null) return;
        canvas.drawText(item, x, y, paint);
        if (listener != null) listener.onSvgElementDrawn(id, item, canvas, paint);
    }

    /** translate(x [y]), scale(x [y]) and matrix(a b c d e f), applied left to right. */
    private static void applyTransform(Canvas canvas, String transform) {
        if (transform == null) return;
        Matcher m = TRANSFORM.matcher(transform);
        while (m.find()) {
            float[] v = numbers(m.group(2));
            Matrix matrix = new Matrix();
            if (m.group(1).equals("translate") && v.length > 0) {
                matrix.setTranslate(v[0], v.length > 1 ? v[1] : 0);
            } else if (m.group(1).equals("scale") && v.length > 0) {
                matrix.setScale(v[0], v.length > 1 ? v[1] : v[0]);
            } else if (m.group(1).equals("matrix") && v.length == 6) {
                matrix.setValues(new float[]{v[0], v[2], v[4], v[1], v[3], v[5], 0, 0, 1});
            } else {
                // Here rotate and skew add no change, since an identity matrix is concatenated;
                // Sharp applies them.
                log(Log.WARN, "transform " + m.group(1) + " not supported");
            }
            canvas.concat(matrix);
        }
    }

    /** null for "none" or a colour that cannot be read; "#rgb", "#rrggbb", "rgb(r,g,b)" or a name. */
    private static Integer color(String value) {
        if (value == null || value.equals("none") || value.equals("transparent")) return null;
        try {
            if (value.startsWith("#") && value.length() == 4) {
                return Color.rgb(Integer.parseInt(value.substring(1, 2), 16) * 17,
                        Integer.parseInt(value.substring(2, 3), 16) * 17, Integer.parseInt(value.substring(3, 4), 16) * 17);
            }
            if (value.startsWith("rgb(")) {
                float[] v = numbers(value.substring(4));
                return Color.rgb((int) v[0], (int) v[1], (int) v[2]);
            }
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            log(Log.WARN, "colour " + value + " not supported");
            return null;
        }
    }

    private static float num(Map<String, String> attrs, String name) {
        return length(attrs.get(name), 0);
    }

    /** The number at the start of value ("12", "12.5px"), or fallback. */
    private static float length(String value, float fallback) {
        float[] v = numbers(value);
        return v.length > 0 ? v[0] : fallback;
    }

    private static float[] numbers(String value) {
        if (value == null) return new float[0];
        List<Float> list = new ArrayList<>();
        Matcher m = TOKEN.matcher(value);
        while (m.find()) {
            if (!Character.isLetter(m.group().charAt(0))) list.add(Float.parseFloat(m.group()));
        }
        float[] result = new float[list.size()];
        for (int i = 0; i < result.length; i++) result[i] = list.get(i);
        return result;
    }
}
