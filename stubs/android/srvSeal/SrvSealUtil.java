// Stand-in for the native seal/PDF engine srvSeal.SrvSealUtil (a renderer, not rebuilt): it opens a
// document (counting its pages, A4 size each), keeps notes and settings, and draws every page blank.
// It signs nothing: login and addSealNew refuse, as the licensed engine is not here.
package srvSeal;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SrvSealUtil {
    public static final int OK = 1, FAILED = 0;
    private static final float A4_W = 595f, A4_H = 842f;
    private static int lastId;

    public int objID;
    public int numPages;
    public float pageWidth, pageHeight;

    private final List<float[]> pages = new ArrayList<float[]>();
    private final Map<String, String> values = new HashMap<String, String>();
    private final Map<String, int[]> notes = new HashMap<String, int[]>();
    private Bitmap target;

    public SrvSealUtil() {
        synchronized (SrvSealUtil.class) {
            objID = ++lastId;
        }
    }

    /** Opens a new, empty document. */
    public int openFile() {
        pages.clear();
        notes.clear();
        numPages = 0;
        pageWidth = A4_W;
        pageHeight = A4_H;
        return OK;
    }

    public int openFile(String path) {
        return openFile(read(path));
    }

    public int openFile(String path, int mode) {
        return openFile(read(path));
    }

    public int openFile(byte[] data) {
        if (data == null || data.length == 0)
            return FAILED;
        openFile();
        // a PDF counts its "/Type /Page" objects; anything else is one page
        Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(new String(data, 0, data.length, java.nio.charset.Charset.forName("ISO-8859-1")));
        int n = 0;
        while (m.find())
            n++;
        for (int i = 0; i < Math.max(1, n); i++)
            pages.add(new float[] {A4_W, A4_H});
        numPages = pages.size();
        return OK;
    }

    public int openTempFile(String path) {
        return openFile(read(path));
    }

    public int openTempFile(byte[] data) {
        return openFile(data);
    }

    /** Opens a one-page blank sheet for a seal. */
    public int opensealFile() {
        openFile();
        return insertEmptyPage((int) A4_W, (int) A4_H, 0);
    }

    public int insertEmptyPage(int width, int height, int pageNo) {
        pages.add(Math.max(0, Math.min(pageNo, pages.size())), new float[] {width, height});
        numPages = pages.size();
        return OK;
    }

    public void gotoPageNew(int page) {
        if (page >= 0 && page < pages.size()) {
            pageWidth = pages.get(page)[0];
            pageHeight = pages.get(page)[1];
        }
    }

    public void attachPageBmp(Bitmap bitmap, int id) {
        target = bitmap;
    }

    public void detachPageBmp(Bitmap bitmap, int id) {
        if (target == bitmap)
            target = null;
    }

    public void setAndroidPageInfo(int id, float scaleX, float scaleY, int x, int y, int w, int h) {
    }

    /** Draws the current page: a blank (white) sheet, or a clear one when SET_DRAWPAGE_CLEARBK is "0". */
    public void drawAndroidPage(int id) {
        if (target != null && !target.isRecycled())
            target.eraseColor("0".equals(values.get("SET_DRAWPAGE_CLEARBK")) ? Color.TRANSPARENT : Color.WHITE);
    }

    public void drawDraftPage(int id) {
        drawAndroidPage(id);
    }

    /** No ink is rendered, so no area needs repainting. */
    public int[] drawPen(int id, int mode, float x, float y, int pressure) {
        return null;
    }

    public int setValue(int id, String name, String value) {
        values.put(name, value);
        return OK;
    }

    /** For a note: 6 left, 7 top, 8 width, 9 height; anything else is not kept here. */
    public String getValueEx(int id, String name, int type, String s1, int i1, String s2) {
        int[] n = notes.get(name);
        if (type >= 6 && type <= 9)
            return n == null ? "0" : String.valueOf(type < 8 ? n[type - 6] : n[type - 6] - n[type - 8]);
        return "errorcode=-1";
    }

    /** A right/bottom not beyond left/top moves the note and keeps its size. */
    public void setNotePos(int id, String name, int left, int top, int right, int bottom) {
        int[] old = notes.get(name);
        if ((right <= left || bottom <= top) && old != null) {
            right = left + old[2] - old[0];
            bottom = top + old[3] - old[1];
        }
        notes.put(name, new int[] {left, top, Math.max(left, right), Math.max(top, bottom)});
    }

    public void setNotePosEx(int id, String name, int left, int top, int right, int bottom, int mode) {
        setNotePos(id, name, left, top, right, bottom);
    }

    public int login(int id, String user, int type, String password) {
        return FAILED;
    }

    public int addSealNew(int page, int x, int y, String sealImg, String pfx, String pfxPwd, String sId, int mode) {
        return FAILED;
    }

    private static byte[] read(String path) {
        File f = path == null ? null : new File(path);
        if (f == null || !f.isFile())
            return null;
        try {
            InputStream in = new FileInputStream(f);
            try {
                byte[] b = new byte[(int) f.length()];
                int off = 0, n;
                while (off < b.length && (n = in.read(b, off, b.length - off)) > 0)
                    off += n;
                return b;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
